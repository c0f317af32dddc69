/*
 * Lists four settings rows. Three of them open other screens through readyGo, and logout calls the
 * server before ending the local session. After a logout reply it clears the stored user, posts a
 * LoginoutEvent, and restarts Main2Activity in a fresh task, so no earlier screen remains.
 */
package com.torletia.mry.activity.UserPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.lordazo.utils.UserHelper;
import com.torletia.mry.Main2Activity;
import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.event.LoginoutEvent;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;

import de.greenrobot.event.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Settings: change password, change phone, feedback, and log out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        findViewById(R.id.setting_logout).setOnClickListener(this);
        findViewById(R.id.setting_password).setOnClickListener(this);
        findViewById(R.id.setting_phone).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed here does nothing.
        switch (v.getId()) {
            case R.id.setting_password:
                readyGo(SetPasswordActivity.class);
                break;
            case R.id.setting_phone:
                readyGo(SetPhoneActivity.class);
                break;
            case R.id.setting_feedback:
                readyGo(FeedbackActivity.class);
                break;
            case R.id.setting_logout:
                logout();
                break;
        }
    }

    /** Ends the session on the server, then on this device; a stale session ends locally all the same. */
    private void logout() {
        // The reply body is not checked. Any response that arrives, whether it reports success or
        // failure, ends the session on the device.
        ResultService.getInstance().getApi().logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // The local user is cleared before the event is posted, so subscribers
                        // already see the logged-out state.
                        UserHelper.getInstance().setLoginOut();
                        EventBus.getDefault().post(new LoginoutEvent());
                        showMsg(getString(R.string.user_logged_out));
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing
                        // back cannot return to pages from the logged-in session.
                        startActivity(new Intent(mContext, Main2Activity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a network error nothing local changes, and the user stays logged in
                        // on this screen.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
