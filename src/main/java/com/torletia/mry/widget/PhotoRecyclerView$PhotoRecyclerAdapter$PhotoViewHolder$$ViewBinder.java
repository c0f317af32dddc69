/*
 * Wires the photo cell's two child image views into a PhotoViewHolder: bind looks up the views
 * with the platform icon and edit ids and casts them into mPicture and mEdit, and unbind clears
 * both fields.
 */
package com.torletia.mry.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class PhotoRecyclerView$PhotoRecyclerAdapter$PhotoViewHolder$$ViewBinder<T extends com.torletia.mry.widget.PhotoRecyclerView.PhotoRecyclerAdapter.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so the cell layout must contain both ids; PhotoView sets them on
    // its children.
    view = finder.findRequiredView(source, android.R.id.icon, "field 'mPicture'");
    target.mPicture = finder.castView(view, android.R.id.icon, "field 'mPicture'");
    view = finder.findRequiredView(source, android.R.id.edit, "field 'mEdit'");
    target.mEdit = finder.castView(view, android.R.id.edit, "field 'mEdit'");
  }

  @Override public void unbind(T target) {
    target.mPicture = null;
    target.mEdit = null;
  }
}
