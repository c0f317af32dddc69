/*
 * First step of changing the phone. It collects the current 11-character phone number and a
 * password, enables next only when both are valid, and hands them to SetPhoneEndFragment under the
 * keys mobile and passwd. A single watcher on both fields recomputes next after every edit.
 */
package com.torletia.mry.fragment;

import android.os.Bundle;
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
import com.torletia.mry.base.BaseFragment;
import com.torletia.mry.widget.InputView;

public class SetPhoneStartFragment extends BaseFragment {
    @Bind(R.id.phone_number)
    InputView mPhoneNumber;
    @Bind(R.id._password)
    InputView mPassword;
    @Bind(R.id.next)
    AppCompatButton mNext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_phone_start, container, false);
    }

    /**
     * Shared by the phone and password fields, so whichever one changes, next is recomputed from
     * both.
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
            // Any edit that empties a field disables next. Otherwise the phone needs exactly 11
            // characters and the password any non-empty text; an 11-character phone with an empty
            // password stays disabled.
            if (TextUtils.isEmpty(s)) {
                mNext.setEnabled(false);
            } else if (!TextUtils.isEmpty(mPhoneNumber.getText()) && mPhoneNumber.getText().length() == 11) {
                if (!TextUtils.isEmpty(mPassword.getText())) {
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
        mPhoneNumber.addTextChangedListener(watcher);
        mPassword.addTextChangedListener(watcher);
    }

    @OnClick(R.id.next)
    public void click() {
        Bundle args = new Bundle();
        // SetPhoneEndFragment.submit reads these same keys, mobile and passwd, so they have to
        // match it.
        args.putString("mobile", mPhoneNumber.getText());
        args.putString("passwd", mPassword.getText());
        hideSoftKeyboard();
        // addToBackStack lets the back button return here with the fields as entered.
        // commitAllowingStateLoss commits even after state has been saved.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, SetPhoneEndFragment.newInstance(args))
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }
}
