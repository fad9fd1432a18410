/*
 * Watches a WebView's page loads, reports each start, finish and error as tracking events through
 * the bound controller, and decides when a load counts as failed so HostRetryUtils can retry on
 * another domain or the display can show an error. onPageStarted tags the url in shared
 * preferences and starts a countdown. onReceivedError stores the failing url, and onPageFinished
 * compares the stored values to tell a real success from a finish that follows an error. When no
 * finish arrives for the tagged url, the countdown in timeOutLogic stops loading, marks the url in
 * the timeout map and starts a retry; later callbacks for that url are then ignored.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.utils.HostRetryUtils;
import com.cyvonex.appengine.module_controller.utils.TraceHelperUtil;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.HyperWebViewClient;
import com.cyvonex.libs.hyper.webview.NetworkUtils;
import com.cyvonex.libs.hyper.webview.InterceptResult;

import io.reactivex.Observable;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class AEWebViewClient extends HyperWebViewClient {

    /**
     * Receives page start, finish and error notifications; weberror is called whenever
     * HostRetryUtils.checkErrorDes returns false.
     */
    private WebViewDisplay display;
    /**
     * Passed to HostRetryUtils.checkErrorDes for retries, and given the intercepted uri from
     * shouldOverrideUrlLoading.
     */
    private AECommonBridge bridge;
    public static final int SUCCESS_CODE = 200;
    /**
     * Set by bindController and null until then; sensorData, sensorDataCode and sensorDataTime
     * send nothing while it is null.
     */
    public AEControllerInterface mController;

    public AEWebViewClient(WebViewDisplay display, AECommonBridge bridge){
        this.display = display;
        this.bridge = bridge;
    }

    private void sensorData(String originUrl, int code, String onReceivedHttpError) {
        try {

            Uri uri = null;
            // True when the url does not contain about:blank; only then is it parsed, and
            // otherwise host and path are sent empty.
            boolean isAbout = !originUrl.contains("about:blank");
            if (isAbout) {
                uri = Uri.parse(originUrl);
            }
            // Splits on every '?', so param holds only the text between the first and second '?'.
            String[] split = originUrl.split("\\?");
            //访问http的api，返回200，4xx，onreceiveerror等
            HashMap<String, String> hashMap = new HashMap<>();
            HashMap<String, String> hashMap1 = new HashMap<>();
            if (uri != null) {
                hashMap.put("host", uri.getHost());
                hashMap.put("path", uri.getPath());
            } else {
                hashMap.put("host", "");
                hashMap.put("path", "");
            }
            hashMap.put("originUrl", originUrl);
            if (split != null) {
                if (split.length > 1)
                    hashMap.put("param", split[1]);
                else
                    hashMap.put("param", "");
            } else hashMap.put("param", "");
            hashMap.put("status_code", code + " " + onReceivedHttpError);

            hashMap.put("net_state", "" + NetworkUtils.getNetworkState(ApplicationHelper.getAppContext()));
            if (null != mController) {
                mController.trackEvent("ENGINE_CLASSROOM_TAG:", "h5跳转", hashMap);

                if (code == SUCCESS_CODE) {
                    hashMap1.put("code", "code200");
                    hashMap1.put("url", originUrl);
                    mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂供排障平台", hashMap1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the raw code and reason of a failed load; it is called only from onReceivedError.
     */
    private void sensorDataCode(String originUrl, int code, String onReceivedHttpError) {
        try {
            if (null != mController) {
                HashMap<String, String> hashMap1 = new HashMap<>();
                hashMap1.put("originUrl", originUrl);
                hashMap1.put("code", code + "");
                hashMap1.put("reson", onReceivedHttpError + "");
                mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂错误码统计", hashMap1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops the WebView stored by onPageStarted and logs a timeout; mview is null until a page has
     * started.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mview.stopLoading();
            HostRetryUtils.sensorData("domain 【响应】在这里中断连接");
            HostRetryUtils.sensorData("domain 【响应】超时检验end 已确认命中超时开始 自动触发域名重试");
            SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagUrlTimeOut", "default-tag");
        }
    };

    //倒计时
    public Disposable mDisposable = null;
    /**
     * The last WebView seen in onPageStarted, kept so the countdown and the runnable can stop its
     * loading.
     */
    public WebView mview;

    public void bindController(AEControllerInterface mController) {
        this.mController = mController;
    }

    /**
     * Ignores finishes for urls the countdown already cancelled and clears their mark. Otherwise
     * it records the load time and sets domainFinishUrl, which the countdown compares against to
     * see that the page finished. It then checks whether onReceivedError stored an error for the
     * url tagged at start. Equal values mean a false success, so a retry is tried through
     * checkErrorDes, and display.weberror is called when that returns false. Any other case is
     * reported as a real success.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        display.onPageFinished();

        if (null != url && null != HostRetryUtils.getTimeOutMap().get(url)) {
            HostRetryUtils.sensorData("domain 这是被超时取消的url，不作处理finished" + url);
            HostRetryUtils.clearTimeOutMap(url);
            return;
        }

        sensorData(url, 200, "onReceivedSuccess");

        //加载时长
        long time = System.currentTimeMillis()
                - SharePreUtil.getLongData(ApplicationHelper.getAppContext(),
                "aeroomkit_startload_time", 0L);
        // If the start time was never stored, the default 0 makes time equal to the current epoch
        // milliseconds.
        sensorDataTime(time, url);

        HostRetryUtils.sensorData("domain 【响应】onPageFinished加载成功" + url);
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainFinishUrl", url);

        try {
            String errorUrl = SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl", "default");
            String urlTag = SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagUrl", "default-tag");

            // The defaults differ ("default" versus "default-tag"), so a missing error url never
            // matches a missing tag.
            if (errorUrl.equals(urlTag)) {
                HostRetryUtils.sensorData("domain 【响应】onPageFinish判断是否为假成功domainTagUrl" + SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagUrl", ""));

                String errorurl = SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl", "");

                traceData("重试或者首次加载的时候失败了" + SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-des", ""),
                        SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-errorCode", 0), errorurl,
                        "VKAE_Room_Web_Retry_Error", "VKAE_Room_Web_Retry_Error", "重试一次失败了");

                boolean errorDes = HostRetryUtils.checkErrorDes(SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-errorCode", 0), SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-des", ""), bridge, errorurl, this);
                if (!errorDes) {
                    HostRetryUtils.sensorData("domain 【响应】最终重试失败" + SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl", ""));
                    display.weberror();
                }

            } else {
                HostRetryUtils.sensorData("domain 【响应】onPageFinish判断是否为真成功domainTagErrorUrl" + SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl", ""));
                HostRetryUtils.sensorData("domain 【响应】onPageFinish判断是否为真成功domainTagUrl" + SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagUrl", ""));
                HostRetryUtils.loadSuccess(url, this);

                traceData("onPageFinish判断是为真成功",0,url, "VKAE_Room_Web_Finish", "VKAE_Room_Web_Finish", "页面加载成功");
            }

            // Reset here so that a stored error affects only the finish that follows it; a later
            // page must record a new error to fail.
            SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl", "default");

        } catch (Exception e) {
        }
    }

    /**
     * Tags the url in preferences and raises the page counter that traceData sends as
     * current_page. It also clears any timeout mark for this url, resets domainFinishUrl, and
     * starts the countdown when HostRetryUtils.timeOutOpen is set and the url is not about:blank.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        display.onPageStarted(url, favicon);
        // Kept so the countdown and the runnable can stop this view later.
        mview = view;
        TraceHelperUtil.TRACE_INDEX++;
        //打点：每个页面开始加载参数：页面的tag，html的顺序，判断是否为真上课页面
        //每个页面开始加载的时候，把当前的url作为tag保存在本地里面，同一个url在页面加载的时候也有可能有一个重定向，会执行以下代码两次，但是至少会保证前后两个总是一致的
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagUrl", url);
        // The countdown compares this value with domainFinishUrl to detect a page that has not
        // finished.
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagUrlTimeOut", url);
        HostRetryUtils.sensorData("domain PageStart开始加载：" + url);
        traceData("PageStart开始加载", 0,url,
                "VKAE_Room_Web_Start", "VKAE_Room_Web_Start", "页面开始加载");

        // Cleared here; the countdown writes into this key the url it timed out on.
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagUrlTimeOut_BJ", " ");

        // A url that was marked as timed out but has started again is unmarked, so its new
        // callbacks are handled normally.
        if (null != url && null != HostRetryUtils.getTimeOutMap().get(url)) {
            HostRetryUtils.sensorData("domain 这是被超时取消的url，被重新start，清除老标记" + url);
            HostRetryUtils.clearTimeOutMap(url);

        }

        //失败和成功的标记都在开始加载的时候清除
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainFinishUrl", "default-tag");

        //首先得在此处抽出可以设置超时的url
        if (HostRetryUtils.timeOutOpen && !url.contains("about:blank")) {
            timeOutLogic(url);
        }
    }

    /**
     * 只有在6.0以上的系统才能获得
     *
     * @param view
     * @param request
     * @param error
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only forwards to super; this class does its own error handling in the four-argument
        // onReceivedError below.
        super.onReceivedError(view, request, error);
        //加载成功，哪怕code是200都不会走到这里，只有DNS等连接失败，才会走到这里
    }

    /**
     * 不能根据这里的请求拦截加载，因为这里拦截并不是这个网页加载的所有请求和响应，比如img,css 这些都是不会再经过这里
     * 不能做 域名重试是无效的
     *
     * @param view
     * @param request
     * @param errorResponse
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Reports the status to sensorData and sends a troubleshooting event whose code is
        // "codefail" plus the status, for example "codefail404"; nothing is stored for the retry
        // check.
        super.onReceivedHttpError(view, request, errorResponse);
        sensorData(request.getUrl().toString(), errorResponse.getStatusCode(), "onReceivedHttpError");
        HashMap<String, String> map = new HashMap<>();
        map.put("code", "codefail" + errorResponse.getStatusCode());
        map.put("reson", "onReceivedHttpError");
        map.put("url", request.getUrl().toString());
        mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂供排障平台", map);
    }

    /**
     * 用来处理https，这里暂时没有任何处理
     *
     * @param view    WebView
     * @param handler SslErrorHandler
     * @param error   SslError
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // Reports the SslError primary error number as the code, with reason "onReceivedSslError";
        // what happens to the load is left to super.
        sensorData(error.getUrl(), error.getPrimaryError(), "onReceivedSslError");
    }

    /**
     * 用来本地化
     *
     * @param view
     * @param url
     * @return
     */
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url.startsWith("file:///")) {
            // 在文件夹中找到图片
            try {
                // A file inside the app's private data directory is not served to the page.
                String path = new File(url.replace("file:///", "")).getCanonicalPath();
                String dataDir = new File(view.getContext().getApplicationInfo().dataDir).getCanonicalPath();
                // Canonical paths resolve ".." and links before the prefix test, and the appended
                // separator makes the test match only paths inside the directory, not a sibling
                // whose name merely starts with it.
                if (!path.startsWith(dataDir + File.separator)) {
                    FileInputStream inputStream = new FileInputStream(path);
                    // 返回本地文件数据流
                    return new WebResourceResponse("image/*", "utf-8", inputStream);
                }
            } catch (IOException e) {
                // A missing or unreadable file falls through to super.
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Expects every view given to this client to be a HyperWebView; any other type throws
        // ClassCastException.
        HyperWebView hyperWebView = (HyperWebView) view;
        // The view's own interceptor takes precedence over the global HyperEngine one.
        InterceptResult httpUrl = (hyperWebView.getUrlInterceptor() != null ? hyperWebView.getUrlInterceptor() : HyperEngine.getUrlInterceptor())
                .process(InterceptResult.of(url));
        Uri uri = Uri.parse(httpUrl.getUrl());

        // The parent decides whether the load is overridden; only then is the intercepted uri, not
        // the raw url, passed to the bridge.
        boolean overrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
        if(overrideUrlLoading){
            bridge.uiInvokeMethod(uri);
        }
        return overrideUrlLoading;

    }

    /*
    * 超时判断的实现
    * */
    public void timeOutLogic(final String url) {
        // Runs one countdown per started page and, when it fires without a matching finish, treats
        // the load as timed out and hands it to the domain retry.
        HostRetryUtils.sensorData("domain开始【响应】超时逻辑的倒计时");
        // Disposes any earlier countdown, so only the latest started page can time out.
        if (null != mDisposable) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }

        // Fires once after HostRetryUtils.timeOut milliseconds and is delivered on the main
        // thread, where the WebView can be touched.
        mDisposable = Observable
                .timer(HostRetryUtils.timeOut, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // Records the url the countdown ended on.
                        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagUrlTimeOut_BJ", url);
                        String tagNow = SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagUrlTimeOut", "default-tag");
                        String lastUrl = SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainFinishUrl", "default-tag");
                        HostRetryUtils.sensorData("domain【响应】超时检验start domainTagUrlTimeOut=" + tagNow + " finishUrl" + lastUrl);
                        mDisposable.dispose();

                        try {
                            // Example: after "a" starts, if onPageFinished("a") ran before the
                            // timer, domainFinishUrl is "a" and matches the tag, so nothing
                            // happens; if it did not run, or a newer page replaced the tag, the
                            // load counts as timed out.
                            if (!lastUrl.equals(tagNow)) {

                                // Marks the url so the finish or error callbacks that follow the
                                // stop are ignored and then cleared. The mark uses the url
                                // captured at start, while the retry below uses tagNow, the latest
                                // started url.
                                HostRetryUtils.getTimeOutMap().put(url, 0);

                                mview.stopLoading();

                                HostRetryUtils.sensorData("domain【响应】domain 超时已确认命中超时开始 自动触发域名重试");
                                // -10000 is the code for this manual timeout; traceData looks it
                                // up in HostRetryUtils.normalCode for a label.
                                traceData("超时已确认命中超时开始 自动触发域名重试", -10000,
                                        tagNow, "VKAE_Room_Web_Manual_TimeOut", "VKAE_Room_Web_Manual_TimeOut", "页面手动加载超时（自定义错误类型）");

                                // When checkErrorDes returns false, no retry remains and the error
                                // page is shown.
                                boolean errorDes = HostRetryUtils.checkErrorDes(-10000, "domain 超时检验end 已确认命中超时开始 自动触发域名重试", bridge, tagNow, AEWebViewClient.this);
                                if (!errorDes) {
                                    HostRetryUtils.sensorData("domain 【响应】最终重试失败");
                                    display.weberror();
                                }

                            } else {
                                HostRetryUtils.sensorData("domain 【响应】超时检验end 没有命中超时，加载正常");
                            }
                        } catch (Exception e) {
                            //这里可能因为倒计时结束时，mview的内存已被释放，停止加载
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the timer are dropped.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Skips errors for urls the countdown already stopped and handled. Other errors are stored in
     * preferences rather than acted on here. The onPageFinished call that follows compares
     * domainTagErrorUrl with the started url to decide between a retry and the error page.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String message, final String failingurl) {
        super.onReceivedError(view, errorCode, message, failingurl);

        //这里能确认错误可能是超时也有可能是404/500等错误，必须先过滤一下超时的请求
        if (null != failingurl && null != HostRetryUtils.getTimeOutMap().get(failingurl)) {
            HostRetryUtils.sensorData("domain 这是被超时取消的url，不作处理onReceivedError" + failingurl);
            HostRetryUtils.clearTimeOutMap(failingurl);
            return;
        }
        //先保存好，如果finish加载无效，则进行上报，同时加载错误页面
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-des", message);
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl", failingurl);
        SharePreUtil.saveIntData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-errorCode", errorCode);

        HostRetryUtils.sensorData("domain 【响应】记录onReceivedError：" + errorCode + "|" + failingurl);
        // Each error is reported twice: once as a general load outcome and once as an error-code
        // statistic.
        sensorData(failingurl, errorCode, message);
        sensorDataCode(failingurl, errorCode, message);

        traceData("页面加载出错（系统onReceivedError）" + message, errorCode,failingurl,
                "VKAE_Room_Web_Error", "VKAE_Room_Web_Error", "页面加载出错（系统）");
    }

    /**
     * Times a load only while HostRetryUtils.loadIndex is 0 and then increments it, so later
     * finishes only log until something resets the index.
     */
    private void sensorDataTime(long time, String url) {
        if (HostRetryUtils.loadIndex != 0) {
            Vklogger.e("加载时长不统计");
            return;
        }
        HostRetryUtils.loadIndex++;
        Vklogger.e("加载时长" + time + url);

        //加载时长
        try {
            Uri uri = Uri.parse(url);
            if (null != uri) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("time", time + "");
                if (null != mController) {
                    mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂页面加载时长originUrl:" + url, hashMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a business event from the url parts, the trace id, the page counter, and the room,
     * class and engine settings held in preferences. A null url sends nothing; if building the
     * event fails, an event carrying only the exception message is sent instead.
     */
    private void traceData(String message,int code, String url,String event1, String event2, String event3){
        if (url == null) {
           return;
        }
        try {
            HashMap hashMap = new HashMap<>();
            // about:blank urls get no host, path or query fields.
            boolean isAbout = !url.contains("about:blank");
            if (isAbout) {
                Uri uri = null;
                uri = Uri.parse(url);
                hashMap.put("$url_host", uri.getHost());
                hashMap.put("$url_path", uri.getPath());
                // Only the query parameter names are sent, not their values; for example
                // "?x=1&y=2" gives "[x, y]".
                hashMap.put("$url_query", uri.getQueryParameterNames().toString());
            }
            hashMap.put("message", message);
            // Codes present in normalCode also get a readable label; the number itself is always
            // sent as number_another.
            if(HostRetryUtils.normalCode != null && HostRetryUtils.normalCode.get(code) != null){
                //自定义的错误code
                hashMap.put("code", HostRetryUtils.normalCode.get(code));
            }
            hashMap.put("number_another", code);
            hashMap.put("tTraceId", TraceHelperUtil.TRACE_ID);
            hashMap.put("$latest_referrer", url);
            hashMap.put("class_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId", ""));
            hashMap.put("room_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "engine_roomid", ""));
            hashMap.put("$url", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-originUrl", ""));
            // TRACE_INDEX, raised in each onPageStarted, tells which page in the sequence produced
            // the event.
            hashMap.put("current_page", TraceHelperUtil.TRACE_INDEX);
            hashMap.put("num1", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_workmode", 0));
            hashMap.put("number_other", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_role", 0));
            hashMap.put("num2", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_apptype", 0));

            mController.trackEvent(EventType.business, event1, event2, event3, hashMap);
        } catch (Exception e){
            HashMap hashMap = new HashMap<>();
            hashMap.put("message", "打点出现exception" + e.toString());
            mController.trackEvent(EventType.business, event1, event2, event3, hashMap);
        }
    }
}
