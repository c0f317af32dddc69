// Stand-in for AndroidAutoLayout's per-child layout info: the px values a child declares in XML (size, margins,
// padding, text size), rescaled once from the design size to the screen before its Auto* parent measures it.
package com.zhy.autolayout;

import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

public class AutoLayoutInfo {
    /**
     * Covers only size, margins, padding and textSize; AndroidAutoLayout also scales minWidth,
     * maxWidth, minHeight and maxHeight and honours its base-width and base-height attributes.
     */
    private static final int[] ATTRS = {android.R.attr.layout_width, android.R.attr.layout_height,
            android.R.attr.layout_margin, android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom, android.R.attr.padding,
            android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight,
            android.R.attr.paddingBottom, android.R.attr.textSize};
    private final Float[] px = new Float[ATTRS.length];
    private boolean applied;

    static AutoLayoutInfo read(AttributeSet attrs) {
        AutoLayoutInfo info = new AutoLayoutInfo();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String value = attrs.getAttributeValue(i);
            // Only values written literally with px are read, so a @dimen reference is left
            // unscaled; AndroidAutoLayout resolves it and scales it when it is in px.
            if (value == null || !value.endsWith("px")) {
                continue;
            }
            for (int j = 0; j < ATTRS.length; j++) {
                if (ATTRS[j] == attrs.getAttributeNameResource(i)) {
                    info.px[j] = Float.parseFloat(value.substring(0, value.length() - 2));
                }
            }
        }
        return info;
    }

    public static AutoLayoutInfo of(ViewGroup.LayoutParams lp) {
        if (lp instanceof AutoLinearLayout.LayoutParams) {
            return ((AutoLinearLayout.LayoutParams) lp).autoInfo;
        } else if (lp instanceof AutoFrameLayout.LayoutParams) {
            return ((AutoFrameLayout.LayoutParams) lp).autoInfo;
        } else if (lp instanceof AutoRelativeLayout.LayoutParams) {
            return ((AutoRelativeLayout.LayoutParams) lp).autoInfo;
        }
        return null;
    }

    static void adjustChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            AutoUtils.autoSize(parent.getChildAt(i));
        }
    }

    private int scale(int index, int all, boolean width, int current) {
        Float v = px[index] != null ? px[index] : all >= 0 ? px[all] : null;
        if (v == null) {
            return current;
        }
        return width ? AutoUtils.getPercentWidthSize(Math.round(v)) : AutoUtils.getPercentHeightSize(Math.round(v));
    }

    public void apply(View view) {
        if (applied) {
            return;
        }
        applied = true;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = scale(0, -1, true, lp.width);
        lp.height = scale(1, -1, false, lp.height);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
            m.leftMargin = scale(3, 2, true, m.leftMargin);
            m.topMargin = scale(4, 2, false, m.topMargin);
            m.rightMargin = scale(5, 2, true, m.rightMargin);
            m.bottomMargin = scale(6, 2, false, m.bottomMargin);
        }
        view.setPadding(scale(8, 7, true, view.getPaddingLeft()), scale(9, 7, false, view.getPaddingTop()),
                scale(10, 7, true, view.getPaddingRight()), scale(11, 7, false, view.getPaddingBottom()));
        if (view instanceof TextView && px[12] != null) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12, -1, false, 0));
        }
    }
}
