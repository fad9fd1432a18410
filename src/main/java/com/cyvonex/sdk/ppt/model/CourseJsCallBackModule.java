/*
 * Event object that pairs the fields of one script-to-native call with the JSCallback used to
 * reply, as posted by CourseHyperModule through EventBus.
 */
package com.cyvonex.sdk.ppt.model;

import androidx.annotation.Keep;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.sdk.ppt.view.dynamic.JsCallbackModel;

@Keep
public class CourseJsCallBackModule {

    public JSCallback jsCallback;
    public JsCallbackModel jsCallbackModel;

    public CourseJsCallBackModule(JsCallbackModel jsCallbackModel, JSCallback jsCallback) {
        this.jsCallbackModel = jsCallbackModel;
        this.jsCallback = jsCallback;
    }
}
