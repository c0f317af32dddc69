/*
 * Zoomable photo view built on Fresco's drawee. The photo is laid out fit-center, and one Matrix,
 * applied in onDraw, adds the user's zoom and pan on top. Touches feed a ScaleGestureDetector for
 * pinches and, while no pinch runs, a GestureDetector for drags and double taps. Both end in
 * onScale or onDrag, which change the matrix, and checkBounds then pulls the photo back into
 * place. The photo's pixel size, set through update once the image loads, is needed to compute
 * where the photo lies.
 */
package com.lordazo.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * A drawee that fits its photo in the view and lets the user pinch or double-tap to zoom and drag the
 * zoomed photo. At a horizontal edge the drag goes back to the parent (a pager).
 */
public class PhotoDraweeView extends SimpleDraweeView implements OnScaleDragGestureListener {

    /**
     * A pinch may shrink the photo to half of MIN_SCALE; onScaleEnd then zooms it back to
     * MIN_SCALE.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    /**
     * -1 until the image size is known; until then getDisplayRect treats the whole view as the
     * photo.
     */
    private int mImageWidth = -1;
    private int mImageHeight = -1;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                PhotoDraweeView.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                PhotoDraweeView.this.onScaleEnd();
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector reports distance as previous minus current position, so the sign
                // is flipped to move the photo with the finger.
                onDrag(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Cycles through the levels around the tapped point: 1 goes to 1.75, 1.75 goes to
                // 3 (factor about 1.71), and 3 goes back to 1 (factor 1/3).
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                onScale(target / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Builds a controller from the builder that tells this view the loaded photo's size, and shows it.
     */
    public void setPhotoController(PipelineDraweeControllerBuilder builder) {
        // setOldController lets Fresco reuse the current controller. The listener reports the
        // image size only once the final image is set.
        DraweeController controller = builder.setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, android.graphics.drawable.Animatable animatable) {
                        if (imageInfo != null) {
                            update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }
                })
                .build();
        setController(controller);
    }

    /**
     * Sets the photo's size in pixels and resets the zoom.
     */
    public void update(int imageWidth, int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mMatrix.reset();
        invalidate();
    }

    public float getScale() {
        mMatrix.getValues(mValues);
        // Every scale is applied with the same factor on both axes, so the X scale is the zoom
        // level.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Where the photo is drawn, in view coordinates.
     */
    public RectF getDisplayRect() {
        float w = getWidth();
        float h = getHeight();
        RectF rect = new RectF(0, 0, w, h);
        if (mImageWidth > 0 && mImageHeight > 0 && w > 0 && h > 0) {
            // Builds the base rectangle of a fit-center photo, then maps it through the zoom
            // matrix. A 2000x1000 photo in a 1080x1920 view gives fit 0.54, a size of 1080x540,
            // and the rectangle (0, 690, 1080, 1230) before zoom.
            float fit = Math.min(w / mImageWidth, h / mImageHeight);
            float iw = mImageWidth * fit;
            float ih = mImageHeight * fit;
            rect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
        }
        mMatrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Claims the gesture from the parent at its start; onDrag hands it back at a
            // horizontal edge.
            disallowParentIntercept(true);
        }
        mScaleDetector.onTouchEvent(event);
        // While a pinch runs, the gesture detector is skipped so that finger movement is not also
        // read as a drag or a tap.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Skips zooming further in at MAX_SCALE or further out at half of MIN_SCALE. At 2.5, a
        // factor of 1.5 would give 3.75, so the target is clamped to 3 and the matrix scales by
        // 1.2.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            float target = Math.max(MIN_SCALE / 2, Math.min(MAX_SCALE, scale * scaleFactor));
            mMatrix.postScale(target / scale, target / scale, focusX, focusY);
            checkBounds();
        }
    }

    @Override
    public void onDrag(float x, float y) {
        RectF rect = getDisplayRect();
        // The photo is at an edge when it is no wider than the view, or when it is dragged right
        // with its left edge already inside, or dragged left with its right edge inside.
        boolean atEdge = rect.width() <= getWidth() || (x > 0 && rect.left >= 0) || (x < 0 && rect.right <= getWidth());
        // Only a mainly horizontal drag outside a pinch lets the parent take over, so the pager
        // turns pages at the photo's edges.
        if (atEdge && Math.abs(x) > Math.abs(y) && !mScaleDetector.isInProgress()) {
            disallowParentIntercept(false);
        }
        mMatrix.postTranslate(x, y);
        checkBounds();
    }

    /** The photo does not coast after a fling. */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScaleEnd() {
        float scale = getScale();
        if (scale < MIN_SCALE) {
            // Zooms back up around the view's center; from 0.6 the factor is about 1.67.
            onScale(MIN_SCALE / scale, getWidth() / 2f, getHeight() / 2f);
        }
    }

    private void checkBounds() {
        RectF rect = getDisplayRect();
        mMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        invalidate();
    }

    private static float offset(float start, float end, float size) {
        // A photo that fits in the view is centered: start 100, end 500 and size 1080 give (1080 -
        // 400) / 2 - 100 = 240.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // A larger photo is shifted only to close a gap: start 50 gives -50, end 1000 with size
        // 1080 gives 80, and otherwise the shift is 0.
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
