package com.torletia.mry.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lordazo.utils.UserHelper;
import com.torletia.mry.activity.DialogActivity;
import com.torletia.mry.util.DensityUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.autolayout.config.AutoLayoutConifg;

/**
 * Sets up what the screens rely on: the local user store, sizes, images and the map SDK; a tapped push
 * opens its notice, and a user still logged in from the last start connects to the chat service.
 */
public class BaseApplication extends Application {

    /** The platforms the share board offers. */
    public static final SHARE_MEDIA[] displaylist = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    @Override
    public void onCreate() {
        super.onCreate();
        // UserHelper must be initialized before the online check below.
        AutoLayoutConifg.getInstance().init(this);
        UserHelper.init(this);
        // DensityUtil must be ready before any screen sizes its views.
        DensityUtil.init(this);
        // Fresco must be set up before any SimpleDraweeView is inflated.
        Fresco.initialize(this);
        SDKInitializer.initialize(this);
        PushAgent.getInstance(this).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Started from the application context, so NEW_TASK is required. The raw push
                // payload goes along as "body".
                startActivity(new Intent(context, DialogActivity.class).putExtra("body", msg.getRaw().toString())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // The chat service connects here only for a user marked online from the last start.
        if (UserHelper.getInstance().getOnLineUser().getIsOnline()) {
            RongCloudEvent.getInstance().initRongIM();
        }
    }
}
