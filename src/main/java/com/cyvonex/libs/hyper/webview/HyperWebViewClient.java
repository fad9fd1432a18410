/*
 * Drives a hybrid WebView: vkappbridge URLs become native calls instead of page loads, some http
 * and https GET subresources are fetched here through HttpURLConnection, and page load time is
 * measured. Navigation enters shouldOverrideUrlLoading, which lets a UrlInterceptor rewrite or
 * cancel the URL, checks the scheme, asks the engine guard, then calls invoke. invoke sends four
 * built-in bridge messages to their handlers and module calls to HyperCommand. onPageStarted and
 * onPageFinished share the stored start time and URL. The engine guard must be set before any
 * command arrives, or an IllegalStateException is thrown.
 */
package com.cyvonex.libs.hyper.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.apm.ApmEngine;

import cn.com.cyvonex.libs.hybooster.MImeUtils;
import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebView;
import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebViewClient;

import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.libs.hyper.DebugUtil;
import com.cyvonex.libs.hyper.HyperEngine;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HyperWebViewClient extends HyBoosterWebViewClient {
    /**
     * The four built-in messages below are matched by prefix, so a query or fragment may follow
     * them. Every other URL with this scheme is treated as a module call.
     */
    private static final String SCHEME_APP_BRIDGE = "vkappbridge";
    private static final String BRIDGE_READY = "vkappbridge://__bridge_ready__";
    private static final String BRIDGE_MESSAGE = "vkappbridge://__bridge_message__";
    private static final String BRIDGE_CALLBACK = "vkappbridge://__bridge_callback__";
    private static final String JS_REGISTER_EVENT = "vkappbridge://__bridge_regist_event__";


    private static final String TAG = "LibraryHybrid";
    /**
     * Start time and URL of the latest page load. onPageFinished reports a duration only when its
     * URL equals the one stored here.
     */
    private long mStart = 0;
    private String mPageStartUrl;

    /* 连接构建 */
    @TargetApi(21)
    private void buildConnection(HttpURLConnection connection, WebResourceRequest request) {
        // Copies the WebView request's method and headers onto the connection, then sets a 10 s
        // connect timeout and a 40 s read timeout. A ProtocolException from setting the method is
        // printed, and the header copy and timeouts are skipped.
        try {
            connection.setRequestMethod(request.getMethod());
            Map<String, String> headers = request.getRequestHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // 超时设置
            connection.setConnectTimeout(10 * 1000);
            // 数据读取超时设置
            connection.setReadTimeout(40 * 1000);
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }

    /* 获取内容类型 */
    private String getContentType(String type, String url) {
        if (TextUtils.isEmpty(type)) {
            String guessType = MImeUtils.guessMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            type = guessType;
            if (TextUtils.isEmpty(type)) {
                type = "*/*";
            }
        }
        return type;
    }

    /* 处理资源响应 */
    private Map<String, String> getHttpResponseHeader(HttpURLConnection connection) {
        Map<String, String> header = new LinkedHashMap<>();
        // Walks header fields by index until the first null value. A later field with the same key
        // overwrites an earlier one in the map.
        for (int i = 0; ; i++) {
            String fieldVal = connection.getHeaderField(i);
            if (fieldVal == null) {
                break;
            }
            header.put(connection.getHeaderFieldKey(i), fieldVal);
        }
        return header;
    }

    @TargetApi(21)
    /* 防止重定向连接出问题 */
    private HttpURLConnection getRealConnection(WebResourceRequest rawRequest, String targetUrl) {
        // On 301, 302 or 303, opens a fresh connection to the Location header and recurses,
        // reusing the original request's method and headers; any other non-200 code returns that
        // connection as is. An IOException is swallowed and the last assigned connection is
        // returned, which is null if the first open failed.
        int code;
        HttpURLConnection realConnection = null;
        try {
            //noinspection ConstantConditions
            realConnection = (HttpURLConnection) new URL(targetUrl)
                    .openConnection();
            buildConnection(realConnection, rawRequest);
            code = realConnection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // redirect
                if (code == HttpURLConnection.HTTP_MOVED_TEMP
                        || code == HttpURLConnection.HTTP_MOVED_PERM
                        || code == HttpURLConnection.HTTP_SEE_OTHER) {
                    String redirect = realConnection.getHeaderField("Location");
                    realConnection = getRealConnection(rawRequest, redirect);
                }
            }
        } catch (IOException e) {

        }
        return realConnection;
    }

    private UrlInterceptor getUrlInterceptor(WebView webView) {
        // A view's own interceptor takes precedence over the engine-wide one. The cast means this
        // client must be attached to a HyperWebView.
        HyperWebView hyperWebView = (HyperWebView) webView;
        if (hyperWebView.getUrlInterceptor() != null) {
            return hyperWebView.getUrlInterceptor();
        }
        return HyperEngine.getUrlInterceptor();
    }

    private void invoke(WebView view, String url) {
        // Built-in bridge messages are handled here; every other command URL goes to HyperCommand
        // for module dispatch.
        boolean isBuildInCommand = isBridgeBuildInCommand(url);
        if (isBuildInCommand) {
            invokeBridgeBuildInCommand(view, url);
        } else {
            HyperCommand command = HyperCommand.parse(url);
            command.invoke((HyperWebView) view);
        }
    }

    private void invokeBridgeBuildInCommand(WebView webView, String originUrl) {
        Uri uri = Uri.parse(originUrl);
        HyperWebView hyperWebView = (HyperWebView) webView;
        if (originUrl.startsWith(BRIDGE_READY)) {
            hyperWebView.isJsBridgeLoaded = true;
            DebugUtil.trackParse(originUrl, "", BRIDGE_READY, "");
        } else if (originUrl.startsWith(BRIDGE_CALLBACK)) {
            // The fragment holds the id of a native callback registered on the view, and the query
            // parameters become the JSON passed to it. An unknown id only gets tracked.
            String id = uri.getFragment();
            if (hyperWebView.callbacks.containsKey(id)) {
                NativeCallback callback = hyperWebView.callbacks.get(id);
                if (callback != null) {
                    JSONObject data = HyperBridgeUtils.parseQueryParams(uri);
                    callback.onInvoking(data);
                }
            }
            DebugUtil.trackParse(originUrl, "", BRIDGE_CALLBACK, id);
        } else if (originUrl.startsWith(JS_REGISTER_EVENT)) {
            // An event name from the query is recorded on the view; an empty or missing name is
            // skipped.
            String event = uri.getQueryParameter("event");
            if (!TextUtils.isEmpty(event)) {
                hyperWebView.jsMethods.add(event);
            }
            DebugUtil.trackParse(originUrl, "", JS_REGISTER_EVENT, "");
        } else if (originUrl.startsWith(BRIDGE_MESSAGE)) {
            if (webView != null) {
                ((HyperWebView) webView).invokeFetchMessage();
            }
            DebugUtil.trackParse(originUrl, "", BRIDGE_MESSAGE, "");
        }
    }

    private boolean isBridgeBuildInCommand(String url) {
        return url.startsWith(BRIDGE_READY) || url.startsWith(BRIDGE_CALLBACK)
                || url.startsWith(JS_REGISTER_EVENT) || url.startsWith(BRIDGE_MESSAGE);
    }

    private boolean isCommand(String url) {
        Uri parse = Uri.parse(url);
        // Only the scheme is compared, so any vkappbridge URL counts as a command, built-in or
        // not.
        return TextUtils.equals(SCHEME_APP_BRIDGE, parse.getScheme());
    }

    private boolean isInvokingAllowed(String originUrl) {
        // A missing guard is a setup error and throws instead of allowing or silently blocking
        // calls. When a guard is set, its verdict on the given URL decides.
        if (HyperEngine.getGuard() == null) {
            throw new IllegalStateException("Should set Guard to HyperEngine for security！");
        }
        return HyperEngine.getGuard().inspect(originUrl);
    }


    @Override
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Non-http(s) requests go straight to the parent client's handling.
        if (TextUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://"))) {
            return super.shouldInterceptRequest(webView, request);
        }
        boolean result = false;
        // HyBooster's interception check runs first. Only when it declines does the HyperWebView
        // check decide whether this client fetches the resource itself.
        result = ((HyBoosterWebView) webView).resourceInterceptAdjust(webView, url);
        if (!TextUtils.isEmpty(url)) {
            if (!result) {
                if (((HyperWebView) webView).resourceInterceptAdjust(webView, request)) {
                    return handlerInterceptForRequest(webView, request);
                }
                return super.shouldInterceptRequest(webView, request);
            } else {
                return super.shouldInterceptRequest(webView, request);
            }
        } else {
            return super.shouldInterceptRequest(webView, request);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse handlerInterceptForRequest(WebView webView, WebResourceRequest request) {
        // Any exception during the fetch falls back to the parent client's handling.
        try {
            return sendRequest(webView, request);
        } catch (Exception e) {
            return super.shouldInterceptRequest(webView, request);
        }
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
        mStart = System.currentTimeMillis();
        mPageStartUrl = url;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A finish for a different URL, such as one changed by a redirect, reports nothing. The
        // duration is in milliseconds since the last onPageStarted.
        if (HyperEngine.getSpeedMonitor() != null && url.equals(mPageStartUrl)) {
            HyperEngine.getSpeedMonitor().onEnd(url, System.currentTimeMillis() - mStart);
        }
        super.onPageFinished(view, url);
    }

    @CallSuper
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        long start = SystemClock.elapsedRealtime();
        UrlInterceptor interceptor = getUrlInterceptor(view);
        // The interceptor may rewrite the URL or stop it. Returning true after a stop tells the
        // WebView not to load it.
        if (interceptor != null) {
            InterceptResult intercept = InterceptResult.of(url);
            intercept = interceptor.process(intercept);
            if (intercept.isProceed()) {
                url = intercept.getUrl();
            } else {
                return true;
            }
        }
        if (isCommand(url)) {//委托内部命令
            // The guard judges the page currently loaded, not the command URL. A rejected command
            // is dropped but still returns true, so the WebView never tries to load the custom
            // scheme.
            if (isInvokingAllowed(view.getUrl())) {
                DebugUtil.trackUrl(url, view.getUrl());
                invoke(view, url);
                DebugUtil.trackEnd(url, SystemClock.elapsedRealtime() - start);
            } else {
                // 本次调用被忽略
            }
            return true;
        } else {
            boolean result = super.shouldOverrideUrlLoading(view, url);
            DebugUtil.trackUrlLoadEnd(url, SystemClock.elapsedRealtime() - start);
            return result;
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    public void reportLog(Context app, String message) {//这里应该把错误信息传入监控
        // Parses the message as JSON and reports it as a resource event. An empty or malformed
        // message is reported with a null payload.
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(message)) {
            try {
                jsonObject = new JSONObject(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApmEngine.getInstance().report(EventType.resource, "staticResourceLog"
                , jsonObject);
    }

    /**
     * 资源请求
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse sendRequest(WebView webview, WebResourceRequest request) {
        WebResourceResponse response = null;
        // Only GET is fetched here. Returning null for other methods leaves the request to the
        // WebView.
        if (!"get".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        try {
            HttpURLConnection rawConnect = null;
            String url = request.getUrl().toString();
            // The measured time covers connecting, following redirects and reading the headers,
            // because getRealConnection already reads the status code.
            long startTime = System.currentTimeMillis();//请求开始
            rawConnect = getRealConnection(request, url);
            // A null connection from a failed open throws here, is caught below, and makes the
            // method return null.
            String mimeType = rawConnect.getContentType();
            mimeType = getContentType(mimeType, url);
            long endTime = System.currentTimeMillis();
            int resCode = rawConnect.getResponseCode();
            // A response is built only for codes up to 200 or from 300 on, excluding 304 and 305;
            // codes 201 to 299 return null. Each built case is reported to monitoring and served
            // with status 200 "OK" plus the server's headers and body, so a 404 body reaches the
            // page as a 200 response.
            if ((resCode <= 200 || resCode >= 300) && resCode != 304 && resCode != 305) {
                String requestMethod = rawConnect.getRequestMethod();
                String responeMessage = rawConnect.getResponseMessage();
                String message = HyperBridgeUtils.buildHttpStatusJson(webview.getContext().getApplicationContext(), url, resCode, requestMethod, responeMessage, (endTime - startTime) + "");
                reportLog(webview.getContext().getApplicationContext(), message);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    response = new WebResourceResponse(
                            mimeType,
                            "utf-8",
                            200,
                            "OK",
                            getHttpResponseHeader(rawConnect),
                            rawConnect.getInputStream()
                    );
                } else {
                    response = new WebResourceResponse(
                            mimeType,
                            "utf-8",
                            rawConnect.getInputStream());
                }
            }
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 触发调用
     */
    public void invokeCommand(WebView webView, String url) {
        //判定是否是内部命令
        if (!isCommand(url)) {
            return;
        }
        // Unlike shouldOverrideUrlLoading, the guard here judges the command URL itself.
        // Non-command URLs and rejected calls are ignored without feedback.
        if (!isInvokingAllowed(url)) {
            return;
        }
        invoke(webView, url);
    }
}
