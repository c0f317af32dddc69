// Stand-in for the support library's v4 SwipeRefreshLayout (not in support-v4 r7): pulling its content down
// from the top past a threshold shows a spinner and calls OnRefreshListener.onRefresh().
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The support class is a ViewGroup that also takes part in nested scrolling; this stub is a
 * FrameLayout that reacts only to the touch events it sees itself.
 */
public class SwipeRefreshLayout extends FrameLayout {
    private final ProgressBar mProgress;
    private final int mTouchSlop, mThreshold;
    private OnRefreshListener mListener;
    private boolean mRefreshing, mPulling;
    private float mStartY;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * The support class cycles its spinner through every color given; this stub tints it with the
     * first color only and ignores the rest.
     */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            mProgress.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorResIds[0])));
        }
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        showProgress(refreshing, mThreshold / 2f);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private void showProgress(boolean show, float offset) {
        mProgress.setVisibility(show ? VISIBLE : GONE);
        mProgress.setTranslationY(offset);
        if (show) {
            mProgress.bringToFront();
        }
    }

    private boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mProgress) {
                return child.canScrollVertically(-1);
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mStartY = e.getY();
            mPulling = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling && !mRefreshing && isEnabled()
                && !canChildScrollUp() && e.getY() - mStartY > mTouchSlop) {
            mPulling = true;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only the pointer that the event reports first is read, unlike the support class, which
        // tracks the active pointer across multi-touch.
        float pull = (e.getY() - mStartY) / 2;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing && isEnabled()) {
                    mPulling = pull > 0;
                    showProgress(mPulling, Math.min(pull, mThreshold) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling && !mRefreshing) {
                    mPulling = false;
                    if (pull >= mThreshold && e.getActionMasked() == MotionEvent.ACTION_UP) {
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        showProgress(false, 0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(e);
    }
}
