/*
 * Bottom sheet that lets the user take a photo, pick one from the gallery, or, when the hasText
 * extra is set, switch to text publishing. The rows are built in code in onCreate, their listeners
 * are attached in initView, and onClick starts the camera or gallery for a result.
 * onActivityResult either passes the image to the system crop activity when the isCrop extra is
 * set, or converts it with ImageUtil.setImage and returns that intent to the caller before
 * closing. The camera writes to TEMP_PATH and the cropper writes to cropPath, both in a tmp folder
 * on external storage.
 */
package com.torletia.mry.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.torletia.mry.R;
import com.torletia.mry.activity.MomentsPage.VitaspherePublishActivity;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.util.DensityUtil;
import com.torletia.mry.util.ImageUtil;

import java.io.File;
import java.io.IOException;

public class ChoosePicActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQ_DRI_PAS = 1;
    public static final String ISCROP = "isCrop";
    public static final String HASTEXT = "hasText";
    /**
     * Request codes that tell onActivityResult which step just returned: gallery pick, camera shot
     * or crop.
     */
    private static final int REQ_ALBUM = 1, REQ_CAMERA = 2, REQ_CROP = 3;
    /**
     * Padding and text size are scaled from the screen width by DensityUtil and given in pixels,
     * which is why setTextSize uses COMPLEX_UNIT_PX.
     */
    private static final int marginParent = DensityUtil.getPercentWidthSize(30), textSize = DensityUtil.getPercentWidthSize(30);
    /**
     * Computed once when the class loads, so every launch in the same process reuses one camera
     * file, <external>/tmp/temp_<load time>.jpg, and a new shot overwrites the last one.
     */
    private static final String TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/temp_" + System.currentTimeMillis() + ".jpg";
    int colorTitle = 0xff333333;
    /**
     * Output file of the pending crop; it is set in cropImgWithPath and read when REQ_CROP
     * returns.
     */
    private String cropPath = null;
    private boolean hasText, isCrop;
    AppCompatTextView mFromAlbum, mFromCamera, mFromText, mCancel;
    LinearLayout mContentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasText = getIntent().getBooleanExtra(HASTEXT, false);
        isCrop = getIntent().getBooleanExtra(ISCROP, false);
        // The crop app may outlive this screen; the path its picture goes to comes back here.
        if (savedInstanceState != null)
            cropPath = savedInstanceState.getString("cropPath");
        // The container fills the screen with gravity BOTTOM, so the rows stack at the bottom and
        // the empty area above catches taps that close the screen.
        mContentContainer = new LinearLayout(mContext);
        mContentContainer.setGravity(Gravity.BOTTOM);
        mContentContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams cameraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mFromCamera = new AppCompatTextView(mContext);
        mFromCamera.setText("拍照");
        mFromCamera.setTextColor(colorTitle);
        mFromCamera.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mFromCamera.setGravity(Gravity.CENTER);
        mFromCamera.setBackgroundResource(R.drawable.actionbar_bg);
        mFromCamera.setPadding(0, marginParent, 0, marginParent);
        mContentContainer.addView(mFromCamera, cameraParams);

        LinearLayout.LayoutParams albumParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mFromAlbum = new AppCompatTextView(mContext);
        mFromAlbum.setText("相册");
        mFromAlbum.setTextColor(colorTitle);
        mFromAlbum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mFromAlbum.setGravity(Gravity.CENTER);
        mFromAlbum.setBackgroundResource(R.drawable.actionbar_bg);
        mFromAlbum.setPadding(0, marginParent, 0, marginParent);
        mContentContainer.addView(mFromAlbum, albumParams);

        // The text row exists only when the caller asked for it. Otherwise mFromText stays null,
        // which initView and onClick both check.
        if (hasText) {
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mFromText = new AppCompatTextView(mContext);
            mFromText.setText("文字");
            mFromText.setTextColor(colorTitle);
            mFromText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mFromText.setGravity(Gravity.CENTER);
            mFromText.setBackgroundResource(R.drawable.actionbar_bg);
            mFromText.setPadding(0, marginParent, 0, marginParent);
            mContentContainer.addView(mFromText, textParams);
        }


        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mCancel = new AppCompatTextView(mContext);
        mCancel.setText("取消");
        mCancel.setTextColor(colorTitle);
        mCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mCancel.setGravity(Gravity.CENTER);
        mCancel.setPadding(0, marginParent, 0, marginParent);
        // Cancel gets no click listener of its own, so a tap on it falls through to the
        // container's listener and closes the screen. Its top margin separates it from the choices
        // above.
        mCancel.setBackgroundColor(Color.WHITE);
        cancelParams.topMargin = marginParent;
        mContentContainer.addView(mCancel, cancelParams);
        setContentView(mContentContainer);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cropPath", cropPath);
    }

    @Override
    protected void initView() {
        // The tmp folder has to exist before the camera or the cropper can write into it, and the
        // camera file is created empty ahead of time.
        isFolderExists(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/");
        checkFile(TEMP_PATH);
        mFromCamera.setOnClickListener(this);
        mFromAlbum.setOnClickListener(this);
        if (mFromText != null)
            mFromText.setOnClickListener(this);
        // Taps on the empty area, and on rows without a listener, finish the screen with no
        // result.
        mContentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mFromAlbum) {
            chooseAlbum();
        } else if (v == mFromCamera) {
            takePhoto();
        } else if (hasText && v == mFromText) {
            readyGo(VitaspherePublishActivity.class);
            finish();
        }
    }

    private void chooseAlbum() {
        // Picks from the device image gallery, and the chosen content Uri comes back in the
        // result's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQ_ALBUM);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TEMP_PATH))); //将拍摄的照片保存到指定的文件
        intent.putExtra("orientation", 0);
        startActivityForResult(intent, REQ_CAMERA);
    }


    /**
     * Creates an empty file when none exists. An IOException is only logged, so callers continue
     * regardless.
     */
    private void checkFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns whether the folder exists after trying to create it along with any missing parents.
     */
    boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);
        if (!file.exists()) {
            if (file.mkdirs())
                return true;
            else
                return false;
        }
        return true;
    }


    /**
     * Starts the system crop activity on a file path or, when the path is null or empty, on a
     * content Uri. The album passes (null, uri) and the camera passes (TEMP_PATH, null).
     */
    private void cropImgWithPath(String path, Uri uri) {
        // Each crop gets a fresh timestamped output file, which checkFile creates before the
        // cropper writes to it.
        cropPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/result_" + System.currentTimeMillis() + ".jpg";
        checkFile(cropPath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(
                TextUtils.isEmpty(path) ?
                        uri
                        :
                        Uri.fromFile(new File(path))
                , "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
        // With return-data false the cropped image is not sent back in the intent; it is written
        // to the EXTRA_OUTPUT file and read from cropPath when REQ_CROP returns.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQ_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled pick, shot or crop leaves the sheet
        // open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_ALBUM:
                    if (isCrop) {
                        cropImgWithPath(null, data.getData());
                        return;
                    }
                    Intent albumResult = ImageUtil.setImage(data.getData(), getContentResolver());
                    // A missing isNull extra counts as not found because its default is true, so
                    // the user sees a message and the sheet stays open.
                    if (albumResult.getBooleanExtra("isNull", true)) {
                        showMsg("未找到图片!");
                        return;
                    }
                    setResult(RESULT_OK, albumResult);
                    finish();
                    break;
                case REQ_CAMERA:
                    if (isCrop) {
                        cropImgWithPath(TEMP_PATH, null);
                        return;
                    }
                    // The camera result carries no image data, because the photo was written to
                    // TEMP_PATH, so the file path is read instead.
                    Intent photoResult = ImageUtil.setImage(TEMP_PATH, new Intent());
                    if (photoResult.getBooleanExtra("isNull", true)) {
                        showMsg("未找到图片!");
                        return;
                    }
                    setResult(RESULT_OK, photoResult);
                    finish();
                    break;
                case REQ_CROP:
                    Intent cropResult = ImageUtil.setImage(cropPath, new Intent());
                    if (cropResult.getBooleanExtra("isNull", true)) {
                        showMsg("未找到图片!");
                        return;
                    }
                    setResult(RESULT_OK, cropResult);
                    finish();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
