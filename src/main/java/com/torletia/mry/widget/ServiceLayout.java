/*
 * A linear layout whose children act as single-choice toggles. Tapping an unselected child clears
 * selection from the whole tree and then selects that child and all its descendants. Tapping a
 * selected child clears it. The listener is then told the new state. A second mode toggles the
 * whole layout as one unit, and getIndex reports the first selected direct child.
 */
package com.torletia.mry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.AutoLinearLayout;

public class ServiceLayout extends AutoLinearLayout {


    public ServiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Listeners go only on the children present when this is called, so call it after inflation;
     * children added later get none.
     */
    public void setOnSelectClickListener(OnSelectClickListener listener) {
        final int count = getChildCount();
        for (int x = 0; x < count; x++) {
            getChildAt(x).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        toSelected(false, v);
                        // The listener is called after the selection change, and it must not be
                        // null.
                        listener.selectClickListener(false);
                    } else {
                        // Clearing from the layout rather than from the earlier child also resets
                        // the layout's own flag and any selected descendants.
                        toSelected(false, ServiceLayout.this);
                        toSelected(true, v);
                        listener.selectClickListener(true);
                    }
                }
            });
        }
    }


    /**
     * Sets the layout's own click listener, so the tap state belongs to the layout and all its
     * descendants together.
     */
    public void setOnSelectClickListener2(OnSelectClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected()) {
                    toSelected(false, ServiceLayout.this);
                    listener.selectClickListener(false);
                } else {
                    toSelected(true, ServiceLayout.this);
                    listener.selectClickListener(true);
                }
            }
        });

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Only direct children are checked; returns -1 when none is selected.
     */
    public int getIndex() {
        int x = 0, count = getChildCount();
        for (;x < count; x++) {
            if (getChildAt(x).isSelected()) {
                return x;
            }
        }
        return -1;
    }

    /**
     * Recurses depth-first so every descendant gets the same selected flag as v.
     */
    public void toSelected(boolean isSelected, View v) {
        v.setSelected(isSelected);
        if (v instanceof ViewGroup) {
            int x = 0, count = ((ViewGroup) v).getChildCount();
            for (; x < count; x++) {
                View view = ((ViewGroup) v).getChildAt(x);
                toSelected(isSelected, view);
            }
        }
    }

    public interface OnSelectClickListener {
        void selectClickListener(boolean isSelected);
    }
}
