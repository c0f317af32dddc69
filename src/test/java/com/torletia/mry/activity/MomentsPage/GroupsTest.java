/*
 * Creates a group chat as the logged-in user by selecting two friends and tapping the action-bar
 * text. It then opens the group from the group list, goes through the conversation screen to its
 * settings and leaves the group. The URI of the created intent links the steps: its title lists
 * the members, the group list opens the same URI, and its targetId finds the group in the server
 * list, which must no longer contain the leaver. The second test checks that creating a group with
 * no friend selected shows a toast.
 */
package com.torletia.mry.activity.MomentsPage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import com.torletia.mry.R;
import com.torletia.mry.ServerTest;

import org.junit.Test;

import io.rong.imkit.RongConversationActivity;
import server.AppServer;

import java.util.concurrent.Callable;

import static com.torletia.mry.activity.MomentsPage.FriendsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupsTest extends ServerTest {

    @Test
    public void createOpenAndLeaveAGroup() throws Exception {
        loggedIn("13800000102");
        final ChatGroupAddActivity add = launch(ChatGroupAddActivity.class);
        // Each click adds a friend to the selection; row waits for the name to be listed first.
        row(add, "周杰").performClick();
        row(add, "Anna").performClick();
        add.findViewById(R.id.actionBarMenuText).performClick();
        waitFor("the group chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity below still returns it.
                return shadowOf(add).peekNextStartedActivity() != null;
            }
        });
        Intent created = shadowOf(add).getNextStartedActivity();
        // The title joins the creator's name and the selected names with "、", in the order they
        // were picked.
        assertEquals("陈静、周杰、Anna", created.getData().getQueryParameter("title"));
        assertTrue(add.isFinishing());

        GroupActivity groups = launch(GroupActivity.class);
        row(groups, "陈静、周杰、Anna").performClick();
        Intent open = shadowOf(groups).getNextStartedActivity();
        assertEquals(created.getData(), open.getData());

        Activity chat = launch(RongConversationActivity.class, open);
        ViewGroup content = (ViewGroup) chat.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        Intent setting = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Launched with the recorded intent so the settings screen receives the group's extras.
        ChatSettingActivity leave = launch(ChatSettingActivity.class, setting);
        assertEquals(View.VISIBLE, leave.findViewById(R.id.submit).getVisibility());
        leave.findViewById(R.id.submit).performClick();
        waitForToast("已退出群聊");
        assertTrue(leave.isFinishing());
        // Leaving must set RESULT_OK before the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(leave).getResultCode());

        JsonObject group = AppServer.find(server.list("groups"), "id", created.getData().getQueryParameter("targetId"));
        // Only the two other members remain; the array is compared as its JSON text, so order
        // matters.
        assertEquals("[101,103]", group.get("members").toString());
    }

    @Test
    public void groupNeedsAFriend() throws Exception {
        loggedIn("13800000102");
        ChatGroupAddActivity add = launch(ChatGroupAddActivity.class);
        // Waits for the list but selects nobody, so the create tap has no friend to add.
        row(add, "周杰");
        add.findViewById(R.id.actionBarMenuText).performClick();
        waitForToast("请选择好友");
    }
}
