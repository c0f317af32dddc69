/*
 * Drives the moments publish screen against the test server. Pictures go in through the grid's
 * last cell, and the picker that cell starts for a result is answered by the test. The post is
 * then checked in the server's posts and images lists. One test publishes text with four pictures
 * and checks every uploaded key. The other checks the full-screen viewer launch, the kept
 * thumbnail and the nine-picture cap. The static photo must be set before add is called with null,
 * because that path picks it from the album.
 */
package com.torletia.mry.activity.MomentsPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.activity.ChoosePicActivityTest;
import com.torletia.mry.activity.GalleryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VitaspherePublishActivityTest extends ServerTest {

    /** Taps the grid's last ("add") cell; answers the ChoosePicActivity it opens with this picture. */
    private static void add(VitaspherePublishActivity screen, Intent picked) {
        // The add cell stays the last child, so its index grows by one with each picture added.
        cell(screen, screen.mRecyclerView.getChildCount() - 1).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertFalse(choose.getBooleanExtra("hasText", true));
        // With null, the answer comes from a real album pick of photo; otherwise the given intent
        // is returned as the picker's result.
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK,
                picked != null ? picked : ChoosePicActivityTest.pickFromAlbum(ChoosePicActivityTest.start(choose), photo));
    }

    private static View cell(VitaspherePublishActivity screen, int index) {
        return screen.mRecyclerView.getChildAt(index).findViewById(android.R.id.icon);
    }

    /**
     * Written by each test before its first add(screen, null) and read by add through the album
     * pick.
     */
    private static File photo;

    @Test
    public void aPostWithTextAndAPhotoIsUploadedAndPublished() throws Exception {
        loggedIn("13800000001");
        photo = ChoosePicActivityTest.photo(RuntimeEnvironment.getApplication().getCacheDir() + "/walk.jpg", 400, 200);
        final VitaspherePublishActivity screen = launch(VitaspherePublishActivity.class);
        add(screen, null);
        // Copies of the first picked intent add three more pictures, four in all; the item count
        // of 5 includes the add cell.
        for (int i = 1; i < 4; i++) {
            add(screen, new Intent(screen.mRecyclerView.mAdapter.getData().get(0)));
        }
        assertEquals(5, screen.mRecyclerView.mAdapter.getItemCount());
        screen.mContent.setText("晨练打卡");
        screen.findViewById(R.id.actionBarMenuText).performClick();
        waitFor("the post to be published", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });

        JsonArray posts = server.list("posts");
        JsonObject post = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals("晨练打卡", post.get("text").getAsString());
        assertEquals(1, post.get("usrId").getAsInt());
        // A limit of -1 keeps trailing empty parts, so a trailing comma would produce an empty key
        // that fails the check below.
        String[] keys = post.get("imgUrl").getAsString().split(",", -1);
        // Four distinct keys show that each copy of the same photo was uploaded on its own.
        assertEquals(4, new HashSet<>(Arrays.asList(keys)).size());
        for (String key : keys) {
            // Seventeen digits, then user id 1, then 2.0, which matches the 400 by 200 photo's
            // width over height.
            assertTrue(key, key.matches("\\d{17}1_2\\.0\\.jpg"));
            assertNotNull(AppServer.find(server.list("images"), "key", key));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPhotoShowsFullScreenKeepsItsThumbnailAndATenthIsRefused() throws Exception {
        loggedIn("13800000001");
        photo = ChoosePicActivityTest.photo(RuntimeEnvironment.getApplication().getCacheDir() + "/big.jpg", 1600, 1200);
        VitaspherePublishActivity screen = launch(VitaspherePublishActivity.class);
        add(screen, null);
        cell(screen, 0).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, gallery.getIntExtra("type", 0));
        waitForColour(launch(GalleryActivity.class, gallery).findViewById(R.id.viewPager), Color.WHITE);
        Intent picked = screen.mRecyclerView.mAdapter.getData().get(0);
        // Nine copies after the first make ten tries; only nine are kept, and the tenth raises the
        // refusal toast.
        for (int i = 1; i < 10; i++) {
            add(screen, new Intent(picked));
        }
        // The first cell's bitmap must survive the trip to the full-screen viewer.
        assertNotNull(((BitmapDrawable) ((ImageView) cell(screen, 0)).getDrawable()).getBitmap());
        assertEquals("最多上传九张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(9, screen.mRecyclerView.mAdapter.getData().size());
    }
}
