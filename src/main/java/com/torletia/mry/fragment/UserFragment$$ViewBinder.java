/*
 * Binds UserFragment's views, click handler and colors from an inflated layout through
 * ButterKnife's Finder, and clears the view fields again on unbind. bind looks up each required
 * view by id and casts it into the matching target field. For six ids it attaches a debouncing
 * listener that forwards to the target's single click(View) method, which then switches on the
 * view id. The two colors are read from resources after the views are bound, and unbind nulls only
 * the eight view fields.
 */
package com.torletia.mry.fragment;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;

public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener is attached to the same view that was
    // just stored in the field.
    View view;
    // The description string names the field or method for the error ButterKnife raises when the
    // id is missing from the layout, so a missing id fails at bind time instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.toolbar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.userAvatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.userAvatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.userMsgParnet, "field 'mUserMsgParent' and method 'click'");
    target.mUserMsgParent = finder.castView(view, R.id.userMsgParnet, "field 'mUserMsgParent'");
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so a double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userName, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.userName, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.userPhone, "field 'mUserPhone'");
    target.mUserPhone = finder.castView(view, R.id.userPhone, "field 'mUserPhone'");
    view = finder.findRequiredView(source, R.id.userStatus, "field 'mUserStatus' and method 'click'");
    target.mUserStatus = finder.castView(view, R.id.userStatus, "field 'mUserStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userAccount, "field 'mUserAccount' and method 'click'");
    target.mUserAccount = finder.castView(view, R.id.userAccount, "field 'mUserAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These three ids have no field in the fragment; they are looked up only to attach the shared
    // click handler.
    view = finder.findRequiredView(source, R.id.actionBarMenuIcon, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userFamilyArchives, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userRecommendPrize, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Colors are resolved through the source's context and stored as plain ints, which is why
    // unbind has nothing to clear for them.
    Resources res = finder.getContext(source).getResources();
    target.colorContent = res.getColor(R.color.colorHint);
    target.red_500 = res.getColor(R.color.red_500);
  }

  @Override
  public void unbind(T target) {
    // Only view references are released; the listeners stay on the views and the color ints and
    // the model keep their values.
    target.mSwipeRefreshLayout = null;
    target.mTitleBar = null;
    target.mAvatar = null;
    target.mUserMsgParent = null;
    target.mUserName = null;
    target.mUserPhone = null;
    target.mUserStatus = null;
    target.mUserAccount = null;
  }
}
