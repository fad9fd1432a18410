/*
 * Calls the host makes into a slide view: push PPTInfo updates, release it, attach a tracker and
 * JS listener, and pass microphone-control responses.
 */
package com.cyvonex.sdk.falcon.ppt.interfaces;

import com.cyvonex.sdk.falcon.ppt.model.PPTInfo;
import com.cyvonex.sdk.falcon.ppt.tracker.ITracker;

/**
 * 主要是大盒子向小盒子发送请求，或者一些数据
 */
public interface IPPT {
    void update(PPTInfo pptInfo);
    void release();
    void setTracker(ITracker tracker);
    void setJSCbListener(JSCbListener jsCbListener);
    void onMicCtrlResponse(String res);
}
