/*
 * EventBus event posted by the responsePptInfo bridge call, carrying its two string arguments and
 * the JS callback that a subscriber can answer through.
 */
package com.cyvonex.playbacksdk.eventbus;

import androidx.annotation.Keep;

import com.taobao.weex.bridge.JSCallback;

@Keep
public class JSPPTResponseModule {

    /**
     * Both strings arrive exactly as ReplayModule received them from script, with no parsing or
     * checking.
     */
    private String responseParam;
    private String responseData;
    private JSCallback jsCallback;

    public JSPPTResponseModule(String responseParam, String responseData, JSCallback jsCallback) {
        this.responseParam = responseParam;
        this.responseData = responseData;
        this.jsCallback = jsCallback;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }

    public String getResponseData() {
        return responseData;
    }

    public String getResponseParam() {
        return responseParam;
    }

    public void setJsCallback(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public void setResponseParam(String responseParam) {
        this.responseParam = responseParam;
    }
}
