/*
 * Is the WebView base for the slide pages; every constructor runs init once. init configures
 * settings and leaves the view showing an empty page. clear blanks the page, wipes stored data and
 * destroys the view, and loadJs runs script on the view's thread.
 */
package com.cyvonex.sdk.ppt.view.webppt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 网页嵌入的WebView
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

    /**
     * 初始化配置WebSettings
     */
    private void init() {
        // Renders the view in a hardware layer.
        setLayerType(WebView.LAYER_TYPE_HARDWARE, null); // 开启硬件加速

        WebSettings webSettings = getSettings();

        webSettings.setJavaScriptEnabled(true); // 是否允许执行js，默认为false。设置true时，会提醒可能造成singbug @see
        // WebSettings#setJavaScriptEnabled

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 是否允许使用js弹出窗口(Javascript
        // can open windows automatically)

        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放。大视图模式（将页面宽度设置为WebView宽度），有些图有缩放问题 @see
        // WebSettings#setUseWideViewPort

        webSettings.setDomStorageEnabled(true); // 设置可以使用localStorage

        webSettings.setSupportZoom(true); // 是否可以缩放，默认true

        webSettings.setBuiltInZoomControls(true); // 是否显示缩放按钮，默认false

        webSettings.setAllowFileAccess(true); // 设置可以访问文件

        // Each load goes to the network instead of reusing cached content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        // Lets page media play without a user tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // This condition holds from KitKat on. Remote debugging of web contents is turned on only
        // when the app is built debuggable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WebView.setWebContentsDebuggingEnabled(isDebuggableApp());
        }

        webSettings.setLoadsImagesAutomatically(true); // 加载图片

        // Older platform versions inject objects under these names; removing them leaves only
        // interfaces added explicitly, such as the subclass's bridge.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        // Starts from an empty page so nothing is shown until a real URL is loaded.
        loadData("", "text/html", "UTF-8");
    }

    private boolean isDebuggableApp() {
        ApplicationInfo info = getContext().getApplicationInfo();
        // FLAG_DEBUGGABLE is set for debuggable builds; missing application info counts as not
        // debuggable.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void clear() {
        loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
        // destroy comes last. The view must not be used afterwards, so any override does its own
        // cleanup after calling this.
        destroy();
    }

    /**
     * 执行js脚本
     */
    public void loadJs(final String js) {
        // Posting queues the script on the view's thread, so callers on other threads, such as
        // JavaScript interface callbacks, can use it.
        post(new Runnable() {
            @Override
            public void run() {
                // Below KitKat the string goes through loadUrl, which runs script only when given
                // as a javascript: URL. From KitKat on, evaluateJavascript runs it, and its result
                // is only logged.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    loadUrl(js);
                } else {
                    evaluateJavascript(js, new ValueCallback<String>() {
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
