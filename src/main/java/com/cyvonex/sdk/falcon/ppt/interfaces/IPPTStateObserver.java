/*
 * Lets the host register listeners through which the slide view reports its state and asks for
 * images.
 */
package com.cyvonex.sdk.falcon.ppt.interfaces;

/**
 * 主要是小盒子回调给大盒子的接口
 */

public interface IPPTStateObserver {
    void setViewStateListener(ViewStateListener viewStateListener);
    void setPPTBitmapLoadListener(PPTBitmapLoadListener bitmapLoadListner);

}
