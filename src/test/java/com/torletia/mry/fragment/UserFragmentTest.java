/*
 * Tests the me tab of the main screen against the test server: profile, balance, logout, the
 * family archive and certification. openUserTab launches the main screen, clicks the tab and
 * drains the main looper, then returns the container's last child as the page. Texts on the page
 * are polled with waitForText, because the server's answers arrive later. Tests that change server
 * rows put them back, in a finally block or at the end of the test, so other tests see the stored
 * data.
 */
package com.torletia.mry.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.torletia.mry.Main2Activity;
import com.torletia.mry.R;
import com.torletia.mry.activity.UserPage.CertificationActivity;
import com.torletia.mry.activity.UserPage.FamilyHealthRecordActivity;
import com.torletia.mry.activity.UserPage.SettingActivity;
import com.torletia.mry.activity.UserPage.UserPageTest;
import com.torletia.mry.event.RefreshEvent;
import com.torletia.mry.widget.InfoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UserFragmentTest extends UserPageTest {

    /**
     * Set by openUserTab; each later call replaces it, as the logout test does when it reopens the
     * main screen.
     */
    private Main2Activity main;

    /** The "me" tab of the main screen: the page its container got last. */
    private View openUserTab(Intent start) {
        main = launch(Main2Activity.class, start);
        click(main.getWindow().getDecorView(), R.id.tab_user);
        // Runs the tab switch's posted work so the new page is already in the container when it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) main.findViewById(R.id.main_container);
        // On an empty container, getChildAt(-1) gives null rather than throwing.
        return container.getChildAt(container.getChildCount() - 1);
    }

    @Test
    public void showsTheProfileAndBalanceAndReloadsThem() throws Exception {
        loggedIn("13800000301");
        View page = openUserTab(null);
        waitForText(page, R.id.userPhone, "13800000301");
        assertEquals("赵敏", text(page, R.id.userName));
        assertEquals("普通", text(page, R.id.userStatus));
        // The server keeps amounts in cents: 30000 below shows as ¥ 300.0, and 21945, restored at
        // the end, shows as ¥ 219.45.
        waitForText(page, R.id.userAccount, "¥ 219.45");

        JsonObject account = AppServer.find(server.list("accounts"), "usrId", "301");
        account.addProperty("amount", 30000);
        // A RefreshEvent named account makes the page reload the balance from the server.
        EventBus.getDefault().post(new RefreshEvent("account"));
        waitForText(page, R.id.userAccount, "¥ 300.0");
        // Restores the stored amount for later tests.
        account.addProperty("amount", 21945);
    }

    @Test
    public void aProfileAnswerAfterTheMainScreenClosesIsLeft() throws Exception {
        loggedIn("13800000301");
        ActivityController<Main2Activity> screen = Robolectric.buildActivity(Main2Activity.class).setup();
        click(screen.get().getWindow().getDecorView(), R.id.tab_user);
        // The user reload is requested, and the screen is destroyed before its answer is handled;
        // once settle has run, no toast may have come from the destroyed screen.
        EventBus.getDefault().post(new RefreshEvent("user"));
        screen.pause().stop().destroy();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingOutStartsTheMainScreenAfreshLoggedOut() throws Exception {
        loggedIn("13800000301");
        View page = openUserTab(null);
        waitForText(page, R.id.userPhone, "13800000301");
        click(page, R.id.actionBarMenuIcon);
        // The action-bar icon on the page starts the settings screen, which is launched here from
        // that intent.
        SettingActivity screen = launch(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("退出登录", text(screen.getWindow().getDecorView(), R.id.setting_logout));
        click(screen.getWindow().getDecorView(), R.id.setting_logout);
        waitForToast("已退出登录");
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), restart.getComponent().getClassName());
        // Masks out the clear-task flag, so any other flags on the intent don't affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        page = openUserTab(restart);
        // After logout the page must show a zero balance and an empty name, phone and status, and
        // the recommend-prize entry must start nothing.
        waitForText(page, R.id.userAccount, "¥ 0");
        assertEquals("", text(page, R.id.userName) + text(page, R.id.userPhone) + text(page, R.id.userStatus));
        click(page, R.id.userRecommendPrize);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void familyArchiveOpensOnceTheServerConfirmsTheService() throws Exception {
        loggedIn("13800000002");
        JsonObject account = AppServer.find(server.list("users"), "mobile", "13800000002");
        // Marks this user as having the service so the archive entry opens; the mark is removed in
        // finally.
        account.addProperty("service", 1);
        try {
            click(openUserTab(null), R.id.userFamilyArchives);
            HomeFragmentTest.next(main, FamilyHealthRecordActivity.class);
        } finally {
            account.remove("service");
        }
    }

    @Test
    public void certificationFromTheProfileShowsTheStatusTheServerKeeps() throws Exception {
        loggedIn("13800000306");
        View page = openUserTab(null);
        waitForText(page, R.id.userStatus, "普通");
        click(page, R.id.userStatus);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), intent.getComponent().getClassName());

        View form = launch(CertificationActivity.class, intent).getWindow().getDecorView();
        type(form, R.id.realname, "吴桐桐");
        type(form, R.id.uid, "11010519491231002X");
        click(form, R.id.submit);
        // The page, still open under the form, must update on its own once the certification is
        // submitted.
        waitForText(page, R.id.userStatus, "等待认证");
        assertEquals("吴桐桐", text(page, R.id.userName));

        ((InfoView) page.findViewById(R.id.userStatus)).setContent("");
        pull(page.findViewById(R.id.refreshLayout));
        waitForText(page, R.id.userStatus, "等待认证");
    }
}
