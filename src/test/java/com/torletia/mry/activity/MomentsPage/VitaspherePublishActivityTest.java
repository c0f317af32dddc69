package com.torletia.mry.activity.MomentsPage;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.activity.ChoosePicActivityTest;
import com.torletia.mry.retrofit.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VitaspherePublishActivityTest extends ServerTest {

    /** Taps the grid's "add" cell and picks this photo in the gallery through ChoosePicActivity. */
    private static Intent addPhoto(VitaspherePublishActivity screen, File photo) {
        PhotoCell.add(screen).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(!choose.getBooleanExtra("hasText", true));
        Intent picked = ChoosePicActivityTest.pickFromAlbum(ChoosePicActivityTest.start(choose), photo);
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, picked);
        return picked;
    }

    private static class PhotoCell {
        static android.view.View add(VitaspherePublishActivity screen) {
            int last = screen.mRecyclerView.getChildCount() - 1;
            return screen.mRecyclerView.getChildAt(last).findViewById(android.R.id.icon);
        }
    }

    @Test
    public void aPostWithTextAndAPhotoIsUploadedAndPublished() throws Exception {
        loggedIn("13800000001");
        final VitaspherePublishActivity screen = Robolectric.buildActivity(VitaspherePublishActivity.class).setup().get();
        File photo = ChoosePicActivityTest.photo(RuntimeEnvironment.getApplication().getCacheDir() + "/walk.jpg", 400, 200);
        addPhoto(screen, photo);
        assertEquals(2, screen.mRecyclerView.mAdapter.getItemCount());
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
        String key = post.get("imgUrl").getAsString();
        assertTrue(key, key.matches("\\d{17}1_2\\.0\\.jpg"));
        InputStream in = new URL(Constants.IMAGE_HEADER + key + Constants.IMAGE_FOOT3).openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            served.write(b);
        }
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served.toByteArray());
    }

    @Test
    public void aTenthPhotoIsRefused() throws Exception {
        loggedIn("13800000001");
        VitaspherePublishActivity screen = Robolectric.buildActivity(VitaspherePublishActivity.class).setup().get();
        Intent picked = addPhoto(screen, ChoosePicActivityTest.photo(RuntimeEnvironment.getApplication().getCacheDir() + "/a.jpg", 10, 10));
        for (int i = 1; i < 10; i++) {
            PhotoCell.add(screen).performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent(picked));
        }
        assertEquals("最多上传九张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(9, screen.mRecyclerView.mAdapter.getData().size());
    }
}
