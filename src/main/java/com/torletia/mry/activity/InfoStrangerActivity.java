/*
 * Shows the activity_info_stranger layout and nothing more; initView is empty, so no view is
 * filled or wired to a handler.
 */
package com.torletia.mry.activity;

import android.os.Bundle;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;

public class InfoStrangerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_stranger);
    }

    @Override
    protected void initView() {

    }
}
