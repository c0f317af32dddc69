/*
 * Wires InvitedPeopleActivity's list field to the layout. bind looks up the required
 * R.id.recyclerView view, casts it and stores it in mRecyclerView, and unbind sets that field back
 * to null.
 */
package com.torletia.mry.activity.UserPage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;

public class InvitedPeopleActivity$$ViewBinder<T extends InvitedPeopleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
