/*
 * Lets the signed-in user change the password. initView attaches one text watcher to all three
 * inputs, and the watcher keeps the submit button enabled only for a complete, matching entry.
 * click sends the old and new passwords to the server. On a successful reply it stores a hash of
 * the new password with the local user record and closes the screen.
 */
package com.torletia.mry.activity.UserPage;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.widget.InputView;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import okio.ByteString;

public class SetPasswordActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.oldPassword)
    InputView mOldPassword;
    @Bind(R.id.newPassword)
    InputView mNewPassword;
    @Bind(R.id.newPassword2)
    InputView mNewPassword2;
    @Bind(R.id.submit)
    AppCompatButton mSubmit;

    /**
     * Shared by all three inputs, so every edit re-checks the whole form, not just the field that
     * changed.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field being edited disables the button at once, without checking the
            // others.
            if (TextUtils.isEmpty(s)) {
                mSubmit.setEnabled(false);
            } else {
                // enabled only while all fields are filled and both new passwords match
                mSubmit.setEnabled(!TextUtils.isEmpty(mOldPassword.getText()) &&
                        !TextUtils.isEmpty(mNewPassword.getText()) &&
                        !TextUtils.isEmpty(mNewPassword2.getText()) &&
                        mNewPassword2.getText().equals(mNewPassword.getText()));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
    }

    @Override
    protected void initView() {
        mOldPassword.addTextChangedListener(watcher);
        mNewPassword.addTextChangedListener(watcher);
        mNewPassword2.addTextChangedListener(watcher);
    }

    @OnClick(R.id.submit)
    public void click() {
        final User user = UserHelper.getInstance().getOnLineUser();
        // When isNot() is true for the user from UserHelper, the screen just closes and no request
        // is made.
        if (user.isNot()) {
            finish();
        } else {
            ResultService
                    .getInstance()
                    .getApi()
                    .mdfpasswd(mOldPassword.getText(), mNewPassword.getText())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                            // The server's message is shown for success and failure alike, before
                            // the failure check.
                            showMsg(util.msg());
                            if (util.isFailed()) return;
                            // Stores the SHA-256 digest of the new password's UTF-8 bytes as
                            // lowercase hex, always 64 characters, rather than the typed text; the
                            // UserHelper update then saves this user.
                            user.setPassword(ByteString.encodeUtf8(mNewPassword.getText()).sha256().hex());
                            UserHelper.getInstance().update(user);
                            finish();

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors from the request go to JsonUtil.showError and leave the
                            // screen open.
                            JsonUtil.showError(mContext, throwable);
                        }
                    });
        }
    }
}
