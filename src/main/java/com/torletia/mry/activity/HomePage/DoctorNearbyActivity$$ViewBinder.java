/*
 * Binds the nearby-doctor screen's list, title and menu text into the activity. Debounced taps on
 * the title, the back button and the search view all go to the one click(View) method, which tells
 * them apart by the view passed in. unbind clears the three fields, while the listeners stay on
 * the views.
 */
package com.torletia.mry.activity.HomePage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DoctorNearbyActivity$$ViewBinder<T extends com.torletia.mry.activity.HomePage.DoctorNearbyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<XRecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // The title view is both stored as a field and made clickable, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.actionBarTitle, "field 'mTitle' and method 'click'");
    target.mTitle = finder.<TextView>castView(view, R.id.actionBarTitle, "field 'mTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Here the menu text is only a field and gets no click handler.
    view = finder.findRequiredView(source, R.id.actionBarMenuText, "field 'mMenuText'");
    target.mMenuText = finder.<TextView>castView(view, R.id.actionBarMenuText, "field 'mMenuText'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Passing p0 through lets click switch on the id of the tapped view.
    view = finder.findRequiredView(source, R.id.searchView, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mTitle = null;
    target.mMenuText = null;
  }
}
