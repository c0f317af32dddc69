/*
 * Opens a single post's screen for seeded posts and drives its menu, comment input, photo grid and
 * delete entry. open launches the screen with the post id and waits until the writer's name is
 * filled. write completes the InputActivity that the screen started for a result and hands its
 * result back through receiveResult, so the screen sees it as a normal return. comments reads the
 * comment lines in screen order, and likedBy builds a model with a single like so the card can be
 * bound directly.
 */
package com.torletia.mry.activity.MomentsPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.activity.ChoosePicActivityTest;
import com.torletia.mry.activity.GalleryActivity;
import com.torletia.mry.activity.InputActivity;
import com.torletia.mry.model.VitasphereModel;
import com.torletia.mry.util.ImageUtil;
import com.torletia.mry.widget.InfoVistasphereView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoCommentActivityTest extends ServerTest {

    /**
     * The post arrives after the screen is created, so the wait checks first that the name view
     * exists and then that its text is not empty.
     */
    static InfoCommentActivity open(int id) throws Exception {
        final InfoCommentActivity screen = launch(InfoCommentActivity.class,
                new Intent().putExtra("id", id));
        waitFor("the post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id._name) != null
                        && ((TextView) screen.findViewById(R.id._name)).length() > 0;
            }
        });
        return screen;
    }

    /** Writes the text in the InputActivity the post screen opened and hands its answer back. */
    private static Intent write(InfoCommentActivity screen, String text) {
        // Takes the intent that the screen started for a result; a menu tap or a comment click
        // must come first, or there is none to take.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        InputActivity input = launch(InputActivity.class, asked);
        input.findViewById(R.id.textContent).requestFocus();
        ((TextView) input.findViewById(R.id.textContent)).setText(text);
        input.findViewById(R.id.actionBarMenuText).performClick();
        assertTrue(input.isFinishing());
        // Feeds the input screen's result code and data back to the post screen under the same
        // request, completing the round trip; the returned intent lets callers check the extras
        // the screen asked with.
        shadowOf(screen).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        return asked;
    }

    private static String comments(InfoCommentActivity screen) {
        StringBuilder all = new StringBuilder();
        // Child 6 of layoutCustomParent holds the comments; each comment child's third view has
        // the text, which is trimmed and ended with '|'.
        ViewGroup box = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.layoutCustomParent)).getChildAt(6);
        // Starts at 1, skipping child 0; two comments give "newest|older|".
        for (int i = 1; i < box.getChildCount(); i++) {
            all.append(((TextView) ((ViewGroup) box.getChildAt(i)).getChildAt(2)).getText().toString().trim()).append('|');
        }
        return all.toString();
    }

    @Test
    public void aPostIsLikedCommentedRepliedToAndReported() throws Exception {
        loggedIn("13800000001");
        final int id = Given.post(server, 2, "多吃蔬菜", "");
        Given.comment(server, id, 2, "欢迎讨论");
        final InfoCommentActivity screen = open(id);
        assertEquals("王芳", ((TextView) screen.findViewById(R.id._name)).getText().toString());

        // Entry 0 of the post menu is like.
        Given.menu(screen.mInfoView, 0);
        waitFor("the like", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // android.R.id.custom holds the like line, which shows the liker's name once the
                // like is saved.
                return ((TextView) screen.findViewById(android.R.id.custom)).getText().toString().equals("李明");
            }
        });
        // Action 1 is the like record the server keeps for user 1 on this post.
        assertNotNull(Given.find(server, "actions", id, "action", 1));
        // A fresh open must also show the like, so it was loaded from the server and not only
        // drawn locally.
        assertEquals("李明", ((TextView) open(id).findViewById(android.R.id.custom)).getText().toString());

        Given.menu(screen.mInfoView, 1);
        // The input screen's title addresses the post's writer.
        assertEquals("回复 王芳", write(screen, "好主意").getStringExtra("title"));
        waitFor("the comment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The newest comment is listed first.
                return comments(screen).equals("好主意|欢迎讨论|");
            }
        });
        ((ViewGroup) screen.mInfoView.getChildAt(6)).getChildAt(2).performClick();
        // usrTo in the input request names the user being replied to; the server records checked
        // below keep 0 for the plain comment.
        assertEquals(2, write(screen, "同意").getIntExtra("usrTo", 0));
        waitFor("the reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A reply is shown as "回复 name: " followed by its text.
                return comments(screen).equals("回复 王芳: 同意|好主意|欢迎讨论|");
            }
        });
        assertEquals(0, Given.find(server, "comments", id, "text", "好主意").get("usrTo").getAsInt());
        assertEquals(2, Given.find(server, "comments", id, "text", "同意").get("usrTo").getAsInt());

        // On someone else's post entry 2 is report; its label is padded with two spaces.
        assertEquals("举报  ", Given.menu(screen.mInfoView, 2));
        waitFor("the report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // label reopens the menu on each poll, so it reads the current state and then
                // closes the menu again.
                return Given.label(screen.mInfoView, 2).equals("已举报");
            }
        });
        assertNotNull(Given.find(server, "actions", id, "action", 2));
        // Tapping the reported entry again only shows a toast with the same text.
        assertEquals("已举报", Given.menu(screen.mInfoView, 2));
        assertEquals("已举报", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoOfThePostOpensFullScreenAtItsPosition() throws Exception {
        loggedIn("13800000001");
        // Writes a 600x400 photo to the cache and uploads it as p2.jpg, blocking until the upload
        // completes, so only the second of the three images has content.
        File photo = ChoosePicActivityTest.photo(RuntimeEnvironment.getApplication().getCacheDir() + "/p2.jpg", 600, 400);
        ImageUtil.observableUpdate(RuntimeEnvironment.getApplication(),
                Collections.singletonList(ImageUtil.setOssPut("p2.jpg", photo.getPath()))).toBlocking().single();
        InfoCommentActivity screen = open(Given.post(server, 2, "三张照片", "p1.jpg,p2.jpg,p3.jpg"));
        // Child 1 of contentParent is the photo grid; child 0 is the post text, as the last test
        // reads it.
        ViewGroup grid = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.contentParent)).getChildAt(1);
        // Taps the photo at index 1, where the gallery must open.
        grid.getChildAt(1).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        GalleryActivity photos = launch(GalleryActivity.class, gallery);
        ViewPager pager = (ViewPager) photos.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, ((ViewGroup) photos.findViewById(R.id.indicator)).getChildCount());
        waitForColour(pager, Color.WHITE);
    }

    @Test
    public void myPostIsDeletedAndThenShownAsGone() throws Exception {
        loggedIn("13800000001");
        int id = Given.post(server, 1, "测试删除", "");
        final InfoCommentActivity screen = open(id);
        // On the user's own post entry 2 reads 删除 instead of report, and tapping it deletes the
        // post.
        assertEquals("删除", Given.menu(screen.mInfoView, 2));
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // Opens the same id again after the deletion and keeps only its card.
        final InfoVistasphereView gone = launch(InfoCommentActivity.class,
                new Intent().putExtra("id", id)).mInfoView;
        waitFor("the post shown as deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View message = gone.getChildAt(0);
                // The card's first child becomes a text message in place of the post.
                return message instanceof TextView && ((TextView) message).getText().toString().equals("帖子可能已被删除");
            }
        });
    }

    @Test
    public void aPostWhoseWriterIsNotListedStillShows() throws Exception {
        loggedIn("13800000001");
        // Writer id 999 does not match any listed user.
        final InfoCommentActivity screen = launch(InfoCommentActivity.class,
                new Intent().putExtra("id", Given.post(server, 999, "无名之帖", "")));
        waitFor("the post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup content = (ViewGroup) screen.findViewById(R.id.contentParent);
                // Waits on the post text rather than on the name, because the name stays empty.
                return content.getChildCount() > 0 && ((TextView) content.getChildAt(0)).getText().toString().equals("无名之帖");
            }
        });
        assertEquals("", ((TextView) screen.findViewById(R.id._name)).getText().toString());
    }

    /** A like (1) of this user, on a post whose actions are only this one. */
    private static VitasphereModel likedBy(int usrId) {
        VitasphereModel.ActionEntity like = new VitasphereModel.ActionEntity();
        like.setUsrId(usrId);
        like.setAction(1);
        VitasphereModel post = new VitasphereModel();
        post.setAction(new ArrayList<>(Collections.singletonList(like)));
        return post;
    }

    @Test
    public void theCardBoundToAnotherPostShowsThatPostsLike() throws Exception {
        loggedIn("13800000001");
        InfoVistasphereView card = open(Given.post(server, 2, "换一条帖子", "")).mInfoView;
        // Binds the card to a model whose only like is by user 1, the logged-in user, so entry 0
        // reads "已赞"; a model liked only by user 2 gives "赞  ". The label follows the bound model,
        // not the post that was loaded first.
        card.addMenuClickListener(likedBy(1), null);
        assertEquals("已赞", Given.label(card, 0));
        card.addMenuClickListener(likedBy(2), null);
        assertEquals("赞  ", Given.label(card, 0));
    }
}
