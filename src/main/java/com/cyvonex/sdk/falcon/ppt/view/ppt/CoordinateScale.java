/*
 * Turns a view's pixel size into x and y scale factors against a fixed 640 by 480 virtual space; a
 * 1280 by 960 view gives 2 and 2.
 */
package com.cyvonex.sdk.falcon.ppt.view.ppt;

/**
 * 坐标转化
 */
public class CoordinateScale {

    public static final float VIRTUAL_WIDTH = 640.0f;
    public static final float VIRTUAL_HEIGHT = 480.0f;
    private int width;
    private int height;

    public CoordinateScale(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float getScaleX() {
        return width / VIRTUAL_WIDTH;
    }

    public float getScaleY() {
        return height / VIRTUAL_HEIGHT;
    }
}
