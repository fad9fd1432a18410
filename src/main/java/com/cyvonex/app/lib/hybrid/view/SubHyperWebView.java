/*
 * HyperWebView subclass that keeps the three parent constructors unchanged and overrides a single
 * hook, disableHyBooster, to return false on every call, whatever the view's state.
 */
package com.cyvonex.app.lib.hybrid.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvonex.libs.hyper.webview.HyperWebView;

public class SubHyperWebView extends HyperWebView {
    public SubHyperWebView(Context context) {
        super(context);
    }

    public SubHyperWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubHyperWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean disableHyBooster() {
        return false;
    }
}
