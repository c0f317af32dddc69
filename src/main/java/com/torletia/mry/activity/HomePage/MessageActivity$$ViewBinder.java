/*
 * Binds the message screen's list: bind looks up the required recycler view by id, casts it and
 * stores it in mRecyclerView, and unbind clears that field so the activity no longer holds the
 * view.
 */
package com.torletia.mry.activity.HomePage;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
