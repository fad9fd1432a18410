/*
 * Connects a HybridWebView to a native nav bar and a container listener, and decides per URL how
 * the native screen should react. Callers build the presenter and call attachActivity before any
 * load. That call installs the client, chrome and reload hooks that feed page events back here.
 * URL query flags set the nav bar visibility and the orientation, which are forwarded to
 * logicListener. shouldOverrideUrlLoading chooses between letting the WebView load a link and
 * sending it to native routing. The firstLoad, currentUrl, pageUrl and statsReported fields are
 * shared by the loaders, the inner callbacks and the lifecycle reports.
 */
package com.cyvonex.app.lib.hybrid.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.utils.ReflectUtil;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.app.lib.hybrid.iinterface.IWebViewLogicListener;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;

import account.AccountManager2;
import app.im.ImEntry;
import app.webview.WebLifecycleHub;
import log.DebugLog;
import app.permission.PathCache;
import app.nav.RouterManager;
import statusbar.StatusBarUtils;
import app.webview2.RoomParams;
import app.webview2.WebChromeHandler;
import app.webview2.WebViewCallbacks;
import app.web.FileChooserHelper;
import app.web.PageLoadTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseWebViewPresenter{

    public static final String LOG_TAG = "BaseWebViewPresenter";
    //Webview加载准备好的标记
    public static final String LOAD_READY_PATH = "web/is_load_ready";
    // 默认超时为30秒
    public static final long TIMEOUT_MS = 30*1000;
    public static final long SHORT_DELAY_MS = 1 * 1000;

    /**
     * Single-bit masks that the setFlagBit methods OR into featureFlags: 1, 1<<4 = 16 and 1<<8 =
     * 256, so each bit can be set independently and none can be cleared here.
     */
    public static final int FLAG_BIT_1 = 1;
    public static final int FLAG_BIT_16 = 1<<4;
    public static final int FLAG_BIT_256 = 1<<8;


    /**
     * Supplied by the constructor and used by almost every method, so it must never be null.
     */
    public HybridWebView webView;
    /**
     * May be null; every method that calls it checks for null first, so nav bar, orientation,
     * error and finish requests are dropped until it is set.
     */
    public IWebViewLogicListener logicListener;

    /**
     * Set by attachActivity and cleared by onDestroy; closeWebView and shouldOverrideUrlLoading do
     * nothing useful while it is null.
     */
    public Activity activity;

    //导航条
    public BaseNavBar navBar;
    public RadioButton radioOne;
    public RadioButton radioTwo;
    public RadioButton radioThree;

    //页面初始地址
    public String pageUrl = "";
    //当前网页的URL
    public String currentUrl = "";

    //是否是第一次加载
    public Boolean firstLoad = null;

    //统计，网页加载的时间
    public long loadStartTime = 0;
    public long loadEndTime = 0;
    /**
     * Set to the page being left when shouldOverrideUrlLoading lets the WebView load a link, and
     * passed as the last argument of every WebLifecycleHub report.
     */
    public long resumeTime = 0;
    //是否上报统计了
    public Boolean statsReported = false;

    /**
     * Three-state value: null until the first load starts, then true, then false for every later
     * load.
     */
    public boolean reloadPending = false;

    //Flag
    public int featureFlags = 0;

    //需要走路由处理的scheme前缀
    public static List<String> SCHEME_WHITELIST = new ArrayList<>();

    /**
     * Only stores the views; attachActivity must follow before loads, because loadUrlWithHeaders
     * builds its Handler from the activity.
     */
    public BaseWebViewPresenter(BaseNavBar navBar, HybridWebView webView) {
        this.navBar = navBar;
        this.webView =webView;
    }

    /**
     * 是否正第一次加载页面
     */
    public boolean isFirstLoad() {
        // A presenter that has not loaded anything yet counts as first load.
        if (firstLoad == null) {
            return true;
        }
        return firstLoad.booleanValue();
    }

    /**
     * 加载网页
     */
    public void loadHtml(String data) {
        loadHtmlWithBase(null, data);
    }

    /**
     * 加载网页
     */
    public void loadHtmlWithBase(String baseUrl, String data) {
        // Advances the first-load state: null becomes true, true becomes false, false stays false,
        // matching the step in onPageStarted.
        if (firstLoad == null) {
            firstLoad = true;
        } else if (firstLoad) {
            firstLoad = false;
        }
        webView.loadData(data);
    }

    /**
     * 加载网页
     */
    public void loadUrl(String url) {
        loadUrlWithBase(null, url);
    }
    /**
     * 加载网页
     */
    public void loadUrlWithBase(final String baseUrl, final String url) {
        loadUrlWithHeaders(baseUrl, url, null);
    }
    /**
     * 加载网页
     */
    public void loadUrlWithHeaders(final String baseUrl, final String url, final Map<String, String> headers) {
        // Title bar and orientation are applied synchronously from the target URL's query, before
        // the load itself is queued.
        updateTitleBarVisibility(url);
        applyScreenOrientation(url);
        // Posting to the main looper lets callers on any thread start a load; currentUrl is
        // assigned in the same posted task so it changes together with the issued load.
        Handler mHandler = new Handler(activity.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentUrl = url;
                webView.loadUrl(baseUrl, url, headers);
            }
        });
    }

    /**
     * Activity的onCreate()方法调用
     *
     * @param activity 容器Activity
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;

        // Back asks the WebView to step back in history first; close always leaves the page.
        navBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        navBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWebView();
            }
        });

        webView.setWebViewClient(new WebViewClientImpl());
        webView.setWebChromeClient(new WebChromeClientImpl());

        // A reload re-reads the URL's _tbc and _ori flags so the nav bar and orientation match the
        // page again.
        webView.setOnActionListener(new HybridWebView.OnActionListener() {
            @Override
            public void onReload(String url) {
                updateTitleBarVisibility(url);
                applyScreenOrientation(url);
                webView.reload();
            }
        });
    }
    /**
     * 空实现，子类可覆盖
     */
    public void onRelease(Activity activity) {
    }

    /**
     * 清理webview加载的页面
     */
    public void onDestroy() {
        //清理webview加载的远程数据
        currentUrl = "about:blank";
        // Clears the loaded page; with activity set to null afterwards, closeWebView becomes a
        // no-op.
        webView.loadUrl("about:blank");
        this.activity = null;
    }

    /**
     * 拦截Back键
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Every back key press is consumed, and the WebView history decides between going back and
        // closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return false;
    }

    /**
     * 设置导航条的中间View
     */
    public final void setCenterView(View view) {
        // The title text and the center container share the middle slot, so the title is hidden
        // whenever a center view is set or cleared.
        navBar.setTitleVisibility(View.GONE);
        if (view == null) {
            navBar.setCenterContainerVisibility(View.GONE);
        } else {
            navBar.setCenterContainerVisibility(View.VISIBLE);
            navBar.setViewToCenterContainer(view);
        }
    }

    /**
     * 设置逻辑监听器
     */
    public void setLogicListener(IWebViewLogicListener logicListener) {
        this.logicListener = logicListener;
    }

    /**
     * 设置导航条的右侧文字
     * @param text 文字
     * @param listener 点击事件监听器
     */
    public final void setRightText(final String text, View.OnClickListener listener) {
        // 先隐藏右侧View容器
        navBar.setRightContainerVisibility(View.GONE);
        // 1.先检测文字，若都有值，才有效
        // 2.需要保证菜单和文字只能显示一个
        if (TextUtils.isEmpty(text) || listener == null) {
            // Either an empty text or a missing listener hides the right text, so a call with an
            // empty string and null clears it.
            navBar.setRightTextVisibility(View.GONE);
        } else {
            navBar.setRightTextVisibility(View.VISIBLE);
            navBar.setRightText(text);
            navBar.setOnRightTextClickListener(listener);
        }
    }

    /**
     * 设置导航条的右侧View
     * @param view     包含的View
     * @param params   布局参数
     */
    public final void setRightView(final View view, RelativeLayout.LayoutParams params) {
        // Mirror of setRightText: showing a custom right view always hides the right text first.
        navBar.setRightTextVisibility(View.GONE);
        if (view == null) {
            navBar.setRightContainerVisibility(View.GONE);
        } else {
            navBar.setRightContainerVisibility(View.VISIBLE);
            navBar.setViewToRightContainer(view, params);
        }
    }

    /**
     * 设置标题
     * @param title 标题
     */
    public final void setTitleText(String title) {
        DebugLog.debug(LOG_TAG,"setTitle(String)");
        DebugLog.debug(LOG_TAG,"param[title]: " + title);


        // A text title replaces any custom center view; an empty or null title leaves the middle
        // of the bar blank.
        navBar.setCenterContainerVisibility(View.GONE);
        if (TextUtils.isEmpty(title)) {
            navBar.setTitleVisibility(View.GONE);
        } else {
            navBar.setTitleVisibility(View.VISIBLE);
            navBar.setTitle(title);
        }
    }

    /**
     * 处理返回事件
     * <a>直接关闭页面还是返回到上一个页面</a>
     */
    public void handleBackPress() {
        // With no history left the page closes instead of going back.
        if (!webView.canGoBack()) {
            closeWebView();
            return;
        }
        webView.goBack();
    }

    /**
     * 根据当前加载的URL，是否显示顶部栏
     */
    public void refreshTitleBarVisibility(String url) {
        // Same decision as updateTitleBarVisibility; the page start callback calls this one and
        // the load paths call the other.
        if (shouldShowTitleBar(url)) {
            DebugLog.debug(LOG_TAG,"显示NativeTitleBar");
            setNavBarVisibility(View.VISIBLE);
        } else {
            DebugLog.debug(LOG_TAG,"隐藏NativeTitleBar");
            setNavBarVisibility(View.GONE);
        }
    }
    /**
     * 根据当前加载的URL，是否显示顶部栏
     */
    public void updateTitleBarVisibility(String url) {
        if (shouldShowTitleBar(url)) {
            DebugLog.debug(LOG_TAG,"显示NativeTitleBar");
            setNavBarVisibility(View.VISIBLE);
        } else {
            DebugLog.debug(LOG_TAG,"隐藏NativeTitleBar");
            setNavBarVisibility(View.GONE);
        }
    }

    /**
     * 根据URL通知容器是否横屏
     */
    public final void applyScreenOrientation(String url) {
        // The query flag "_ori=h" asks the container for landscape; any other value, or no
        // listener, changes nothing here.
        boolean isScreenOrientation = hasLandscapeParam(url);
        if (logicListener != null) {
            logicListener.controlScreenOrientation(isScreenOrientation);
        }
    }

    /**
     * 设置导航条的显隐
     */
    public final void setNavBarVisibility(int visibility) {
        if (logicListener != null) {
            logicListener.controlNavBarVisibility(visibility);
        }
    }

    /**
     * 关闭WebView
     */
    public final void closeWebView() {
        if (activity != null) {
            // Detaching the WebView from its parent before the container finishes takes it out of
            // the view tree first.
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            notifyFinishContainer();
        }
    }

    /**
     * 通知容器关闭
     */
    public final void notifyFinishContainer() {
        if (logicListener != null) {
            logicListener.finishContainer();
        }
    }

    /**
     * 设置Flag
     */
    public void setFlagBit1() {
        featureFlags |= FLAG_BIT_1;
    }

    /**
     * 设置Flag
     */
    public void setFlagBit16() {
        featureFlags |= FLAG_BIT_16;
    }

    /**
     * 设置Flag
     */
    public void setFlagBit256() {
        featureFlags |= FLAG_BIT_256;
    }

    /**
     * 是否是横屏
     */
    public boolean hasLandscapeParam(String url) {
        // Example: a URL with "?_ori=h" returns true, while "?_ori=v", no query or an empty URL
        // return false.
        boolean b = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String orientationValue = null;
                // Uri.getQueryParameter throws for opaque URIs such as "mailto:x"; the exception
                // is swallowed and the result stays false.
                try {
                    orientationValue = uri.getQueryParameter("_ori");
                } catch (Exception e) {
                }
                DebugLog.debug(LOG_TAG,"解析url后的_ori值为：" + orientationValue);

                if (orientationValue != null && "h".equals(orientationValue)) {
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * URL是否显示TitleBar
     */
    public boolean shouldShowTitleBar(String url) {
        // Defaults to showing the bar; only "_tbc=h" hides it, so "?_tbc=v", an empty URL or an
        // unparsable query keep it visible.
        boolean b = true;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String proportionValue = null;
                try {
                    proportionValue = uri.getQueryParameter("_tbc");
                } catch (Exception e) {
                }
                DebugLog.debug(LOG_TAG,"解析url后的_tbc值为：" + proportionValue);
                if (proportionValue != null
                        && "h".equals(proportionValue)) {
                    b = false;
                }
            }
        }
        return b;
    }

    /**
     * 上报页面离开事件
     */
    public void reportPageExit() {
        // Reports the WebView's live URL together with pageUrl, the page recorded when the last
        // link was allowed to load.
        WebLifecycleHub.notifyPagePause(activity, webView.getUrl(),pageUrl);
    }

    /**
     * 上报页面恢复事件，首次时另外上报加载统计
     */
    public void reportPageEnter() {
        // The node 101 load statistic is reported only once per presenter, on the first resume,
        // using currentUrl.
        if (!statsReported) {
            PageLoadTracker.reportNode101(activity, currentUrl);
            statsReported = true;
        }
        WebLifecycleHub.notifyPageResume(activity, webView.getUrl(),pageUrl);
    }

    /**
     * Created only by attachActivity through the private constructor; it reads and writes the
     * outer presenter's fields directly.
     */
    public class WebViewClientImpl extends WebViewCallbacks {
        private WebViewClientImpl() {
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // History changes are the point where canGoBack can change, so the close button is
            // refreshed here.
            updateBackButton();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            PageLoadTracker.reportNode199(activity,currentUrl);
            // Runs only while debug logging is enabled and RoomParams reports a connection; the
            // session id and name are concatenated into the script unquoted.
            if (DebugLog.isEnabled() && RoomParams.isConnected) {
                view.loadUrl("javascript:oscar.initSlave(" + RoomParams.sessionId + "," + RoomParams.sessionName + ")");
            }
        }
        /**
         * 能后退时显示关闭按钮
         */
        public final void updateBackButton() {
            DebugLog.debug(LOG_TAG,"canGoBack:" + webView.canGoBack());
            // The close button is shown whenever back would navigate inside the WebView rather
            // than close it.
            if (webView.canGoBack()) {
                navBar.setCloseVisibility(View.VISIBLE);
            } else {
                navBar.setCloseVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            PageLoadTracker.reportNode104(activity,currentUrl);
            super.onPageStarted(view, url, favicon);
            // Same null, true, false step as loadHtmlWithBase, so the second started page is the
            // first one to see false.
            if (firstLoad == null) {
                firstLoad = true;
            } else if (firstLoad) {
                firstLoad = false;
            }
            ImEntry.INSTANCE.hideInContent(activity);
            StatusBarUtils.prepare(view);
            StatusBarUtils.apply(view,false);

            DebugLog.debug(LOG_TAG,"onPageStarted(WebView, String, Bitmap)");
            DebugLog.debug(LOG_TAG,"param[url]: " + url);
            WebLifecycleHub.notifyPageStart(activity, url,pageUrl);

            // With no URL or no activity the title and right text are cleared and the URL-driven
            // bar setup is skipped.
            if (TextUtils.isEmpty(url) || activity == null) {
                navBar.setTitleVisibility(View.GONE);
                setTitleText("");
                setRightText("", null);

            } else {
                refreshTitleBarVisibility(url);
                applyScreenOrientation(url);
                navBar.setBackVisibility(View.VISIBLE);
                // Right text from the previous page is cleared on every page start; the new page
                // must set it again.
                setRightText("", null);
                updateBackButton();
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (logicListener != null) {
                logicListener.showNetError();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                // Node 103 is reported only when a request URL equals currentUrl exactly, usually
                // the main document request; WebView calls this method off the UI thread.
                if (TextUtils.equals(currentUrl, webResourceRequest.getUrl().toString())){
                    PageLoadTracker.reportNode103(activity,currentUrl);
                }
            }
            return super.shouldInterceptRequest(view, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.debug(LOG_TAG,"shouldOverrideUrlLoading(WebView, String)");
            DebugLog.debug(LOG_TAG,"param[url]: " + url);

            // Returning false hands the URL back to the WebView to load; true means this presenter
            // has consumed it.
            if (null == url  || null == activity) {
                return false;
            }

            // 如果被重定向的url和当前页相同，返回false，webview继续加载
            if (TextUtils.equals(url, webView.getUrl())){
                return false;
            }

            boolean https = url.startsWith("https://");
            boolean http = url.startsWith("http://");

            boolean appScheme = url.startsWith("brandapp://");

            boolean payScheme  = false;
            // The first prefix in SCHEME_WHITELIST that matches ends the loop, and the two fixed
            // prefixes are checked after the list.
            for (String scheme : SCHEME_WHITELIST) {
                payScheme = url.startsWith(scheme);
                if (payScheme) {
                    break;
                }
            }
            payScheme = payScheme || url.startsWith("vkparentfast://") || url.startsWith("vkparent://");

            Uri uri = Uri.parse(url);
            if (null == uri) {
                return false;
            }
            String path = Uri.parse(url).getPath();
            boolean weex = false;
            if (null != path && path.endsWith(".weex")) {
                weex = https || http;
            }

            boolean flutter = url.startsWith("flutter://");

            // Schemes outside every known group, such as "tel:" or "about:", are loaded by the
            // WebView after the bar and orientation are updated from the URL.
            if (!http && !https && !appScheme && !payScheme&&!flutter  ) {
                // 其他scheme交给webview处理
                updateTitleBarVisibility(url);
                applyScreenOrientation(url);
                // Records the page being left before the WebView moves on.
                pageUrl = webView.getUrl();
                return false;
            }
            if ((https || http)&&!weex ) {

                Uri uri2 = Uri.parse(url);
                // Only the two portal host suffixes are checked against the PathCache lists; any
                // other host goes straight to a normal WebView load.
                if (null != uri2.getHost() && (uri2.getHost().contains(".portal.example") || uri2.getHost().contains(".portal-test.example"))) {

                    // The second list is checked before the first, so a path present in both
                    // routes to the diverter page, not to home.
                    if (null != PathCache.getInstance().getSecond() && PathCache.getInstance().getSecond().size() > 0) {
                        for (String second : PathCache.getInstance().getSecond()) {
                            if (uri2.getPath().equals(second)) {
                                routeToDiverter();
                                return true;
                            }
                        }
                    }

                    if (null != PathCache.getInstance().getFirst() && PathCache.getInstance().getFirst().size() > 0) {
                        for (String first : PathCache.getInstance().getFirst()) {
                            if (uri2.getPath().equals(first)) {
                                RouterManager.getInstance().buildPostcard("/app/home").navigation();
                                return true;
                            }
                        }
                    }
                }

                // Ordinary http or https pages stay in the WebView, with the same bar, orientation
                // and pageUrl updates as unknown schemes.
                updateTitleBarVisibility(url);
                applyScreenOrientation(url);
                pageUrl = webView.getUrl();
                return false;
            } else {
                // 其他情况走路由
                Postcard postcard = RouterManager.getInstance().buildPostcard(url);
                postcard.navigation(activity);
                // a link to a provider route calls the provider's method named by the link's "action"
                ReflectUtil.invokeProvider(postcard);
                return true;
            }

        }

        /**
         * 跳转到分流页
         */
        public final void routeToDiverter() {
            // A stored token means a session exists, so it is logged out before the diverter page
            // opens; with no token the logout is skipped.
            if (!TextUtils.isEmpty(AccountManager2.getInstance(activity.getApplicationContext()).getToken())){
                AccountController.getInstance(activity.getApplicationContext()).logout(false);
            }
            RouterManager.getInstance().buildPostcard("/app/diverter").navigation(activity.getApplicationContext(), new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    // After the diverter route arrives, the login result is requested again
                    // through the application context.
                    AccountController.getInstance(activity.getApplicationContext()).getLoginResult(activity.getApplicationContext());
                }
            });
        }


    }

    /**
     * 接口
     */
    public class WebChromeClientImpl extends WebChromeHandler {
        /**
         * Private, so this client can only be created by attachActivity.
         */
        private WebChromeClientImpl() {
        }

        /**
         *  标题变更
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            DebugLog.debug(LOG_TAG,"onReceivedTitle: " + title);

            // A page with no URL gets an empty title, which hides the title view through
            // setTitleText.
            if (TextUtils.isEmpty(view.getUrl())) {
                setTitleText("");
            } else {
                setTitleText(title);
            }
        }

        /**
         *
         * @param callback Android文件选择框回调
         * @param acceptType 选择框MIME类型
         * @param capture capture参数，未使用
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            String[] acceptTypes = null;
            if (acceptType != null) {
                acceptTypes = acceptType.split(",");
            }

            FileChooserHelper.getInstance().openSingleFileChooser(activity, callback, acceptTypes);
        }

        /**
         * 支持 input file : multiple 属性
         * @param webView
         * @param filePathCallback 5.0及以上Android文件选择框回调
         * @param fileChooserParams 文件选择框配置参数
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the chooser is handled and filePathCallback
            // will receive the result.
            FileChooserHelper.getInstance().openMultiFileChooser(activity, filePathCallback, fileChooserParams);
            return true;
        }


    }

}
