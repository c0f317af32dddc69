/*
 * Wires the service purchase screen's views. bind finds each required view by id in the source and
 * casts it into the matching activity field, and unbind sets every one of those fields back to
 * null. The submit button also gets a click listener that calls the activity's submit method.
 */
package com.torletia.mry.activity;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.torletia.mry.widget.InfoView;
import com.torletia.mry.widget.ServiceLayout;
import com.torletia.mry.widget.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseServiceActivity$$ViewBinder<T extends BaseServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // The debouncing listener drops a second tap that lands right after the first, so one quick
    // double tap triggers submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.serviceLayout, "field 'mServiceLayout'");
    target.mServiceLayout = finder.castView(view, R.id.serviceLayout, "field 'mServiceLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.account, "field 'mAccount'");
  }

  /**
   * Nulling the fields drops the references to the old views, so they can be collected along with
   * the layout.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mSubmit = null;
    target.mServiceLayout = null;
    target.mTitle = null;
    target.mIcon = null;
    target.mContent = null;
    target.mAccount = null;
  }
}
