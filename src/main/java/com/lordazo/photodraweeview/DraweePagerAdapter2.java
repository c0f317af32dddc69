/*
 * Pager adapter that makes one PhotoDraweeView for each list item. Subclasses fill in convert,
 * which receives a fresh Fresco controller builder for each page and returns it set up for that
 * item's image.
 */
package com.lordazo.photodraweeview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import java.util.List;

/**
 * One zoomable photo a page; {@link #convert} sets each item's image request on the given builder.
 */
public abstract class DraweePagerAdapter2<T> extends PagerAdapter {

    /**
     * Held by reference, so getCount follows later changes to the list; the pager still needs
     * notifyDataSetChanged to see them.
     */
    private final List<T> mDataList;

    public DraweePagerAdapter2(List<T> dataList) {
        mDataList = dataList;
    }

    public abstract PipelineDraweeControllerBuilder convert(PhotoDraweeView view, PipelineDraweeControllerBuilder builder, T data);

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so the test is identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoDraweeView view = new PhotoDraweeView(container.getContext());
        view.setPhotoController(convert(view, Fresco.newDraweeControllerBuilder(), mDataList.get(position)));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
