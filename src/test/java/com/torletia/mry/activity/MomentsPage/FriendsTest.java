/*
 * Exercises the friend screens against seeded server data: adding by phone, accepting and refusing
 * requests, the order and letter headers of the contacts list, deleting, and search. The static
 * helpers read list rows by their visible text. names collects the shown name of each child of the
 * recyclerView, and row waits until a name appears and returns its child view. confirm taps the
 * positive button of the latest alert dialog after long clicks that ask before deleting.
 * GroupsTest reuses row.
 */
package com.torletia.mry.activity.MomentsPage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordazo.utils.UserHelper;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsTest extends ServerTest {

    /**
     * Returns "" for a view that is not VISIBLE, so hidden fields compare as empty strings; the
     * letter list below relies on this.
     */
    static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    static List<String> names(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Only children currently laid out are read, so names reflects what the RecyclerView
        // shows, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.name));
        }
        return names;
    }

    static View row(final Activity activity, final String name) throws Exception {
        waitFor(name + " listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names(activity).contains(name);
            }
        });
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Recomputes the index after the wait; indexOf picks the first row with that name if two
        // share it.
        return list.getChildAt(names(activity).indexOf(name));
    }

    static void confirm() {
        // Requires that an alert dialog has already been shown; callers use it right after the
        // long click that opens one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void addByPhoneThenTheOtherSeesTheRequest() throws Exception {
        loggedIn("13800000104");
        FriendAddActivity add = launch(FriendAddActivity.class);
        ((EditText) add.findViewById(R.id.phone_number)).setText("13800000105");
        add.findViewById(R.id.submit).performClick();
        // The toast text carries the phone number that was typed.
        waitForToast("您已成功向13800000105发出好友请求");
        assertTrue(add.isFinishing());

        // Logs out so that the second loggedIn call acts as the other user and sees the request.
        UserHelper.getInstance().setLoginOut();
        loggedIn("13800000105");
        FriendNewActivity requests = launch(FriendNewActivity.class);
        View row = row(requests, "张伟");
        assertEquals("请求添加您为好友", text(row, R.id.content));
        assertEquals("添加", text(row, R.id.status));
    }

    @Test
    public void addRefusesAFriend() throws Exception {
        loggedIn("13800000104");
        FriendAddActivity add = launch(FriendAddActivity.class);
        ((EditText) add.findViewById(R.id.phone_number)).setText("13800000101");
        add.findViewById(R.id.submit).performClick();
        // Adding someone who is already a friend only shows a toast, and the screen stays open.
        waitForToast("对方已经是您的好友");
        assertFalse(add.isFinishing());
    }

    @Test
    public void requestsAreAcceptedOrRefused() throws Exception {
        loggedIn("13800000108");
        FriendNewActivity requests = launch(FriendNewActivity.class);
        // Clicking the status view, not the whole row, accepts the request.
        row(requests, "赵磊").findViewById(R.id.status).performClick();
        waitForToast("已添加好友");
        // row is called again to fetch the current child after the list refreshes, instead of
        // reusing the old view.
        assertEquals("已添加", text(row(requests, "赵磊"), R.id.status));
        row(requests, "刘洋").performLongClick();
        confirm();
        waitForToast("已删除");
        assertFalse(names(requests).contains("刘洋"));

        // The accepted friend must now appear on the contacts screen; otherwise the wait inside
        // row fails.
        row(launch(ContactsActivity.class), "赵磊");
    }

    @Test
    public void contactsAreSortedByPinyinAndOpenChatsOrGo() throws Exception {
        loggedIn("13800000101");
        final ContactsActivity contacts = launch(ContactsActivity.class);
        row(contacts, "张伟");
        // Two fixed entries come first; then the Latin name sorts under A, followed by Chinese
        // names by pinyin initial C, L, L, Z.
        assertEquals("[新的朋友, 群聊, Anna, 陈静, 李娜, 刘洋, 张伟]", names(contacts).toString());
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.recyclerView);
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            letters.add(text(list.getChildAt(i), R.id.letter));
        }
        // A letter shows only on the first row of its group: the fixed rows have none, and the
        // second L row hides its letter, so text gives "" for it.
        assertEquals("[, , A, C, L, , Z]", letters.toString());
        // The badge on the first fixed row must become visible while the screen is shown.
        final View badge = list.getChildAt(0).findViewById(R.id.badge);
        waitFor("the new-friend badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge.getVisibility() == View.VISIBLE;
            }
        });

        row(contacts, "陈静").performClick();
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        // A tap opens a chat through a rong-scheme URI whose targetId is the friend's user id.
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("102", chat.getData().getQueryParameter("targetId"));

        row(contacts, "刘洋").performLongClick();
        confirm();
        waitForToast("已删除");
        assertFalse(names(contacts).contains("刘洋"));
    }

    @Test
    public void searchFiltersFriendsByNameOrRealName() throws Exception {
        loggedIn("13800000101");
        final FriendSearchActivity search = launch(FriendSearchActivity.class);
        waitFor("the friends", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-null friendList is taken as the sign that the friends have loaded; the
                // filter is checked right after, with no further wait.
                return search.friendList != null;
            }
        });
        EditText field = (EditText) search.findViewById(R.id._content);
        // The query does not occur in the listed name, so this match has to come from the
        // real-name field.
        field.setText("静怡");
        assertEquals("[陈静]", names(search).toString());
        // A single Latin letter leaves exactly one friend, whose listed name contains it.
        field.setText("n");
        assertEquals("[Anna]", names(search).toString());
        row(search, "Anna").performClick();
        assertEquals("103", shadowOf(search).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }
}
