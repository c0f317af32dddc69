/*
 * Tests the device picture picker. Built through an ActivityController, it shows a loading
 * ProgressDialog that must be dismissed once the activity is destroyed. queryAllImage turns each
 * row returned by the MediaStore provider into an Intent carrying the image path. The second test
 * registers a stub provider under the MediaStore authority that answers every query with one
 * prepared row.
 */
package com.torletia.mry.activity.MomentsPage;

import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.torletia.mry.ServerTest;
import com.torletia.mry.activity.ChoosePicActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PictureActivityTest extends ServerTest {

    @Test
    public void theUnfinishedPickerShowsItsLoadingMessageUntilItCloses() {
        // setup runs create, start and resume, so the dialog shown during startup is the latest
        // one.
        ActivityController<PictureActivity> picker = Robolectric.buildActivity(PictureActivity.class).setup();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在加载...", shadowOf(dialog).getMessage().toString());
        // Stepping through pause, stop and destroy must dismiss the dialog.
        picker.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void everyPictureOnTheDeviceIsListed() throws Exception {
        PictureActivity picker = launch(PictureActivity.class);
        File photo = ChoosePicActivityTest.photo(picker.getCacheDir() + "/device.jpg", 300, 200);
        // The columns are the image id, the file path and the display name.
        final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DISPLAY_NAME});
        // One row with id 7, whose path points at the real file written above.
        rows.addRow(new Object[]{7, photo.getPath(), "device.jpg"});
        // Registered after the launch, so the direct queryAllImage call below is the query that
        // reads it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Ignores the URI, projection, selection and order, so every query gets the same
                // rows.
                return rows;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                // The remaining provider methods return null or 0; the query does not need them.
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // Each item is an Intent with the path under "_imgPath"; the one row gives one item.
        List<?> images = picker.queryAllImage(picker);
        assertEquals(1, images.size());
        assertEquals(photo.getPath(), ((Intent) images.get(0)).getStringExtra("_imgPath"));
    }
}
