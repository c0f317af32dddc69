/*
 * Binds a SetPhoneStartFragment's phone, password and next views by id into its fields, and puts a
 * debounced click listener on next that calls click. unbind sets the three fields back to null.
 */
package com.torletia.mry.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.torletia.mry.widget.InputView;

public class SetPhoneStartFragment$$ViewBinder<T extends SetPhoneStartFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    // The password view's id is _password, and both the lookup and the cast use that id.
    view = finder.findRequiredView(source, R.id._password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id._password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'click'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    // The debouncing base class ignores rapid repeat clicks, so one quick double tap pushes one
    // next step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPhoneNumber = null;
    target.mPassword = null;
    target.mNext = null;
  }
}
