package com.lordazo.photodraweeview;

/**
 * Gesture callbacks: two-finger scaling, one-finger drag, fling, and the end of a scale gesture.
 */
public interface OnScaleDragGestureListener {

    /**
     * 这个一个双指放大或者缩小的回调
     *
     * @param scaleFactor 当前的缩放因子,
     * @param focusX      圆心的X值
     * @param focusY      圆心的y值
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 这个是滑动的回调,即单指拖动
     *
     * @param x 横向移动的距离
     * @param y 同上
     */
    void onDrag(float x, float y);

    /**
     * 手指快速滑动时执行的方法
     *
     * @param startX    开始的X坐标
     * @param startY    开始的y坐标
     * @param velocityX 移动时X轴的速度
     * @param velocityY 同上y轴
     */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    /**
     * 缩放结束时调用的回调
     */
    void onScaleEnd();
}
