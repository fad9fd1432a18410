/*
 * A HyperWebView whose constructors all clear its background and install a PBWebViewClient;
 * setLoadListener replaces that client with a new one that carries the listener.
 */
package com.cyvonex.aiplayback.hybird.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.cyvonex.aiplayback.hybird.config.PBLoadListener;
import com.cyvonex.aiplayback.hybird.config.PBWebViewClient;
import com.cyvonex.libs.hyper.webview.HyperWebView;

/**
 * The AI playback page: a bridge web view laid over the native players (its background is clear, so
 * the players under it show); its load events go to the listener given.
 */
public class PBWebView extends HyperWebView {

    public PBWebView(Context context) {
        super(context);
        init();
    }

    public PBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // isInEditMode is true only in the layout editor preview, so the preview skips this
        // set-up.
        if (!isInEditMode()) {
            setBackgroundColor(Color.TRANSPARENT);
            setWebViewClient(new PBWebViewClient(null));
        }
    }

    public void setLoadListener(PBLoadListener listener) {
        // Each call installs a fresh client, so only the latest listener gets load events; null
        // gives the same client that init sets.
        setWebViewClient(new PBWebViewClient(listener));
    }
}
