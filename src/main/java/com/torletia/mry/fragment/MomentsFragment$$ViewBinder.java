/*
 * Wires a MomentsFragment to its inflated layout. bind looks up five required views by id, casts
 * each to its field's type and assigns it. It attaches a debounced click handler on the header
 * that calls the fragment's click method, and loads one drawable from the context's resources.
 * unbind clears the five view fields again but leaves the drawable field set.
 */
package com.torletia.mry.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;

public class MomentsFragment$$ViewBinder<T extends com.torletia.mry.fragment.MomentsFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionBarParent, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.actionBarParent, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.badgeView, "field 'mBadgeView'");
    target.mBadgeView = finder.castView(view, R.id.badgeView, "field 'mBadgeView'");
    // The description names both the field and the method, so a missing header view is reported as
    // breaking both bindings.
    view = finder.findRequiredView(source, R.id.contentHeader, "field 'mContentHeader' and method 'click'");
    target.mContentHeader = finder.castView(view, R.id.contentHeader, "field 'mContentHeader'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap does not call click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    view = finder.findRequiredView(source, R.id.contentParent, "field 'mContentParent'");
    target.mContentParent = finder.castView(view, R.id.contentParent, "field 'mContentParent'");
    // Loaded through the context's resources rather than found in the view tree, which is why
    // unbind does not clear it.
    target.divider_popupwindow = finder.getContext(source).getResources().getDrawable(R.drawable.divider_popupwindow);
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mSwipeRefreshLayout = null;
    target.mBadgeView = null;
    target.mContentHeader = null;
    target.mContentParent = null;
  }
}
