/*
 * Finds the recycler view by id in the given source, casts it and assigns it to the fragment's
 * list field; unbind sets that field back to null.
 */
package com.torletia.mry.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;

public class MessageHealthFragment$$ViewBinder<T extends MessageHealthFragment> implements ButterKnife.ViewBinder<T> {
    public MessageHealthFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
