/*
 * Seeds a post by user 2 with two comments, one by its writer and one by user 1. It then opens the
 * comment list as user 2 and checks that only the other user's comment is listed, with its name,
 * text and icon, and that tapping the row opens the post's detail screen with the post id.
 */
package com.torletia.mry.activity.MomentsPage;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torletia.mry.R;
import com.torletia.mry.ServerTest;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CommentActivityTest extends ServerTest {

    @Test
    public void commentsOnMyPostsAreListedAndOpenTheirPost() throws Exception {
        loggedIn("13800000002");
        // Given.post returns the id the server assigned, which the opened screen's extra is
        // compared against below.
        int id = Given.post(server, 2, "周末爬山", "hill1.jpg,hill2.jpg");
        Given.comment(server, id, 2, "我自己的话");
        Given.comment(server, id, 1, "带上我");
        final CommentActivity screen = launch(CommentActivity.class);
        waitFor("the comments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.mAdapter.getItemCount() > 0;
            }
        });
        View row = screen.mRecyclerView.getChildAt(1);
        assertEquals("李明", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("带上我", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon).getVisibility());
        // Scans every adapter item, so the writer's own comment must be absent from the data, not
        // just hidden on screen.
        for (int i = 0; i < screen.mAdapter.getItemCount(); i++) {
            assertFalse(screen.mAdapter.getDataList().get(i).getText().equals("我自己的话"));
        }

        row.performClick();
        // Robolectric records the started intent instead of launching it, so the target class and
        // extra can be read directly.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(InfoCommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getIntExtra("id", 0));
    }
}
