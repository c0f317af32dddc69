/*
 * Shows the signed-in user's avatar, nickname and phone, and lets the user change the avatar or
 * nickname. initView loads the profile through qryusr. Tapping the avatar or name row opens a
 * picker or an input screen, and onActivityResult turns their results into an upload and a profile
 * update. nameUpdate sends only the changed fields; on success it writes them into the stored
 * online user and posts a refresh event so other listeners can reload. Request codes 1 and 4 link
 * each launched screen to its branch in onActivityResult.
 */
package com.torletia.mry.activity.UserPage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.activity.ChoosePicActivity;
import com.torletia.mry.activity.InputActivity;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.event.RefreshEvent;
import com.torletia.mry.model.UserInfoModel;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.ImageUtil;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.InfoView;
import com.torletia.mry.widget.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.sxmbit.ossmodule.model.PutObjectRequest;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InfoUserActivity extends BaseActivity {
    @Bind(R.id.toolbar) TitleBar mToolbar;
    @Bind(R.id.userAvatarParent) RelativeLayout mUserAvatarParent;
    @Bind(R.id.userAvatar) SimpleDraweeView mUserAvatar;
    @Bind(R.id.userName) InfoView mUserName;
    @Bind(R.id.userPhone) InfoView mUserPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_user);
    }

    @Override
    protected void initView() {
        qryusr();
    }

    @OnClick({R.id.userAvatarParent, R.id.userName, R.id.userPhone})
    public void click(View v) {
        switch (v.getId()){
            case R.id.userAvatarParent:
                // The picker is asked for a cropped image without text, and request code 1 routes
                // its result to the avatar branch of onActivityResult.
                Intent intent = new Intent(mContext, ChoosePicActivity.class);
                intent.putExtra("hasText",false);
                intent.putExtra("isCrop",true);
                startActivityForResult(intent, 1);
                break;
            case R.id.userName:
                Bundle bundle = new Bundle();
                bundle.putString("title", "修改昵称");
                // The bundle's requestCode entry carries RESULT_OK, while 4 matches the branch in
                // onActivityResult that reads the result as the new nickname.
                bundle.putInt("requestCode", RESULT_OK);
                readyGo(InputActivity.class, bundle,4);
                break;
            case R.id.userPhone:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 4:
                    // A nickname result without a content extra is ignored; otherwise only the
                    // name is sent, with the avatar argument null.
                    if(data!=null&&data.hasExtra("content"))nameUpdate(null,data.getStringExtra("content"));
                    break;
                case 1:
                    String imgPath = data.getStringExtra("_imgPath");
                    // The picked file is shown at once from local storage, whatever the outcome of
                    // the upload.
                    mUserAvatar.setImageURI(Uri.parse("file://" + imgPath));
                    User user = UserHelper.getInstance().getOnLineUser();
                    if(!user.isNot()) {
                        // The object name joins a millisecond timestamp, the user id and the
                        // picker's aspect ratio. For example, a 17-digit timestamp, id 42 and
                        // ratio 1 give the timestamp followed by "42_1.jpg". The same name is
                        // later saved as the new avatar.
                        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date()) + user.getId() + "_" + data.getStringExtra("aspectRatio") + ".jpg";
                        PutObjectRequest objectRequest = ImageUtil.setOssPut(name, imgPath);
                        ImageUtil.observableUpdate(mContext, new ArrayList<>(Collections.singletonList(objectRequest)))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        JsonUtil.showError(mContext,e);
                                    }

                                    // nameUpdate runs for every value the upload emits, whatever
                                    // its Boolean, and sends only the avatar name. An upload error
                                    // shows a message and sends no update.
                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        nameUpdate(name,null);
                                    }
                                });
                    }
                    break;
            }
        }
    }

    /**
     * Loads the profile and fills the three views; a failed response or a missing usr object
     * leaves them as they are. The avatar URL is the stored image key with a fixed host prefix and
     * a width suffix.
     */
    public void qryusr(){
        ResultService.getInstance().getApi().qryusr("1")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if(!util.isFailed()){
                            UserInfoModel model = util.optModel("usr",UserInfoModel.class);
                            if(model!=null){
                                mUserAvatar.setImageURI(Uri.parse("http://images.example/"+model.imgHead+"@240w"));
                                mUserPhone.setContent(model.mobile);
                                mUserName.setContent(model.name);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext,throwable);
                    }
                });
    }

    /**
     * avatar and name are each optional, and empty strings count as absent. If both are absent the
     * method returns at once, and no request is made when no user is online. For example, only an
     * avatar name gives a map holding just imgHead.
     */
    private void nameUpdate(String avatar,String name){
        final boolean hasNotAvatar = TextUtils.isEmpty(avatar);
        final boolean hasNotName = TextUtils.isEmpty(name);
        if(hasNotAvatar&&hasNotName)return;
        final User user = UserHelper.getInstance().getOnLineUser();
        if(!user.isNot()) {
            Map<String, String> map = new HashMap<>();
            if (!hasNotAvatar) {
                map.put("imgHead", avatar);
            }
            if (!hasNotName) {
                map.put("name", name);
            }
            ResultService.getInstance().getApi().mdfusr(map).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            KLog.i(jsonObject);
                            JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                            // The server message is shown on success and on failure alike.
                            showMsg(util.msg());
                            //更新
                            if (!util.isFailed()) {
                                if (!hasNotName) {
                                    user.setName(name);//修改昵称
                                    mUserName.setContent(name);
                                }
                                if (!hasNotAvatar) {
                                    user.setAvatar(avatar);//修改头像
                                }
                                // The user is then stamped with the current time, saved through
                                // UserHelper and announced with a "user" RefreshEvent; only a
                                // successful response reaches these steps.
                                user.setDate(new Date());
                                UserHelper.getInstance().update(user);
                                EventBus.getDefault().post(new RefreshEvent("user"));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            JsonUtil.showError(mContext,throwable);
                        }
                    });
        }
    }
}
