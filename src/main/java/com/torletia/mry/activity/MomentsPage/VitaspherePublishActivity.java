/*
 * Screen for writing a post of text and pictures and sending it to the server. The send button's
 * click picks a path: text alone goes straight to sndPosts, while pictures go first through
 * updateContent. updateContent builds one storage upload request per picture, uploads them on an
 * IO thread, joins their object keys with commas and then calls sndPosts. The photo list's adapter
 * holds the pictures as Intents whose extras carry the image path and aspect ratio; the launching
 * Intent and each result for request code 1 are added to it. A successful post sends a refresh
 * event and closes the screen.
 */
package com.torletia.mry.activity.MomentsPage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.event.RefreshEvent;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.ImageUtil;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.PhotoRecyclerView;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.sxmbit.ossmodule.model.PutObjectRequest;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 发布养生圈内容页面
 */
public class VitaspherePublishActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    TitleBar mTitleBar;

    @Bind(R.id._text)
    AppCompatEditText mContent;


    @Bind(R.id.recyclerView)
    PhotoRecyclerView mRecyclerView;

    public static final String PICTURE = "picture";
    /**
     * Separator placed between object keys in the url string passed to sndPosts.
     */
    public static final String DIVIDER = ",";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitasphere_publish);

    }

    @Override
    protected void initView() {
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Only an explicit false under "isNull" adds the launching Intent as a picture; a missing
        // extra or true adds nothing, since the default passed is true.
        if (getIntent().hasExtra("isNull") && !getIntent().getBooleanExtra("isNull", true)) {
            mRecyclerView.mAdapter.addItem(getIntent());
        }
    }

    @OnClick(R.id.actionBarMenuText)
    public void click() {
        hideSoftKeyboard();
        // An item count of 1 is treated as no pictures: with empty text nothing is sent, and with
        // text only the text is posted with an empty url. Any other count goes through the upload
        // path, with or without text.
        if (TextUtils.isEmpty(mContent.getText()) && mRecyclerView.mAdapter.getItemCount() == 1) {
            return;
        } else if (!TextUtils.isEmpty(mContent.getText()) && mRecyclerView.mAdapter.getItemCount() == 1) {
            sndPosts(mContent.getText().toString(), "");
        } else {
            updateContent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped before the request code is checked.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Request code 1 carries a chosen picture; when the list already holds more than 9
            // items, a message is shown and the picture is not added.
            case 1:

                //选择图片回调
                if (mRecyclerView.mAdapter.getItemCount() > 9) {
                    showMsg("最多上传九张图片");
                } else {
                    mRecyclerView.mAdapter.addItem(data);
                }
                break;
        }

    }


    /**
     * 上传云存储 并发布内容
     */
    public void updateContent() {

        // The dialog is dismissed in onCompleted or onError of the upload chain, not when the post
        // itself finishes.
        final ProgressDialog dialog = ProgressDialog.show(this, null, "正在上传...");
        // The create block fills requests, and concatMap and onNext read it again, so all three
        // steps share this one list rather than the emitted value.
        final ArrayList<PutObjectRequest> requests = new ArrayList<>();
        Observable.create(new Observable.OnSubscribe<ArrayList<PutObjectRequest>>() {
            @Override
            public void call(Subscriber<? super ArrayList<PutObjectRequest>> subscriber) {
                try {
                    // Any exception while building the requests, including one from a missing
                    // online user, goes to onError, which closes the dialog and shows the error.
                    User user = UserHelper.getInstance().getOnLineUser();
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());

                    List<Intent> data = mRecyclerView.mAdapter.getData();
                    // Each picture's key takes its own millisecond, one after another, so two
                    // pictures of one shape never share a key.
                    long time = System.currentTimeMillis();
                    for (Intent intent : data) {
                        // The object key is the formatted time, the user id, an underscore and the
                        // aspectRatio extra, ending in .jpg, and _imgPath gives the local file.
                        // For the third picture requests.size() is 2, so its time is two
                        // milliseconds after the first's.
                        requests.add(ImageUtil.setOssPut(format.format(new Date(time + requests.size())) + user.getId() + "_"
                                + intent.getStringExtra("aspectRatio") + ".jpg", intent.getStringExtra("_imgPath")));
                    }

                    subscriber.onNext(requests);
                    subscriber.onCompleted();

                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .concatMap(new Func1<ArrayList<PutObjectRequest>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ArrayList<PutObjectRequest> putObjectRequests) {
                        // Uploads the shared requests list, which is the same list passed in as
                        // putObjectRequests.
                        return ImageUtil.observableUpdate(mContext, requests);
                    }
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dialog.dismiss();
                        JsonUtil.showError(mContext, throwable);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        StringBuilder sb = new StringBuilder();
                        // Appends every key but the last with DIVIDER after it, then the last key
                        // on its own, so keys a, b and c give "a,b,c" with no trailing comma.
                        for (int i = 0, j = requests.size() - 1; i < j; i++) {
                            sb.append(requests.get(i).getObjectKey()).append(DIVIDER);
                        }

                        sb.append(requests.get(requests.size() - 1).getObjectKey());

                        // The Boolean from the upload is not checked; each onNext posts the text,
                        // or an empty string, with the joined keys.
                        sndPosts(TextUtils.isEmpty(mContent.getText()) ? "" : mContent.getText().toString(), sb.toString());
                    }
                });


    }

    /**
     * 发布内容
     *
     * @param text 文字内容
     * @param url  图片地址，以逗号分隔
     */
    public void sndPosts(String text, String url) {
        // The request runs on an IO thread wherever subscribeOn sits in the chain, and both
        // callbacks run on the main thread.
        ResultService.getInstance().getApi().sndPosts(text, url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        // On a server failure the message is shown and the screen stays open with
                        // its content.
                        if (json.isFailed()) {
                            showMsg(json.msg());
                        } else {
                            KLog.e(json.optString("postsId"));
                            // The "vitas" tag lets RefreshEvent listeners tell this refresh apart
                            // from others such as "account".
                            EventBus.getDefault().post(new RefreshEvent("vitas"));
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parse errors only show a message; the screen stays open.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }


}
