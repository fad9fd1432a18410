/*
 * Serves mapped http(s) requests from local files inside a HyBoosterWebView and counts hits and
 * misses for the current page. onPageStarted records the start time and the URL without its query.
 * onPageFinished compares the finished URL with the recorded one before it reports anything. From
 * KitKat on, timings come from the page's window.performance.timing through evaluateJavascript
 * callbacks. Below KitKat, the wall-clock time since onPageStarted goes to HyBooster's speed
 * monitor. The hit and miss counts go to ApmEngine and are reset only after that report.
 * sendBoosterRequest and its helpers fetch GET requests again through HttpURLConnection, following
 * redirects.
 */
package cn.com.cyvonex.libs.hybooster.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.MImeUtils;
import cn.com.cyvonex.libs.hybooster.Utils;
import cn.com.cyvonex.libs.hybooster.apm.WebViewPerformance;
import cn.com.cyvonex.libs.hybooster.log.HyboosterLog;
import cn.com.cyvonex.libs.hybooster.mapping.LocalMapping;

import com.cyvonex.apm.eventenum.EventType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.apm.ApmEngine;

/**
 * 必须配合自定义的webview使用
 */
public class HyBoosterWebViewClient extends WebViewClient {
    private static final String TAG = "HyBooster";

    /**
     * Counts intercepted requests that were not served locally since the last APM report.
     */
    private int missCount;

    /**
     * Counts requests served from a local file since the last APM report.
     */
    private int hitCount;
    /**
     * Set when any request is served locally. shouldTrack needs it before the APM report is sent.
     */
    public boolean localFlag = false;


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Start time for the wall-clock load time reported below KitKat.
        mStart = System.currentTimeMillis();
        mPageStartUrl = url;
        try {
            URL startUrl = new URL(url);
            mPageStartUrl = startUrl.getProtocol() + "://" + startUrl.getHost() + startUrl.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        super.onPageStarted(view, url, favicon);
    }

    private long mStart;

    @Override
    public void onPageFinished(WebView view, String url) {
        // Normalized the same way as in onPageStarted, so only the finish of the page that started
        // is measured and reported.
        String realUrl = url;
        try {
            URL startUrl = new URL(url);
            realUrl = startUrl.getProtocol() + "://" + startUrl.getHost() + startUrl.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            view.evaluateJavascript("console.log(\"aa\")",null);
            evaluateJSGetPerformance(view, url);
        }else if (HyBooster.getInstance().getSpeedMonitor() != null&&!TextUtils.isEmpty(mPageStartUrl)&&mPageStartUrl.equals(realUrl)){
            WebViewPerformance performance = new WebViewPerformance();
            performance.url = url;
            performance.hitCount = hitCount;
            performance.missCount = missCount;
            performance.pageLoadTime = System.currentTimeMillis() - mStart;
            performance.localFlag = localFlag;
            HyBooster.getInstance().getSpeedMonitor().onEnd(performance);
            mPageStartUrl = "";
        }
        // From KitKat on, the JavaScript callbacks run later, so mPageStartUrl is still set here.
        // Hit and miss counts are reset only after a report, which makes them carry over to the
        // next page when no report is sent.
        if (!TextUtils.isEmpty(mPageStartUrl) && mPageStartUrl.equals(realUrl)) {
            if (shouldTrack(view,realUrl)) {
                ////add report
                apmTrack(url, missCount, hitCount);
                missCount = 0;
                hitCount = 0;
            }
        }
        super.onPageFinished(view, url);
    }

    /**
     * Each expression subtracts two Navigation Timing fields in the page and yields a duration in
     * milliseconds as a numeric string.
     */
    private static final String GET_PAGE_LOAD_TIME = "javascript:window.performance.timing.loadEventStart-window.performance.timing.navigationStart";
    private static final String GET_DOM_INTERACTIVE_TIME = "javascript:window.performance.timing.domInteractive-window.performance.timing.domLoading";
    private static final String GET_DOM_CONTENT_LOAD_TIME = "javascript:window.performance.timing.domContentLoadedEventStart-window.performance.timing.domLoading";
    private static final String GET_DOM_COMPLETE_TIME = "javascript:window.performance.timing.domComplete-window.performance.timing.domLoading";
    private static final String GET_PAGE_DOWNLOAD_TIME = "javascript:window.performance.timing.responseEnd-window.performance.timing.navigationStart";

    private String mPageStartUrl;

    /**
     * First reads loadEventEnd. A value of 0 means the load event has not finished, so nothing is
     * queued. Otherwise five duration queries run, and each callback fills one field of the shared
     * performance object and then calls track. The hit and miss counts and localFlag are copied
     * before any callback runs.
     */
    private void evaluateJSGetPerformance(final WebView view, final String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&&!TextUtils.isEmpty(mPageStartUrl)) {
            final WebViewPerformance performance = new WebViewPerformance();
            performance.url = url;
            performance.hitCount = hitCount;
            performance.missCount = missCount;
            performance.localFlag = localFlag;
            performance.byJs = true;

            view.evaluateJavascript("javascript:window.performance.timing.loadEventEnd", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(final String loadTime) {
                    double load = Double.parseDouble(loadTime);
                    if (load != 0) {
                        view.evaluateJavascript(GET_PAGE_LOAD_TIME, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                performance.pageLoadTime = Double.parseDouble(value);
                                track(performance);
                            }
                        });
                        view.evaluateJavascript(GET_DOM_INTERACTIVE_TIME, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                performance.domInteractiveTime = Double.parseDouble(value);
                                track(performance);
                            }
                        });
                        view.evaluateJavascript(GET_DOM_CONTENT_LOAD_TIME, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                performance.domContentLoadTime = Double.parseDouble(value);
                                track(performance);
                            }
                        });
                        view.evaluateJavascript(GET_DOM_COMPLETE_TIME, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                performance.domCompleteTime = Double.parseDouble(value);
                                track(performance);
                            }
                        });
                        view.evaluateJavascript(GET_PAGE_DOWNLOAD_TIME, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                performance.pageDownloadTime = Double.parseDouble(value);
                                track(performance);
                            }
                        });
                        // Cleared right after the queries are queued, so a later finish of the
                        // same page is not measured again.
                        mPageStartUrl = "";
                    }
                }
            });
        }
    }

    /**
     * Called after each of the five fields arrives. It reaches the monitor only when
     * performance.isValid() accepts the object as filled so far.
     */
    private void track(WebViewPerformance performance) {
        if(performance.isValid()&&HyBooster.getInstance().getSpeedMonitor() != null){
            HyBooster.getInstance().getSpeedMonitor().onEnd(performance);
        }
    }

    /**
     * Sends {url, missCount, hitCount} as a performance event under "hybooster". A JSON error is
     * only printed, and the event is still reported.
     */
    public void apmTrack(String url, int miss, int hit) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("missCount", miss);
            json.put("hitCount", hit);
        } catch (JSONException e) {
            // do nothing
            e.printStackTrace();
        }
        ApmEngine.getInstance().report(EventType.performance,"hybooster", json);
    }

    /**
     * Requests pass through without counting when HyBooster is disabled, or when a
     * HyBoosterWebView's whitelist does not match. Any other WebView type skips the whitelist
     * check. Only http and https URLs are looked up in LocalMapping. A found file is streamed with
     * the MIME type from generMineUrl and HyBooster's headers. A missing mapping, a bad URL or a
     * file that cannot be opened is counted as a miss, and the request goes to the network.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (HyBooster.getInstance().isDisableHyBooster()) {
            return super.shouldInterceptRequest(webView, url);
        }
        if (webView instanceof HyBoosterWebView) {
            if (!((HyBoosterWebView)webView).isInWhiteList(url)){
                HyboosterLog.print("不拦截Url:"+url);
                return super.shouldInterceptRequest(webView, url);
            }
        }
        HyboosterLog.print("拦截Url:"+url);
        String fileUrl;
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            fileUrl = LocalMapping.localMatcher(url);
            String mine = LocalMapping.generMineUrl(fileUrl);
            if (!TextUtils.isEmpty(fileUrl)) {
                try {
                    URL localUrl = new URL(fileUrl);
                    File file = new File(localUrl.getPath());
                    try {
                        if (HyBooster.getInstance().getHitMonitor() != null) {
                            HyBooster.getInstance().getHitMonitor().onHit(url, file.getAbsolutePath());
                        }
                        hitCount++;
                        HyboosterLog.print("onHit-->" + hitCount + "次\n 资源地址:" + url+":"+fileUrl);
                        localFlag = true;
                        // The stream is opened here, and WebView reads it afterwards. If opening
                        // fails, the catch below logs the error and the request falls through to
                        // the miss path. The hit count and localFlag have already been updated by
                        // then.
                        WebResourceResponse webResourceResponse = new WebResourceResponse(mine, "utf-8", new FileInputStream(file));
                        webResourceResponse.setResponseHeaders(HyBooster.getInstance().getHeader());
                        return webResourceResponse;
                    } catch (Exception e) {
                        HyboosterLog.print(file.getAbsolutePath()+";"+e.getMessage());
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
        if (HyBooster.getInstance().getHitMonitor() != null) {
            HyBooster.getInstance().getHitMonitor().onMiss(url);
        }
        missCount++;
        HyboosterLog.print("onMiss-->" + missCount + "次\n 资源地址:" + url);
        return super.shouldInterceptRequest(webView, url);

    }


    /**
     * Only GET is fetched again. Other methods, and any exception on the way, return null. The
     * response is always labeled 200 "OK" with the final connection's headers, even after a
     * redirect has been followed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse sendBoosterRequest(
            WebResourceRequest request) {
        if (!"get".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        try {
            String url = request.getUrl().toString();
            long start = System.currentTimeMillis();
            HttpURLConnection connection = getRealConnection(request, url);
            String contentType = getContentType(connection.getContentType(), url);
            long time2 = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return new WebResourceResponse(contentType, "utf-8",  200, "OK", getHttpResponseHeader(connection), connection.getInputStream());
            } else {
                return new WebResourceResponse(contentType, "utf-8", connection.getInputStream());
            }
        } catch (final Exception e) {
            return null;
        }
    }


    /**
     * Calling getResponseCode sends the request. For 301, 302 and 303 it calls itself on the
     * Location header with the same method and headers. If opening or sending fails, it returns
     * whatever connection it has, which is null when openConnection failed, and the caller's catch
     * then returns null.
     */
    private HttpURLConnection getRealConnection(WebResourceRequest request, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            buildConnection(connection, request);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_SEE_OTHER) {
                String location = connection.getHeaderField("Location");
                connection = getRealConnection(request, location);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return connection;
    }





    /**
     * Reads headers by index until getHeaderField gives null. LinkedHashMap keeps the server's
     * order, and a repeated header name keeps only its last value.
     */
    private Map<String, String> getHttpResponseHeader(HttpURLConnection conn) {
        Map<String, String> header = new LinkedHashMap<>();
        for (int i = 0; ; i++) {
            String mine = conn.getHeaderField(i);
            if (mine == null) {
                break;
            }
            header.put(conn.getHeaderFieldKey(i), mine);
        }
        return header;
    }

    private String getContentType(String _contentType, String url) {
        String contentType = _contentType;
        if (TextUtils.isEmpty(contentType)) {//null 或者“”空字符串
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            contentType = MImeUtils.guessMimeTypeFromExtension(ext);
            if (TextUtils.isEmpty(contentType)) {
                contentType = "*/*";
            }
        }
        return contentType;
    }




    /**
     * Copies the request's method and headers onto the connection and sets a 10 s connect timeout
     * and a 40 s read timeout. A ProtocolException for an unsupported method is only printed, and
     * the connection keeps its default method.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void buildConnection(HttpURLConnection connection, WebResourceRequest request) {
        try {
            connection.setRequestMethod(request.getMethod());
            Map<String, String> headers = request.getRequestHeaders();
            if (headers != null) {
                Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(40_000);
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }


    /**
     * True only for a HyBoosterWebView whose disableHyBooster() is false, and only after at least
     * one local hit.
     */
    private boolean shouldTrack(WebView view, String url) {
        return  view instanceof HyBoosterWebView&&!((HyBoosterWebView)view).disableHyBooster() && localFlag;
    }


    /**
     * A non-empty result from Utils.convertToReal is loaded in place of the link. Returning true
     * cancels the original navigation.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view instanceof HyBoosterWebView&&((HyBoosterWebView)view).disableHyBooster()){
            return super.shouldOverrideUrlLoading(view,url);
        }
        String fileUrl = Utils.convertToReal(url);
        if (!TextUtils.isEmpty(fileUrl)) {
            view.loadUrl(fileUrl);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


}
