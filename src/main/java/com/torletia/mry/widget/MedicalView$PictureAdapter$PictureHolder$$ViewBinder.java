/*
 * Binds PictureHolder.mIcon to the holder view with id android.R.id.icon, failing if no such view
 * exists, and clears the field on unbind; PictureAdapter gives its tiles that id.
 */
package com.torletia.mry.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

public class MedicalView$PictureAdapter$PictureHolder$$ViewBinder<T extends MedicalView.PictureAdapter.PictureHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, android.R.id.icon, "field 'mIcon'");
  }

  @Override
  public void unbind(T target) {
    target.mIcon = null;
  }
}
