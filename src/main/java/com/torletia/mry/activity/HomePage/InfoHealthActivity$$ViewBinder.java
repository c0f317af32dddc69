/*
 * Binds the health detail screen's only view: bind looks up the image view by id, casts it and
 * stores it in mImage, and unbind sets that field back to null.
 */
package com.torletia.mry.activity.HomePage;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class InfoHealthActivity$$ViewBinder<T extends InfoHealthActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id._img, "field 'mImage'");
        target.mImage = finder.castView(view, R.id._img, "field 'mImage'");
    }

    @Override public void unbind(T target) {
        target.mImage = null;
    }
}
