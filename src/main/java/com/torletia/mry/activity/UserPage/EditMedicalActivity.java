/*
 * Edits the text and photos of one record, which the "parentId" and "healthId" extras identify,
 * and saves them as a single string such as "{text|key1|key2}". Existing photos arrive as storage
 * keys in the "images" extra. New ones come back from ChoosePicActivity, get a fresh key, and keep
 * their local path in picked until saving. Saving first uploads only the newly picked photos, then
 * calls the modify API, and on success returns RESULT_OK and closes.
 */
package com.torletia.mry.activity.UserPage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.lordazo.utils.UserHelper;
import com.sxmbit.ossmodule.model.PutObjectRequest;
import com.torletia.mry.R;
import com.torletia.mry.activity.ChoosePicActivity;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.retrofit.Constants;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.DensityUtil;
import com.torletia.mry.util.ImageUtil;
import com.torletia.mry.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Edits one section of a visit: its text and photos, saved as "{text|a.jpg|b.jpg}" as MedicalView reads it.
 */
public class EditMedicalActivity extends BaseActivity {

    /**
     * The thumbnail side in pixels, which serves as both its width and its height.
     */
    private final int size = DensityUtil.getPercentWidthSize(120);
    /**
     * Holds the keys of old and new photos in display order, and the saved string lists them in
     * this same order.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Maps each key picked on this screen to its local file path. Only these entries are shown
     * from disk and uploaded.
     */
    private final Map<String, String> picked = new HashMap<>();
    private AppCompatEditText mContentView;
    private LinearLayout mImagesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_medical);
    }

    @Override
    protected void initView() {
        TitleBar toolbar = (TitleBar) findViewById(R.id.toolbar);
        toolbar.getTitleView().setText(getIntent().getCharSequenceExtra("title"));
        mContentView = (AppCompatEditText) findViewById(R.id.editView);
        mContentView.setText(getIntent().getStringExtra("content"));
        mImagesView = (LinearLayout) findViewById(R.id.health_images);
        // The check is needed because a missing extra yields null, and ArrayList.addAll(null)
        // throws a NullPointerException.
        if (getIntent().hasExtra("images")) {
            images.addAll(getIntent().getStringArrayListExtra("images"));
        }
        showImages();
        findViewById(R.id.health_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChoosePicActivity.class);
                intent.putExtra("hasText", false);
                // Request code 1 is the one onActivityResult accepts; other codes are ignored.
                startActivityForResult(intent, 1);
            }
        });
        toolbar.setMenuTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The key is a 17-digit millisecond timestamp, then the user id, "_", the returned
            // aspect ratio and ".jpg". For example, user 42 with ratio "1.5" gets "<17
            // digits>42_1.5.jpg".
            String key = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date())
                    + UserHelper.getInstance().getOnLineUser().getId() + "_" + data.getStringExtra("aspectRatio") + ".jpg";
            // The key also goes into images, so the new photo appears after the existing ones and
            // is saved in that position.
            picked.put(key, data.getStringExtra("_imgPath"));
            images.add(key);
            showImages();
        }
    }

    private void showImages() {
        // The row is rebuilt from scratch on each call, so calling this after any change to images
        // keeps the views in step.
        mImagesView.removeAllViews();
        for (String key : images) {
            SimpleDraweeView view = new SimpleDraweeView(mContext);
            // New picks load from the local file. Existing keys load from the server URL built
            // from IMAGE_HEADER and the key, with "@120w" appended.
            view.setImageURI(Uri.parse(picked.containsKey(key) ? "file://" + picked.get(key) : Constants.IMAGE_HEADER + key + "@120w"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The gap after each thumbnail is one eighth of its side; a 120 px side gives 15 px.
            params.rightMargin = size / 8;
            mImagesView.addView(view, params);
        }
    }

    private void save() {
        List<String> parts = new ArrayList<>();
        // Text that is blank after trimming is left out, so the string then starts with the first
        // key.
        String text = mContentView.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            parts.add(text);
        }
        parts.addAll(images);
        // For example, "cough" with a.jpg and b.jpg gives "{cough|a.jpg|b.jpg}", photos alone give
        // "{a.jpg}", and no text with no photos gives "" with no braces.
        String value = parts.isEmpty() ? "" : "{" + TextUtils.join("|", parts) + "}";
        final Observable<JsonObject> modify = ResultService.getInstance().getApi()
                .mdfhthdtl(getIntent().getStringExtra("parentId"), String.valueOf(getIntent().getIntExtra("healthId", 0)), value);
        ArrayList<PutObjectRequest> uploads = new ArrayList<>();
        // Only photos picked on this screen are uploaded, because existing keys already refer to
        // stored images.
        for (Map.Entry<String, String> photo : picked.entrySet()) {
            uploads.add(ImageUtil.setOssPut(photo.getKey(), photo.getValue()));
        }
        // When there are uploads, the modify call runs after the upload observable emits, once per
        // emitted item, and the Boolean is not inspected. An upload error skips the modify call
        // and reaches the error handler.
        Observable<JsonObject> request = uploads.isEmpty() ? modify : ImageUtil.observableUpdate(mContext, uploads)
                .concatMap(new Func1<Boolean, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Boolean uploaded) {
                        return modify;
                    }
                });
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        showMsg(util.msg());
                        if (!util.isFailed()) {
                            // RESULT_OK lets the calling screen know the record changed.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
