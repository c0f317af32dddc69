/*
 * Wires the user-info screen's five views into the activity's fields. Clicks on three of them, the
 * avatar row, the name row and the phone row, go to the activity's single click method, which
 * tells them apart by view id. Each lookup fails with the quoted description if the layout lacks
 * the id.
 */
package com.torletia.mry.activity.UserPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;

public class InfoUserActivity$$ViewBinder<T extends InfoUserActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.userAvatarParent, "field 'mUserAvatarParent' and method 'click'");
        target.mUserAvatarParent = finder.castView(view, R.id.userAvatarParent, "field 'mUserAvatarParent'");
        // ButterKnife's debouncing listener drops clicks that arrive while an earlier click is
        // still being debounced, so a quick double tap starts only one action.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.click(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.userAvatar, "field 'mUserAvatar'");
        target.mUserAvatar = finder.castView(view, R.id.userAvatar, "field 'mUserAvatar'");
        view = finder.findRequiredView(source, R.id.userName, "field 'mUserName' and method 'click'");
        target.mUserName = finder.castView(view, R.id.userName, "field 'mUserName'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.click(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.userPhone, "field 'mUserPhone' and method 'click'");
        target.mUserPhone = finder.castView(view, R.id.userPhone, "field 'mUserPhone'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.click(p0);
                    }
                });
    }

    /**
     * Only the five fields are nulled; the click listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mUserAvatarParent = null;
        target.mUserAvatar = null;
        target.mUserName = null;
        target.mUserPhone = null;
    }
}
