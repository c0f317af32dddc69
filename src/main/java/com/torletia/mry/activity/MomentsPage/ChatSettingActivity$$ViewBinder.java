/*
 * Binds the chat-settings screen's title bar and submit button from the given source into the
 * activity's fields, and wires the button to submit(). unbind clears both fields. findRequiredView
 * makes binding fail if either id is missing from the layout.
 */
package com.torletia.mry.activity.MomentsPage;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.torletia.mry.widget.TitleBar;

public class ChatSettingActivity$$ViewBinder<T extends ChatSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
        target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
        // DebouncingOnClickListener ignores clicks that arrive right after one it has accepted, so
        // a rapid double tap calls submit() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
    }

    /**
     * Only the field references are cleared; the click listener stays attached to the button view.
     */
    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.mSubmit = null;
    }
}
