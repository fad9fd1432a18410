/*
 * WebView that loads a dynamic course page and reports the load outcome to one WebLoadCallback.
 * loadWeb() records the url, starts a 10-second timeout through a Handler and then navigates;
 * WebClient cancels that timeout when the current url finishes and reports either onPageFinished
 * or onReload, depending on whether a main-page error was seen on the way. If no finish arrives in
 * time, the handler calls onPageTimeOut. On KitKat and newer the overridden loadUrl() runs its
 * argument as JavaScript rather than navigating, so page loads go through loadWeb().
 */
package com.cyvonex.sdk.ppt.view.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.webview.HyperWebChromeClient;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.HyperWebViewClient;
import com.cyvonex.sdk.ppt.tracker.Tracker;
import com.cyvonex.sdk.ppt.utils.L;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

@Keep
public class DynamicCourseView extends HyperWebView {

    private WebLoadCallback mLoadCallback;
    private String mUrl;
    /**
     * Every url ever passed to loadWeb, without duplicates; entries are only added. onPageFinished
     * uses it to tell course urls from other pages.
     */
    private ArrayList<String> urlList = new ArrayList<>();
    private WebHandler mHandler;
    /**
     * Set by a main-page error and cleared at each loadWeb; onPageFinished reads it to choose
     * onReload over onPageFinished.
     */
    private boolean isLoadFail;

    /**
     * Delay of the timeout message in milliseconds (10 000 ms); CASE_TIME_OUT is that message's
     * what value.
     */
    public static final int TIME_OUT = 10 * 1000;
    public static final int CASE_TIME_OUT = 10;

    public DynamicCourseView(Context context) {
        this(context, null);
    }

    public DynamicCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Created here with no looper argument, so the timeout message runs on the looper of the
        // thread that builds the view.
        mHandler = new WebHandler(this);
        WebSettings mSettings = this.getSettings();
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存模式
        mSettings.setMediaPlaybackRequiresUserGesture(false);
        mSettings.setDomStorageEnabled(true);
        mSettings.setJavaScriptEnabled(true);
        mSettings.setAllowFileAccess(true);
        mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //允许https页面加载http图片、音视频等被动资源
        mSettings.setAppCacheMaxSize(1024 * 1024 * 8);//设置缓存大小，我们设置为8M
        String appCachePath = getContext().getApplicationContext().getCacheDir().getAbsolutePath() + "appCache/";
        mSettings.setAppCachePath(appCachePath);//设置缓存路径
        //开启Application Cache 缓存功能
        mSettings.setAppCacheEnabled(true);//开启缓存功能
        String  databaseCache = getContext().getApplicationContext().getCacheDir().getAbsolutePath() + "databaseCache/";
        mSettings.setDatabasePath(databaseCache);
        mSettings.setDatabaseEnabled(true);
        //设置webview的webclient
        setWebViewClient(new WebClient());
        //设置webview的webclientchrome
        setWebChromeClient(new WebChromeClient());
    }

    public void loadWeb(String url) {
        // Cleared before the new load, so an error from a previous url cannot turn this load's
        // finish into onReload.
        isLoadFail = false;
        //url不存在，添加
        if (!urlList.contains(url)) {
            urlList.add(url);
        }
        mUrl = url;
        L.d("Lemon", "loadWeb    " + url);
        // The timeout is posted before navigation starts, so a load that never finishes still
        // reports onPageTimeOut after 10 s.
        waitForCallback();
        // super.loadUrl navigates; this class's own loadUrl would evaluate the url as JavaScript
        // instead.
        super.loadUrl(url);
        if (mLoadCallback != null){
            mLoadCallback.onLoadWeb(url);
        }
    }



    @Override
    public void loadUrl(String url) {
        // From API 19 the string is run with evaluateJavascript and no result callback; below that
        // it goes to the platform loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.evaluateJavascript(url, null);
        } else {
            super.loadUrl(url);
        }
    }

    //销毁webview
    public void release(){
        // Replaces the page with an empty document, then clears cache, history and form data and
        // removes child views.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
        //remove all views
        removeAllViews();
    }

    public void setLoadCallback(WebLoadCallback loadCallback) {
        mLoadCallback = loadCallback;
    }

    public interface WebLoadCallback {
        void onLoadWeb(String url);
        void onPageFinished();
        void onPageStarted();
        void onReload();
        void onReceivedError();//加载失败回调
        void onPageTimeOut();//加载超时
    }

    public class WebClient extends HyperWebViewClient {
        private WebClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            L.d("Lemon", "course onPageFinished--------> url  " + url);
            // A finish for an earlier course url that is no longer current is stale and is dropped
            // without touching the timeout. Example: loadWeb(A) then loadWeb(B); a late finish for
            // A returns here.
            if (urlList.contains(url)){
                //当前返回url为赋值url
                if (!mUrl.equals(url)){
                    return;
                }
            }
            //取消超时监测
            finishWaitCallback();
            L.d("Lemon", "course onPageFinished--------> isLoadFail  " + isLoadFail);
            if (urlList.contains(url)){
                // A main-page error seen during this load asks the caller to reload instead of
                // reporting success.
                if (isLoadFail){
                    if (mLoadCallback != null) {
                        mLoadCallback.onReload();
                    }
                }else{
                    L.e("course onPageFinished---loadFail----->");
                    if (mLoadCallback != null) {
                        mLoadCallback.onPageFinished();
                    }
                }
            }else{
                // Urls never passed to loadWeb also count as a finished load.
                L.e("course onPageFinished-------->");
                if (mLoadCallback != null) {
                    mLoadCallback.onPageFinished();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mLoadCallback != null) {
                mLoadCallback.onPageStarted();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            //是webview主资源返回error
            String mainPageUrl = view.getUrl();
            // Only an error on the page's current main url marks the load as failed; failing
            // sub-resources are ignored. This variant sets the flag without calling
            // onReceivedError.
            if (mainPageUrl != null && mainPageUrl.equals(request.getUrl().toString())) {
                isLoadFail = true;
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            //是webview主资源返回error
            String mainPageUrl = view.getUrl();
            // Same main-url check as above, but an HTTP error here also sends a tracking event and
            // calls onReceivedError at once.
            if (mainPageUrl != null && mainPageUrl.equals(request.getUrl().toString())) {
                isLoadFail = true;
                L.d("Lemon", "course onReceivedHttpError-------->   errorResponse" + errorResponse.getStatusCode());
                //上报埋点
                Tracker.trackEvent(request.getUrl().toString(),"onReceivedHttpError", "fail:onReceivedHttpError_" + errorResponse.getEncoding());
                if (mLoadCallback != null) {
                    mLoadCallback.onReceivedError();
                }
            }
        }

        //兼容5.1以下处理
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //如果加载的是当前的url
            String mainPageUrl = view.getUrl();
            // Older error callback: super is called only for the main url, which then sets the
            // flag and notifies the callback.
            if (mainPageUrl != null && mainPageUrl.equals(failingUrl)) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isLoadFail = true;
                if (mLoadCallback != null) {
                    mLoadCallback.onReceivedError();
                }
                L.e("course onReceivedError-------->");
            }
        }
    }

    public class WebChromeClient extends HyperWebChromeClient {
        private WebChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    public void waitForCallback() {
        // Each call sends a tracking event and posts a new delayed message without removing older
        // ones; the handler keeps only the latest url for its own tracking event.
        Tracker.trackEvent(mUrl,"load_timer", "add");
        mHandler.setUrl(mUrl);
        mHandler.sendEmptyMessageDelayed(CASE_TIME_OUT, TIME_OUT);
    }

    private void finishWaitCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
    }

    private void loadUrlTimeOut() {
        if (mLoadCallback != null) {
            mLoadCallback.onPageTimeOut();
        }
    }

    /**
     * Static nested class that reaches the view through a SoftReference, so a pending timeout
     * message does not keep the view strongly reachable.
     */
    public static class WebHandler extends Handler {

        public SoftReference<DynamicCourseView> sf;
        private String mUrl;

        public void setUrl(String url) {
            this.mUrl = url;
        }

        private WebHandler(DynamicCourseView view) {
            sf = new SoftReference<DynamicCourseView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DynamicCourseView view = sf.get();
            // If the view has been reclaimed, pending timeouts are dropped instead of being
            // reported.
            if (view == null) {
                removeMessages(CASE_TIME_OUT);
                return;
            }
            switch (msg.what) {
                case CASE_TIME_OUT:
                    // Reports the url stored by the last waitForCallback, then forwards to the
                    // view's callback.
                    Tracker.trackEvent(mUrl,"load_timer", "remove");
                    view.loadUrlTimeOut();
                    break;

                default:
                    break;
            }
        }
    }

}
