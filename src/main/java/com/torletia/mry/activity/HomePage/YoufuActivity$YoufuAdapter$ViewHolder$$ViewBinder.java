/*
 * Fills a grid cell's icon and name views when the YoufuAdapter ViewHolder constructor calls
 * ButterKnife.bind. A missing or wrongly typed view fails naming the field, and unbind clears both
 * references.
 */
package com.torletia.mry.activity.HomePage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torletia.mry.R;

public class YoufuActivity$YoufuAdapter$ViewHolder$$ViewBinder<T extends YoufuActivity.YoufuAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id._card_icon, "field 'mIcon'");
    target.mIcon = finder.<ImageView>castView(view, R.id._card_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id._card_name, "field 'mName'");
    target.mName = finder.<TextView>castView(view, R.id._card_name, "field 'mName'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
  }
}
