/*
 * Sets up a HyperWebView for a classroom page. Each constructor applies a remotely configured
 * cache switch and a fixed set of WebView settings, and setting() applies them again. setting()
 * must run before loading or the timeout check, because it stores the display, bridge and
 * controller and creates the AEWebViewClient that retry and error handling use. loadUrl records
 * the requested URL and the load start time in shared preferences, writes cookies, reports
 * diagnostics through the controller and then loads. timeOutLogic compares two stored URLs five
 * seconds later; on a mismatch it stops loading and starts a domain retry through HostRetryUtils,
 * showing the display's error page if the retry fails.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import cn.com.cyvonex.libs.rookieconfig.RookieConfigHolder;

import com.cyvonex.appengine.module_controller.R;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.utils.DateUtil;
import com.cyvonex.appengine.module_controller.utils.HostRetryUtils;
import com.cyvonex.appengine.module_controller.utils.TraceHelperUtil;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.LoadingListener;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;
import com.cyvonex.libs.hyper.webview.InterceptResult;

import io.reactivex.Observable;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class AEWebView extends HyperWebView {
    /**
     * Display that receives weberror() when the domain retry in loadRetry gives up; it is assigned
     * only in setting(), so retry needs setting() to have run.
     */
    public WebViewDisplay md;
    /**
     * Assigned by both constructors; setting() and loadUrl dereference it for the cache path and
     * the cookie sync manager.
     */
    public Context context;
    /**
     * Passed both to the AEWebViewClient and to HostRetryUtils.checkErrorDes during retry.
     */
    public AECommonBridge mbridge;
    /**
     * Created only in setting(). Its constructor receives md and mbridge but not the controller,
     * so a controller reaches it only through a bindController call made after setting().
     */
    public AEWebViewClient client;

    public AEControllerInterface mController;



    @Override
    public void setOverScrollMode(int overscrollmode) {
        super.setOverScrollMode(overscrollmode);
    }


    /**
     * Layout-inflation constructor: it refreshes the remote config, reads webviewCache/isCache
     * with a default of "0", and switches caching on or off before applying the shared settings.
     */
    public AEWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
               this.context=context;

        // Asks the config holder to refresh before the cache flag is read on the next line.
        RookieConfigHolder.getInstance().forceCheckUpdate();
        // Only the exact string "1" enables caching; "0", any other value or null takes the
        // disabling branch.
        jumpTime =   RookieConfigHolder.getInstance().getConfig("webviewCache","isCache","0");
        Vklogger.e("aewebview缓存配置："+jumpTime);
        Map<String,String> startAtMap=new HashMap<String,String>();
        if(jumpTime != null && jumpTime.equals("1")){
            getSettings().setAppCacheEnabled(true);
            Vklogger.e("aewebview开启缓存67-AppCacheEnabled");
            startAtMap.put("msg","aewebview开启缓存67-AppCacheEnabled");
        }else{
            // clearCache(true) also deletes disk files, so a view built with the flag off starts
            // with an empty resource cache.
            clearCache(true);
            getSettings().setAppCacheEnabled(false);
            Vklogger.e("aewebview不开启缓存67-AppCachedisabled");
            startAtMap.put("msg","aewebview不开启缓存67-AppCachedisabled");
        }
        startAtMap.put("jumpTime",jumpTime);
        // The trace event records which branch ran along with the raw flag value.
        TraceHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:","超级课堂容器缓存开启情况日志",startAtMap);
        /**
         * 清除历史记录
         */
        clearHistory();
        /**
         * 当webview加载页面获取焦点
         */
        requestFocus();
        getSettings().setDatabaseEnabled(true);
        /**
         * 设置背景图片
         */
        setBackground(context.getResources().getDrawable(R.drawable.bg_hycommon));
        setBackgroundColor(Color.TRANSPARENT);
        // The calls just before this give the view a background, so getBackground() is non-null
        // here; zero alpha keeps the view see-through.
        getBackground().setAlpha(0);

        // The app cache lives in a vkwebcache folder under the application cache directory; the
        // other constructor and setting() use the same folder.
        String appCachePath = context.getApplicationContext().getCacheDir().getAbsolutePath()+"/vkwebcache";
        getSettings().setAppCachePath(appCachePath);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setLoadWithOverviewMode(false);
        getSettings().setDisplayZoomControls(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        Map<String,String> cacheMap=new HashMap<String,String>();
        if(jumpTime != null && jumpTime.equals("1")){
            // The cache mode is set only when caching is on; with the flag off the WebView keeps
            // whatever cache mode it already had.
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            Vklogger.e("aewebview开启缓存103 CacheMode");
            cacheMap.put("msg","aewebview开启缓存103 CacheMode default");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start without a tap; the call is guarded because the setting does
            // not exist below API 17.
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        cacheMap.put("jumpTime",jumpTime);
        TraceHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:","超级课堂容器缓存开启情况日志",cacheMap);
        getSettings().setUseWideViewPort(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources; the setting
            // exists only from Lollipop.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Programmatic constructor with the same steps. It assigns context after the cache branch and
     * logs the flag under jumpTime as "jumpTime=" followed by the value.
     */
    public AEWebView(Context context) {
        super(context);
        RookieConfigHolder.getInstance().forceCheckUpdate();
        jumpTime =   RookieConfigHolder.getInstance().getConfig("webviewCache","isCache","0");
        Vklogger.e("aewebview缓存配置："+jumpTime);

        Map<String, String> stringMap = new HashMap<>();
        if(jumpTime != null && jumpTime.equals("1")){
            getSettings().setAppCacheEnabled(true);
            Vklogger.e("aewebview开启缓存127 cacheEnable");
            stringMap.put("msg", "aewebview开启缓存127 cacheEnable");
        }else{
            clearCache(true);
            getSettings().setAppCacheEnabled(false);
            Vklogger.e("aewebview不开启缓存132 cachedisable clearCache");
            stringMap.put("msg", "aewebview不开启缓存132 cachedisable clearCache");
        }
        // Unlike the other constructor, the logged value carries a "jumpTime=" prefix, e.g.
        // "jumpTime=1".
        stringMap.put("jumpTime","jumpTime=" + jumpTime );
        TraceHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:","超级课堂容器缓存开启情况日志",stringMap);
        this.context=context;
        /**
         * 清除历史记录
         */
        clearHistory();
        /**
         * 当webview加载页面获取焦点
         */
        requestFocus();
        getSettings().setDatabaseEnabled(true);
        /**
         * 设置背景图片
         */
        setBackground(context.getResources().getDrawable(R.drawable.bg_hycommon));
        setBackgroundColor(Color.TRANSPARENT);
        getBackground().setAlpha(0);

        String appCachePath = context.getApplicationContext().getCacheDir().getAbsolutePath()+"/vkwebcache";
        getSettings().setAppCachePath(appCachePath);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setLoadWithOverviewMode(false);
        getSettings().setDisplayZoomControls(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        Map<String,String> cacheMap=new HashMap<String,String>();
        if(jumpTime != null && jumpTime.equals("1")){
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            Vklogger.e("aewebview开启缓存161 cacheMode");
            cacheMap.put("msg","aewebview开启缓存161 cacheMode default");
        }
        cacheMap.put("jumpTime",jumpTime);
        TraceHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:","超级课堂容器缓存开启情况日志",cacheMap);

        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        getSettings().setUseWideViewPort(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }



    /**
     * Java runs this initializer after super() and before the constructor body, so the config
     * value read in the constructor always overwrites this "0".
     */
    public String jumpTime = "0";

    /**
     * Stores the collaborators and applies the settings again using the flag read at construction;
     * the config is not read again here. The loading listener and finish listener have empty
     * bodies, and the interceptor returns its input unchanged.
     */
    public void setting(WebViewDisplay web, AECommonBridge bridge ,AEControllerInterface controller)
    {
        mController = controller;
        this.md=web;
        this.mbridge=bridge;

        //控制本地文件
        getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowFileAccessFromFileURLs(false);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        setLoadingListener(new LoadingListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }
        });
        setUrlInterceptor(new UrlInterceptor() {
            @Override
            public InterceptResult process(InterceptResult interceptResult) {
                return interceptResult;
            }
        });
        setFinishListener(new FinishListener() {
            @Override
            public void onFinish() {

            }
        });


        Map<String, String> stringMap = new HashMap<>();
        // Repeats the constructors' cache switch, so with the flag off this clears the cache a
        // second time.
        if(jumpTime != null && jumpTime.equals("1")){
            getSettings().setAppCacheEnabled(true);
            Vklogger.e("aewebview开启缓存531 cacheEnable");
            stringMap.put("msg", "aewebview开启缓存531 cacheEnable");
        }else{
            clearCache(true);
            getSettings().setAppCacheEnabled(false);
            Vklogger.e("aewebview不开启缓存535 cachedisAble clearCache");
            stringMap.put("msg", "aewebview不开启缓存535 cachedisAble clearCache");
        }
        stringMap.put("jumpTime", jumpTime );
        TraceHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:","超级课堂容器缓存开启情况日志",stringMap);
        /**
         * 清除历史记录
         */
        clearHistory();
        /**
         * 当webview加载页面获取焦点
         */
        requestFocus();
        getSettings().setDatabaseEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
        getBackground().setAlpha(0);

        // context.getCacheDir() gives the same application cache directory used by the
        // constructors.
        String appCachePath = context.getCacheDir().getAbsolutePath()+"/vkwebcache";
        getSettings().setAppCachePath(appCachePath);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setLoadWithOverviewMode(false);
        getSettings().setDisplayZoomControls(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // Here the trace event is sent only when caching is on; the constructors send one in both
        // cases.
        if(jumpTime != null && jumpTime.equals("1")){
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            Vklogger.e("aewebview开启缓存567 cacheMOde");
            Map<String,String> cacheMap=new HashMap<String,String>();
            cacheMap.put("jumpTime",jumpTime);
            cacheMap.put("msg","aewebview开启缓存567 cacheMOde default");
            TraceHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:","超级课堂容器缓存开启情况日志",cacheMap);
        }
        getSettings().setUseWideViewPort(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Replaces any earlier client. Retry and the timeout path pass this client to
        // HostRetryUtils.
        AEWebViewClient client=new AEWebViewClient(md,mbridge);
        this.client= client;
        setWebViewClient(client);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }


    /**
     * 传递控制器进行初始化
     * @param controller
     */
    public void bindController(AEControllerInterface controller){
        // The field is updated even when no client exists yet; the client gets the controller only
        // if setting() has already created it.
        mController = controller;
        if(client != null)
            client.bindController(controller);
    }

    @Override
    public void loadUrl(String url) {
        //记录请求的网址保存在本地持久化缓存
        HostRetryUtils.loadIndex = 0;
        // Both keys receive the same URL. The timeout check later compares domainTagRequestUrl
        // with domainTagUrlTimeOut, and loadRetry reads domainTagRequestUrl as the URL to retry.
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(),"domainTagRequestUrl", url);
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(),"domainTagUrl", url);
        /*
     * 超级课堂加载时间
     */
        long startLoadTime = System.currentTimeMillis();
        // Start time is stored in milliseconds since the epoch under aeroomkit_startload_time.
        SharePreUtil.saveLongData(ApplicationHelper.getAppContext(),"aeroomkit_startload_time", startLoadTime);
        // A null URL skips the ae-roomUrl write but still goes on to the cookies and
        // super.loadUrl.
        if(url!=null) {
            Vklogger.e("domain aewebview开始加载-loadUrl"+url);
            String aeUrl=url;
            try{
                Vklogger.e("保存ae-roomUrl"+ aeUrl);
                aeUrl= URLEncoder.encode(aeUrl,"UTF-8");
                Vklogger.e("保存ae-roomUrl 编码之后" + aeUrl);
            }catch (Exception e){
            }
            SharePreUtil.saveStringData(ApplicationHelper.getAppContext(),"ae-roomUrl",aeUrl);
        }
        try{
        String ae_platform_version= AEAccount.productTag;
        ae_platform_version=ae_platform_version.substring(ae_platform_version.indexOf("-")+1);
        String ae_app_version=ApplicationHelper.getAppContext().getPackageManager().getPackageInfo(ApplicationHelper.getAppContext().getPackageName(), 0).versionName;
       }catch (Exception e){
        }

        /*
        设置cookie
         */
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The isFromApp=1 marker is written twice against the same URL with different Domain
        // attributes, each with Path=/ and an expiry string from DateUtil.
        cookieManager.setCookie(url, "isFromApp=1;Domain=.app-test.example;Path=/;expires="+ DateUtil.Companion.localTimeToGMT()+";Version=1;");
        cookieManager.setCookie(url, "isFromApp=1;Domain=.app.example;Path=/;expires=" + DateUtil.Companion.localTimeToGMT()+";Version=1;");
        // Flush persists the cookies written so far before the account cookies are added.
        CookieManager.getInstance().flush();

        Map<String,String> loginCookieMap=new HashMap<String,String>();
        // Only the number of account cookies goes into the event, never their values.
        loginCookieMap.put("origin-cookie",String.valueOf(AEAccount.cookie.size()));
        Vklogger.e("ENGINE_CLASSROOM_TAG::origin-cookie-> " + AEAccount.cookie.size());
        // Each entry of AEAccount.cookie is passed to setCookie as-is and in list order, so a
        // later entry with the same name and scope replaces an earlier one.
        for(int i = 0; i< AEAccount.cookie.size(); i++) {
            cookieManager.setCookie(url, AEAccount.cookie.get(i));
            CookieManager.getInstance().flush();
        }
        CookieManager.getInstance().flush();

        String userAgent=getSettings().getUserAgentString();

        Vklogger.e("userAgent:"+userAgent);
        // Logs only whether any cookie exists for the URL, not its content.
        Vklogger.e("cookie:"+(cookieManager.getCookie(url) != null));

        // Three separate maps make each value its own trackEvent call. All four events are sent
        // only when a controller is bound; without one they are dropped silently and the page
        // still loads.
        Map<String,String> sensorsMap=new HashMap<String,String>();
        sensorsMap.put("userAgent",userAgent);
        Map<String,String> sensorsMap2=new HashMap<String,String>();
        sensorsMap2.put("cookie",String.valueOf(cookieManager.getCookie(url) != null));
        Map<String,String> sensorsMap3=new HashMap<String,String>();
        sensorsMap3.put("url",url);

        if(mController != null) {
            mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂用户信息日志", loginCookieMap);
            mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂用户信息日志", sensorsMap);
            mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂用户信息日志", sensorsMap2);
            mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂用户信息日志", sensorsMap3);
            Vklogger.e("ENGINE_CLASSROOM_TAG:存储ua cookie");
        }



        Vklogger.e("cookiestr:"+(cookieManager.getCookie(url) != null));
        // The superclass load runs last, so the cookies and preference values are already in place
        // when the request starts.
        super.loadUrl(url);

    }


    /**
     * Posted once to the main-thread handler when the timeout check stops loading.
     */
    public Runnable runnable=new Runnable() {
        @Override
        public void run() {
        }
    };

    public Disposable mDisposable = null;
    /**
     * The Handler binds to the calling thread's Looper, so this must run on a thread that has one,
     * such as the main thread. The Timer fires after 5000 ms on its own thread and posts runnableb
     * back; cancelling inside the task makes it fire only once despite the 1 ms period.
     */
    public void timeOutLogic(){
        Vklogger.e("domain开始【请求】超时逻辑的倒计时");
        final Handler handlerb =new Handler();
        final Timer timerb = new Timer();
        timerb.schedule(new TimerTask() {

            @Override
            public void run() {
                handlerb.post(runnableb);
                timerb.cancel();
                timerb.purge();

            }


        }, 5000, 1);

    }

    /**
     * Timeout check. Missing keys read as "default-tag": if neither key exists the values match
     * and nothing happens, but if domainTagRequestUrl is saved and domainTagUrlTimeOut is not,
     * they differ and a retry starts.
     */
    public Runnable runnableb=new Runnable() {
        @Override
        public void run() {
            Vklogger.e("domain【请求】超时检验start获取本地值得");
            String domainTagUrl = SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagUrlTimeOut", "default-tag");
            String domainTagRequestUrl = SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagRequestUrl", "default-tag");
            Vklogger.e("domain【请求】超时检验start  domainTagRequestUrl"+domainTagRequestUrl+"domainTagUrlTimeOutUrl="+domainTagUrl);
            try {
                if(!domainTagRequestUrl.equals(domainTagUrl)){
                    // Loading is stopped before the retry so the stalled request does not keep
                    // running alongside it.
                    AEWebView.this.stopLoading();
                    Vklogger.e("domain 在这里中断连接");
                    final Handler handler = new Handler();

                    final Timer timer = new Timer();
                    // Delay 0 with an immediate cancel posts runnable once, right away.
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            handler.post(runnable);
                            timer.cancel();
                            timer.purge();


                        }


                    }, 0, 1);
                    // After this log, loadRetry schedules the domain retry; any exception in this
                    // check is swallowed.
                    Vklogger.e("domain 超时检验end 已确认命中-【请求】-超时开始 自动加载空白页");
                    /**
                     * 触发域名重试
                     */
                    loadRetry();

                }else{
                    Vklogger.e("domain 超时检验end 没有命中-【请求】-超时，加载正常");
                }

            } catch (Exception e) {
            }
        }
    };


    /**
     * Holds the pending retry timer so that a second loadRetry call can cancel one that has not
     * fired yet.
     */
    public Disposable mRetryDisposable = null;
    public      void               loadRetry(){
        // Any earlier retry is disposed first, so only one retry is pending at a time. A new 20 ms
        // timer is then subscribed, and its result is delivered on the main thread.
        if(mRetryDisposable != null){
            if(!mRetryDisposable.isDisposed()){
                mRetryDisposable.dispose();
            }
            mRetryDisposable = null;
        }
        // 20毫秒后按域名重试，全部失败则显示错误页
        mRetryDisposable = Observable.timer(20, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long num) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {

                        // The URL is read when the timer fires, so a loadUrl call during the 20 ms
                        // changes what gets retried.
                        String domainTagRequestUrl = SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "domainTagRequestUrl", "default-tag");

                        // The timer emits only once, so disposing here just clears the
                        // subscription.
                        mRetryDisposable.dispose();
                        try {
                            // A false result from checkErrorDes (error code -1, a message, the
                            // bridge, the URL and the client) means the retry cannot continue, and
                            // md.weberror() then shows the error page.
                            if(!HostRetryUtils.checkErrorDes(-1,"domain 超时检验end 已确认命中-【请求】-超时开始 自动触发域名重试",mbridge,domainTagRequestUrl,client)){
                                Vklogger.e("domain 【请求】最终重试失败");
                                md.weberror();
                            }
                        } catch (Exception e) {
                        }




                    }
                }, new Consumer<Throwable>() {
            // Errors from the timer stream are ignored, so a failed retry schedule shows no error
            // page.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

}
