/*
 * Logs a user in with phone number and password, then records the account in local user storage
 * and asks the server whether the user has service. The submit button is enabled only when both
 * inputs hold text. login sends the request off the main thread and checks the JSON reply. It then
 * inserts or updates the stored User, starts RongIM, posts LoginEvent and chains a hasService call
 * whose count sets the user's hasService flag before the screen closes. A FinishEvent with
 * isFinish true also closes the screen.
 */
package com.torletia.mry.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.RongCloudEvent;
import com.torletia.mry.event.FinishEvent;
import com.torletia.mry.event.LoginEvent;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.InputView;
import com.torletia.mry.widget.TitleBar;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.umeng.message.UmengRegistrar;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import okio.ByteString;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.phone_number)
    InputView mPhoneNumber;
    @Bind(R.id.password)
    InputView mPassword;
    @Bind(R.id.submit)
    AppCompatButton mSubmit;
    @Bind(R.id.dividing_line)
    View mDividingLine;
    @Bind(R.id.reg)
    AppCompatTextView mReg;
    @Bind(R.id.reset)
    AppCompatTextView mReset;
    /**
     * Both inputs share this watcher, so s is whichever field changed: emptying either one
     * disables submit, and it is enabled again only when both are non-empty.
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
            if (TextUtils.isEmpty(s))
                mSubmit.setEnabled(false);
            else if (!TextUtils.isEmpty(mPhoneNumber.getText()) && !TextUtils.isEmpty(mPassword.getText())) {
                mSubmit.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Reached through EventBus, which isBindEventBusHere opts into; another screen posts a
     * FinishEvent with isFinish true to close login.
     */
    public void onEvent(FinishEvent event) {
        if (event.isFinish()) {
            this.finish();
        }
    }

    @Override
    protected void initView() {
        mPhoneNumber.addTextChangedListener(watcher);
        mPassword.addTextChangedListener(watcher);
        List<User> userList = UserHelper.getInstance().getAllUser();
        // Prefills the first stored user's phone when isNot() is false and moves focus to the
        // password, so the user only types that.
        if (userList != null && !userList.isEmpty() && !userList.get(0).isNot()) {
            mPhoneNumber.setContent(userList.get(0).getPhone());
            mPassword.requestFocus();
        }
    }

    @OnClick(R.id.submit)
    public void login() {
        // Shown before the request; it is dismissed in doOnUnsubscribe and in both callbacks, so
        // it closes on success, error or lifecycle unsubscribe.
        final ProgressDialog mDialog = ProgressDialog.show(this, null, "正在登录，请稍后...");
        KLog.e(UmengRegistrar.getRegistrationId(mContext));
        // Sends the typed phone and password with the constant "2", the Umeng registration id, a
        // new random UUID on each attempt and the device model.
        ResultService.getInstance().getApi()
                .login(mPhoneNumber.getText(), mPassword.getText(), "2",
                        UmengRegistrar.getRegistrationId(mContext),
                        String.valueOf(UUID.randomUUID()), Build.MODEL)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .concatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                               @Override
                               public Observable<JsonObject> call(JsonObject jsonObject) {
                                   JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                                   // A failed reply becomes an error, which skips hasService and
                                   // reaches the error callback, where the message from util.msg()
                                   // is shown.
                                   if (util.isFailed()) {
                                       throw OnErrorThrowable.from(new Exception(util.msg()));
                                   }
                                   KLog.i(jsonObject);
                                   List<User> userList = UserHelper.getInstance().getAllUser();
                                   // With no stored users, the reply builds the first record; "~"
                                   // stands in for avatar and name, and hasService starts false
                                   // until the follow-up call sets it.
                                   if (userList == null || userList.isEmpty()) {
                                       User user = new User(util.optLong("usrId"));
                                       user.setPhone(mPhoneNumber.getText());
                                       user.setAvatar("~");
                                       user.setDate(new Date());
                                       user.setIsOnline(true);
                                       user.setToken(util.optString("apiToken"));
                                       user.setHasService(false);
                                       user.setName("~");
                                       user.setId(util.optLong("usrId"));
                                       // Stores the SHA-256 hash of the password's UTF-8 bytes as
                                       // hex, not the typed text.
                                       user.setPassword(ByteString.encodeUtf8(mPassword.getText()).sha256().hex());
                                       user.setStatus(util.optInt("status"));
                                       UserHelper.getInstance().insert(user);
                                       RongCloudEvent.getInstance().initRongIM();
                                       EventBus.getDefault().post(new LoginEvent());
                                       return ResultService.getInstance().getApi().hasService("1");
                                   }
                                   // With users already stored, setLoginOut runs first and only
                                   // then is the matched or newly inserted user marked online, so
                                   // the later getOnLineUser call is meant to find this account.
                                   UserHelper.getInstance().setLoginOut();
                                   boolean found = false;
                                   // Matches on the usrId the server returned; the first match is
                                   // refreshed in place and the loop stops.
                                   for (User user : userList) {
                                       if (user.getId() == util.optLong("usrId")) {
                                           found = true;
                                           user.setPassword(ByteString.encodeUtf8(mPassword.getText()).sha256().hex());
                                           user.setToken(util.optString("apiToken"));
                                           user.setPhone(mPhoneNumber.getText());
                                           user.setDate(new Date());
                                           user.setIsOnline(true);
                                           user.setStatus(util.optInt("status"));
                                           user.setHasService(false);
                                           UserHelper.getInstance().update(user);
                                           break;
                                       }
                                   }
                                   // A usrId not yet stored gets a new record built exactly as in
                                   // the empty-storage case.
                                   if (!found) {
                                       User user = new User(util.optLong("usrId"));
                                       user.setPhone(mPhoneNumber.getText());
                                       user.setAvatar("~");
                                       user.setDate(new Date());
                                       user.setIsOnline(true);
                                       user.setToken(util.optString("apiToken"));
                                       user.setHasService(false);
                                       user.setName("~");
                                       user.setId(util.optLong("usrId"));
                                       user.setPassword(ByteString.encodeUtf8(mPassword.getText()).sha256().hex());
                                       user.setStatus(util.optInt("status"));
                                       UserHelper.getInstance().insert(user);
                                   }
                                   // Both paths end alike: start RongIM, post LoginEvent, and
                                   // return the hasService("1") request, whose reply flows on to
                                   // the subscriber.
                                   RongCloudEvent.getInstance().initRongIM();
                                   EventBus.getDefault().post(new LoginEvent());
                                   return ResultService.getInstance().getApi().hasService("1");
                               }
                           }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        mDialog.dismiss();
                    }
                })
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        mDialog.dismiss();
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (util.isFailed()) {
                            showMsg(util.msg());
                        } else {
                            User user = UserHelper.getInstance().getOnLineUser();
                            // A count above zero sets hasService true; count 0 leaves it false, as
                            // set during login, and the updated record is saved before the screen
                            // closes.
                            user.setHasService(util.optInt("count") > 0);
                            UserHelper.getInstance().update(user);
                            LoginActivity.this.finish();
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        mDialog.dismiss();
                        // Shows the error's message, for a rejected login the server text wrapped
                        // above.
                        showMsg(throwable.getMessage());
                    }
                });

    }

    @OnClick(R.id.reg)
    public void reg() {
        readyGo(AccountRegisterActivity.class);
    }

    @OnClick(R.id.reset)
    public void reset() {
        readyGo(RetrievePasswordActivity.class);
    }
}
