/*
 * Hosts the password reset steps in one fragment container, starting with RetrieveStartFragment.
 */
package com.torletia.mry.activity;

import android.os.Bundle;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.fragment.RetrieveStartFragment;

/**
 * Resets a forgotten password: the phone and its code first, then the new password.
 */
public class RetrievePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
    }

    @Override
    protected void initView() {
        // If the container already holds a fragment, for example after the activity is recreated,
        // nothing is added, so the first step is not placed over a restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, new RetrieveStartFragment())
                .commitAllowingStateLoss();
    }
}
