/*
 * Setters for corner radii and the border of rounded views; RoundLinearLayout implements each one
 * by forwarding it to its helper. The Size annotations mark the radius arguments as non-negative.
 */
package com.cyvonex.app.uicomponents.view;

import androidx.annotation.ColorInt;
import androidx.annotation.Size;

/**
 * The four-argument setRadius takes the corners clockwise, starting at top-left.
 */
public interface RoundMethodInterface {
    /**
     * 设置整体圆角大小
     */
    void setRadius(@Size(min = 0) float radius);

    /**
     * 设置底部左、右圆角大小
     */
    void setRadiusBottom(@Size(min = 0) float radius);

    /**
     * 设置底部左圆角大小
     */
    void setRadiusBottomLeft(@Size(min = 0) float radius);

    /**
     * 设置底部右圆角大小
     */
    void setRadiusBottomRight(@Size(min = 0) float radius);

    /**
     * 设置左部上、下圆角大小
     */
    void setRadiusLeft(@Size(min = 0) float radius);

    /**
     * 设置右部上、下圆角大小
     */
    void setRadiusRight(@Size(min = 0) float radius);

    /**
     * 设置顶部左、右圆角大小
     */
    void setRadiusTop(@Size(min = 0) float radius);

    /**
     * 设置顶部左圆角大小
     */
    void setRadiusTopLeft(@Size(min = 0) float radius);

    /**
     * 设置顶部右圆角大小
     */
    void setRadiusTopRight(@Size(min = 0) float radius);

    /**
     * 设置边界颜色
     */
    void setStrokeColor(@ColorInt int color);

    /**
     * 设置边界宽度
     */
    void setStrokeWidth(float width);

    /**
     * 设置边界大小和颜色
     */
    void setStrokeWidthColor(float width, int color);

    /**
     * 设置四个角的圆角
     */
    void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft);
}
