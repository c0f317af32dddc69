// Stand-in for the support library's RecyclerView (v7 recyclerview): creates and binds one holder per adapter
// item (re-binding all on every notify*), lays rows out as a list or grid with item decorations, and scrolls by drag.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    /**
     * One holder is kept, and one child is added, for every adapter item, whether it is visible or
     * not. The real RecyclerView creates and attaches views only for the positions on screen and
     * recycles the rest.
     */
    private List<ViewHolder> mHolders = new ArrayList<>();
    private int[] mMainPos = new int[0], mCrossPos = new int[0];
    private int mExtent, mPendingPosition = -1, mTouchSlop;
    private float mLastTouch;
    private boolean mDragging;
    private final Rect mTmpRect = new Rect();
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(mObserver);
        }
        mHolders.clear();
        removeAllViews();
        dataChanged();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /**
     * The animator is ignored, so item changes show at once without animation. The real
     * RecyclerView runs the ItemAnimator it is given.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
    }

    public void scrollToPosition(int position) {
        mPendingPosition = position;
        if (isLaidOut() && !isLayoutRequested()) {
            applyPendingScroll();
        } else {
            requestLayout();
        }
    }

    public int getChildAdapterPosition(View child) {
        int i = indexOfChild(child);
        return i < 0 || i >= mHolders.size() ? -1 : mHolders.get(i).mPosition;
    }

    public void onScrollStateChanged(int state) {
    }

    @SuppressWarnings("unchecked")
    private void dataChanged() {
        List<ViewHolder> old = mHolders;
        mHolders = new ArrayList<>();
        if (mAdapter != null) {
            SparseArray<LinkedList<ViewHolder>> pool = new SparseArray<>();
            for (ViewHolder h : old) {
                if (pool.get(h.mItemViewType) == null) {
                    pool.put(h.mItemViewType, new LinkedList<ViewHolder>());
                }
                pool.get(h.mItemViewType).add(h);
            }
            for (int i = 0, n = mAdapter.getItemCount(); i < n; i++) {
                int type = mAdapter.getItemViewType(i);
                LinkedList<ViewHolder> free = pool.get(type);
                ViewHolder h = free != null && !free.isEmpty() ? free.poll() : mAdapter.createViewHolder(this, type);
                mHolders.add(h);
                mAdapter.bindViewHolder(h, i);
            }
        }
        if (!mHolders.equals(old)) {
            removeAllViews();
            for (ViewHolder h : mHolders) {
                addView(h.itemView);
                if (!old.contains(h) && isAttachedToWindow()) {
                    mAdapter.onViewAttachedToWindow(h);
                }
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewHolder h : mHolders) {
            mAdapter.onViewAttachedToWindow(h);
        }
    }

    private boolean isVertical() {
        return !(mLayout instanceof LinearLayoutManager)
                || ((LinearLayoutManager) mLayout).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vert = isVertical();
        int span = mLayout instanceof GridLayoutManager ? ((GridLayoutManager) mLayout).getSpanCount() : 1;
        int crossSpec = vert ? widthSpec : heightSpec;
        int crossPad = vert ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPad = vert ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int cell = crossMode == MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad) / span;
        int cellSpec = cell == 0 && crossMode == MeasureSpec.UNSPECIFIED ? unspecified
                : MeasureSpec.makeMeasureSpec(cell, span > 1 ? MeasureSpec.EXACTLY : crossMode);
        int n = getChildCount();
        mMainPos = new int[n];
        mCrossPos = new int[n];
        int rowStart = 0, rowSize = 0, crossCursor = 0, crossMax = 0, k = 0;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            Rect ins = getInsets(child);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int crossBefore = vert ? ins.left + lp.leftMargin : ins.top + lp.topMargin;
            int crossUsed = crossBefore + (vert ? ins.right + lp.rightMargin : ins.bottom + lp.bottomMargin);
            int mainBefore = vert ? ins.top + lp.topMargin : ins.left + lp.leftMargin;
            int mainUsed = mainBefore + (vert ? ins.bottom + lp.bottomMargin : ins.right + lp.rightMargin);
            int cs = getChildMeasureSpec(cellSpec, crossUsed, vert ? lp.width : lp.height);
            int ms = getChildMeasureSpec(unspecified, mainUsed, vert ? lp.height : lp.width);
            child.measure(vert ? cs : ms, vert ? ms : cs);
            if (k % span == 0 && k > 0) {
                rowStart += rowSize;
                rowSize = 0;
                crossCursor = 0;
            }
            int crossStart = cell > 0 ? (k % span) * cell : crossCursor;
            int crossSize = (vert ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossUsed;
            mMainPos[i] = rowStart + mainBefore;
            mCrossPos[i] = crossStart + crossBefore;
            rowSize = Math.max(rowSize, (vert ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mainUsed);
            crossCursor = crossStart + crossSize;
            crossMax = Math.max(crossMax, crossCursor);
            k++;
        }
        mExtent = rowStart + rowSize + mainPad;
        int cross = crossMax + crossPad;
        setMeasuredDimension(resolveSize(vert ? cross : mExtent, widthSpec), resolveSize(vert ? mExtent : cross, heightSpec));
    }

    private Rect getInsets(View child) {
        Rect sum = new Rect();
        for (ItemDecoration decor : mDecorations) {
            mTmpRect.setEmpty();
            decor.getItemOffsets(mTmpRect, child, this);
            sum.left += mTmpRect.left;
            sum.top += mTmpRect.top;
            sum.right += mTmpRect.right;
            sum.bottom += mTmpRect.bottom;
        }
        return sum;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vert = isVertical();
        for (int i = 0; i < getChildCount() && i < mMainPos.length; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int x = getPaddingLeft() + (vert ? mCrossPos[i] : mMainPos[i]);
            int y = getPaddingTop() + (vert ? mMainPos[i] : mCrossPos[i]);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
        scrollTo(getScrollX(), getScrollY());
        applyPendingScroll();
    }

    private void applyPendingScroll() {
        if (mPendingPosition >= 0 && mPendingPosition < getChildCount()) {
            View child = getChildAt(mPendingPosition);
            if (isVertical()) {
                scrollTo(0, child.getTop() - getPaddingTop());
            } else {
                scrollTo(child.getLeft() - getPaddingLeft(), 0);
            }
            onScrollStateChanged(SCROLL_STATE_IDLE);
        }
        mPendingPosition = -1;
    }

    /**
     * Scrolls to the given offset, clamped to 0..extent minus the view's size along the list axis,
     * and zeroes the other axis. The real RecyclerView ignores scrollTo and logs that absolute
     * scrolling is unsupported.
     */
    @Override
    public void scrollTo(int x, int y) {
        boolean vert = isVertical();
        int max = Math.max(0, mExtent - (vert ? getHeight() : getWidth()));
        super.scrollTo(vert ? 0 : Math.max(0, Math.min(x, max)), vert ? Math.max(0, Math.min(y, max)) : 0);
    }

    @Override
    public int computeVerticalScrollRange() {
        return isVertical() ? mExtent : super.computeVerticalScrollRange();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return isVertical() ? super.computeHorizontalScrollRange() : mExtent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float pos = isVertical() ? e.getY() : e.getX();
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastTouch = pos;
            mDragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mDragging && Math.abs(pos - mLastTouch) > mTouchSlop) {
            mDragging = true;
            mLastTouch = pos;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float pos = isVertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = pos;
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (mLastTouch - pos);
                if (!mDragging && Math.abs(delta) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && delta != 0) {
                    mLastTouch = pos;
                    scrollBy(isVertical() ? 0 : delta, isVertical() ? delta : 0);
                }
                break;
            // Lifting the finger stops the scroll where it is, with no fling. The real
            // RecyclerView flings with the release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onScrollStateChanged(SCROLL_STATE_IDLE);
                }
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (ItemDecoration decor : mDecorations) {
            decor.onDraw(canvas, this);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            onBindViewHolder(holder, position);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) {
                o.onChanged();
            }
        }

        /**
         * This and the inserted and removed notices below rebind every item, like
         * notifyDataSetChanged. The real adapter updates only the given position and lets the
         * animator show the change.
         */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mItemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }
}
