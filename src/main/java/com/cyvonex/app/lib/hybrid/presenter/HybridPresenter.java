/*
 * Hosts hybrid pages in a HyperWebView. attach ties the view's loading and finish events to the
 * IHybridUi and HybridListener, then initWebView applies settings, installs a JsBridge as
 * VKAppBridge and sets the two inner clients. InnerWebViewClient moves the shared pageState to
 * START and then FINISHED, and InnerWebChromeClient reports progress only while it is START. Both
 * clients pass events on to the optional WebViewCallbacks and WebChromeHandler set through the
 * setters. Payment, share and app-scheme links go to the system or to managers, and on stage some
 * debug-host requests are fetched again through HttpURLConnection.
 */
package com.cyvonex.app.lib.hybrid.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.com.cyvonex.libs.hybooster.MImeUtils;

import com.cyvonex.app.lib.hybrid.config.ParkedDomainConfig;
import com.cyvonex.app.lib.hybrid.iinterface.IHybridUi;
import com.cyvonex.app.lib.hybrid.webview.NotOverrideException;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.LoadingListener;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.HyperWebViewClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.web.UrlParamUtil;
import app.webview2.JsBridge;
import app.webview2.RoomParams;
import app.webview2.UrlConfig;
import app.webview2.WebChromeHandler;
import app.webview2.WebViewCallbacks;
import app.log.VipLog;
import app.session.SessionHolder;
import app.apm.ApmEngine;
import app.share2.ShareManager;
import app.pay4.PayManager;
import account.AccountManager2;

/**
 * The listener and both callbacks are null-checked at every use, so any of them can be left unset;
 * ui is also checked before each use.
 */
public class HybridPresenter {

    // region Params
    public static final String TAG = "LibraryHybrid";

    /**
     * NONE until the first onPageStarted, START while a page loads, FINISHED after onPageFinished;
     * onReceivedError does not change it.
     */
    public enum PageState {
        NONE,
        START,
        FINISHED
    }

    public interface HybridListener {
        void finishWebView();
    }

    public HybridListener hybridListener;

    public IHybridUi ui;
    /**
     * Written only by InnerWebViewClient and read by InnerWebChromeClient, which ignores progress
     * reports outside a load.
     */
    public PageState pageState = PageState.NONE;
    public long startTimeMillis = 0;
    public long finishTimeMillis = 0;
    public long errorTimeMillis = 0;

    /**
     * Passed to progressBarVisibility when there is no percentage to show: at page start, and
     * whenever the bar is hidden.
     */
    public static final int NONE_PROGRESS = -1;
    /**
     * Progress value at which onProgressChanged hides the bar instead of updating it.
     */
    public static final int MAX_PROGRESS = 100;

    public WebViewCallbacks pageCallback;
    public WebChromeHandler chromeCallback;
    public HyperWebView webView;
    /**
     * Injected into each finished page as window.VTrace_Only_key. It is built on the first
     * onPageFinished where the APM engine is initialized and reused after that; until then the
     * field's initial value is injected.
     */
    public String traceKey = "";
    /**
     * Set by initWebView; asActivity returns it only when it is an Activity, and the JS dialog
     * handlers and scheme launches depend on that.
     */
    public Context context;

    /**
     * Created in initWebView, so it is null until attach has run.
     */
    public JsBridge jsBridge;

    // endregion

    public HybridPresenter(HyperWebView webView, IHybridUi ui) {
        this.webView = webView;
        this.ui = ui;
    }

    /**
     * Routes the view's loading start and stop to the loading indicator and its finish request to
     * hybridListener, then configures the view.
     */
    public void attach(Context context) {
        webView.setLoadingListener(new LoadingListener() {
            @Override
            public void onStart() {
                if (null != ui) {
                    ui.loadingVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStop() {
                if (null != ui) {
                    ui.loadingVisibility(View.GONE);
                }
            }
        });
        webView.setFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                finishWebView();
            }
        });
        initWebView(context);
    }

    public final void finishWebView() {
        if (hybridListener != null) {
            hybridListener.finishWebView();
        }
    }

    /**
     * Returns null when context is not an Activity or before initWebView has run; callers use this
     * to skip dialogs and intents once the screen is gone.
     */
    public final Activity asActivity() {
        if (context != null && context instanceof Activity) {
            return (Activity) context;
        } else {
            return null;
        }
    }

    /**
     * Copies the WebView request's method and headers onto the connection, then adds the
     * RoomParams pairs, which replace any header of the same name because setRequestProperty
     * overwrites. Timeouts are 10 s to connect and 40 s to read. A ProtocolException from
     * setRequestMethod ends the method early, so no headers or timeouts are applied.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void applyRequestHeaders(HttpURLConnection con, WebResourceRequest request) {
        try {
            con.setRequestMethod(request.getMethod());
            Map<String, String> headers = request.getRequestHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    con.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, String> entry : RoomParams.buildPairParams().entrySet()) {
                con.setRequestProperty(entry.getKey(), entry.getValue());
            }
            con.setConnectTimeout(10000);
            con.setReadTimeout(40000);
        } catch (ProtocolException e) {
        }
    }

    public final String resolveMimeType(String contentType, String url) {
        String mimeType = contentType;
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = MImeUtils.guessMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "*/*";
            }
        }
        return mimeType;
    }

    /**
     * Walks the header fields by index until getHeaderField returns null. In HttpURLConnection,
     * index 0 is the status line with a null key, so the map holds a null key for it.
     * LinkedHashMap keeps the server's order, and a repeated header name keeps only its last
     * value, in its first position.
     */
    public final Map<String, String> extractHeaders(HttpURLConnection con) {
        Map<String, String> responseHeaders = new LinkedHashMap<String, String>();
        int i = 0;
        while (true) {
            final String headerValue = con.getHeaderField(i);
            if (headerValue == null) {
                break;
            }
            responseHeaders.put(con.getHeaderFieldKey(i), headerValue);
            i++;
        }
        return responseHeaders;
    }

    /**
     * Opens the URL, applies the request's headers and reads the response code, which sends the
     * request. On 301, 302 or 303 it opens the Location target recursively with the same method
     * and headers and returns that connection; any other non-200 code returns the connection as
     * is. An IOException returns the last connection assigned, or null if opening failed. A
     * redirect with no Location makes the nested call fail and return null.
     */
    public final HttpURLConnection openConnection(WebResourceRequest request, String url) {
        HttpURLConnection huc = null;
        try {
            huc = (HttpURLConnection) new URL(url).openConnection();
            applyRequestHeaders(huc, request);
            int code = huc.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                if (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_SEE_OTHER) {
                    String location = huc.getHeaderField("Location");
                    huc = openConnection(request, location); //recursive
                }
            }
        } catch (IOException e) {
        }
        return huc;
    }

    /**
     * Acts on the bridge made by initWebView, so it must be called after attach.
     */
    public void initJsBridge() {
        jsBridge.releaseWebView();
    }

    /**
     * Only GET is fetched; any other method returns null so that WebView loads the request itself.
     * On API 21 and later, the response is labelled 200 OK in utf-8 and carries the extracted
     * server headers. Any failure, including a null connection from openConnection, is swallowed
     * and returns null, so the caller falls back to the default load.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse interceptVkRequest(WebResourceRequest request) {
        if (!"get".equalsIgnoreCase(request.getMethod())) {
            return null;
        }

        try {
            String url = request.getUrl().toString();

            HttpURLConnection con = openConnection(request, url);

            String contentType = con.getContentType();

            String mimeType = resolveMimeType(contentType, url);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return new WebResourceResponse(mimeType, "utf-8", 200, "OK", extractHeaders(con), con.getInputStream());
            } else {
                return new WebResourceResponse(mimeType, "utf-8", con.getInputStream());
            }
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * The context is stored even when webView is null, so asActivity still works; everything after
     * the check needs the view.
     */
    public final void initWebView(Context context) {
        this.context = context;

        if (null == webView) {
            return;
        }

        WebSettings webSettings = webView.getSettings();
        // 扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        // Needed for pages to call the VKAppBridge interface added below.
        webSettings.setJavaScriptEnabled(true);
        /**
         * Webview在安卓5.0之前默认允许其加载混合网络协议内容
         * 在安卓5.0之后,默认不允许加载http与https混合内容，需要设置webview允许其加载混合网络协议内容
         */
        webSettings.setBuiltInZoomControls(false);
        // Lets media start without a user gesture; this setting first exists at JELLY_BEAN_MR1,
        // hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode sits between the strict setting and always allowing mixed
            // content.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Removes interfaces that older system WebViews register under these names, so pages reach
        // only the bridge added below.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // Pages reach jsBridge as window.VKAppBridge; a new bridge is made each time initWebView
        // runs.
        jsBridge = new JsBridge(webView);
        webView.addJavascriptInterface(jsBridge, "VKAppBridge");

        // Both clients are inner classes, so they read and write this presenter's pageState, ui,
        // context and callbacks directly.
        webView.setWebChromeClient(new InnerWebChromeClient());
        webView.setWebViewClient(new InnerWebViewClient());
    }

    public void setHybridListener(HybridListener listener) {
        this.hybridListener = listener;
    }

    public void setChromeCallback(WebChromeHandler chromeCallback) {
        this.chromeCallback = chromeCallback;
    }

    public void setPageCallback(WebViewCallbacks pageCallback) {
        this.pageCallback = pageCallback;
    }


    public class InnerWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress that arrives before a load starts or after it finishes is ignored, so a
            // late report cannot show the bar again after onPageFinished has hidden it.
            if (pageState != PageState.START) {
                return;
            }
            if (null == ui) {
                return;
            }

            // For example, 45 shows the bar at 45, and 100 hides it with NONE_PROGRESS.
            if (MAX_PROGRESS == newProgress) {
                VipLog.debug(TAG, "onProgressChanged: " + newProgress);
                ui.progressBarVisibility(View.GONE, NONE_PROGRESS);
            } else {
                ui.progressBarVisibility(View.VISIBLE, newProgress);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // With no Activity, or one that is finishing, there is no window to show a dialog in,
            // so the result is cancelled and true tells WebView that it was handled.
            if (asActivity() == null || asActivity().isFinishing()) {
                result.cancel();
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Same Activity check as onJsAlert; a cancelled confirm resolves to false in the page.
            if (asActivity() == null || asActivity().isFinishing()) {
                result.cancel();
                return true;
            }
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Same Activity check; a cancelled prompt resolves to null in the page.
            if (asActivity() == null || asActivity().isFinishing()) {
                result.cancel();
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        @Nullable
        public Bitmap getDefaultVideoPoster() {
            // Returns a new 1x1 ARGB_8888 bitmap, which is transparent because createBitmap
            // zero-fills it, in place of the platform's default video poster.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (null != chromeCallback) {
                chromeCallback.onReceivedTitle(view, title);
            }
        }

        /**
         * Not an override: older WebView releases look up this non-public method by its name and
         * signature, so both must stay exactly as they are.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (null != chromeCallback) {
                chromeCallback.openFileChooser(uploadMsg, acceptType, capture);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // When the handler returns true it owns filePathCallback and must call it; otherwise
            // the default returns false and WebView cancels the file input.
            if (null != chromeCallback && chromeCallback.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                return true;
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    public class InnerWebViewClient extends HyperWebViewClient {

        /**
         * Set at each onPageStarted and read by shouldInterceptRequest, so it describes the page
         * started most recently.
         */
        public boolean isVKPage = false;

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            VipLog.debug(TAG, "onPageCommitVisible(WebView, String)");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            VipLog.debug(TAG, "onPageStarted(WebView, String)");
            pageState = PageState.START;

            isVKPage = isVKPage(url);

            // Refreshed at every page start, so a share from this page uses its URL and the
            // current account's parent and kid ids.
            ShareManager.getInstance().setUrl(url);
            ShareManager.getInstance().setParentId(AccountManager2.getInstance(view.getContext()).getParentId());
            ShareManager.getInstance().setKidId(AccountManager2.getInstance(view.getContext()).getKidId());

            // Any new load hides an earlier error view and shows the bar with no percentage until
            // onProgressChanged reports one.
            if (null != ui) {
                ui.webViewVisibility(View.VISIBLE);
                ui.errorVisibility(View.GONE);
                ui.progressBarVisibility(View.VISIBLE, NONE_PROGRESS);
            }
            if (null != pageCallback) {
                pageCallback.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (null != pageCallback) {
                pageCallback.doUpdateVisitedHistory(view, url, isReload);
            }
        }

        /**
         * True when the host ends with either suffix. A URL with no host, such as about:blank,
         * returns false.
         */
        private boolean isVKPage(String url) {
            if (TextUtils.isEmpty(url))
                return false;

            Uri u = Uri.parse(url);
            String host = u.getHost();

            if (TextUtils.isEmpty(host))
                return false;

            return host.endsWith(APIConfig.sHostSuffix) || host.endsWith(APIConfig.sHostSuffixDebug);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            VipLog.debug(TAG, "onPageFinished(WebView, String)");
            pageState = PageState.FINISHED;

            if (null != ui) {
                // Both indicators are hidden on finish, even if onProgressChanged never reached
                // 100.
                ui.loadingVisibility(View.GONE);
                ui.progressBarVisibility(View.GONE, NONE_PROGRESS);
            }

            // The screen-on flag is cleared at every finish, so a page that needs it must set it
            // again afterwards.
            if (webView.getKeepScreenOn()) {
                webView.setKeepScreenOn(false);
            }

            if (null != pageCallback) {
                pageCallback.onPageFinished(view, url);
            }

            if (TextUtils.isEmpty(traceKey)) {
                if (ApmEngine.getInstance().isInitialized())
                    traceKey = ApmEngine.getInstance().buildReportHeader();
            }

            // Runs on every finish because each page gets a new window object; it runs after
            // pageCallback, so the callback sees the page before the key is set.
            view.loadUrl("javascript:(function(){\n" + "window.VTrace_Only_key=\"" + traceKey + "\";})()");

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // When ParkedDomainConfig maps the failed URL to another one, that URL is loaded, the
            // error view is not shown and pageCallback is not told; the new load starts the page
            // lifecycle again.
            String fallbackUrl = ParkedDomainConfig.getInstance().resolveFallback(failingUrl, errorCode, description);
            if (fallbackUrl != null) {
                webView.load(fallbackUrl);
                return;
            }

            if (null != ui) {
                ui.loadingVisibility(View.GONE);
                ui.webViewVisibility(View.GONE);
                ui.errorVisibility(View.VISIBLE);
            }

            if (null != pageCallback) {
                pageCallback.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * Uses contains rather than endsWith, so the debug suffix anywhere in the host matches; a
         * null URI or an empty host gives false.
         */
        private boolean isVKDebugHost(Uri url){
            if( url == null )
                return false;
            String host = url.getHost();
            if( TextUtils.isEmpty(host))
                return false;
            return host.contains(APIConfig.sHostSuffixDebug);
        }

        @Override
        @Nullable
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // With no view there is nothing to cast to HyperWebView, so default handling is used.
            if (view == null) {
                return super.shouldInterceptRequest(view, request);
            }

            String path = request.getUrl().toString();

            WebResourceResponse webResourceResponse;
            // When the HyperWebView's own check returns true, the request goes straight to default
            // handling, skipping pageCallback and the stage refetch.
            if (((HyperWebView) view).resourceInterceptAdjust(view, request)) {
                return super.shouldInterceptRequest(view, request);
            }
            // pageCallback gets the first chance; a non-null response is served as it is.
            if (null != pageCallback) {
                webResourceResponse = pageCallback.shouldInterceptRequest(view, request);
                if (null != webResourceResponse) {
                    return webResourceResponse;
                }
            }

            // On stage, debug-host requests from VK pages are fetched through HttpURLConnection
            if(isVKPage && TextUtils.equals(SessionHolder.getInstance(context).getToken(), "stage") && isVKDebugHost(request.getUrl())) {
                // All three conditions must hold: the page was a VK page when it started, the
                // session token equals stage, and the request's host contains the debug suffix. A
                // null result from the refetch falls back to default loading.
                webResourceResponse = interceptVkRequest(request);
                if (null != webResourceResponse) {
                    return webResourceResponse;
                }
                return super.shouldInterceptRequest(view, request);
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // HyperWebViewClient's own handling comes first; true from it ends this method.
            if (super.shouldOverrideUrlLoading(view, url)) {
                return true;
            }

            // Pay URLs open through a plain VIEW intent on the view's context with NEW_TASK, and a
            // toast appears if no app handles them; unlike the next two branches, this one does
            // not need asActivity.
            if (url.startsWith("weixin://wap/pay?")) {//微信支付
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    view.getContext().startActivity(intent);
                } catch (Exception ex) {
                    //设备未安装微信APP，请安装微信APP
                    Toast.makeText(view.getContext(), "设备未安装微信APP，请安装后支付", Toast.LENGTH_LONG).show();
                }
                return true;
            } else if (url.startsWith("weixin://") && asActivity() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    asActivity().startActivity(intent);
                } catch (Exception ex) {
                    //设备未安装微信，请安装微信后重试
                    Toast.makeText(asActivity(), "设备未安装微信，请安装后重试", Toast.LENGTH_LONG).show();
                }
                return true;
            } else if (url.startsWith("alipays://") && asActivity() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    asActivity().startActivity(intent);
                } catch (Exception ex) {
                    //设备未安装支付宝，请安装后支付
                    Toast.makeText(asActivity(), "设备未安装支付宝，请安装后支付", Toast.LENGTH_LONG).show();
                }
                return true;
            } else if (ShareManager.getInstance().handleShareScheme(view, url)) {
                return true;
            } else {
                // Order matters here: share schemes, then H5 pay, then the parked-domain rewrite,
                // so pageCallback sees only URLs that none of these claimed, and sees them already
                // rewritten.
                if (PayManager.getInstance().interceptH5Pay(view, url)) {
                    return true;
                }

                String newUrl = ParkedDomainConfig.getInstance().resolveUrl(url);

                boolean handled = false;
                if (pageCallback != null) {
                    try {
                        // NotOverrideException counts as false, so the URL goes on to the default
                        // load.
                        handled = pageCallback.shouldOverrideUrlLoading(view, newUrl);
                    } catch (NotOverrideException ignored) {
                    }
                }
                if (handled) {
                    return true;
                }

                if (VipLog.isEnabled()) {
                    newUrl = UrlParamUtil.appendCommonParams(newUrl);
                }

                // The URL is loaded in this view with common params appended and a referer of
                // UrlConfig.baseUrl.
                HashMap<String, String> referer = new HashMap<>();
                referer.put("referer", UrlConfig.baseUrl);
                view.loadUrl(UrlParamUtil.appendCommonParams(newUrl), referer);
            }

            // Every path returns true, so WebView never follows a link by itself; navigation
            // happens only through loadUrl calls or external intents.
            return true;
        }
    }
}
