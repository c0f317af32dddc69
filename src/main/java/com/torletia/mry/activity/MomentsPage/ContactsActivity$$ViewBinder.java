/*
 * Connects ContactsActivity's layout to its fields. bind looks up the toolbar, list, letter bar
 * and letter overlay by id, casts each view to its field's type and stores it. It then makes a tap
 * on the action-bar menu icon call the activity's click method through a debouncing listener,
 * which drops rapid repeat taps. unbind sets the four view fields back to null, but the click
 * listener stays on the view.
 */
package com.torletia.mry.activity.MomentsPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;

public class ContactsActivity$$ViewBinder<T extends ContactsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field or method in the error raised when a required view
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.letterBar, "field 'mLetterBar'");
    target.mLetterBar = finder.castView(view, R.id.letterBar, "field 'mLetterBar'");
    view = finder.findRequiredView(source, R.id.letterOverlay, "field 'mLetterOverlay'");
    target.mLetterOverlay = finder.castView(view, R.id.letterOverlay, "field 'mLetterOverlay'");
    view = finder.findRequiredView(source, R.id.actionBarMenuIcon, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mLetterBar = null;
    target.mLetterOverlay = null;
  }
}
