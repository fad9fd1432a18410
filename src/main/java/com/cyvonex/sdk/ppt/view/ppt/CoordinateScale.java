/*
 * Holds a view's pixel size and gives its ratio to a fixed 640 by 480 virtual board; for example,
 * a 1280-pixel-wide view yields getScaleX 2.
 */
package com.cyvonex.sdk.ppt.view.ppt;

public class CoordinateScale {

    public static final float VIRTUAL_WIDTH = 640;
    public static final float VIRTUAL_HEIGHT = 480;

    private int width;
    private int height;

    public CoordinateScale(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float getScaleX(){
        return this.width/ VIRTUAL_WIDTH;
    }

    public float getScaleY(){
        return this.height/VIRTUAL_HEIGHT;
    }


}
