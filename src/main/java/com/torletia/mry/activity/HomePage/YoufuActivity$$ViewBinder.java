/*
 * Binds YoufuActivity's title bar and grid list from the given source by resource id, and unbind
 * sets both fields back to null. Each lookup carries the field name, so a missing or wrongly typed
 * view fails naming that field.
 */
package com.torletia.mry.activity.HomePage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.torletia.mry.widget.TitleBar;

public class YoufuActivity$$ViewBinder<T extends YoufuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<TitleBar>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
