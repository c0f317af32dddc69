package com.lordazo.photodraweeview;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import java.util.List;

/**
 * One zoomable photo a page; {@link #convert(PhotoDraweeView, Object)} gives the address of each item's photo.
 */
public abstract class DraweePagerAdapter<T> extends DraweePagerAdapter2<T> {

    public DraweePagerAdapter(List<T> dataList) {
        super(dataList);
    }

    public abstract Uri convert(PhotoDraweeView view, T data);

    @Override
    public final PipelineDraweeControllerBuilder convert(PhotoDraweeView view, PipelineDraweeControllerBuilder builder, T data) {
        // Lets subclasses give only a Uri; the base class supplies a fresh builder for each page.
        return builder.setUri(convert(view, data));
    }
}
