/*
 * EventBus event pairing a call name, one of the JSCallName constants, with the script's JS
 * callback, so subscribers can tell payload-free bridge calls apart and reply through it.
 */
package com.cyvonex.playbacksdk.eventbus;

import androidx.annotation.Keep;

import com.taobao.weex.bridge.JSCallback;

@Keep
public class JSCallBackModule {
    private String jsCallName;
    private JSCallback jsCallback;

    public JSCallBackModule(String callName, JSCallback callback) {
        this.jsCallName = callName;
        this.jsCallback = callback;
    }

    public String getJsCallName() {
        return jsCallName;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }

    public void setJsCallName(String jsCallName) {
        this.jsCallName = jsCallName;
    }

    public void setJsCallback(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }
}
