package com.lordazo.photodraweeview;

/**
 * Receives the current scale factor with the focus point of the scale gesture.
 */
public interface OnScaleChangeListener {

    /**
     * 缩放比例变化时调用的回调
     *
     * @param scaleFactor 当前的缩放因子
     * @param focusX      缩放中心的X值
     * @param focusY      缩放中心的y值
     */
    void onScaleChange(float scaleFactor, float focusX,
                       float focusY);
}
