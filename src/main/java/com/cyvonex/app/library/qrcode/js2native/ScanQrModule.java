/*
 * Exposes a "scan" bridge method to web-view and Weex pages that opens the QR scan screen through
 * the router. It replies to the JS callback with a JSON object whose single boolean "result" tells
 * whether navigation arrived. The navigation context is unwrapped to an Activity where one is
 * wrapped.
 */
package com.cyvonex.app.library.qrcode.js2native;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import org.json.JSONException;
import org.json.JSONObject;

import app.nav.RouterManager;

import app.core.hyper.bridge.track.BridgeTracker;

/**
 * Module: scan
 */
@Keep
@Module(name = "scan", forWebView = true, forWeex = true)
public class ScanQrModule extends HyperModule {
    /**
     * Peels ContextWrapper layers until an Activity is reached or the chain ends at a non-wrapper.
     * If no Activity is in the chain, the last base context is returned instead.
     */
    private Context getMContext() {
        Context mContext =getContext();
        while (!(mContext instanceof Activity) && mContext instanceof ContextWrapper) {
            mContext = ((ContextWrapper) mContext).getBaseContext();
        }
        return mContext;
    }

    @JSMethod
    public void open_qr(final JSCallback callback) {
        // The JS callback is answered from onArrival or onLost. Both replies carry status 200 and
        // "OK", so callers tell success from failure only by the result flag.
        RouterManager.getInstance().buildPostcard("/app/scan/qr").navigation(getMContext(), new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                //扫码开启唤醒扫码页面成功
                BridgeTracker.trackSuccess("scan/open_qr");
                callback.invoke(new HyperResponse(200, "OK",
                        getOpenResult(true)));
            }

            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                //扫码开启唤醒页面失败
                BridgeTracker.trackFailure("scan/open_qr", "失败", "");
                callback.invoke(new HyperResponse(200, "OK",
                        getOpenResult(false)));
            }

        });
    }

    /**
     * Builds {"result": true} or {"result": false}. A JSONException is only printed, and the
     * object is returned without the key.
     */
    private JSONObject getOpenResult(boolean isSuccess) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", isSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
