/*
 * Delivers a native event to a web page. A HyperWebView gets it through invokeJsMethod with the
 * event name and data. Any other view runs a script that fires a CustomEvent on window.
 */
package com.cyvonex.vkhybridge;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cyvonex.libs.hyper.webview.HyperWebView;

import org.json.JSONObject;

/**
 * Tells the page in a web view that something happened on the native side (for example
 * "background", "open_earphone"). A hybrid (HyperWebView) page gets it as a bridge call of the
 * event name; any other page as a DOM event of that name whose detail is the data.
 */
public final class HybridBridge {

    private HybridBridge() {
    }

    public static void dispatchEvent(WebView webView, String event, JSONObject data, ValueCallback<String> callback) {
        // Without a view or an event name nothing is sent.
        if (webView == null || event == null) {
            return;
        }
        if (webView instanceof HyperWebView) {
            ((HyperWebView) webView).invokeJsMethod(event, data, null);
            return;
        }
        String detail = data == null ? "null" : data.toString();
        // quote turns the name into an escaped JS string, and JSON text is a valid JS literal.
        // Data {"a":1} therefore gives detail:{"a":1}, and no data gives detail null.
        String script = "window.dispatchEvent(new CustomEvent(" + JSONObject.quote(event) + ",{detail:" + detail + "}));";
        // evaluateJavascript exists from KitKat and hands the script's result to callback. Older
        // versions run the script as a javascript: URL, which gives no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, callback);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }
}
