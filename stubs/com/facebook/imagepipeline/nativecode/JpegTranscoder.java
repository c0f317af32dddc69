// Stand-in for Fresco 0.9's JpegTranscoder, whose transcoding is native (library "imagepipeline", which does not load
// on this host): the same resize and rotation of a JPEG through Android's own Bitmap API, as ResizeAndRotateProducer calls it.
package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JpegTranscoder {

    /** Decodes the JPEG, scales it by scaleNumerator/8, turns it by rotationAngle degrees and writes it as JPEG. */
    public static void transcodeJpeg(InputStream in, OutputStream out, int rotationAngle, int scaleNumerator, int quality)
            throws IOException {
        // No argument checks here; Fresco's rejects a bad scale, quality or angle with
        // IllegalArgumentException.
        Bitmap source = BitmapFactory.decodeStream(in);
        if (source == null) {
            throw new IOException("not a readable JPEG");
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleNumerator / 8f, scaleNumerator / 8f);
        matrix.postRotate(rotationAngle);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (!result.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
            throw new IOException("JPEG not written");
        }
        if (result != source) {
            result.recycle();
        }
        source.recycle();
    }
}
