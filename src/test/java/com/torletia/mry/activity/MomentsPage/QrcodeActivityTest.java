/*
 * Shows the QR screen as a logged-in user and checks the name and the code. decode reads the
 * ImageView's bitmap back into text with ZXing, so the test compares what the picture encodes, not
 * how it is drawn.
 */
package com.torletia.mry.activity.MomentsPage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QrcodeActivityTest extends ServerTest {

    /** The text of the QR code a bitmap shows. */
    static String decode(Bitmap bitmap) throws Exception {
        // Copies every pixel as an ARGB int, row by row with a stride equal to the width, the
        // layout RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance into black and white; MultiFormatReader throws when
        // it finds no code, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void showsMyNameAndMyCode() throws Exception {
        loggedIn("13800000101");
        QrcodeActivity activity = launch(QrcodeActivity.class);
        assertEquals("周杰", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        ImageView picture = (ImageView) activity.findViewById(R.id.picture);
        // The code text is "mry_" followed by the user's phone.
        assertEquals("mry_13800000101", decode(((BitmapDrawable) picture.getDrawable()).getBitmap()));
    }
}
