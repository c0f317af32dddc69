/*
 * Binds four views from the source into QrcodeActivity's fields by id: the title bar, the avatar
 * image, the name text and the picture image view. Each goes through ButterKnife's required lookup
 * and cast, which fails on a missing view or a wrong type. unbind sets all four fields back to
 * null, so the activity keeps no view references afterwards.
 */
package com.torletia.mry.activity.MomentsPage;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.torletia.mry.widget.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class QrcodeActivity$$ViewBinder<T extends QrcodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.userAvatar, "field 'mUserAvatar'");
    target.mUserAvatar = finder.castView(view, R.id.userAvatar, "field 'mUserAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.picture, "field 'mPicture'");
    target.mPicture = finder.castView(view, R.id.picture, "field 'mPicture'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mUserAvatar = null;
    target.mName = null;
    target.mPicture = null;
  }
}
