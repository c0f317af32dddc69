/*
 * Binds a RetrieveStartFragment's fields to views in its layout. bind looks up four required views
 * by id, casts each into its field, and puts debounced click listeners on the send and next
 * buttons that call mdfvcode and next. unbind sets the same four fields back to null.
 */
package com.torletia.mry.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.torletia.mry.widget.InputView;

public class RetrieveStartFragment$$ViewBinder<T extends RetrieveStartFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so a layout
    // without any of these ids fails here at bind time instead of later.
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.captcha, "field 'mCaptcha'");
    target.mCaptcha = finder.castView(view, R.id.captcha, "field 'mCaptcha'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend' and method 'mdfvcode'");
    target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
    // The listener goes on the view just stored in mSend. The debouncing base class ignores clicks
    // that arrive in quick succession, so a fast double tap triggers one captcha request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mdfvcode();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'next'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPhoneNumber = null;
    target.mCaptcha = null;
    target.mSend = null;
    target.mNext = null;
  }
}
