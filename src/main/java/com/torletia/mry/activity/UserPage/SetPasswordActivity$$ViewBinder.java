/*
 * Connects SetPasswordActivity to its layout. bind looks up the title bar, the three password
 * inputs and the submit button by id and casts each into its field, and unbind sets those five
 * fields back to null.
 */
package com.torletia.mry.activity.UserPage;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.torletia.mry.widget.InputView;
import com.torletia.mry.widget.TitleBar;

public class SetPasswordActivity$$ViewBinder<T extends SetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.oldPassword, "field 'mOldPassword'");
    target.mOldPassword = finder.castView(view, R.id.oldPassword, "field 'mOldPassword'");
    view = finder.findRequiredView(source, R.id.newPassword, "field 'mNewPassword'");
    target.mNewPassword = finder.castView(view, R.id.newPassword, "field 'mNewPassword'");
    view = finder.findRequiredView(source, R.id.newPassword2, "field 'mNewPassword2'");
    target.mNewPassword2 = finder.castView(view, R.id.newPassword2, "field 'mNewPassword2'");
    // The submit view serves both as the mSubmit field and as the click source. Its debouncing
    // listener calls click() and stays attached after unbind, since unbind clears only fields.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'click'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mNewPassword2 = null;
    target.mSubmit = null;
  }
}
