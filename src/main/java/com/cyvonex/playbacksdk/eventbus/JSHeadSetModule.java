/*
 * EventBus event carrying the data string from the headSet bridge call together with its JS
 * callback, for a subscriber to act on and answer through.
 */
package com.cyvonex.playbacksdk.eventbus;

import androidx.annotation.Keep;

import com.taobao.weex.bridge.JSCallback;

@Keep
public class JSHeadSetModule {
    private String data;
    private JSCallback jsCallback;

    public JSHeadSetModule(String data, JSCallback jsCallback) {
        this.data = data;
        this.jsCallback = jsCallback;
    }

    public String getData() {
        return data;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setJsCallback(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }
}
