/*
 * Caches each row's child views by id, so each id is looked up once per holder, and recycled
 * holders reuse the cache. The setters fetch a view through getView, cast to the type they need,
 * and apply a single property.
 */
package com.torletia.mry.base;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A row of CommonAdapter: finds its views once and sets them by id.
 */
public class CommonHolder extends RecyclerView.ViewHolder {

    /**
     * The cache belongs to the holder, which RecyclerView reuses across different rows that share
     * the same layout.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public CommonHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // An id missing from the row returns null, which is stored but not treated as found, so
        // the search repeats on the next call. A setter given that id would then throw a
        // NullPointerException.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong type shows up as a ClassCastException where the caller
        // uses the result.
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        this.<TextView>getView(viewId).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        this.<TextView>getView(viewId).setTextColor(color);
    }

    public void setImageFresco(int viewId, String uri) {
        // The string is parsed as it is, so it must be a full URI with its scheme.
        this.<SimpleDraweeView>getView(viewId).setImageURI(Uri.parse(uri));
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setOnConvertViewClickListener(View.OnClickListener listener) {
        // This sets the listener on the whole row, not on a child view.
        itemView.setOnClickListener(listener);
    }

    public void setOnConvertViewLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
    }
}
