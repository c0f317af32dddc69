/*
 * Binds a SetPhoneEndFragment's fields to views in its layout. bind looks up the phone, captcha,
 * send and submit views by id, casts each into its field, and puts debounced click listeners on
 * send and submit that call regVcode and submit. unbind sets all four fields back to null.
 */
package com.torletia.mry.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.torletia.mry.widget.InputView;

public class SetPhoneEndFragment$$ViewBinder<T extends SetPhoneEndFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when an id is missing from the layout, so
    // the error shows up at bind time.
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.captcha, "field 'mCaptcha'");
    target.mCaptcha = finder.castView(view, R.id.captcha, "field 'mCaptcha'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend' and method 'regVcode'");
    target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
    // The debouncing base class ignores clicks that arrive in quick succession, so a rapid double
    // tap sends one captcha request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regVcode();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // The same debouncing guards submit, so a double tap starts one submission and opens one
    // progress dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPhoneNumber = null;
    target.mCaptcha = null;
    target.mSend = null;
    target.mSubmit = null;
  }
}
