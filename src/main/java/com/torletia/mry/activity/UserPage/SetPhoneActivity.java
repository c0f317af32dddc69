package com.torletia.mry.activity.UserPage;

import android.os.Bundle;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.fragment.SetPhoneStartFragment;

public class SetPhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_phone);
    }

    @Override
    protected void initView() {
        // Adds the first step unless a recreated screen restored its step; commitAllowingStateLoss
        // lets the add proceed even if state was already saved.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, new SetPhoneStartFragment())
                .commitAllowingStateLoss();
    }
}
