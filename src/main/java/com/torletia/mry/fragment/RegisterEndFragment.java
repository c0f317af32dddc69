/*
 * Second registration step: the user sets a password twice and accepts the user agreement, then
 * the fragment registers the account and logs it in. Phone, verification code and invitor arrive
 * as fragment arguments from the first step. A shared TextWatcher and the checkbox listener both
 * keep the submit button enabled only while the two passwords are non-empty and equal and the box
 * is checked. On a successful login the user is saved locally, login and finish events are posted,
 * and after two seconds the certification screen opens.
 */
package com.torletia.mry.fragment;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.activity.UserPage.CertificationActivity;
import com.torletia.mry.activity.WebActivity;
import com.torletia.mry.base.BaseFragment;
import com.torletia.mry.base.RongCloudEvent;
import com.torletia.mry.event.FinishEvent;
import com.torletia.mry.event.LoginEvent;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.widget.InputView;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.trello.rxlifecycle.FragmentEvent;
import com.umeng.message.UmengRegistrar;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import okio.ByteString;

public class RegisterEndFragment extends BaseFragment {

    @Bind(R.id._password)
    InputView mPassword;
    @Bind(R.id._password2)
    InputView mPassword2;
    @Bind(R.id.submit)
    AppCompatButton mSubmit;
    @Bind(R.id.protocolCheck)
    CheckBox mProtocolCheck;
    @Bind(R.id.protocolText)
    TextView mProtocolText;

    public RegisterEndFragment() {
    }

    /**
     * The bundle must carry the "phone", "vcode" and "invitor" strings, because reg() reads them
     * from getArguments() without checking.
     */
    public static RegisterEndFragment newInstance(Bundle bundle) {

        RegisterEndFragment f = new RegisterEndFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_end, container, false);
    }


    /**
     * The first five characters are the prompt; the rest, from index 5 to the end (length 14), is
     * the agreement title that initView makes clickable.
     */
    public static final String protocolString = "阅读并同意《医小蜜用户协议》";

    @Override
    protected void initView() {
        // The span covers indices 5 to 14, so tapping the bracketed title opens the agreement page
        // in WebActivity while the leading prompt stays plain text.
        SpannableString spann = new SpannableString(protocolString);
        // only the agreement title after the leading prompt is clickable
        spann.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorTheme));
            }

            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://agreement.example/xy/yh.html");
                readyGo(WebActivity.class, bundle);
            }
        }, 5, protocolString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProtocolText.setText(spann);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan; without it
        // onClick would never fire.
        mProtocolText.setMovementMethod(LinkMovementMethod.getInstance());

        // Re-checks the same rule as the watcher when the box is toggled, because ticking it
        // changes no text and so would not fire the watcher.
        mProtocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (TextUtils.isEmpty(mPassword.getText()) || TextUtils.isEmpty(mPassword2.getText())) {
                        mSubmit.setEnabled(false);
                    } else {
                        if (mPassword.getText().equals(mPassword2.getText())) {
                            mSubmit.setEnabled(true);
                        } else {
                            mSubmit.setEnabled(false);
                        }
                    }
                } else {
                    mSubmit.setEnabled(false);
                }
            }
        });

        // Both inputs share one watcher, so editing either field re-evaluates the submit button.
        mPassword.addTextChangedListener(watcher);
        mPassword2.addTextChangedListener(watcher);
    }

    /**
     * Runs two requests in sequence, register then login, while a progress dialog is shown; all
     * argument values come from the bundle set in newInstance.
     */
    @OnClick(R.id.submit)
    public void reg() {
        final Bundle args = getArguments();
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在注册，请稍后...");
        dialog.show();

        // A fresh random UUID is generated for this request and another for the login call, so the
        // two requests send different values.
        ResultService.getInstance().getApi().reg(args.getString("phone"), mPassword.getText(),
                args.getString("vcode"), args.getString("invitor"), "2", UmengRegistrar.getRegistrationId(mContext),
                String.valueOf(UUID.randomUUID()), Build.MODEL)
                .observeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .flatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject jsonObject) {

                        // A failed register response is turned into an error carrying the server
                        // message, which skips the login call and reaches the error handler below.
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (util.isFailed()) {
                            throw OnErrorThrowable.from(new NullPointerException(util.msg()));
                        }
                        // Logs in with the same phone and the password just chosen; its response
                        // is what the subscriber receives.
                        return ResultService.getInstance().getApi().login(args.getString("phone"),
                                mPassword.getText(), "2", UmengRegistrar.getRegistrationId(mContext),
                                String.valueOf(UUID.randomUUID()), Build.MODEL);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnUnsubscribe(new Action0() {
                    // Dismisses the dialog whenever the subscription ends, including when the
                    // lifecycle binding unsubscribes before a result arrives.
                    @Override
                    public void call() {
                        dialog.dismiss();
                    }
                })
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // A login failure is shown as a message and leaves the user on this
                        // screen.
                        dialog.dismiss();

                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (util.isFailed()) {
                            showMsg(util.msg());
                        } else {
                            // Builds the local user from the login response: id, token and status
                            // come from usrId, apiToken and status, and avatar and name start as
                            // "~".
                            User user = new User(Long.valueOf(util.optLong("usrId")));
                            user.setPhone(args.getString("phone"));
                            user.setAvatar("~");
                            user.setDate(new Date());
                            user.setIsOnline(true);
                            user.setToken(util.optString("apiToken"));
                            user.setName("~");
                            user.setId(util.optLong("usrId"));
                            // Only a SHA-256 hex digest of the UTF-8 password is stored on the
                            // user record.
                            user.setPassword(ByteString.encodeUtf8(mPassword.getText()).sha256().hex());
                            user.setStatus(util.optInt("status"));
                            // The user is stored before the IM client is initialised and the
                            // events are posted, so listeners for LoginEvent can read it.
                            UserHelper.getInstance().insert(user);
                            RongCloudEvent.getInstance().initRongIM();
                            EventBus.getDefault().post(new LoginEvent());
                            EventBus.getDefault().post(new FinishEvent(null,true));
                            // Waits 2000 ms and then opens CertificationActivity through
                            // readyGoThenKill; the timer is bound until DESTROY_VIEW, so it is
                            // dropped if the view goes away first.
                            Observable.timer(2000, TimeUnit.MILLISECONDS).take(1).subscribeOn(Schedulers.io())
                                    .compose(RegisterEndFragment.this.<Long>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            readyGoThenKill(CertificationActivity.class);
                                        }
                                    });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Handles network errors and the wrapped register failure from the
                        // flatMap, then closes the dialog.
                        JsonUtil.showError(mContext, throwable);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Enables submit only when both passwords are non-empty and equal and the agreement box is
     * checked; for example "abc" and "abc" with the box checked enables it, while an unchecked box
     * disables it.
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

            // The field just edited being empty is enough to disable submit without looking at the
            // other field.
            if (TextUtils.isEmpty(s)) {
                mSubmit.setEnabled(false);
            } else {
                if (!TextUtils.isEmpty(mPassword.getText()) && !TextUtils.isEmpty(mPassword2.getText())) {
                    if (mPassword.getText().equals(mPassword2.getText())) {
                        if (mProtocolCheck.isChecked()) {
                            mSubmit.setEnabled(true);
                        } else {
                            mSubmit.setEnabled(false);
                        }
                    } else {
                        mSubmit.setEnabled(false);
                    }
                } else {
                    mSubmit.setEnabled(false);
                }
            }
        }
    };
}
