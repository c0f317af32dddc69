/*
 * Generated ButterKnife binder for DepartmentsSelectActivity: it stores the title bar and content
 * container, routes taps on the title bar's menu text to the activity's click method, and fills
 * the two color fields from resources.
 */
package com.torletia.mry.activity.HomePage;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.torletia.mry.widget.TitleBar;

public class DepartmentsSelectActivity$$ViewBinder<T extends DepartmentsSelectActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.contentParent, "field 'mContentParent'");
    target.mContentParent = finder.castView(view, R.id.contentParent, "field 'mContentParent'");
    view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'click'");
    // ButterKnife's debouncing listener ignores taps that arrive in quick succession, so a burst
    // of taps calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
    Resources res = finder.getContext(source).getResources();
    target.colorTheme = res.getColor(R.color.colorTheme);
    target.colorTitle = res.getColor(R.color.colorTitle);
  }

  /**
   * Only the view fields are cleared; the color ints are plain values and keep what bind set.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mContentParent = null;
  }
}
