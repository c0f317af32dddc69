/*
 * Generated ButterKnife binder for AddressSearchActivity: bind looks up the map view, title bar,
 * list and search field in the inflated layout and stores each in the activity's matching field,
 * and unbind clears those references.
 */
package com.torletia.mry.activity.HomePage;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.torletia.mry.R;
import com.torletia.mry.widget.TitleBar;

public class AddressSearchActivity$$ViewBinder<T extends AddressSearchActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup is required, so a layout missing any of these ids makes binding fail with the
   * quoted field description rather than leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.mapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id._text, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id._text, "field 'mSearchView'");
  }

  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSearchView = null;
  }
}
