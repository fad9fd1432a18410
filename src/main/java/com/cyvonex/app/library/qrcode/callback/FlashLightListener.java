/*
 * Declares the two calls that tie the torch hint to the camera view: the wanted torch state, or
 * the rectangle to lay the hint against.
 */
package com.cyvonex.app.library.qrcode.callback;

import android.graphics.Rect;

/**
 * The scan page's flashlight: the hint view turns the torch on or off, the camera tells where
 * the viewfinder is so that the hint is laid out below it.
 */
public interface FlashLightListener {
    void toggleFlashLight(boolean turnOn);

    void layoutFlashLight(Rect windowBounds);
}
