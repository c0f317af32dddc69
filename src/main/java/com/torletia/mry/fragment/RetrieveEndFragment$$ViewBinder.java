/*
 * Binds the password reset fragment's two password inputs and submit button into its fields and
 * routes submit taps to submit().
 */
package com.torletia.mry.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;

public class RetrieveEndFragment$$ViewBinder<T extends com.torletia.mry.fragment.RetrieveEndFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the given description if the id is missing, and castView
    // assigns it to the field's type.
    view = finder.findRequiredView(source, R.id._password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id._password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id._password2, "field 'mPassword2'");
    target.mPassword2 = finder.castView(view, R.id._password2, "field 'mPassword2'");
    // The debounced listener calls the fragment's submit() for each accepted tap.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.submit();
      }
    });
  }

  /**
   * Drops the three view references so the fragment does not hold the old view.
   */
  @Override
  public void unbind(T target) {
    target.mPassword = null;
    target.mPassword2 = null;
    target.mSubmit = null;
  }
}
