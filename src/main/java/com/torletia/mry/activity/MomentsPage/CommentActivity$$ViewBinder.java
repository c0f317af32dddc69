/*
 * Finds the comment list view in the given source and casts it into the activity's mRecyclerView
 * field. unbind clears that field. A missing view id makes binding fail.
 */
package com.torletia.mry.activity.MomentsPage;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
