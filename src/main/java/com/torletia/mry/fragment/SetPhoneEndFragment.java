/*
 * Second step of changing the account's phone. The old mobile and password arrive in the
 * arguments; the user enters a new phone number, requests a captcha and submits all four values to
 * the server. On success, the locally stored user whose phone equals the old mobile gets the new
 * phone and the current date, and the host activity finishes with RESULT_OK. A static CustomTimer
 * reaches the fragment through a WeakReference and drives the 240-second resend countdown, sharing
 * the counting flag with the watcher that gates send. Both network calls are unsubscribed when the
 * view is destroyed.
 */
package com.torletia.mry.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseFragment;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.InputView;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.dao.UserDao;
import com.lordazo.utils.UserHelper;
import com.trello.rxlifecycle.FragmentEvent;

import java.lang.ref.WeakReference;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SetPhoneEndFragment extends BaseFragment {
    @Bind(R.id.phone_number)
    InputView mPhoneNumber;
    @Bind(R.id.captcha)
    InputView mCaptcha;
    @Bind(R.id.send)
    AppCompatButton mSend;
    @Bind(R.id.submit)
    AppCompatButton mSubmit;

    /**
     * submit reads mobile and passwd from these arguments, so the fragment needs to be created
     * here with both keys set.
     */
    public static SetPhoneEndFragment newInstance(Bundle args) {
        SetPhoneEndFragment fragment = new SetPhoneEndFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_phone_end, container, false);
    }

    /**
     * Static, with a weak reference, so the running timer does not keep the fragment reachable.
     * Each callback does nothing once the reference has been cleared.
     */
    public static class CustomTimer extends CountDownTimer {
        private WeakReference<SetPhoneEndFragment> fragmentRef;

        public CustomTimer(SetPhoneEndFragment f) {
            super(240000, 1000);
            this.fragmentRef = new WeakReference<>(f);
        }

        public void onTick(long millisUntilFinished) {
            // The label changes only while the fragment reports itself visible to the user and its
            // button is still bound.
            if (fragmentRef.get() != null && fragmentRef.get().getUserVisibleHint() && fragmentRef.get().mSend != null) {
                fragmentRef.get().mSend.setText(String.format("%d秒后可重新发送", millisUntilFinished / 1000));
            }
        }

        public void onFinish() {
            if (fragmentRef.get() != null) {
                // counting resets whenever the fragment still exists, even when it is hidden, so a
                // later phone edit can enable send again.
                fragmentRef.get().counting = false;
            }
            if (fragmentRef.get() != null && fragmentRef.get().getUserVisibleHint() && fragmentRef.get().mSend != null) {
                fragmentRef.get().mSend.setEnabled(true);
                fragmentRef.get().mSend.setText(R.string.send_captcha);
            }
        }
    }

    /**
     * Built with this during field initialization, before the fragment is attached.
     */
    private CountDownTimer timer = new CustomTimer(this);
    private boolean counting;

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The shared watcher tells which field changed by comparing the phone text with s.
            // Only a phone edit updates send, with no length rule; typing into the captcha field
            // leaves send alone. A captcha edit whose text equals the phone text is also treated
            // as a phone edit.
            boolean isempty = TextUtils.isEmpty(s);
            if (mPhoneNumber.getText().equals(s.toString())) {
                mSend.setEnabled(!isempty && !counting);
            }
            // An empty field disables submit. Submit is enabled once both fields have any text.
            // When s is non-empty but the other field is empty, submit keeps its current state.
            if (isempty) {
                mSubmit.setEnabled(false);
            } else if (!TextUtils.isEmpty(mPhoneNumber.getText()) && !TextUtils.isEmpty(mCaptcha.getText())) {
                mSubmit.setEnabled(true);
            }
        }
    };

    @Override
    protected void initView() {
        mPhoneNumber.addTextChangedListener(watcher);
        mCaptcha.addTextChangedListener(watcher);
    }

    @OnClick(R.id.send)
    public void regVcode() {
        // Calls the same mdfvcode endpoint with "1". bindUntilEvent(DESTROY_VIEW) unsubscribes
        // when the view is destroyed.
        ResultService.getInstance().getApi()
                .mdfvcode(mPhoneNumber.getText(), "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                        showMsg(jsonUtil.msg());
                        if (!jsonUtil.isFailed()) {
                            mCaptcha.requestFocus();
                            mSend.setEnabled(false);
                            counting = true;
                            timer.start();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    @OnClick(R.id.submit)
    public void submit() {
        // Both the success and the error callback dismiss this dialog.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, "正在注册，请稍后...");
        final Bundle args = getArguments();
        // Sends the old mobile, the password, the new phone and the captcha, in that order.
        ResultService.getInstance().getApi()
                .mdfmobile(args.getString("mobile"), args.getString("passwd"), mPhoneNumber.getText(), mCaptcha.getText())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        dialog.dismiss();
                        KLog.i(jsonObject);
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                        showMsg(jsonUtil.msg());
                        if (!jsonUtil.isFailed()) {
                            // Looks up the local user by the old mobile and updates it only when
                            // isNot is false. The activity still finishes with RESULT_OK either
                            // way.
                            User user = UserHelper.getInstance().find(UserDao.Properties.Phone.eq(args.getString("mobile")));
                            if (!user.isNot()) {
                                user.setPhone(mPhoneNumber.getText());
                                user.setDate(new Date());
                                UserHelper.getInstance().update(user);
                            }
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
