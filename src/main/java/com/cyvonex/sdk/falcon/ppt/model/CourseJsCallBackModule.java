/*
 * Event object that pairs the parsed arguments of one JavaScript call with the JSCallback used to
 * answer it; CourseHyperModule posts it on EventBus.
 */
package com.cyvonex.sdk.falcon.ppt.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.sdk.falcon.ppt.view.dynamic.JsCallbackModel;

/**
 * weex cache data data module
 */
@Keep
public class CourseJsCallBackModule {
    public JsCallbackModel jsCallbackModel;
    public JSCallback jsCallback;
    public CourseJsCallBackModule(@NonNull JsCallbackModel jsCallbackModel, @NonNull JSCallback jsCallback) {
        this.jsCallbackModel = jsCallbackModel;
        this.jsCallback = jsCallback;
    }
}
