/*
 * Binds InputActivity's title bar and text field by resource id and sends taps on the menu text
 * view to the activity's click method; unbind clears only the two fields.
 */
package com.torletia.mry.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;

public class InputActivity$$ViewBinder<T extends com.torletia.mry.activity.InputActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.textContent, "field 'mContentView'");
        target.mContentView = finder.castView(view, R.id.textContent, "field 'mContentView'");
        // The menu view is looked up only to attach the listener and is kept in no field;
        // DebouncingOnClickListener drops taps that follow one another too quickly, so a double
        // tap doesn't call click twice.
        view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mContentView = null;
    }
}
