/*
 * Connects HomeFragment to its layout. bind looks up four views by id and stores them in the
 * fragment's fields. It then attaches a listener to each of eight clickable views, and every
 * listener forwards to the fragment's single click(View) method, which tells the views apart by
 * id. unbind clears only the four field references; the click listeners stay on their views.
 */
package com.torletia.mry.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torletia.mry.R;
import com.torletia.mry.widget.TitleBar;
import com.zhy.autolayout.AutoLinearLayout;

// Generated code from Butter Knife. Do not modify!
public class HomeFragment$$ViewBinder<T extends com.torletia.mry.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides where the views come from (source). Every lookup is required, so a layout missing
   * any of these ids fails at bind time. The quoted strings only name the field or method in that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.toolbar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.contentParent, "field 'mContentParent'");
    target.mContentParent = finder.castView(view, R.id.contentParent, "field 'mContentParent'");
    view = finder.findRequiredView(source, R.id.actionBarMenuIcon, "method 'click'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not open two
    // screens. Each listener passes the tapped view along so that click can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.homeNearbyDoctor, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.homeFamilyDoctor, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_sev1, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_sev2, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_sev3, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_service_parent, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_health_information_parent, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Nulls the four bound fields so the fragment holds no view references afterwards. Any code that
   * touches them after unbind must check for null, as onResume and onPause do for mBanner.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mTitleBar = null;
    target.mBanner = null;
    target.mContentParent = null;
  }
}
