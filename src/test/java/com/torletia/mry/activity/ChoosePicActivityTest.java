/*
 * Tests the picture chooser's two sources: the gallery, and the camera with an optional crop. Each
 * test catches the intent the screen starts for a result and answers it with a real JPEG written
 * into the app's cache directory. The screen's result carries the file path under "_imgPath", the
 * width-to-height ratio as a string under "aspectRatio", and "isNull". photo, start and
 * pickFromAlbum are public and static, so other tests can reuse them to get a picked photo.
 */
package com.torletia.mry.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.torletia.mry.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChoosePicActivityTest extends ServerTest {

    /** A real JPEG of this size, all white: what the camera, the gallery or the crop screen would leave. */
    public static File photo(String path, int width, int height) throws IOException {
        File file = new File(path);
        // TYPE_INT_RGB has no alpha channel, so the JPEG writer can store the image as it is.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, width, height);
        // The written file's pixel size is what the returned aspectRatio is computed from, e.g.
        // 400 by 300 gives 1.333….
        ImageIO.write(image, "jpg", file);
        return file;
    }

    public static ChoosePicActivity start(Intent intent) {
        return launch(ChoosePicActivity.class, intent);
    }

    /** Picks this photo in the gallery the screen hands over to; its answer is what the screen returns. */
    public static Intent pickFromAlbum(ChoosePicActivity screen, File photo) {
        // The album button is reached as a field and clicked directly; it must start an
        // ACTION_PICK intent for a result.
        screen.mFromAlbum.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult delivers the photo's file URI as the gallery's answer, and the screen must
        // then finish at once with RESULT_OK.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    private static String dir() {
        return RuntimeEnvironment.getApplication().getCacheDir().getPath();
    }

    @Test
    public void aPhotoPickedInTheGalleryGoesBackToTheCaller() throws Exception {
        File photo = photo(dir() + "/album.jpg", 400, 300);
        Intent result = pickFromAlbum(start(new Intent().putExtra("hasText", false)), photo);
        assertFalse(result.getBooleanExtra("isNull", true));
        assertEquals(photo.getPath(), result.getStringExtra("_imgPath"));
        // 400 / 300.0 is 1.3333…; it travels as a string, so it is parsed and compared within
        // 1e-9.
        assertEquals(400 / 300.0, Double.parseDouble(result.getStringExtra("aspectRatio")), 1e-9);
        // Besides the path string, the MediaStore DATA extra must hold a parcelable.
        assertNotNull(result.getParcelableExtra(MediaStore.Images.Media.DATA));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsCroppedWhenAsked() throws Exception {
        ChoosePicActivity screen = start(new Intent().putExtra("hasText", false).putExtra("isCrop", true));
        screen.mFromCamera.performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names its output file in EXTRA_OUTPUT; a 640 by 480 photo is written
        // there before the camera answers with no data intent.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(shot.getPath(), 640, 480);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // With isCrop set, the shot is not returned but passed to the crop action, whose data is
        // the shot's URI.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(shot, crop.getData());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 300 by 300 crop gives ratio 1.0, unlike the 640 by 480 shot's 1.333…, so the check
        // shows the result comes from the cropped file.
        photo(cropped.getPath(), 300, 300);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(cropped.getPath(), result.getStringExtra("_imgPath"));
        assertEquals(1.0, Double.parseDouble(result.getStringExtra("aspectRatio")), 1e-9);
    }

    @Test
    public void aCameraThatLeftNoPhotoIsToldAndNothingReturns() throws Exception {
        ChoosePicActivity screen = start(new Intent());
        screen.mFromCamera.performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // No file is written at the camera's output, so the screen must toast that no picture was
        // found and stay open.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("未找到图片!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
