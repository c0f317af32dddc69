package com.torletia.mry.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;

public class RegisterStartFragment$$ViewBinder<T extends com.torletia.mry.fragment.RegisterStartFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required view throws if its id is absent from the layout; the quoted text names the
    // missing field in that error.
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.captcha, "field 'mCaptcha'");
    target.mCaptcha = finder.castView(view, R.id.captcha, "field 'mCaptcha'");
    view = finder.findRequiredView(source, R.id.invitationCode, "field 'mInvitationCode'");
    target.mInvitationCode = finder.castView(view, R.id.invitationCode, "field 'mInvitationCode'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend' and method 'regVcode'");
    target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
    // Send and next reach regVcode() and next() through debouncing listeners, which drop rapid
    // repeat taps.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.regVcode();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'next'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.next();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Unbinding drops all five view references, but the listeners remain attached to the views.
    target.mPhoneNumber = null;
    target.mCaptcha = null;
    target.mInvitationCode = null;
    target.mSend = null;
    target.mNext = null;
  }
}
