package com.torletia.mry.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torletia.mry.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

public class MedicalHistoryFragment$$ViewBinder<T extends MedicalHistoryFragment> implements ButterKnife.ViewBinder<T> {
    public MedicalHistoryFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the id is absent from the inflated layout, so both ids must
        // exist in fragment_medical_history.
        View view = (View)finder.findRequiredView(source, R.id.contentParent, "field \'mContentParent\'");
        target.mContentParent = (AutoLinearLayout)finder.castView(view, R.id.contentParent, "field \'mContentParent\'");
        view = (View)finder.findRequiredView(source, R.id.recyclerView, "field \'mRecyclerView\'");
        target.mRecyclerView = (XRecyclerView)finder.castView(view, R.id.recyclerView, "field \'mRecyclerView\'");
    }

    @Override
    public void unbind(T target) {
        target.mContentParent = null;
        target.mRecyclerView = null;
    }
}
