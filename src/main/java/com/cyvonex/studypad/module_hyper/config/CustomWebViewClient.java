/*
 * Web view client that forwards page start, page finish and legacy load errors to a WebViewDisplay
 * and reports each load outcome as a tracking event. Finished pages are tracked with status 200,
 * legacy errors with their error code, HTTP errors with the response status and SSL errors with
 * the primary error number. Some file URLs may be answered directly from disk.
 */
package com.cyvonex.studypad.module_hyper.config;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.cyvonex.libs.hyper.webview.HyperWebViewClient;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;

import studycommon.sensors.SensorsTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class CustomWebViewClient extends HyperWebViewClient {

    /**
     * Receiver of page-state changes; it must be non-null, as every forwarded callback calls it
     * directly.
     */
    public WebViewDisplay display;
    public static final int SUCCESS_CODE = 200;
    public CustomWebViewClient(WebViewDisplay display) {
        this.display = display;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        display.onPageStarted(url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        display.onPageFinished();
        // Success is tracked with the fixed code 200, not with a status read from the response.
        sensorData(url, SUCCESS_CODE, "onReceivedSuccess");

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only this older error callback tells the display about a failure; the request-based
        // overload below just logs.
        display.weberror();
        Vklogger.e("onReceivedErrorONEonReceivedErrorTWO");
        sensorData(failingUrl, errorCode, description);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Vklogger.e("onReceivedErrorONEonReceivedErrorONE");
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        Vklogger.e("onReceivedHttpError" + errorResponse.getStatusCode());
        sensorData(request.getUrl().toString(), errorResponse.getStatusCode(), "onReceivedHttpError");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Whatever the base client does with the handler, this only adds a tracking event keyed by
        // the primary SSL error number.
        super.onReceivedSslError(view, handler, error);
        sensorData(error.getUrl(), error.getPrimaryError(), "onReceivedSslError");
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url.startsWith("file:///")) {
            try {
                String path = new File(url.replace("file:///", "")).getCanonicalPath();
                String dataDir = new File(view.getContext().getApplicationInfo().dataDir).getCanonicalPath();
                if (!path.startsWith(dataDir + File.separator)) {
                    FileInputStream fis = new FileInputStream(path);
                    return new WebResourceResponse("image/*", "utf-8", fis);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    private void sensorData(String originUrl, int errorCode, String description) {
        // Any exception while building the event is printed and dropped, so tracking never
        // interrupts page loading.
        try {
            Uri uri = Uri.parse(originUrl);
            if (uri != null) {
                // The query is the text between the first and second "?", e.g. "a?x=1?y" gives
                // "x=1"; with no "?" it is empty.
                String[] split = originUrl.split("\\?");
                HashMap<String, String> map = new HashMap<>();
                map.put("host", uri.getHost());
                map.put("path", uri.getPath());
                map.put("originUrl", originUrl);
                map.put("param", (split != null && split.length > 1) ? split[1] : "");
                // Code and description share one field, e.g. "404 onReceivedHttpError".
                map.put("status_code", errorCode + " " + description);

                map.put("net_state", "" + NetWorkUtils.hasNetWorkConection());

                SensorsTracker.track("study_center_webview_url", "h5跳转", map);}
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




}
