package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

/**
 *Javascript回调
 */

public interface NativeCallback {
    /**
     * 回调触发
     */
    void onInvoking(JSONObject data);
}
