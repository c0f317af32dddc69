/*
 * Finds the toolbar view by id in the given source and casts it into the activity's mTitleBar
 * field on bind, then sets that field back to null on unbind so the view is no longer referenced.
 */
package com.torletia.mry.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.torletia.mry.widget.TitleBar;

public class AccountRegisterActivity$$ViewBinder<T extends AccountRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.toolbar, "field 'mTitleBar'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
  }
}
