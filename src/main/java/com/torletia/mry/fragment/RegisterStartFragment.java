/*
 * First registration step: collects phone number, SMS verification code and invitation code,
 * requests the code and then hands the three values to RegisterEndFragment. The send button is
 * enabled only for an 11-character phone number while no countdown runs; after a successful code
 * request a 240-second CustomTimer keeps it disabled and shows the seconds left. The next button
 * needs an 11-character phone, a 4-character code and a non-empty invitation code.
 */
package com.torletia.mry.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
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
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.base.BaseFragment;
import com.torletia.mry.retrofit.JsonUtil;
import com.torletia.mry.retrofit.ResultService;
import com.torletia.mry.util.KLog;
import com.torletia.mry.widget.InputView;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle.FragmentEvent;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisterStartFragment extends BaseFragment {

    @Bind(R.id.phone_number)
    InputView mPhoneNumber;
    @Bind(R.id.captcha)
    InputView mCaptcha;
    @Bind(R.id.invitationCode)
    InputView mInvitationCode;
    @Bind(R.id.send)
    AppCompatButton mSend;
    @Bind(R.id.next)
    AppCompatButton mNext;

    public RegisterStartFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_start, container, false);
    }

    /**
     * Set in initView and used by next() to reach the support fragment manager for the
     * transaction.
     */
    private BaseActivity activity;

    @Override
    protected void initView() {
        activity = (BaseActivity) getActivity();

        mPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counting flag keeps send disabled while the resend countdown is running,
                // even if the phone number is edited to 11 characters.
                mSend.setEnabled(!counting && !(TextUtils.isEmpty(s)) && (s.length() == 11));
            }
        });
        // The shared watcher goes on all three inputs, so the next button is re-checked after any
        // of them changes.
        mPhoneNumber.addTextChangedListener(watcher);
        mCaptcha.addTextChangedListener(watcher);
        mInvitationCode.addTextChangedListener(watcher);
    }

    /**
     * Requests a verification code for the entered phone; the server message is shown whether or
     * not it succeeded.
     */
    @OnClick(R.id.send)
    public void regVcode() {
        ResultService.getInstance().getApi().regVcode(mPhoneNumber.getText(), "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        showMsg(util.msg());
                        if (!util.isFailed()) {
                            mCaptcha.requestFocus();
                            mSend.setEnabled(false);
                            // Setting counting before starting the timer stops the phone watcher
                            // from re-enabling send during the countdown.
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

    /**
     * Passes the entered values to RegisterEndFragment under the keys it reads, "phone", "vcode"
     * and "invitor".
     */
    @OnClick(R.id.next)
    public void next() {

        hideSoftKeyboard();
        Bundle bundle = new Bundle();
        bundle.putString("phone", mPhoneNumber.getText());
        bundle.putString("vcode", mCaptcha.getText());
        bundle.putString("invitor", mInvitationCode.getText());
        // Replaces this fragment in fragment_container and adds it to the back stack, so Back
        // returns to this step.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, RegisterEndFragment.newInstance(bundle))
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }


    /**
     * One timer per fragment instance; start() is called after each successful code request.
     */
    private CountDownTimer timer = new CustomTimer(this);
    /**
     * True from a successful code request until the timer's onFinish.
     */
    private boolean counting;

    // resend countdown; holds the fragment weakly so it can be collected while ticking
    public static class CustomTimer extends CountDownTimer {

        private WeakReference<RegisterStartFragment> fragmentRef;

        public CustomTimer(RegisterStartFragment f) {
            // Runs 240000 ms with a tick each 1000 ms, a 240-second resend countdown.
            super(240000, 1000);
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Updates the label only while the fragment is still referenced, visible and bound;
            // for example 125400 ms left shows 125 seconds.
            if (fragmentRef.get() != null && fragmentRef.get().getUserVisibleHint() && fragmentRef.get().mSend != null)
                fragmentRef.get().mSend.setText(String.format("%d秒后可重新获取", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // The flag is cleared even if the fragment is not visible, so a later phone edit can
            // enable send again.
            if (fragmentRef.get() != null) {
                fragmentRef.get().counting = false;
            }
            if (fragmentRef.get() != null && fragmentRef.get().getUserVisibleHint() && fragmentRef.get().mSend != null) {
                fragmentRef.get().mSend.setEnabled(true);
                fragmentRef.get().mSend.setText("重新获取验证码");
            }
        }
    }


    /**
     * Enables next only when the phone has 11 characters, the code has 4 and the invitation code
     * is non-empty; an empty edited field disables it at once.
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


            if (TextUtils.isEmpty(s)) {
                mNext.setEnabled(false);
            } else {
                if (!TextUtils.isEmpty(mPhoneNumber.getText()) && (mPhoneNumber.getText().length() == 11)) {
                    if (!TextUtils.isEmpty(mCaptcha.getText()) && (mCaptcha.getText().length() == 4)) {
                        if (!TextUtils.isEmpty(mInvitationCode.getText())) {
                            mNext.setEnabled(true);
                        } else {
                            mNext.setEnabled(false);
                        }
                    } else {
                        mNext.setEnabled(false);
                    }
                } else {
                    mNext.setEnabled(false);
                }
            }
        }
    };
}
