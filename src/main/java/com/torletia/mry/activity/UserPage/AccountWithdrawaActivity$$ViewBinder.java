/*
 * Binds AccountWithdrawaActivity's amount field, payment option layout and submit button, and
 * sends the button's taps to submit. One lookup of the submit view serves both the stored field
 * and the listener. unbind clears the three fields but not the listener.
 */
package com.torletia.mry.activity.UserPage;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.torletia.mry.widget.ServiceLayout;

public class AccountWithdrawaActivity$$ViewBinder<T extends AccountWithdrawaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.serviceLayout, "field 'mServiceLayout'");
    target.mServiceLayout = finder.castView(view, R.id.serviceLayout, "field 'mServiceLayout'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // The debounced listener drops a rapid second tap, so one press does not place two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mMoney = null;
    target.mServiceLayout = null;
    target.mSubmit = null;
  }
}
