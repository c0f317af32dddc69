/*
 * Turns a gallery pick into an Intent of extras describing the picture, and uploads files with
 * plain HTTP PUTs. setImage(Uri, ContentResolver) resolves the uri to a file path and hands it to
 * setImage(String, Intent), which reads the picture's size first and then decodes a downsampled
 * bitmap. setOssPut pairs a key with a local path. When subscribed, observableUpdate sends a list
 * of those pairs one after another, sharing one lazily built OkHttpClient.
 */
package com.torletia.mry.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sxmbit.ossmodule.model.PutObjectRequest;
import com.torletia.mry.retrofit.Constants;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;

/**
 * Picked pictures (file, size, thumbnail) and their upload to the image storage (Constants.IMAGE_HEADER).
 */
public class ImageUtil {
    /**
     * Longest side of the thumbnail in pixels; the sample size is the whole-number ratio of the
     * picture's longest side to this, so a 1000x600 picture gets 1000/240 = 4 and decodes at
     * 250x150.
     */
    private static final int THUMB_SIZE = 240;
    private static final MediaType JPEG = MediaType.parse("image/jpeg");
    /**
     * Created on first use by client() and then shared by every upload; access goes through the
     * class lock.
     */
    private static OkHttpClient client;

    /**
     * The gallery's answer: a file:// uri is the file itself, a content:// uri names it in its DATA column.
     */
    public static Intent setImage(Uri uri, ContentResolver cr) {
        // Stays null when the uri is null, the query fails or it finds no row, and the second
        // setImage then marks the result as empty.
        String path = null;
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (uri != null) {
            Cursor cursor = null;
            try {
                // Asks only for the DATA column, so column 0 of the first row is the path.
                cursor = cr.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception e) {
                // A failing query is logged, not thrown; the picture then counts as missing.
                KLog.e(e.toString());
            } finally {
                // Closed in finally so the cursor is released on every path, exceptions included.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return setImage(path, new Intent());
    }

    /**
     * Fills target with the picture at path: its path, name, width/height ratio and a thumbnail;
     * "isNull" stays true when there is no readable picture there.
     */
    public static Intent setImage(String path, Intent target) {
        // A first pass with inJustDecodeBounds reads only the width and height, without allocating
        // pixels; it runs only for an existing non-empty file, so a missing file leaves no
        // positive size and the check below reports no picture.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file != null && file.isFile() && file.length() > 0) {
            BitmapFactory.decodeFile(path, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            target.putExtra(Constants.ISNULL, true);
            return target;
        }
        int width = options.outWidth, height = options.outHeight;
        options.inJustDecodeBounds = false;
        // Never below 1: a picture already within 240 px gives 200/240 = 0, raised to 1, and
        // decodes at full size.
        options.inSampleSize = Math.max(1, Math.max(width, height) / THUMB_SIZE);
        // The second decode, with the sample size, yields the thumbnail bitmap itself, stored as a
        // Parcelable extra.
        target.putExtra(Constants.DATA, BitmapFactory.decodeFile(path, options));
        target.putExtra(Constants.IMGPATH, path);
        target.putExtra(Constants.DISPLAY_NAME, file.getName());
        // Width over height as text, e.g. 1000x600 gives "1.6666666666666667".
        target.putExtra(Constants.ASPECT_RATIO, String.valueOf((double) width / height));
        target.putExtra(Constants.ISNULL, false);
        return target;
    }

    /**
     * Builds the entry that observableUpdate expects: objectKey becomes the URL suffix and
     * localPath is the file sent.
     */
    public static PutObjectRequest setOssPut(String objectKey, String localPath) {
        return new PutObjectRequest(objectKey, localPath);
    }

    /**
     * Uploads every file under its key, then emits true once; the first failed upload ends it with an error.
     */
    public static Observable<Boolean> observableUpdate(Context context, final List<PutObjectRequest> requests) {
        // Nothing is sent until subscription, and the uploads run on the subscribing thread, which
        // execute() blocks.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Uploads go one by one in list order; a failure stops the loop, so earlier
                    // files stay uploaded and later ones are not sent. An empty list emits true at
                    // once.
                    for (PutObjectRequest request : requests) {
                        Request put = new Request.Builder()
                                .url(Constants.IMAGE_HEADER + request.getObjectKey())
                                .put(RequestBody.create(JPEG, new File(request.getUploadFilePath())))
                                .build();
                        Response response = client().newCall(put).execute();
                        // The body is closed before the status check, so the connection is
                        // released whether the upload worked or not.
                        response.body().close();
                        if (!response.isSuccessful()) {
                            throw new IOException("图片上传失败");
                        }
                    }
                    // true is emitted only after every upload succeeded; a failure arrives as
                    // onError instead.
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
