/*
 * Tests the moments tab of the main screen against the test server. openHub logs in, opens the tab
 * and waits until the fragment's views exist. The title bar's menu views, and the popup opened
 * from the third of them, start the hub's other screens, which started() reads back by class name.
 * scan runs a real QR encode and decode through CaptureActivity and feeds the result back to the
 * main screen. A scanned text can then add a friend, open a link or show a dialog.
 */
package com.torletia.mry.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neu.qrcode.CaptureActivity;
import com.neu.qrcode.util.Utils;
import com.torletia.mry.Main2Activity;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.activity.MomentsPage.ChatGroupAddActivity;
import com.torletia.mry.activity.MomentsPage.ContactsActivity;
import com.torletia.mry.activity.MomentsPage.FriendAddActivity;
import com.torletia.mry.activity.MomentsPage.FriendSearchActivity;
import com.torletia.mry.activity.MomentsPage.QrcodeActivity;
import com.torletia.mry.activity.MomentsPage.VitasphereActivity;
import com.torletia.mry.activity.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import io.rong.imkit.fragment.ConversationListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MomentsFragmentTest extends ServerTest {

    /**
     * Set by openHub and read by started, popupItem and scan, so openHub must run first in each
     * test.
     */
    private Main2Activity main;

    private MomentsFragment openHub(String phone) throws Exception {
        loggedIn(phone);
        main = launch(Main2Activity.class);
        main.findViewById(R.id.tab_moments).performClick();
        // A one-slot array, because the anonymous Callable cannot assign a local variable of this
        // method.
        final MomentsFragment[] hub = new MomentsFragment[1];
        waitFor("the moments tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                hub[0] = (MomentsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
                // A null fragment, or one whose mBadgeView2 is not set yet, keeps the wait going.
                return hub[0] != null && hub[0].mBadgeView2 != null;
            }
        });
        return hub[0];
    }

    private String started() {
        // Pops the main screen's next started intent; throws NullPointerException if the last
        // click started nothing.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private void popupItem(MomentsFragment hub, int index) {
        // The third title-bar menu view opens a popup whose content children are its entries,
        // indexed from zero.
        hub.mTitleBar.getMenuViews().get(2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(index).performClick();
    }

    private void scan(MomentsFragment hub, String text) {
        // Granted first so the scan entry starts the capture screen for a result instead of asking
        // for the permission, as the last test does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        popupItem(hub, 1);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        CaptureActivity capture = launch(CaptureActivity.class, request.intent);
        // Encodes the text into a 300 by 300 QR image and decodes it through the capture screen;
        // both directions must agree before the result is handed on.
        assertEquals(text, capture.decode(Utils.createQRImage(text, 300, 300)));
        // Hands the capture screen's result intent to the main screen as if the scan had returned
        // OK.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
    }

    @Test
    public void hubShowsBadgesConversationsAndEntries() throws Exception {
        // A post by user 101 and a comment on it by user 102 dated now, so the hub has a fresh
        // comment to badge.
        JsonObject posts = JsonParser.parseString("{\"id\":90101,\"usrId\":101}").getAsJsonObject();
        JsonObject comment = JsonParser.parseString("{\"id\":90101,\"postsId\":90101,\"usrId\":102,\"commentTime\":"
                + System.currentTimeMillis() + "}").getAsJsonObject();
        server.list("posts").add(posts);
        server.list("comments").add(comment);
        final MomentsFragment hub;
        // try/finally removes both rows even when the wait fails, so later tests see the lists
        // unchanged.
        try {
            hub = openHub("13800000101");
            waitFor("the badges", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return hub.mBadgeView.getVisibility() == View.VISIBLE && hub.mBadgeView2.getVisibility() == View.VISIBLE;
                }
            });
        } finally {
            server.list("posts").remove(posts);
            server.list("comments").remove(comment);
        }
        // Conversations come from the IM kit's ConversationListFragment placed in contentParent,
        // which must hold exactly that one child view.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentParent) instanceof ConversationListFragment);
        assertEquals(1, hub.mContentParent.getChildCount());

        // Each check pops the intent the click just before it started, so clicks and checks must
        // stay paired in this order.
        hub.mContentHeader.performClick();
        assertEquals(VitasphereActivity.class.getName(), started());
        hub.mTitleBar.getMenuViews().get(0).performClick();
        assertEquals(ContactsActivity.class.getName(), started());
        hub.mTitleBar.getMenuViews().get(1).performClick();
        assertEquals(FriendSearchActivity.class.getName(), started());
        popupItem(hub, 0);
        assertEquals(FriendAddActivity.class.getName(), started());
        popupItem(hub, 2);
        assertEquals(QrcodeActivity.class.getName(), started());
        popupItem(hub, 3);
        assertEquals(ChatGroupAddActivity.class.getName(), started());
    }

    @Test
    public void scanningMyCodeOfAnotherSendsAFriendRequest() throws Exception {
        // A text of mry_ followed by a phone number stands for that user's code, and scanning it
        // sends that user a friend request.
        scan(openHub("13800000101"), "mry_13800000109");
        waitForToast("您已成功向13800000109发出好友请求");
    }

    @Test
    public void scanningOpensLinksShowsTextAndNeedsTheCamera() throws Exception {
        MomentsFragment hub = openHub("13800000101");
        scan(hub, "https://example.com/page");
        // A link opens WebActivity with the scanned text as its url extra.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/page", web.getStringExtra("url"));

        // Text that is neither a link nor a user's code is shown as the message of an alert
        // dialog.
        scan(hub, "你好");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("你好", shadowOf(dialog).getMessage().toString());

        // With the camera denied, the scan entry asks for the permission instead; the denial is
        // handed to the main screen directly, since nothing in the test answers the request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        popupItem(hub, 1);
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("App无权限");
    }
}
