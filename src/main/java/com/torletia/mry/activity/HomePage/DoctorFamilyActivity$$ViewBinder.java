/*
 * Wires the family-doctor screen's views into its activity. bind looks up the toolbar and the list
 * by id and casts them into the target's fields, then routes debounced taps on the menu text to
 * click. unbind clears the two fields.
 */
package com.torletia.mry.activity.HomePage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.torletia.mry.widget.TitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DoctorFamilyActivity$$ViewBinder<T extends com.torletia.mry.activity.HomePage.DoctorFamilyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so the layout
    // must define toolbar, recyclerView and actionBarMenuText.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<TitleBar>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<XRecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listener set in bind stays on the view.
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
