/*
 * TextView that can resize its compound drawables to a fixed box and draw its text and drawables
 * as a centered group instead of edge-aligned. Sizes come from styled attributes scaled through
 * DensityUtil. onMeasure applies them to the drawables' bounds before the normal measure, and
 * onDraw shifts the canvas before TextView draws whenever isCenter is set, which is the default.
 */
package com.torletia.mry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torletia.mry.R;
import com.torletia.mry.util.DensityUtil;

public class CenterDrawableView extends TextView {

    boolean isCenter;
    int dWidth;
    int dHeight;

    public CenterDrawableView(Context context) {
        super(context);
    }

    public CenterDrawableView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CenterDrawableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CenterDrawableView);
        isCenter = a.getBoolean(R.styleable.CenterDrawableView_isCenter, true);
         dWidth = a.getDimensionPixelOffset(R.styleable.CenterDrawableView_dWidth, 0);
         dHeight = a.getDimensionPixelOffset(R.styleable.CenterDrawableView_dHeight, 0);
         // Both dimensions are scaled by the width percentage.
         dWidth =  DensityUtil.getPercentWidthSize(dWidth);
         dHeight =  DensityUtil.getPercentWidthSize(dHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Resizing runs only when both sizes are set. Wide drawables take dWidth and tall ones
        // take dHeight, and each keeps its own ratio; for example, a 40x20 drawable with dWidth 60
        // gets bounds 60x30.
        if(dWidth!=0&&dHeight!=0){
            Drawable[] drawables = getCompoundDrawables();

            for (Drawable d : drawables) {
                if (d != null) {
                    int width = d.getIntrinsicWidth();
                    int height = d.getIntrinsicHeight();
                    if (width >= height) {
                        d.setBounds(0, 0, dWidth, dWidth * height / width);
                    } else {
                        d.setBounds(0, 0, dHeight * width / height, dHeight);
                    }
                }
            }
            // setCompoundDrawables keeps the bounds just set instead of resetting them to
            // intrinsic size.
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables
                    [3]);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isCenter) {
            super.onDraw(canvas);
        } else {
            Drawable[] drawables = getCompoundDrawables();
            float textWidth, bodyWidth;
            int drawablePadding = getCompoundDrawablePadding();
            // With a left drawable, the canvas moves right by half the free width minus the left
            // padding, so the text, drawable and gap sit centered. For example, a 300 px view with
            // a 120 px body and 10 px left padding shifts by 80.
            if (drawables[0] != null) {
                textWidth = getPaint().measureText(getText().toString());
                int dw = (dWidth == 0) ? drawables[0].getIntrinsicWidth() : dWidth;
                bodyWidth = textWidth + dw + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
            }
            // Top drawables are centered vertically the same way, using the text size as the text
            // block's height.
            if (drawables[1] != null) {
                int dh = (dHeight == 0) ? drawables[1].getIntrinsicHeight() : dHeight;
                bodyWidth = getTextSize() + dh + drawablePadding;
                canvas.translate(0, (getHeight() - bodyWidth) / 2 - getPaddingTop());
            }
            // Right and bottom drawables shift by the mirrored amount, pulling the group back from
            // that edge.
            if (drawables[2] != null) {
                textWidth = getPaint().measureText(getText().toString());
                int dw = (dWidth == 0) ? drawables[2].getIntrinsicWidth() : dWidth;
                bodyWidth = textWidth + dw + drawablePadding;
                canvas.translate(-(getWidth() - bodyWidth) / 2 + getPaddingRight(), 0);
            }
            if (drawables[3] != null) {
                int dh = (dHeight == 0) ? drawables[3].getIntrinsicHeight() : dHeight;
                bodyWidth = getTextSize() + dh + drawablePadding;
                canvas.translate(0, (bodyWidth - getHeight()) / 2 + getPaddingBottom());
            }
            super.onDraw(canvas);
        }
    }

    public boolean isCenter() {
        return isCenter;
    }

    public void setIsCenter(boolean isCenter) {
        this.isCenter = isCenter;
    }

    public int getdWidth() {
        return dWidth;
    }

    public void setdWidth(int dWidth) {
        this.dWidth = dWidth;
    }

    public int getdHeight() {
        return dHeight;
    }

    public void setdHeight(int dHeight) {
        this.dHeight = dHeight;
    }

}
