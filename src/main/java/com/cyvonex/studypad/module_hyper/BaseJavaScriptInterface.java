/*
 * Base object exposed to a WebView's JavaScript. It holds the WebView until release sets the field
 * to null. Both bridge methods, start and message, have empty bodies here.
 */
package com.cyvonex.studypad.module_hyper;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class BaseJavaScriptInterface {

    public static final String TAG = "BaseJavaScriptInterface";
    public WebView webView;



    public BaseJavaScriptInterface(WebView webView) {
        this.webView = webView;
    }

    public void release(){
        webView = null;
    }


    @JavascriptInterface
    public void start(String imageUrl,int eventId) {
    }

    @JavascriptInterface
    public void message(String message) {

    }
}
