/*
 * A TextView styled in code as a red rounded pill with white centred text, whose size and content
 * depend on hasNumber. setBadgeCount hides the badge for counts of zero or less; otherwise it
 * shows either an empty 8 dp dot or the count capped at "99+". onMeasure uses the same flag to
 * choose between the dot size and normal text measuring. setTargetView moves the badge into the
 * top-right corner of a FrameLayout around another view, creating that FrameLayout when needed.
 */
package com.torletia.mry.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red badge: hidden for a count of 0, otherwise a dot, or the count itself after {@link #setHasNumber()}.
 */
public class BadgeView extends TextView {

    /**
     * Never goes back to false once set; call setHasNumber before setBadgeCount, since text set
     * earlier is not redone when the flag changes.
     */
    private boolean hasNumber;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // A 9 dp radius is half the 18 dp minimum width, which gives round ends.
        background.setCornerRadius(dp(9));
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(dp(18));
        setPadding(dp(4), 0, dp(4), 0);
        // Starts hidden, as for a count of zero.
        setBadgeCount(0);
    }

    public void setHasNumber() {
        hasNumber = true;
    }

    public void setBadgeCount(int count) {
        if (count <= 0) {
            setVisibility(View.GONE);
            return;
        }
        setText(hasNumber ? (count > 99 ? "99+" : String.valueOf(count)) : "");
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hasNumber) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Dot mode ignores the measure specs and the text and is always 8x8 dp.
            setMeasuredDimension(dp(8), dp(8));
        }
    }

    /**
     * Puts the badge over the top right corner of the target, wrapping the target in a FrameLayout
     * unless its parent already is one.
     */
    public void setTargetView(View target) {
        // Detaching from an earlier parent first lets the badge move between targets; addView
        // throws for a view that already has a parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target, or one not yet inside a view group, leaves the badge detached.
        ViewParent parent = target == null ? null : target.getParent();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this, params);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The new container takes the target's index and layout params so it sits where the
            // target was; the target then fills the container.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            group.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, params);
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 9 dp at density 1.5 gives 13.5 + 0.5 = 14 px.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
