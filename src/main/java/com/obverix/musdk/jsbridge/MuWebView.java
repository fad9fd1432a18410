/*
 * WebView subclass that hosts the JavaScript bridge. Construction creates its PluginManager, seeds
 * the host white list, applies settings and installs the Mu chrome and view clients, which later
 * call back into it. Scripts are always delivered through the view's UI-thread handler. Plugin
 * calls are allowed only while the current page URL passes checkUrl, and that answer is cached per
 * URL. destroy flags the view so that queued scripts are skipped.
 */
package com.obverix.musdk.jsbridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obverix.musdk.device.Device;
import com.obverix.musdk.logger.MuLog;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MuWebView extends WebView implements IWebview {

    public static final String TAG = "MuWebView";

    public static final long CACHE_SIZE = 5242880; //5*1024*1024

    /**
     * Host entries for checkUrl. An entry starting with a dot matches any subdomain, and one
     * without matches the host itself and its subdomains.
     */
    public List<String> mWhiteUrlList
            = new ArrayList<String>();
    /**
     * Memoized checkUrl results keyed by the full page URL, filled by isEnableExecuted.
     */
    public Map<String, Boolean> mWhiteListCache
            = new HashMap<String, Boolean>();

    public PluginManager mPluginManager;
    public MuWebViewClient mMuWebViewClient;
    public MuWebChromeClient mMuWebChromeClient;

    /**
     * Set in destroy and read by scripts posted from executeScript.
     */
    public boolean mDestroyed = false;

    public MuWebView(Context context) {
        super(context);
        init();
    }

    public MuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MuWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MuWebView(Context context, AttributeSet attrs, int defStyle,
                     boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MuWebView(Context context, AttributeSet attrs, int defStyle,
                     int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    /**
     * Every constructor funnels here, so each instance gets its own plugin manager, the default
     * .obverix.com entry and both Mu clients.
     */
    private void init() {
        mPluginManager = new PluginManager(this);
        mWhiteUrlList.add(".obverix.com");
        initSetting();
        setWebChromeClient(new MuWebChromeClient(this));
        setWebViewClient(new MuWebViewClient(this));
    }

    private void initSetting() {
        WebSettings settings = getSettings();
        String dbPath = getContext().getCacheDir() + File.separator + "MuWebView";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs may not read other file or web content, even though
            // plain file access is enabled further down.
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }

        //设置Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }
        cookieManager.removeExpiredCookie();
        CookieSyncManager.getInstance().sync();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabasePath(dbPath);
        settings.setDatabaseEnabled(true);//打开localStorage 数据库
        settings.setDomStorageEnabled(true);//启动Web页面JS使用离线存储
        settings.setAppCacheEnabled(true);//打开缓存，app不过期
        settings.setAppCachePath(dbPath);//Web应用缓存的存储路径
        settings.setAppCacheMaxSize(CACHE_SIZE);//Web应用缓存大小
        settings.setGeolocationEnabled(true);//启用地理定位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setGeolocationDatabasePath(dbPath);//设置地理定位的数据库路径
        // The SDK tag is appended, not substituted, so the platform user agent is kept.
        settings.setUserAgentString(settings.getUserAgentString() + " Obverix-musdk/0.0.2");
        // Remote debugging of page contents is switched on only for debug devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Device.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        requestFocus();
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    @Override
    public IApp obtainApp() {
        return mPluginManager;
    }

    @Override
    public void executeScript(final String script) {
        // getHandler is null while the view is detached, and then the script is dropped. Otherwise
        // the script runs later on the UI thread, after the destroyed check.
        Handler handler = getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mDestroyed) {
                        // evaluateJavascript exists from KitKat on; older versions run the script
                        // as a javascript: URL.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            evaluateJavascript(script, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    MuLog.info(TAG, "js execute receive:" + value);
                                }
                            });

                        } else {
                            loadUrl("javascript:" + script);
                        }
                    }
                }
            });
        }
    }

    public void addWhiteUrl(String url){
        if(!mWhiteUrlList.contains(url)){
            mWhiteUrlList.add(url);
        }
    }

    public boolean checkUrl(String url){
        try {
            if (url.startsWith("file:///android_asset/")){
                return true;
            }
            URL u = new URL(url);
            String host = u.getHost();
            if (host == null || host.length() == 0){
                return false;
            }

            for (int i = 0; i < mWhiteUrlList.size(); i++){
                if (hostMatches(host, mWhiteUrlList.get(i))){
                    return true;
                }
            }

            return false;
        } catch (MalformedURLException e) {
            MuLog.error(TAG, "error!", e);
        }
        return false;
    }

    /**
     * Examples: entry .obverix.com matches api.obverix.com but not obverix.com itself; entry
     * example.org matches example.org and a.example.org but not badexample.org.
     */
    private boolean hostMatches(String host, String entry) {
        if (entry == null || entry.length() == 0) {
            return false;
        }
        if (entry.startsWith(".")) {
            return host.endsWith(entry);
        }
        return host.equals(entry) || host.endsWith("." + entry);
    }

    /**
     * False when no page is loaded. Otherwise the first check for a URL is computed with checkUrl
     * and reused on later calls.
     */
    public boolean isEnableExecuted(){
        String url = getUrl();
        if (url != null && url.length() != 0){
            Boolean white = mWhiteListCache.get(url);
            if (white != null){
                return white;
            }else {
                //计算
                white = checkUrl(url);
                mWhiteListCache.put(url, white);
                return white;
            }
        }
        return false;
    }


    /**
     * The view must be created with an Activity context, since the context is cast directly.
     */
    @Override
    public Activity getActivity(){
        return (Activity)getContext();
    }

    /**
     * Only MuWebChromeClient is accepted, because the bridge entry point and the file choosers
     * live there; any other client throws IllegalArgumentException.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof MuWebChromeClient){
            super.setWebChromeClient(client);
            mMuWebChromeClient = (MuWebChromeClient)client;
        }else {
            throw new IllegalArgumentException("Must use MuWebChromeClient instance!");
        }
    }

    /**
     * Only MuWebViewClient is accepted, which keeps page start and finish notifications and asset
     * interception in place.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client instanceof MuWebViewClient){
            super.setWebViewClient(client);
            mMuWebViewClient = (MuWebViewClient)client;
        }else {
            throw new IllegalArgumentException("Must use MuWebViewClient instance!");
        }
    }

    @Override
    public void destroy() {
        // Set before the platform teardown so that scripts already posted see it and skip
        // evaluation.
        mDestroyed = true;
        super.destroy();
    }

    public MuWebViewClient getMuWebViewClient() {
        return mMuWebViewClient;
    }

    public MuWebChromeClient getMuWebChromeClient() {
        return mMuWebChromeClient;
    }
}
