/*
 * WebView subclass that prepares a hybrid page before it loads and tears it down on destroy.
 * setting blocks file access, enables JavaScript and DOM storage, makes the view transparent,
 * installs pass-through loading and URL hooks, a finish hook that closes the given activity, and a
 * CustomWebViewClient. setCookie extends the user agent with device and app details and writes
 * isFromApp cookies, then the stored parent cookies and the current student's cookies. It ends by
 * tracking the names of the cookies stored for the url. destroy clears caches, history and child
 * views before the base destroy.
 */
package com.cyvonex.studypad.module_hyper.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.cyvonex.app.user.model.Cookie;
import com.cyvonex.app.user.model.ParentCookie;
import com.cyvonex.app.user.model.StudentCookie;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.LoadingListener;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.DeviceUtils;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.base.BaseHyCommonWebView;
import com.cyvonex.studypad.module_hyper.config.CustomWebViewClient;
import com.cyvonex.studypad.module_hyper.config.WebViewDisplay;
import com.cyvonex.studypad.module_hyper.util.DateUtil;

import studycommon.sensors.SensorsTracker;
import account.AccountManager2;
import app.preferences2.PreferenceDecoder;
import app.preferences2.PreferenceListHelper;
import app.prefs4.ParentPrefs;
import app.prefs4.UserPrefs;
import com.cyvonex.libs.hyper.webview.InterceptResult;

import java.util.HashMap;

public class  HyCommonWebView extends BaseHyCommonWebView {
    /**
     * Null until setCookie runs; from then on it holds the process-wide CookieManager instance.
     */
    public CookieManager cookieManager ;

    public HyCommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //析构方法
    @Override
    public void destroy(){
        // 清除缓存
        clearCache(true);
        // 这个api仅仅清除自动完成填充的表单数据，并不会清除WebView存储到本地的数据
        clearFormData();
        clearMatches();
        clearSslPreferences();
        clearDisappearingChildren();
        clearHistory();
        clearAnimation() ;
        // 加载一个空白页
        loadUrl("about:blank");
        removeAllViews() ;
        freeMemory();

        // The base destroy runs last because the WebView must not be used after it.
        super.destroy();
    }




    /**
     * Looks up, in the JSON list saved in parent prefs, the StudentCookie keyed by the account's
     * getStudentId value; setCookie checks the result for null.
     */
    private StudentCookie getCurrentStudentCookies(){
        String json = ParentPrefs.getStudentCookieList(getContext());
        String deviceId = AccountManager2.getInstance(getContext()).getStudentId();
        StudentCookie studentCookie = PreferenceListHelper.findModel(StudentCookie.class, deviceId, json);
        return studentCookie;
    }

    /**
     * Returns null for an empty pref, for a decode that yields null, or for a cookie without a
     * list, so a non-null result always has a list.
     */
    private ParentCookie getParentCookies(){
        String json = UserPrefs.getParentCookie(getContext());
        if (TextUtils.isEmpty(json)){
            return null;
        }
        Gson gson = new Gson();
        ParentCookie cookie = PreferenceDecoder.fromPreference(gson, ParentCookie.class, json);
        if (cookie == null || cookie.getCookieList() == null){
            return null;
        }
        return cookie;
    }

    /**
     * Keeps only the names for tracking, e.g. "a=1; b=2; c" splits into "a=1", " b=2" and " c" and
     * becomes "a;b;c"; a part without '=' is kept whole and trimmed, and null input gives null.
     */
    private static String cookieNames(String cookies){
        if (cookies == null){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : cookies.split(";")){
            int eq = part.indexOf('=');
            if (sb.length() > 0){
                sb.append(';');
            }
            sb.append((eq >= 0 ? part.substring(0, eq) : part).trim());
        }
        return sb.toString();
    }

    //埋点数据
    private void sensorData(String eventType, String eventId, HashMap<String, String> map){
        try {
            SensorsTracker.track(eventType, eventId, map);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setCookie(String url) {

        // The suffix is added to whatever user agent is current, so each call of setCookie appends
        // it once more.
        String userAgent = getSettings().getUserAgentString();
        Vklogger.e("userAgent old" + userAgent);
        getSettings().setUserAgentString(userAgent +
                " devicemodel/" + DeviceUtils.getDeviceBrand() + "," + DeviceUtils.getSystemModel() +
       " osversion/" + DeviceUtils.getSystemVersion() + " osversionCode/" + Build.VERSION.SDK_INT +
                " vkhybrid/0.0.2" + " studyapp-parent/" + DeviceUtils.getVersionName()
       +" aev/0.0.1" +" --studyapp-parent");

        CookieSyncManager.createInstance(ApplicationHelper.getmAppContext());
        cookieManager = CookieManager.getInstance();
        // Turns on cookie sending and receiving for the app's WebViews before any cookie below is
        // written.
        cookieManager.setAcceptCookie(true);

        // Two isFromApp cookies with the same name but different Domain attributes, both set
        // against the page url, each with an expiry string from DateUtil.
        String isFromAppString = "isFromApp=1;Domain=.app-qa.example;Path=/;expires=" + DateUtil.Companion.localTimeToGMT() + ";Version=1;";
        cookieManager.setCookie(url, isFromAppString);
        String isFromAppString1 = "isFromApp=1;Domain=.app.example;Path=/;expires=" + DateUtil.Companion.localTimeToGMT() + ";Version=1;";
        cookieManager.setCookie(url, isFromAppString1);
        ParentCookie parentCookie = getParentCookies();
        // Parent cookies go in before student cookies, so a student cookie for the same address with
        // the same name and path replaces the parent value.
        if (parentCookie != null && parentCookie.getCookieList() != null && parentCookie.getCookieList().size() > 0) {
            for (int i = 0; i < parentCookie.getCookieList().size(); i++) {
                // Each cookie is written against its own stored url, not the page url, and flushed
                // to persistent storage right away.
                cookieManager.setCookie(((Cookie) parentCookie.getCookieList().get(i)).getUrl(), ((Cookie) parentCookie.getCookieList().get(i)).getCookieString());
                CookieManager.getInstance().flush();
            }
            CookieManager.getInstance().flush();
        }
        StudentCookie studentCookie = getCurrentStudentCookies() ;
        // With no matching student, only the isFromApp and parent cookies are set.
        if (studentCookie!=null){
            if (studentCookie.getCookieList() != null) {
                for (int i = 0; i < studentCookie.getCookieList().size(); i++) {
                    cookieManager.setCookie(((Cookie) studentCookie.getCookieList().get(i)).getUrl(), ((Cookie) studentCookie.getCookieList().get(i)).getCookieString());
                    CookieManager.getInstance().flush();
                }
            }
        }//以上是cookie
        Vklogger.e("userAgent:" + getSettings().getUserAgentString());
        HashMap<String, String> map = new HashMap<>();
        try {
            // Reads back the names of the cookies actually stored for the url for tracking; any failure here is
            // ignored so page loading goes on.
            map.put("cookiestr", cookieNames(cookieManager.getCookie(url)));
            sensorData("study_center_webview_cookie", "记录当前页面的cookie",map);
        }catch (Exception e){}
    }


    @Override
    public void setOverScrollMode(int overScrollMode) {
        super.setOverScrollMode(overScrollMode);
    }

    /**
     * Meant to run before a page loads: it clears cache and history, and the settings apply to
     * loads made afterwards.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setting(final Activity activity, WebViewDisplay webViewDisplay){
        //安全配置
        // 是否允许访问文件
        getSettings().setAllowFileAccess(false);
        // These two setters exist only from API 16, so older devices skip them.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 是否允许通过 file url 加载的 Javascript 读取本地文件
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
            public InterceptResult process(InterceptResult request) {
                // Returns the request unchanged, so no URL is rewritten or blocked here.
                return request;
            }
        });
        setFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                // Closes the activity given to setting when the web view signals that it is done.
                activity.finish();
            }
        });

        clearCache(true) ;
        clearHistory() ;

        requestFocus() ;

        getSettings().setAppCacheEnabled(false) ; //防止应用缓存
        getSettings().setDatabaseEnabled(true);  //打开数据库缓存
        setBackgroundColor(Color.TRANSPARENT);
        // Alpha 0 on the background drawable hides it completely, on top of the transparent color.
        getBackground().setAlpha(0);// 设置填充透明度 范围：0-255
        // The path is built from the application context's cache dir, not from this view's
        // context.
        String cacheDirPath = ApplicationHelper.getmAppContext().getCacheDir().getAbsolutePath() + "/vkwebcache" ;
        getSettings().setAppCachePath(cacheDirPath); //缓存路径
        // 可用 JavaScript
        getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        getSettings().setSupportZoom(true);
        // 不使用内置缩放控件
        getSettings().setBuiltInZoomControls(false);

        // 是否开启 DOM storage API 功能
        getSettings().setDomStorageEnabled(true);
        // With the wide viewport turned on below, pages follow their viewport meta width, and with
        // overview mode off a page is not zoomed out to fit its full width.
        getSettings().setLoadWithOverviewMode(false);

        // 隐藏放大缩小的按钮
        getSettings().setDisplayZoomControls(false);
        // 隐藏垂直和水平滚动条
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 用于设置音视频播放时用户手势（如点击）是否是必须的，默认为true，true为必须，false为不需要。
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        /** 设置html页面的宽度，使其适应手机大小*/
        getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        //允许使用javascript window.open方法打开新窗口。
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page navigation and load events go through a CustomWebViewClient built around the given
        // webViewDisplay.
        setWebViewClient(new CustomWebViewClient(webViewDisplay));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, lets secure pages load some insecure content the way a modern
            // browser would, instead of blocking all of it.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    }
