/*
 * Binds SearchActivity's result list and search field from the given source by resource id, and
 * sends clicks on the action bar text to submit(). Each lookup carries the field or method name,
 * so a missing or wrongly typed view fails naming it.
 */
package com.torletia.mry.activity.HomePage;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<XRecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id._text, "field 'mSearchView'");
    target.mSearchView = finder.<AppCompatEditText>castView(view, R.id._text, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'submit'");
    // The debouncing listener drops rapid repeat taps, so one tap starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSearchView = null;
  }
}
