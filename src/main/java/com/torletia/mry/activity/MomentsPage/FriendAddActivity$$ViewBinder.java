/*
 * Connects FriendAddActivity's toolbar and phone-number field by id, casting each to its field's
 * type. A tap on the submit button calls the activity's click method through a debouncing listener
 * that drops rapid repeat taps. unbind nulls the two view fields, but the submit listener stays
 * set.
 */
package com.torletia.mry.activity.MomentsPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;

public class FriendAddActivity$$ViewBinder<T extends FriendAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.submit, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mPhoneNumber = null;
  }
}
