/*
 * Shows a loading dialog when the view is set up and dismisses it when the activity is destroyed.
 * The query helpers open a cursor on MediaStore's external image, audio or video table through the
 * context's ContentResolver. Each helper returns null for a null context, otherwise a list,
 * catches and prints exceptions, and closes the cursor in a finally block. The image query packs
 * each row into an Intent carrying its id, file path and display name.
 */
package com.torletia.mry.activity.MomentsPage;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.util.ImageUtil;
import com.torletia.mry.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class PictureActivity extends BaseActivity {

    @Bind(R.id.submit)
    TextView mSubmit;
    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.files)
    TextView mFiles;
    @Bind(R.id.scan)
    TextView mScan;
    /**
     * Created in initView and dismissed in onDestroy, so onDestroy depends on initView having run
     * first.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
    }

    @Override
    protected void initView() {
        // The dialog is kept so that onDestroy can dismiss it with the screen.
        mDialog = ProgressDialog.show(this, null, "正在加载...");
        Observable.create(new Observable.OnSubscribe<List<Intent>>() {
            @Override
            public void call(Subscriber<? super List<Intent>> subscriber) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the superclass tears the activity down.
        mDialog.dismiss();
        super.onDestroy();
    }

    /**
     *  查询所有图片
     */
    public ArrayList queryAllImage(Context context) {
        // A null context yields null rather than an empty list, so callers must tell "no context"
        // apart from "no images".
        if (context == null) return null;
        ArrayList result = new ArrayList();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // A null projection, selection and sort order ask for every column of every row in the
            // provider's default order.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, null);
            // When the provider returns no cursor, the method returns an empty list.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each row is packed into an Intent with extras "id", "_imgPath" and
                    // "_display_name", and added to result.
                    Intent intent = new Intent();
                    intent.putExtra("id",cursor.getInt((cursor
                            .getColumnIndex(MediaStore.Images.Media._ID))));
                    intent.putExtra("_imgPath",cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA)));
                    intent.putExtra("_display_name",cursor.getString((cursor.
                            getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))));
                    // ImageUtil.setImage is handed the row's path, read back from the same Intent,
                    // along with that Intent before it is added.
                    ImageUtil.setImage(intent.getStringExtra("_imgPath"), intent);
                    result.add(intent);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop but the method still returns normally. For example, if
            // the third row throws, the list holds the first two.
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return result;
    }

    /**
     *  查询所有音乐
     */
    public ArrayList queryAllAudio(Context context) {
        // Follows the same null-context, exception and cursor-closing rules as queryAllImage.
        if (context == null) return null;
        ArrayList result = new ArrayList();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return result;
    }

    public Bitmap createAlbumArt(final String filePath){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            mmr.getEmbeddedPicture();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // release has its own try block, so a failure while releasing is printed and does
                // not escape the method.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     *  查询所有视频
     */
    public ArrayList queryAllVideo(Context context) {
        // Follows the same null-context, exception and cursor-closing rules as queryAllImage.
        if (context == null) return null;
        ArrayList result = new ArrayList();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return result;
    }

}
