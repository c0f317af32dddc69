/*
 * Binds the two views that FriendSearchActivity uses. Each view is looked up by id in the source
 * and cast into the target's field, and unbind sets both fields back to null.
 */
package com.torletia.mry.activity.MomentsPage;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;

public class FriendSearchActivity$$ViewBinder<T extends FriendSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name goes into the error ButterKnife raises when no view with this id
        // is found in the source.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id._content, "field 'mContentView'");
        target.mContentView = finder.castView(view, R.id._content, "field 'mContentView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the activity's views be released once the binding ends.
        target.mRecyclerView = null;
        target.mContentView = null;
    }
}
