/*
 * Connects RecommendPrizeActivity to its layout. bind stores the required icodeView in mICodeView
 * and attaches debouncing click listeners that call click() for the action bar menu text and
 * submit() for the submit view. unbind only nulls mICodeView, and the listeners set here remain on
 * their views.
 */
package com.torletia.mry.activity.UserPage;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;

public class RecommendPrizeActivity$$ViewBinder<T extends RecommendPrizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icodeView, "field 'mICodeView'");
    target.mICodeView = finder.castView(view, R.id.icodeView, "field 'mICodeView'");
    view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mICodeView = null;
  }
}
