/*
 * Adapts a list that the caller passes in, holding that same list rather than a copy, so the
 * mutators change the caller's list. Every row inflates one layout, and subclasses fill it in
 * convert. addAll and replaceAll set the more flag from the size of the latest batch, and
 * nextIndex gives the offset for the next page request.
 */
package com.torletia.mry.base;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A single-layout list adapter: each row inflates layoutId and is filled by convert(). Pages are
 * ten items long; a page shorter than that means the list has no more.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonHolder> {

    /**
     * A batch of 10 or 12 items sets more to true, while a batch of 7 items, or an empty one, sets
     * it to false.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * This is the caller's list object, so clearing or adding here also changes it for the caller.
     */
    private final List<T> mDatas;
    private final int layoutId;
    private boolean more;

    public CommonAdapter(List<T> data, @LayoutRes int layoutId) {
        this.mDatas = data;
        this.layoutId = layoutId;
    }

    public abstract void convert(CommonHolder holder, T item, int position);

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without attaching it, which RecyclerView does itself.
        return new CommonHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getDataList() {
        return mDatas;
    }

    public void replaceAll(List<T> data) {
        mDatas.clear();
        // The list is cleared first, so the more flag reflects only the new batch.
        addAll(data);
    }

    public void addAll(List<T> data) {
        mDatas.addAll(data);
        // The flag depends only on this batch, not on the total; after 20 items in two full pages,
        // a later 3-item batch turns it off.
        more = data.size() >= PAGE_SIZE;
        notifyDataSetChanged();
    }

    public void clearAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removal matches by equals. If the item is absent, nothing is removed, but the whole list
        // still refreshes.
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    public void changeItem(int position, T item) {
        // A position outside the list throws IndexOutOfBoundsException, as List.set does.
        mDatas.set(position, item);
        notifyItemChanged(position);
    }

    public boolean hasMore() {
        return more;
    }

    public int nextIndex() {
        // The count of items already loaded, such as 20 after two full pages, serves as the start
        // offset of the next request.
        return mDatas.size();
    }
}
