/*
 * Binds GalleryActivity's pager and indicator fields to the views with those resource ids, and
 * sets both fields back to null on unbind.
 */
package com.torletia.mry.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;

public class GalleryActivity$$ViewBinder<T extends com.torletia.mry.activity.GalleryActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, so the layout
        // must hold both views; the quoted text names the field in that error.
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mIndicator = null;
    }
}
