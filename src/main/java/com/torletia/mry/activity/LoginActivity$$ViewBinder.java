/*
 * Connects LoginActivity's seven view fields to their views by resource id and hooks the submit,
 * register and reset views to login, reg and reset. unbind sets all seven fields back to null but
 * leaves the click listeners on the views.
 */
package com.torletia.mry.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
        target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
        view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
        target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
        // One lookup serves both field and listener, so the button stored in mSubmit is the same
        // view whose clicks call login; the description names both for the missing-view error.
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'login'");
        target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
        // Debouncing drops a tap that follows another too quickly, so a quick double tap doesn't
        // start two login requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        view = finder.findRequiredView(source, R.id.dividing_line, "field 'mDividingLine'");
        // Stored without castView because the field's type is plain View, so no cast is needed.
        target.mDividingLine = view;
        view = finder.findRequiredView(source, R.id.reg, "field 'mReg' and method 'reg'");
        target.mReg = finder.castView(view, R.id.reg, "field 'mReg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reg();
            }
        });
        view = finder.findRequiredView(source, R.id.reset, "field 'mReset' and method 'reset'");
        target.mReset = finder.castView(view, R.id.reset, "field 'mReset'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reset();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mPhoneNumber = null;
        target.mPassword = null;
        target.mSubmit = null;
        target.mDividingLine = null;
        target.mReg = null;
        target.mReset = null;
    }
}
