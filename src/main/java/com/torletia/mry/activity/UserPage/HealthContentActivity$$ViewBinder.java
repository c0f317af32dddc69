/*
 * Wires HealthContentActivity's five views by id into its fields, casting each to the field's
 * type. It also hooks a debounced click on the action-bar menu text to submit(), and reads
 * colorTitle from resources. findRequiredView fails when an id is missing from the layout. unbind
 * nulls the five view fields but leaves colorTitle, a plain int.
 */
package com.torletia.mry.activity.UserPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torletia.mry.R;

public class HealthContentActivity$$ViewBinder<T extends com.torletia.mry.activity.UserPage.HealthContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.nameView, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.nameView, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.tagLayout, "field 'mTagLayout'");
    target.mTagLayout = finder.castView(view, R.id.tagLayout, "field 'mTagLayout'");
    view = finder.findRequiredView(source, R.id.editView, "field 'mEditView'");
    target.mEditView = finder.castView(view, R.id.editView, "field 'mEditView'");
    view = finder.findRequiredView(source, R.id.contentParent, "field 'mContentParent'");
    target.mContentParent = finder.castView(view, R.id.contentParent, "field 'mContentParent'");
    view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // colorTitle is the color initView gives the second label it builds in code for the first
    // category.
    target.colorTitle = finder.getContext(source).getResources().getColor(R.color.colorTitle);
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mNameView = null;
    target.mTagLayout = null;
    target.mEditView = null;
    target.mContentParent = null;
  }
}
