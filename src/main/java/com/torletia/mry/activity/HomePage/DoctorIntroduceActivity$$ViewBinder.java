/*
 * Looks up the department-doctor screen's list view by id, stores it in the target's field on bind
 * and clears the field on unbind; bind fails if the layout lacks that id.
 */
package com.torletia.mry.activity.HomePage;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DoctorIntroduceActivity$$ViewBinder<T extends com.torletia.mry.activity.HomePage.DoctorIntroduceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<XRecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
