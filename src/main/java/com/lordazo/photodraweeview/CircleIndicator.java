/*
 * Shows a centered horizontal row of dots, one for each page of a ViewPager, and marks the current
 * page. Sizes, margins, drawables and animators come from XML attributes in the constructor.
 * setViewPager rebuilds the dots and registers this view as the pager's page listener, and after
 * that each onPageSelected moves the selection. mLastPosition carries the selected index between
 * calls, so the previous dot can be turned back before the new one is marked.
 */
package com.lordazo.photodraweeview;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * A row of dots, one a page of a ViewPager; the current page's dot is enlarged by the animator.
 */
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private int mDotWidth;
    private int mDotHeight;
    private int mDotMargin;
    private int mAnimatorRes;
    private int mAnimatorReverseRes;
    private int mDrawableRes;
    private int mDrawableUnselectedRes;
    /**
     * -1 means no dot is selected yet.
     */
    private int mLastPosition = -1;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Default size and margin are 5dp in pixels, rounded by adding 0.5 before truncating; at
        // density 2.0 that is 10.5, giving 10 px.
        int dot = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        mDotWidth = a.getDimensionPixelSize(R.styleable.CircleIndicator_ci_width, dot);
        mDotHeight = a.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, dot);
        mDotMargin = a.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, dot);
        mAnimatorRes = a.getResourceId(R.styleable.CircleIndicator_ci_animator, R.animator.scale_with_alpha);
        // 0 means there is no reverse animator; deselection then plays the forward animator
        // backwards (see animateDot).
        mAnimatorReverseRes = a.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, 0);
        mDrawableRes = a.getResourceId(R.styleable.CircleIndicator_ci_drawable, R.drawable.white_radius);
        // Falls back to the selected drawable, so without this attribute both states look the same
        // apart from the animation.
        mDrawableUnselectedRes = a.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, mDrawableRes);
        a.recycle();
    }

    /**
     * Shows one dot a page of the pager's adapter and follows its page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        // Reset so that select does not try to turn back a dot from the old set of views.
        mLastPosition = -1;
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(mDotWidth, mDotHeight);
            params.leftMargin = mDotMargin;
            params.rightMargin = mDotMargin;
            addView(dot, params);
            // Each new dot starts in the unselected state with zero duration, so no animation
            // shows while the row is built.
            animateDot(dot, false, true);
        }
        // setOnPageChangeListener keeps only one listener, so this replaces any listener set on
        // the pager before.
        viewPager.setOnPageChangeListener(this);
        if (count > 0) {
            select(viewPager.getCurrentItem(), true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void select(int position, boolean immediately) {
        // Ignores a repeat of the current page and any index that has no dot.
        if (position == mLastPosition || position < 0 || position >= getChildCount()) {
            return;
        }
        if (mLastPosition >= 0 && mLastPosition < getChildCount()) {
            animateDot(getChildAt(mLastPosition), false, immediately);
        }
        animateDot(getChildAt(position), true, immediately);
        mLastPosition = position;
    }

    private void animateDot(View dot, boolean selected, boolean immediately) {
        dot.setBackgroundResource(selected ? mDrawableRes : mDrawableUnselectedRes);
        Animator animator = AnimatorInflater.loadAnimator(getContext(),
                selected || mAnimatorReverseRes == 0 ? mAnimatorRes : mAnimatorReverseRes);
        // Without a reverse animator, the forward one runs with its input mapped to 1 - input. It
        // shows its end state at the start and its start state at the end, so the selection effect
        // is undone.
        if (!selected && mAnimatorReverseRes == 0) {
            animator.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    return Math.abs(1f - input);
                }
            });
        }
        animator.setTarget(dot);
        if (immediately) {
            // Zero duration jumps straight to the animator's final values.
            animator.setDuration(0);
        }
        animator.start();
    }
}
