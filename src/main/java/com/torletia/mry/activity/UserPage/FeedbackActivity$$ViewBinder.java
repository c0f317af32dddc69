/*
 * Connects FeedbackActivity's toolbar and text field to its mTitleBar and mContent fields by view
 * id, and makes taps on the action-bar menu text call click() through ButterKnife's debouncing
 * listener, which drops taps that arrive too close together. unbind clears both view fields, but
 * the click listener stays on the view.
 */
package com.torletia.mry.activity.UserPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;

public class FeedbackActivity$$ViewBinder<T extends com.torletia.mry.activity.UserPage.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.toolbar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id._text, "field 'mContent'");
    target.mContent = finder.castView(view, R.id._text, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mContent = null;
  }
}
