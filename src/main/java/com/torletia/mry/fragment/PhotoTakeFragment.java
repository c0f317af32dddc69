/*
 * Fragment whose content view is a PhotoRecyclerView created in code. addItem hands each received
 * Intent to that recycler's adapter, through the field that the generated binder fills.
 */
package com.torletia.mry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torletia.mry.R;
import com.torletia.mry.base.BaseFragment;
import com.torletia.mry.widget.PhotoRecyclerView;

public class PhotoTakeFragment extends BaseFragment {

    @Bind(R.id.recyclerView)
    PhotoRecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new PhotoRecyclerView(getActivity());
    }

    @Override
    protected void initView() {

    }

    /**
     * Works only after binding has set mRecyclerView; the Intent is passed on unchanged to the
     * adapter.
     */
    public void addItem(Intent data)
    {
        mRecyclerView.mAdapter.addItem(data);
    }
}
