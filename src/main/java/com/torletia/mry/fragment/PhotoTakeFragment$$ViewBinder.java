/*
 * Binds PhotoTakeFragment's single recycler view field by id from the given source, failing if
 * that view is absent, and unbind clears the field again.
 */
package com.torletia.mry.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;

public class PhotoTakeFragment$$ViewBinder<T extends com.torletia.mry.fragment.PhotoTakeFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
