/*
 * Looks up FriendNewActivity's toolbar and list by id, casts each to its field's type and assigns
 * it; unbind sets both fields back to null. A missing required view makes the lookup throw, naming
 * the field.
 */
package com.torletia.mry.activity.MomentsPage;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;

public class FriendNewActivity$$ViewBinder<T extends FriendNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
