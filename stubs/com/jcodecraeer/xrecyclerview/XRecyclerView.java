// Stand-in for XRecyclerView (com.jcodecraeer, <= 1.2.6 API): wraps the adapter with a pull-to-refresh header,
// added header views and a load-more footer; a pull from the top calls onRefresh, reaching the end calls onLoadMore.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 2;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final LinearLayout mRefreshHeader, mFooter;
    private final ImageView mArrow;
    private final ProgressBar mRefreshProgress;
    private final int mThreshold;
    private Adapter mInner;
    private LoadingListener mListener;
    private boolean mRefreshing, mLoadingMore, mNoMore;
    private int mCountAtLoad;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mThreshold = (int) (56 * getResources().getDisplayMetrics().density);
        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mArrow = new ImageView(context);
        mRefreshHeader.addView(mArrow);
        mRefreshProgress = new ProgressBar(context);
        mRefreshProgress.setVisibility(GONE);
        mRefreshHeader.addView(mRefreshProgress);
        mFooter = new LinearLayout(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooter.addView(new ProgressBar(context));
        mFooter.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
        // one plain ProgressBar serves every style
    }

    public void setLaodingMoreProgressStyle(int style) {
        // one plain ProgressBar serves every style
    }

    public void setArrowImageView(int resId) {
        mArrow.setImageResource(resId);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mInner = adapter;
        final WrapAdapter wrap = new WrapAdapter();
        // Only whole-set changes are passed on; item-range notifications from the inner adapter
        // never reach the wrapper here, while the library forwards them shifted past its headers.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrap.notifyDataSetChanged();
            }
        });
        super.setAdapter(wrap);
    }

    public void refreshComplete() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        mFooter.setVisibility(GONE);
        // Unlike the library, whose loadMoreComplete just hides the footer, a load that added no
        // items (a count not above the one taken at onLoadMore) stops further loads until a
        // refresh clears the flag.
        if (mInner == null || mInner.getItemCount() <= mCountAtLoad) {
            mNoMore = true;
        }
    }

    private void setHeaderHeight(int height) {
        mRefreshHeader.getLayoutParams().height = height;
        mRefreshProgress.setVisibility(mRefreshing ? VISIBLE : GONE);
        mArrow.setVisibility(mRefreshing ? GONE : VISIBLE);
        mArrow.setRotation(height >= mThreshold ? 180 : 0);
        mRefreshHeader.requestLayout();
    }

    @Override
    public void scrollBy(int x, int y) {
        int height = mRefreshHeader.getLayoutParams().height;
        if (mListener != null && !mRefreshing && getScrollY() == 0 && (y < 0 || height > 0)) {
            setHeaderHeight(Math.max(0, height - y / 2));
        } else {
            super.scrollBy(x, y);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mRefreshing || mRefreshHeader.getLayoutParams().height == 0) {
            return;
        }
        if (mRefreshHeader.getLayoutParams().height >= mThreshold && mListener != null) {
            mRefreshing = true;
            mNoMore = false;
            setHeaderHeight(mThreshold);
            mListener.onRefresh();
        } else {
            setHeaderHeight(0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Loading starts as soon as a downward scroll reaches the bottom of the scroll range,
        // whereas the library waits until scrolling stops with the last item in view.
        if (mListener != null && mInner != null && !mLoadingMore && !mRefreshing && !mNoMore && t > oldt
                && t >= computeVerticalScrollRange() - getHeight()) {
            mLoadingMore = true;
            mCountAtLoad = mInner.getItemCount();
            mFooter.setVisibility(VISIBLE);
            mListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mInner.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int item = position - 1 - mHeaderViews.size();
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (item < 0) {
                return TYPE_HEADER + position - 1;
            }
            return item < mInner.getItemCount() ? mInner.getItemViewType(item) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER || viewType >= TYPE_HEADER
                    && viewType < TYPE_HEADER + mHeaderViews.size()) {
                View view = viewType == TYPE_REFRESH_HEADER ? mRefreshHeader
                        : viewType == TYPE_FOOTER ? mFooter : mHeaderViews.get(viewType - TYPE_HEADER);
                return new ViewHolder(view) {
                };
            }
            return mInner.createViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int item = position - 1 - mHeaderViews.size();
            if (item >= 0 && item < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, item);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (holder.itemView != mRefreshHeader && holder.itemView != mFooter
                    && !mHeaderViews.contains(holder.itemView)) {
                mInner.onViewAttachedToWindow(holder);
            }
        }
    }
}
