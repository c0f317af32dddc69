/*
 * Opens the moments feed as user 1 after seeding a post. The tests check the top post's writer and
 * text, and that a like made from the post menu appears on the like line and is then taken back
 * together with its server record. Tapping the post must open its detail screen with its id. The
 * helpers read row 1 of the RecyclerView and fixed child positions inside it, and a post whose
 * writer id matches no user must still show its text.
 */
package com.torletia.mry.activity.MomentsPage;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletia.mry.R;
import com.torletia.mry.ServerTest;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VitasphereActivityTest extends ServerTest {

    /** The first post of the feed (row 0 of the list is its pull-to-refresh header). */
    private static View top(VitasphereActivity screen) {
        // Read again on every call, because the list rebinds its rows after each like.
        return screen.mRecyclerView.getChildAt(1);
    }

    private static String text(View row) {
        // Child 0 of contentParent holds the post text.
        return ((TextView) ((ViewGroup) row.findViewById(R.id.contentParent)).getChildAt(0)).getText().toString();
    }

    /** The names on the like line of a post, or "" when it has none. */
    private static String likes(View row) {
        // Child 5 of the row is the like box; a hidden box counts as no likes.
        ViewGroup box = (ViewGroup) ((ViewGroup) row).getChildAt(5);
        return box.getVisibility() == View.VISIBLE ? ((TextView) box.getChildAt(0)).getText().toString() : "";
    }

    @Test
    public void theFeedShowsTheNewestPostsAndTakesLikes() throws Exception {
        loggedIn("13800000001");
        final int id = Given.post(server, 2, "今天喝了八杯水", "");
        final VitasphereActivity screen = launch(VitasphereActivity.class);
        waitFor("the feed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.mAdapter.getItemCount() > 0;
            }
        });
        assertEquals("王芳", ((TextView) top(screen).findViewById(R.id._name)).getText().toString());
        assertEquals("今天喝了八杯水", text(top(screen)));

        // An unliked post's entry reads "赞  " with two trailing spaces; once liked it reads "已赞",
        // and tapping the same entry takes the like back.
        assertEquals("赞  ", Given.menu(top(screen), 0));
        waitFor("the like in the feed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return likes(top(screen)).equals("李明");
            }
        });
        assertEquals("已赞", Given.menu(top(screen), 0));
        waitFor("the like taken back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the like line and the server record must be gone.
                return likes(top(screen)).isEmpty() && Given.find(server, "actions", id, "action", 1) == null;
            }
        });

        top(screen).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(InfoCommentActivity.class.getName(), open.getComponent().getClassName());
        // The id extra must be the seeded post's id.
        assertEquals(id, open.getIntExtra("id", 0));
    }

    @Test
    public void aPostWhoseWriterIsNotListedStillShows() throws Exception {
        loggedIn("13800000001");
        // Writer id 999 matches no seeded user; only the post text is checked.
        Given.post(server, 999, "无名之帖", "");
        final VitasphereActivity screen = launch(VitasphereActivity.class);
        waitFor("the feed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.mAdapter.getItemCount() > 0;
            }
        });
        assertEquals("无名之帖", text(top(screen)));
    }
}
