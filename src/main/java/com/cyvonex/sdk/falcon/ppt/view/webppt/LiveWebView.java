/*
 * WebView base set up in init for script-driven slides: hardware layer, JavaScript and DOM storage
 * on, file access allowed, no caching, media playback without a user gesture, content debugging
 * only for debuggable apps, and a blank first page. onTouchEvent returns false, so touches are not
 * handled by the page view. clear blanks and destroys the view; loadJs posts a script to run on
 * the view's thread.
 */
package com.cyvonex.sdk.falcon.ppt.view.webppt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 专用的WebView
 */

public class LiveWebView extends WebView {
    private static final String TAG = "LiveWebView";

    public LiveWebView(Context context) {
        super(context);
        init();
    }

    public LiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //开启硬件加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //设置 webs 基础属性
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//去掉缓存
        // setMediaPlaybackRequiresUserGesture exists from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Greater than API 18 means API 19 and up, where content debugging can be switched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // True only when the app is built with the debuggable flag, so release builds keep
            // debugging off.
            boolean debuggable = (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            setWebContentsDebuggingEnabled(debuggable);
        }
        //自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // Removes interface names that some older platform WebViews added on their own.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        loadData("", "text/html", "UTF-8");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes no touch, so taps and scroll gestures go to the parent and zoom
        // is not driven by touch.
        return false;
    }

    /**
     * Ends with destroy, so the view cannot be used afterwards; DynamicSlideView.clear builds on
     * this.
     */
    public void clear() {
        loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
        destroy();
    }

    public void loadJs(final String script) {
        // Posting puts the call on the view's thread whatever thread calls loadJs.
        this.post(new Runnable() {
            @Override
            public void run() {
                // Before API 19 the script runs through loadUrl, so it must be a javascript: URL
                // there; from 19 on the result is only logged.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    loadUrl(script);
                } else {
                    LiveWebView.this.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d(TAG, "evaluateJavascript onReceiveValue: value=" + value);
                        }
                    });
                }
            }
        });
    }
}
