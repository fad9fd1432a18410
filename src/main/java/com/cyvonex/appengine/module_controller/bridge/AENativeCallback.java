/*
 * Native callback whose onInvoking ignores the JSON data; subclasses override it to act.
 */
package com.cyvonex.appengine.module_controller.bridge;

import com.cyvonex.libs.hyper.webview.NativeCallback;

import org.json.JSONObject;

public class AENativeCallback implements NativeCallback {

    @Override
    public void onInvoking(JSONObject data) {
    }
}
