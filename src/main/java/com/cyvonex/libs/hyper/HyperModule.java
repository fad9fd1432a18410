/*
 * Base class for native modules reached from H5 pages. The bridge fills in the caller kind and the
 * source web view before each call, and subclasses read them back, mainly through getContext, to
 * reach Android UI.
 */
package com.cyvonex.libs.hyper;

import android.content.Context;

import com.cyvonex.libs.hyper.webview.HyperWebView;

/**
 * A native module the H5 pages call through the bridge (see Module, JSMethod). Before each call the
 * bridge sets who called (caller) and the web view it came from.
 */
public abstract class HyperModule {

    public enum Caller {
        WEBVIEW,
        WEEX
    }

    /**
     * Defaults to WEBVIEW, so a module whose caller is never set reports a web view caller.
     */
    private Caller caller = Caller.WEBVIEW;
    private HyperWebView webView;

    public void setCaller(Caller caller) {
        this.caller = caller;
    }

    public Caller getCaller() {
        return caller;
    }

    public void setWebView(HyperWebView webView) {
        this.webView = webView;
    }

    public HyperWebView getWebView() {
        return webView;
    }

    /**
     * The web view itself is returned, so this is null whenever no web view has been set.
     */
    public HyperContainer getHyperContainer() {
        return webView;
    }

    public Context getContext() {
        // Null until setWebView has been called, so modules must check the result before using it,
        // as Notice does.
        return webView == null ? null : webView.getContext();
    }
}
