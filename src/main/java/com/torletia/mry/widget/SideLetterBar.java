/*
 * Draws 27 index labels in equal rows down its height and maps each touch to the row under the
 * finger. While the finger moves, each change of row highlights that label, darkens the
 * background, notifies the listener and shows the label in the optional overlay. Lifting or
 * cancelling clears all of that. mChoose is the state that drawing and touch handling share.
 */
package com.torletia.mry.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical index of "#" and A to Z; touching or sliding over a letter reports it and shows it in the overlay.
 */
public class SideLetterBar extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no row is chosen; it is reset on every up or cancel, so the next touch reports even
     * the same letter again.
     */
    private int mChoose = -1;
    private TextView mOverlay;
    private OnLetterChangedListener mListener;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOverlay(TextView overlay) {
        mOverlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each row is height/27 tall, and the text is 80% of a row but at most 14 sp, e.g. a 540
        // px bar at scaled density 2 gives 20 px rows and 16 px text.
        float cell = (float) getHeight() / LETTERS.length;
        mPaint.setTextSize(Math.min(cell * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#0175b2") : Color.GRAY);
            // Subtracting half of ascent plus descent (ascent is negative) centres the glyphs
            // vertically in their row.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            setBackgroundColor(Color.TRANSPARENT);
            if (mOverlay != null) {
                mOverlay.setVisibility(View.GONE);
            }
            invalidate();
            return true;
        }
        // The row comes from the touch's share of the height, e.g. y = 110 on a 540 px bar gives
        // 110/540*27 = 5.5, cut to 5, "E"; a touch below the bar gives 27 or more and is ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Only a change of row acts, so a finger resting on one letter reports it once.
        if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            setBackgroundColor(0x22000000);
            if (mListener != null) {
                mListener.onLetterChanged(LETTERS[index]);
            }
            if (mOverlay != null) {
                mOverlay.setText(LETTERS[index]);
                mOverlay.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Consumes every event so the view keeps receiving the move and up events of the gesture.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
