// Stand-in for AndroidAutoLayout's AutoFrameLayout: a FrameLayout that rescales the design px of its
// XML-declared children to the screen.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoFrameLayout extends FrameLayout {
    public AutoFrameLayout(Context context) {
        this(context, null);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AutoLayoutConifg.getInstance().init(context);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rescales in the layout editor too, where AndroidAutoLayout's own layouts skip the
        // adjustment when isInEditMode is true.
        AutoLayoutInfo.adjustChildren(this);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        AutoLayoutInfo autoInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            autoInfo = AutoLayoutInfo.read(attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
