/*
 * Binds AccountUserActivity's balance InfoView and sends taps on both the toolbar menu text and
 * the submit button to its one click(View) method. The tapped view is passed along so click can
 * switch on its id. unbind clears only the view field; the listeners stay set.
 */
package com.torletia.mry.activity.UserPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.torletia.mry.widget.InfoView;

public class AccountUserActivity$$ViewBinder<T extends AccountUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userAccount, "field 'mUserAccount'");
    target.mUserAccount = finder.castView(view, R.id.userAccount, "field 'mUserAccount'");
    view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'click'");
    // Each listener is debounced, so a rapid second tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mUserAccount = null;
  }
}
