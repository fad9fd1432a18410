package com.cyvonex.ndetector.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView with JavaScript enabled whose chrome client answers every prompt itself.
 */
public class NCheckWebView extends WebView {
    public static class NCheckWebChromeClient extends WebChromeClient {

        private NCheckWebChromeClient() {
        }

        // Swallows all JavaScript prompts
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Returning true marks the prompt as handled, so no dialog is shown; the result is
            // cancelled here so the page's script continues.
            result.cancel();
            return true;
        }
    }

    public NCheckWebView(Context context) {
        super(context);
        init();
    }

    public NCheckWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NCheckWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, so each instance gets the same settings and client.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new NCheckWebChromeClient());
    }
}
