/*
 * Draws a centred row of page-indicator dots near the bottom edge; setCount fixes how many, and
 * choose marks one as selected and requests a redraw.
 */
package com.torletia.mry;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyCircleView extends View {

    private static final float radius = 8;
    private int choose = 0;
    private int gap = 40;
    private int count;

    public void choose(int pos) {
        choose = pos;
        invalidate();
    }

    public void setCount(int cnt) {
        this.count = cnt;
    }

    public MyCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);

        int width = getWidth();
        int height = getHeight();
        // Centres the row: for width 400 and count 2, (400 - 40) / 2 = 180 in integer arithmetic,
        // so the dots sit at x 180 and 220.
        float start_x = (width - gap * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            if (choose == i) {
                mPaint.setColor(Color.DKGRAY);
                // The selected dot is drawn with radius 10, larger than the others.
                canvas.drawCircle(gap*i+start_x, height-40, 10, mPaint);
            } else {
                mPaint.setColor(Color.GRAY);
                canvas.drawCircle(gap*i+start_x, height-40, radius, mPaint);
            }
        }

    }
}
