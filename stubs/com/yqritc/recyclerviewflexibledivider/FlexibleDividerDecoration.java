// Stand-in for RecyclerView-FlexibleDivider's FlexibleDividerDecoration: a divider of one colour and size after
// each row (horizontal) or column (vertical) but the last, drawn in the gap it reserves.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private final boolean mBetweenRows;
    private final Paint mPaint = new Paint();
    private final int mSize;

    protected FlexibleDividerDecoration(Builder builder, boolean betweenRows) {
        mBetweenRows = betweenRows;
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int span = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        boolean vertical = !(lm instanceof LinearLayoutManager)
                || ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL;
        if (position < 0) {
            return false;
        }
        if (mBetweenRows == vertical) {
            return position / span < (count - 1) / span;
        }
        return vertical && position % span < span - 1 && position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        if (hasDivider(view, parent)) {
            if (mBetweenRows) {
                outRect.set(0, 0, 0, mSize);
            } else {
                outRect.set(0, 0, mSize, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // With no color set, mColor stays 0, so only the gap is reserved and nothing is drawn; the
        // library draws the theme's listDivider drawable instead.
        if (mPaint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.GONE || !hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mBetweenRows) {
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + mSize, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop(), left + mSize, child.getBottom(), mPaint);
            }
        }
    }

    public static class Builder<T extends Builder> {
        private final Context mContext;
        private int mColor, mSize = 2;

        public Builder(Context context) {
            mContext = context;
        }

        @SuppressWarnings("unchecked")
        public T color(int color) {
            mColor = color;
            return (T) this;
        }

        public T colorResId(int colorId) {
            return color(mContext.getResources().getColor(colorId));
        }

        @SuppressWarnings("unchecked")
        public T size(int size) {
            mSize = size;
            return (T) this;
        }
    }
}
