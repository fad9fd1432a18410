/*
 * String tags for bridge calls, each equal to the name of the matching ReplayModule JS method;
 * payload-free calls use them as the call name of a JSCallBackModule event, so subscribers compare
 * getJsCallName against these.
 */
package com.cyvonex.playbacksdk.eventbus;

import androidx.annotation.Keep;

@Keep
public class JSCallName {

    public static final String SDK_HEADSET = "headSet";
    public static final String SDK_PPTLOADING = "pptLoading";
    public static final String SDK_PPTREADY = "pptReady";
    public static final String SDK_PPTTYPESET = "pptTypeSet";
    public static final String SDK_PPTVIDEOCANPLAY = "pptVideoCanplay";
    public static final String SDK_PPTVIDEOCANPLAYERROR = "pptVideoCanplayError";
    public static final String SDK_PPTVIDEOCANPLAYTIMEOUT = "pptVideoCanplayTimeout";
    public static final String SDK_PPTVIDEOWAITING = "pptVideoWaiting";
    public static final String SDK_RESPONSEPPTINFO = "responsePptInfo";
    public static final String SDK_ERROR = "sdkError";
    public static final String SDK_READY = "sdkReady";
}
