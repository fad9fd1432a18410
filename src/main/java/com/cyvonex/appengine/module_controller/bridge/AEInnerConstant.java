/*
 * Holds string constants used as bridge method names, plus the routePage router name. @Keep keeps
 * shrinking tools from removing the class. These are compile-time constants, so their values are
 * copied into callers when those callers compile, and changing a value needs every user
 * recompiled.
 */
package com.cyvonex.appengine.module_controller.bridge;

import androidx.annotation.Keep;

@Keep
public class AEInnerConstant {
    /**
     * Only this value and the next carry the inner_ prefix; the others are bare names with casing
     * exactly as written, such as the all-lowercase quitroom.
     */
    public static final String Method_inner_enterRoom = "inner_enterRoom";
    public static final String Method_inner_exitRoom = "inner_exitRoom";
    public static final String Method_inner_quitroom = "quitroom";
    public static final String Method_inner_preloadfile = "preloadfile";
    public static final String Method_inner_switchFeed = "switchFeed";
    public static final String Method_inner_switchPcm = "switchPcm";
    public static final String Method_inner_createView = "createView";
    public static final String Method_inner_releaseView = "releaseView";
    public static final String Method_inner_resetView = "resetView";
    public static final String Method_inner_readyView = "readyView";
    public static final String Method_inner_reportData = "reportData";
    public static final String Method_inner_onSpeakerCtrlResponse = "onSpeakerCtrlResponse";
    public static final String Method_inner_onMicCtrlResponse = "onMicCtrlResponse";
    /**
     * This is the same text that AEBridgeInterceptor.filtration substitutes for postHeartbeat from
     * module ipadcommon.
     */
    public static final String Method_inner_HeartBeat = "heartbeat";
    public static final String Method_inner_mixRelease = "mixRelease";
    public static final String Method_inner_micCtrl = "micCtrl";
    public static final String Method_inner_speakerCtrl = "speakerCtrl";
    public static final String Method_inner_backKey = "backKey";
    public static final String Method_inner_mid = "mid";
    public static final String Method_inner_getSn = "getSn";
    public static final String Method_inner_stLicense = "stLicense";
    public static final String Method_inner_data = "data";
    public static final String Method_inner_prefile_data = "profile_data";
    public static final String Method_inner_bgColor = "bgColor";
    public static final String Method_inner_nativeExit = "nativeExit";
    public static final String Method_inner_setUserId = "setUserId";
    public static final String Method_inner_window_fill_mode = "window_fill_mode";

    /**
     * 路由新页面
     */
    public static final String Method_router_page = "routePage";
}
