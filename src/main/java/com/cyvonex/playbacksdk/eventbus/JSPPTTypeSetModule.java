/*
 * Immutable EventBus message that pairs the page's requested type string with the JS callback, so
 * the subscriber can act on the type and answer the page through the same call. Keep prevents the
 * class from being stripped or renamed.
 */
package com.cyvonex.playbacksdk.eventbus;

import androidx.annotation.Keep;

import com.taobao.weex.bridge.JSCallback;

/**
 * The courseware page's pptTypeSet call (ReplayModule), posted on EventBus for CoursePlayer.
 */
@Keep
public class JSPPTTypeSetModule {
    private String type;
    private JSCallback jsCallback;

    public JSPPTTypeSetModule(String type, JSCallback jsCallback) {
        this.type = type;
        this.jsCallback = jsCallback;
    }

    public String getType() {
        return type;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }
}
