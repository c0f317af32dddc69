/*
 * Binds five views from the source into PictureActivity's fields by id: the submit and files text
 * views, the toolbar title bar, the recycler view and the scan text view. Each goes through
 * ButterKnife's required lookup and cast, which fails when a view is absent or of a different
 * type. unbind sets all five fields back to null.
 */
package com.torletia.mry.activity.MomentsPage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.torletia.mry.widget.TitleBar;

public class PictureActivity$$ViewBinder<T extends PictureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.files, "field 'mFiles'");
    target.mFiles = finder.castView(view, R.id.files, "field 'mFiles'");
    view = finder.findRequiredView(source, R.id.scan, "field 'mScan'");
    target.mScan = finder.castView(view, R.id.scan, "field 'mScan'");
  }

  /**
   * The fields are cleared in the order they were bound, so the activity holds no views after
   * unbind.
   */
  @Override
  public void unbind(T target) {
    target.mSubmit = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mFiles = null;
    target.mScan = null;
  }
}
