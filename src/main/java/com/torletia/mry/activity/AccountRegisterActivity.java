/*
 * Account registration screen that shows its layout and puts the first registration step, a
 * RegisterStartFragment, into the fragment container.
 */
package com.torletia.mry.activity;

import android.os.Bundle;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseActivity;
import com.torletia.mry.fragment.RegisterStartFragment;
import com.torletia.mry.widget.TitleBar;

public class AccountRegisterActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_register);
    }

    @Override
    protected void initView() {
        // A fragment already in the container, such as one restored after the activity is
        // recreated, is kept, because adding another would stack a duplicate on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        // commitAllowingStateLoss lets the add go through even after state was saved, instead of
        // throwing.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, new RegisterStartFragment())
                .commitAllowingStateLoss();
    }

}
