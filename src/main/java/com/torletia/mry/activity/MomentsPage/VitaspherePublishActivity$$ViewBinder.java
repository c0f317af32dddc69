/*
 * Connects VitaspherePublishActivity's title bar, text box and photo list fields to their views,
 * and sends taps on the toolbar menu text to its click method. bind needs the layout already set,
 * because each lookup requires its view and fails with the quoted field or method name if the view
 * is missing. unbind clears the three view fields but leaves the click listener on the view.
 */
package com.torletia.mry.activity.MomentsPage;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.torletia.mry.widget.PhotoRecyclerView;
import com.torletia.mry.widget.TitleBar;

public class VitaspherePublishActivity$$ViewBinder<T extends VitaspherePublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.toolbar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id._text, "field 'mContent'");
    target.mContent = finder.castView(view, R.id._text, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'click'");
    // DebouncingOnClickListener drops a second tap that comes right after the first, so a quick
    // double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mContent = null;
    target.mRecyclerView = null;
  }
}
