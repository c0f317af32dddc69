/*
 * Looks up the content container and the recycler view by id in the given source, casts each to
 * its field type and stores it in the fragment. unbind sets both fields back to null so the
 * fragment keeps no views after unbinding.
 */
package com.torletia.mry.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;

public class MedicalHistoryFragment$$ViewBinder<T extends MedicalHistoryFragment> implements ButterKnife.ViewBinder<T> {
    public MedicalHistoryFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The description string names the field in the failure raised when the view is missing
        // from the source.
        View view = finder.findRequiredView(source, R.id.contentParent, "field 'mContentParent'");
        target.mContentParent = finder.castView(view, R.id.contentParent, "field 'mContentParent'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mContentParent = null;
        target.mRecyclerView = null;
    }
}
