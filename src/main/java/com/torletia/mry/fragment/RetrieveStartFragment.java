/*
 * First step of recovering an account by phone. The user enters an 11-character phone number, asks
 * the server for a captcha, types the 4-character code and moves on to RetrieveEndFragment with
 * both values. Text watchers gate the send and next buttons. A successful captcha request disables
 * send, sets counting and starts a 240-second countdown; its ticks relabel the button, and when it
 * finishes it clears counting and re-enables send. Because the phone watcher reads counting, edits
 * made during the countdown cannot turn send back on.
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

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RetrieveStartFragment extends BaseFragment {
    @Bind(R.id.phone_number)
    InputView mPhoneNumber;
    @Bind(R.id.captcha)
    InputView mCaptcha;
    @Bind(R.id.send)
    AppCompatButton mSend;
    @Bind(R.id.next)
    AppCompatButton mNext;
    /**
     * Set in initView. next() goes through it, so next needs initView to have run.
     */
    private BaseActivity activity;
    /**
     * True from a successful captcha request until the timer finishes. The phone watcher reads it
     * to keep send disabled while the countdown runs.
     */
    private boolean counting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_retrieve_start, container, false);
    }

    /**
     * Runs 240000 ms with 1000 ms ticks. Integer division truncates, so 239500 ms left shows 239
     * seconds.
     */
    private CountDownTimer timer = new CountDownTimer(240000, 1000) {

        public void onTick(long millisUntilFinished) {
            // Ticks can still arrive after unbind has set mSend to null, hence the check.
            if (mSend != null) {
                mSend.setText(String.format("%d秒后可重新发送", millisUntilFinished / 1000));
            }
        }

        // Re-enables sending under the button's own label.
        public void onFinish() {
            // counting is cleared before the null check, so the flag resets even when the view is
            // gone.
            counting = false;
            if (mSend != null) {
                mSend.setEnabled(true);
                mSend.setText(R.string.send_captcha);
            }
        }
    };

    /**
     * Attached to the phone number and the captcha, so an edit to either re-evaluates the next button.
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
            // An empty field disables next at once, whichever field changed. Otherwise next needs
            // exactly 11 phone characters and exactly 4 captcha characters; a 10-character phone
            // with a 4-character code stays disabled.
            if (TextUtils.isEmpty(s)) {
                mNext.setEnabled(false);
            } else if (!TextUtils.isEmpty(mPhoneNumber.getText()) && mPhoneNumber.getText().length() == 11) {
                if (!TextUtils.isEmpty(mCaptcha.getText()) && mCaptcha.getText().length() == 4) {
                    mNext.setEnabled(true);
                } else {
                    mNext.setEnabled(false);
                }
            } else {
                mNext.setEnabled(false);
            }
        }
    };

    @Override
    protected void initView() {
        activity = (BaseActivity) getActivity();
        // This watcher governs send only. The shared watcher added below governs next.
        mPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sending is allowed only when no countdown runs and the phone number has exactly 11 characters.
                mSend.setEnabled(!counting && !TextUtils.isEmpty(s) && s.length() == 11);
            }
        });
        mPhoneNumber.addTextChangedListener(watcher);
        mCaptcha.addTextChangedListener(watcher);
    }

    @OnClick(R.id.send)
    public void mdfvcode() {
        // Requests a captcha for the current phone number, passing "1" as the second argument. The
        // request runs on an IO thread and its result arrives on the main thread. bindToLifecycle
        // ends the subscription with the matching lifecycle event.
        ResultService.getInstance().getApi()
                .mdfvcode(mPhoneNumber.getText(), "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                        // The server's message is shown whether the request succeeded or failed.
                        showMsg(jsonUtil.msg());
                        // Only on success does focus move to the captcha field and send lock.
                        // counting is set before the timer starts, so the phone watcher keeps send
                        // disabled for the whole countdown.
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
                        // On error a message is shown, and send and counting keep their previous
                        // state.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    @OnClick(R.id.next)
    public void next() {
        hideSoftKeyboard();
        // Phone and captcha are passed under the keys phone and vcode.
        Bundle args = new Bundle();
        args.putString("phone", mPhoneNumber.getText());
        args.putString("vcode", mCaptcha.getText());
        hideSoftKeyboard();
        // replace together with addToBackStack lets the back button return to this step.
        // commitAllowingStateLoss commits even after state has been saved.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, RetrieveEndFragment.newInstance(args))
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }
}
