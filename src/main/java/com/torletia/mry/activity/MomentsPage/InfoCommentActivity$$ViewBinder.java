/*
 * Binds the view with id layoutCustomParent from the source into the target's mInfoView field,
 * using ButterKnife's required lookup and cast, and sets that field back to null on unbind.
 */
package com.torletia.mry.activity.MomentsPage;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.torletia.mry.widget.InfoVistasphereView;

public class InfoCommentActivity$$ViewBinder<T extends InfoCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutCustomParent, "field 'mInfoView'");
    target.mInfoView = finder.castView(view, R.id.layoutCustomParent, "field 'mInfoView'");
  }

  @Override
  public void unbind(T target) {
    target.mInfoView = null;
  }
}
