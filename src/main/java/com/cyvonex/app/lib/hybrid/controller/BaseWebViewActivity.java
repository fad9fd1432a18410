/*
 * Hosts a hybrid web page. It reads the URL, title, inline HTML and referer from its intent and
 * wires a BaseWebViewPresenter over the nav bar and HybridWebView. It then loads either the URL
 * with a referer header or the inline HTML. The presenter calls back through the listener methods
 * to toggle the nav bar, set orientation, show the error view or close. InvokeJsEvent posts reach
 * the page's JavaScript when the path matches, and volume changes are turned into such events.
 * onNewIntent reloads through the same initData path.
 */
package com.cyvonex.app.lib.hybrid.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.cyvonex.app.eventbus.InvokeJsEvent;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.app.lib.hybrid.R;
import com.cyvonex.app.lib.hybrid.enums.ContainerOpenAnimationType;
import com.cyvonex.app.lib.hybrid.iinterface.IWebViewLogicListener;
import com.cyvonex.app.lib.hybrid.presenter.BaseWebViewPresenter;
import com.cyvonex.app.lib.hybrid.presenter.HybridPresenter;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;

import app.log.VipLog;

import java.util.HashMap;

import app.web.VolumeUtil;
import app.web.FileChooserHelper;
import app.web.UrlWhitelist;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import app.webview2.UrlConfig;

import account.HybridSessionHelper;

/**
 * WebView基础Activity
 */
public class BaseWebViewActivity
        extends BaseAppCompatActivity
        implements
                   HybridPresenter.HybridListener,
                   IWebViewLogicListener {
    public static final String TAG = "BaseWebViewActivity";

    public static final String EXTRA_KEY_URL   = "url";
    public static final String EXTRA_KEY_TITLE = "title";
    public static final String EXTRA_KEY_DATA  = "data";
    public static final String EXTRA_ENTER_FROM = "enter_from";

    public static final String REFERER = "referer";

    /**
     * Launch sources read by initData; each one sets a single presenter flag, and any other value,
     * including the default 0, sets none.
     */
    public static final int VALUE_ENTER_FROM_LOGIN_FORGET_PASSWORD = 1;
    public static final int VALUE_ENTER_FROM_GUIDE_SIGN_UP = 2;
    public static final int VALUE_ENTER_FROM_GUIDE_LOGIN   = 3;

    public BaseNavBar       navBar;
    public View             navBarLine;
    public HybridWebView    webView;
    public BaseWebViewPresenter presenter;
    /**
     * Launch time from elapsedRealtime, or -1 once consumeStartTime has handed it out.
     */
    public long startTime = -1L;

    @Autowired(name = EXTRA_KEY_URL)   public String url;
    @Autowired(name = EXTRA_KEY_TITLE) public String title;
    @Autowired(name = EXTRA_KEY_DATA)  public String data;
    @Autowired(name = "_ani")  public String animationType;
    @Autowired(name = EXTRA_ENTER_FROM)  public int enterFrom = 0;
    @Autowired(name = REFERER)  public String referer;

    public VoiceChangeObserver voiceObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = SystemClock.elapsedRealtime();
        // The session helper is prepared only for URLs that UrlWhitelist reports as not
        // whitelisted, and this happens before any view is set up or anything is loaded.
        if (UrlWhitelist.isNotWhitelisted(url)) {
            HybridSessionHelper.getInstance(this).prepare();
        }

        setContentView(getLayoutId());

        EventBus.getDefault().register(this);

        initViews();
        initData();

        // Registered after initData because initData creates voiceObserver. With
        // notifyForDescendants true, any system-setting change fires onChange, which then filters
        // on the volume ratio.
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,true,voiceObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        getContentResolver().unregisterContentObserver(voiceObserver);
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        navBar = findViewById(R.id.webview_navbar);
        navBarLine = findViewById(R.id.webview_navbar_line);
        webView = findViewById(R.id.webview_content);
        webView.setHybridListener(this);
        getLifecycle().addObserver(webView.getWebView());

        // The presenter drives both views and calls back into this activity through
        // setLogicListener; attachActivity is repeated on every new intent.
        presenter = new BaseWebViewPresenter(navBar, webView);
        presenter.setLogicListener(this);
        presenter.attachActivity(this);
    }

    private void initData() {
        if (enterFrom == VALUE_ENTER_FROM_GUIDE_SIGN_UP) {
            presenter.setFlagBit16();;
        } else if (enterFrom == VALUE_ENTER_FROM_LOGIN_FORGET_PASSWORD) {
            presenter.setFlagBit256();
        }else if (enterFrom == VALUE_ENTER_FROM_GUIDE_LOGIN) {
            presenter.setFlagBit1();
        }
        // UrlConfig.baseUrl is static, so each load overwrites it for every user of UrlConfig. A
        // missing referer falls back to a fixed default.
        if (!TextUtils.isEmpty(referer)) {
            UrlConfig.baseUrl = referer;
        } else {
            UrlConfig.baseUrl = "http://www.learnhub.example";
        }
        // Inline HTML in data wins over url; only the URL path sends the referer header.
        if (TextUtils.isEmpty(data)) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put(REFERER, UrlConfig.baseUrl);
            presenter.loadUrlWithHeaders(title, url, headers);
        } else {
            presenter.loadHtml(data);
        }
        // Reuse the registered observer so onDestroy unregisters the same instance
        if (voiceObserver == null) {
            voiceObserver= new VoiceChangeObserver(new Handler());
        }
    }

    public int getLayoutId() {
        return R.layout.lib_hybrid_activity_webview;
    }

    @Override
    public void controlNavBarVisibility(int visibility) {
        VipLog.debug(TAG, "控制NavBar可见性：" + (visibility == View.VISIBLE ? "显示" : "隐藏"));
        navBar.setVisibility(visibility);
        navBarLine.setVisibility(visibility);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void controlScreenOrientation(boolean isLandscape) {
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void finishContainer() {
        finishWithAnimation();
    }

    @Override
    public void finishWebView() {
        finishWithAnimation();
    }

    public final void finishWithAnimation() {
        // The transition override runs right after finish so that it applies to this exit. Only
        // pages opened with the slide-up type slide down; others keep the default animation.
        finish();
        if (!TextUtils.isEmpty(animationType) && animationType.equals(ContainerOpenAnimationType.SLIDEUP.type)) {
            overridePendingTransition(R.anim.lib_hybrid_activity_hold, R.anim.lib_hybrid_activity_slidedown);
        }
    }

    @Override
    public void showNetError() {
        VipLog.debug(TAG, "显示网络错误布局和TitleBar");
        navBar.setVisibility(View.VISIBLE);
        webView.errorVisibility(View.VISIBLE);
        navBarLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (UrlWhitelist.isNotWhitelisted(intent.getStringExtra(EXTRA_KEY_URL))) {
            HybridSessionHelper.getInstance(this).prepare();
        }
        presenter.attachActivity(this);
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // enter_from may arrive as an int or as a string, and getInt yields 0 both when it is
        // missing and when it holds a string. In that case the string is parsed: "2" becomes 2. A
        // missing or non-numeric value throws inside the try and keeps the previous enterFrom.
        if (0 == extras.getInt(EXTRA_ENTER_FROM)) {
            String enterFrom = extras.getString(EXTRA_ENTER_FROM);
            try {
                this.enterFrom = Integer.parseInt(enterFrom);
            } catch (Exception e) {}
        } else {
            this.enterFrom = extras.getInt(EXTRA_ENTER_FROM, this.enterFrom);
        }
        // url, title and data are replaced even when absent, so they become null. referer and
        // animationType keep their launch values.
        this.url = extras.getString(EXTRA_KEY_URL);
        this.title = extras.getString(EXTRA_KEY_TITLE);
        this.data = extras.getString(EXTRA_KEY_DATA);
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Page exit and entry are reported on every pause and resume, not only at first open and
        // final close.
        presenter.reportPageExit();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.reportPageEnter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FileChooserHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe()
    public void invokeJsMethod(InvokeJsEvent event) {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(event.getTargetUrl()) || TextUtils.isEmpty(webView.getUrl())) {
            return;
        }
        try {
            Uri targetUri = Uri.parse(event.getTargetUrl());
            Uri hybridUri = Uri.parse(webView.getUrl());
            String path1 = targetUri.getScheme() + targetUri.getAuthority() + targetUri.getPath();
            String path2 = hybridUri.getScheme() + hybridUri.getAuthority() + hybridUri.getPath();
            if (TextUtils.equals(path1, path2)) {
                webView.getWebView().invokeJsMethod(event.getModule(), event.getName(), event.getParams(), null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the launch time only while the presenter reports a first load, and -1 otherwise.
     * Either way the field is reset, so a second call always gets -1.
     */
    public long consumeStartTime() {
        if (!presenter.isFirstLoad()) {
            startTime = -1;
            return startTime;
        } else {
            long tmp = startTime;
            startTime = -1;
            return tmp;
        }
    }

    /**
     * Turns system-setting changes into voiceChange calls to the page. Its Handler is built in
     * initData on the thread running onCreate, so onChange is delivered on that thread.
     */
    public class VoiceChangeObserver extends ContentObserver {

        /**
         * Last ratio sent; onChange posts only when the new ratio differs, so unrelated setting
         * changes send nothing.
         */
        public String lastVoice = "";

        public VoiceChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            String newVoice = VolumeUtil.getMusicVolumeRatio(getApplicationContext());
            if (lastVoice.equals(newVoice)) {
                return;
            }
            lastVoice = newVoice;
            JSONObject params = new JSONObject();
            try {
                params.put("voice", newVoice);
            } catch (JSONException e) {
            }
            // The event targets this page's own URL, so invokeJsMethod passes it to module voice,
            // method voiceChange. Any other registered container showing the same path does the
            // same.
            EventBus.getDefault().post(new InvokeJsEvent(webView.getUrl(), "voice", "voiceChange", params));
        }
    }
}
