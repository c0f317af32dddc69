package com.neu.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ViewStub;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * The scan screen. It decodes the camera frames handed to {@link #decode(Bitmap)}; the first frame
 * holding a code beeps and finishes with the code's text as {@link #EXTRA_RESULT}.
 */
public class CaptureActivity extends Activity {

    public static final String EXTRA_RESULT = "com.neu.qrcode.RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_activity_capture);
        ((ViewStub) findViewById(R.id.viewStub)).inflate();
    }

    /**
     * Returns the text of the code found in the frame, or null when it holds none.
     */
    public String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // ARGB pixels row by row, the layout RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for finding codes in poorer frames.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        String text;
        try {
            text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            // NotFoundException only means this frame holds no code, so the caller can try the
            // next frame.
            return null;
        }
        // create returns null when the sound cannot be prepared; the result is then still
        // delivered, without a beep.
        MediaPlayer beep = MediaPlayer.create(getApplicationContext(), R.raw.beep);
        if (beep != null) {
            beep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released when the beep ends, since the activity finishes right
                    // after and keeps no reference.
                    mp.release();
                }
            });
            beep.start();
        }
        // The result is set before finish so the caller receives it.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
        finish();
        return text;
    }
}
