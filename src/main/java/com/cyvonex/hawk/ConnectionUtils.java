/*
 * Runs network diagnostics (DNS lookups and pings) for a bundled web page and sends the results
 * back into that page. initWebView loads the page and intercepts its JavaScript prompt() calls.
 * getUriData reads each prompt message as a URI: its last path segment picks dns or ping, its
 * query holds JSON parameters and its fragment is the reply id. The request runs through the
 * native HawkApi and Ndt objects on an I/O thread, and the reply goes to
 * vkappbridge.receiveFromNative on the main thread. The static OnDotAnalysis listener, shared by
 * all instances, also gets each request's parameters and result as comma-joined text.
 */
package com.cyvonex.hawk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络检测的工具类
 */
public class ConnectionUtils {
    static {
        // Loads the native library vk_hawk in the static initializer, so it is in place before any
        // request reaches the native HawkApi methods.
        System.loadLibrary("vk_hawk");
    }

    /**
     * Action names are matched against the last path segment of a prompt message and are also
     * passed as the type to OnDotAnalysis.
     */
    public static final String DNS = "dns";
    public static final String PING = "ping";
    private static final String TAG = ConnectionUtils.class.getSimpleName();
    /**
     * Web view that receives replies. It is set by initWebView, and while it is null each reply
     * and its analytics report are dropped.
     */
    private WebView mWebView;

    /**
     * Replaces the one listener shared by all instances; passing null turns reporting off.
     */
    public static void setOnDotAnalysis(OnDotAnalysis onDotAnalysis) {
        sOnDotAnalysis = onDotAnalysis;
    }

    private static OnDotAnalysis sOnDotAnalysis;

    /**
     * Receives one report per finished request: type is DNS or PING, param is the comma-joined
     * request values, and result is the comma-joined outcome, or empty on error.
     */
    public interface OnDotAnalysis {
        public void onDot(String type, String pid, String param, String result);
    }

    /**
     * The numeric strings are parsed inside the Observable, so the native ping runs on
     * Schedulers.io(). Its PingRsp is delivered on the main thread, where WebView calls must
     * happen.
     */
    private void ping(final String pid, final String dest, final String queryCount, final String interval, final String timeout, final String packageSize, final String callBack) {
        Observable.create(new Observable.OnSubscribe<PingRsp>() {
            @Override
            public void call(Subscriber<? super PingRsp> subscriber) {
                // A new HawkApi is obtained for each request. A non-numeric count, interval,
                // timeout or size makes Integer.parseInt throw here.
                subscriber.onNext(HawkApi.createHawkApi().getNdt().ping(Integer.parseInt(queryCount), Integer.parseInt(interval), Integer.parseInt(timeout), dest, Integer.parseInt(packageSize)));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingRsp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mWebView == null) return;
                        JSONObject jsonObject = new JSONObject();
                        JSONObject data = new JSONObject();
                        try {
                            // The failure reply carries only responseId, so the page can match it
                            // to its request, and the report's result is empty.
                            jsonObject.put("responseId", callBack);
                            data.put("pid", pid);
                        } catch (JSONException e1) {
                        }
                        mWebView.loadUrl("javascript:vkappbridge.receiveFromNative('" + jsonObject + "')");

                        StringBuilder info = new StringBuilder();
                        // Nulls become empty fields so the positions stay fixed. For example, dest
                        // example.com, count 4, interval 200, timeout 1000 and size 56 give
                        // "example.com,4,200,1000,56".
                        info.append(dest == null ? "" : dest).append(",").append(queryCount == null ? "" : queryCount).append(",").append(interval == null ? "" : interval).append(",").append(timeout == null ? "" : timeout).append(",").append(packageSize == null ? "" : packageSize);

                        if (sOnDotAnalysis != null) {
                            sOnDotAnalysis.onDot(PING, pid, info.toString(), "");
                        }
                    }

                    @Override
                    public void onNext(PingRsp pingRsp) {
                        if (mWebView == null) return;
                        JSONObject jsonObject = new JSONObject();
                        JSONObject data = new JSONObject();
                        try {
                            jsonObject.put("responseId", callBack);
                            data.put("pid", pid);
                        } catch (JSONException e) {
                        }

                        // The result text stays empty when pingRsp is null, and responseData then
                        // holds only pid.
                        StringBuilder result = new StringBuilder();
                        if (pingRsp != null) {
                            try {
                                data.put("lossRate", pingRsp.getLossRate());
                                data.put("minRtt", pingRsp.getMinRtt());
                                data.put("maxRtt", pingRsp.getMaxRtt());
                            } catch (JSONException e) {
                            }

                            // Example: loss 0.25, min 10.5, max 40.0 and a null detail give
                            // "0.25,10.5,40.0,".
                            result.append(pingRsp.getLossRate()).append(",").append(pingRsp.getMinRtt()).append(",").append(pingRsp.getMaxRtt()).append(",").append(pingRsp.getDetailStr() == null ? "" : pingRsp.getDetailStr());
                        }

                        try {
                            // The final reply has the shape {"responseId": callBack,
                            // "responseData": {"pid", "lossRate", "minRtt", "maxRtt"}}.
                            jsonObject.put("responseData", data);
                        } catch (JSONException e) {
                        }

                        // The JSON text is placed inside a single-quoted JavaScript string and
                        // handed to the page's receiveFromNative.
                        mWebView.loadUrl("javascript:vkappbridge.receiveFromNative('" + jsonObject + "')");

                        StringBuilder info = new StringBuilder();
                        info.append(dest == null ? "" : dest).append(",").append(queryCount == null ? "" : queryCount).append(",").append(interval == null ? "" : interval).append(",").append(timeout == null ? "" : timeout).append(",").append(packageSize == null ? "" : packageSize);
                        if (sOnDotAnalysis != null) {
                            sOnDotAnalysis.onDot(PING, pid, info.toString(), result.toString());
                        }

                    }
                });
    }

    /**
     * Follows the same flow as ping, here for a DNS lookup of host against server, with timeout
     * parsed to int before the native call.
     */
    private void dns(final String pid, final String host, final String timeout, final String server, final String callBack) {
        Observable.create(new Observable.OnSubscribe<DnsRsp>() {
            @Override
            public void call(Subscriber<? super DnsRsp> subscriber) {
                subscriber.onNext(HawkApi.createHawkApi().getNdt().dns(host, Integer.parseInt(timeout), server));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DnsRsp>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mWebView == null) return;
                        JSONObject jsonObject = new JSONObject();
                        JSONObject data = new JSONObject();
                        try {
                            jsonObject.put("responseId", callBack);
                            data.put("pid", pid);
                        } catch (JSONException e1) {
                        }
                        mWebView.loadUrl("javascript:vkappbridge.receiveFromNative('" + jsonObject + "')");

                        StringBuilder info = new StringBuilder();
                        info.append(host == null ? "" : host).append(",").append(timeout == null ? "" : timeout).append(",").append(server == null ? "" : server);
                        if (sOnDotAnalysis != null) {
                            sOnDotAnalysis.onDot(DNS, pid, info.toString(), "");
                        }
                    }

                    @Override
                    public void onNext(DnsRsp dnsRsp) {
                        if (mWebView == null) return;
                        JSONObject jsonObject = new JSONObject();
                        JSONObject data = new JSONObject();
                        try {
                            jsonObject.put("responseId", callBack);
                            data.put("pid", pid);
                        } catch (JSONException e) {
                        }

                        // sb collects the non-empty addresses for the analytics result, in the
                        // same order as the JSON array.
                        StringBuilder sb = new StringBuilder();
                        if (dnsRsp != null) {
                            ArrayList<String> ipList = dnsRsp.getIpList();
                            if (ipList != null) {
                                JSONArray array = new JSONArray();
                                Iterator<String> iterator = ipList.iterator();
                                while (iterator.hasNext()) {
                                    String ip = iterator.next();
                                    // Empty entries are left out of both outputs. For example,
                                    // ["a", "", "b"] gives ipList ["a","b"] and result "a,b".
                                    if (TextUtils.isEmpty(ip)) {
                                        continue;
                                    }
                                    array.put(ip);
                                    if (sb.length() > 0) {
                                        sb.append(",");
                                    }
                                    sb.append(ip);
                                }
                                try {
                                    // ipList is added only when the native list is non-null;
                                    // otherwise responseData holds just pid.
                                    data.put("ipList", array);
                                } catch (JSONException e) {
                                }
                            }
                        }

                        try {
                            jsonObject.put("responseData", data);
                        } catch (JSONException e) {
                        }

                        mWebView.loadUrl("javascript:vkappbridge.receiveFromNative('" + jsonObject + "')");

                        StringBuilder info = new StringBuilder();
                        info.append(host == null ? "" : host).append(",").append(timeout == null ? "" : timeout).append(",").append(server == null ? "" : server);
                        if (sOnDotAnalysis != null) {
                            sOnDotAnalysis.onDot(DNS, pid, info.toString(), sb.toString());
                        }
                    }
                });
    }

    /**
     * Must be called before the page can make requests. It stores the view used for replies,
     * configures that view and loads the diagnostics page from assets.
     */
    public void initWebView(Context context, WebView webView) {
        mWebView = webView;

        // Remote debugging of the page is switched on only for debuggable builds on KitKat or
        // later, where this API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled, since both the request prompts and the receiveFromNative
        // replies depend on it.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Confirming right away and returning true ends the prompt without showing a
                // dialog; the message is then handled as a request.
                result.confirm();
                getUriData(message);
                return true;
            }
        });
        webView.loadUrl("file:///android_asset/ncheck/ncheck.html");
    }

    private void getUriData(String url) {
        Uri uri = Uri.parse(url);
        List<String> pathSegments = uri.getPathSegments();
        String action = pathSegments.get(pathSegments.size() - 1);

        String kv = uri.getQuery();
        String callBack = uri.getFragment();

        if (action.equals(DNS)) {
            getDnsParams(kv, callBack);

        } else if (action.equals(PING)) {
            getPingParams(kv, callBack);
        }
    }

    /**
     * Re-parses kv for each key. If kv is not JSON or a key is missing, the JSONException is
     * swallowed, so no lookup runs and the page gets no reply.
     */
    private void getDnsParams(String kv, String callBack) {
        try {
            dns(
                    new JSONObject(kv).getString("pid"),
                    new JSONObject(kv).getString("host"),
                    new JSONObject(kv).getString("timeout"),
                    new JSONObject(kv).getString("server"),
                    callBack);
        } catch (JSONException e) {
        }
    }

    /**
     * Needs pid, dest, queryCount, interval, timeout and packageSize in the JSON. A missing key or
     * bad JSON only prints the stack trace, and no reply is sent.
     */
    private void getPingParams(String kv, String callBack) {
        try {
            ping(
                    new JSONObject(kv).getString("pid"),
                    new JSONObject(kv).getString("dest"),
                    new JSONObject(kv).getString("queryCount"),
                    new JSONObject(kv).getString("interval"),
                    new JSONObject(kv).getString("timeout"),
                    new JSONObject(kv).getString("packageSize"),
                    callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
