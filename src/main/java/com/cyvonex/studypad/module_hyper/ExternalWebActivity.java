/*
 * Shows a web page in a WebView on an Activity reached through the router path below. The page
 * address arrives as the "url" extra and is decoded before use. In onCreate the extras are
 * injected, the views are bound and the WebView settings are applied. Saved parent and student
 * cookies are then written into the shared CookieManager, and only after that is the page loaded,
 * so the first request carries them. The back key walks the WebView's history, and onDestroy
 * detaches and destroys the view.
 */
package com.cyvonex.studypad.module_hyper;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.cyvonex.app.user.model.Cookie;
import com.cyvonex.app.user.model.ParentCookie;
import com.cyvonex.app.user.model.StudentCookie;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.util.DecodeUtil;

import app.nav.RouterManager;
import account.AccountManager2;
import app.prefs4.ParentPrefs;
import app.prefs4.UserPrefs;
import app.preferences2.PreferenceListHelper;
import app.preferences2.PreferenceDecoder;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/common/hybridwebviewexternal")
public class ExternalWebActivity extends Activity {

    public SimpleDraweeView btn_sthybird_back;
    /**
     * Bound in onCreate and read everywhere through getHyperView(), so it is null until
     * setContentView and findViewById have run.
     */
    public WebView sthybird_webview_external;
    /**
     * Assigned only in setCookie, which points it at the process-wide CookieManager singleton.
     */
    public CookieManager cookieManager;
    public WebView getHyperView() {
        return sthybird_webview_external;
    }

    /**
     * Filled by RouterManager.inject from the route extra named "url", then replaced in onCreate
     * with its decoded form before any cookie or load uses it.
     */
    @Autowired(name = "url")
    public String url;

    @Override
    public Resources getResources(){
        return super.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthybird_external_activity);
        // Must run before url is read; without injection url stays null when it is decoded and
        // loaded.
        RouterManager.getInstance().inject(this);


        btn_sthybird_back = findViewById(R.id.btn_sthybird_back);
        sthybird_webview_external = findViewById(R.id.sthybird_webview_external);


        // File access and file-URL cross access are turned off. The two finer switches exist only
        // from API 16, hence the version guard.
        getHyperView().getSettings().setAllowFileAccess(false);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getHyperView().getSettings().setAllowFileAccessFromFileURLs(false);
            getHyperView().getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // Cache and history are cleared on each creation, so a new instance starts without pages
        // left from an earlier one.
        getHyperView().clearCache(true);
        getHyperView().clearHistory();
        getHyperView().requestFocus();
        getHyperView().getSettings().setAppCacheEnabled(false);
        getHyperView().getSettings().setDatabaseEnabled(true);
        // The app cache path is still set even though the app cache was disabled just above.
        String dir = ApplicationHelper.getmAppContext().getCacheDir().getAbsolutePath() + "/vkwebcache";
        getHyperView().getSettings().setAppCachePath(dir);
        getHyperView().getSettings().setJavaScriptEnabled(true);
        getHyperView().getSettings().setSupportZoom(true);
        getHyperView().getSettings().setBuiltInZoomControls(false);
        getHyperView().getSettings().setDomStorageEnabled(true);
        getHyperView().getSettings().setLoadWithOverviewMode(false);
        getHyperView().getSettings().setDisplayZoomControls(false);
        getHyperView().setHorizontalScrollBarEnabled(false);
        getHyperView().setVerticalScrollBarEnabled(false);
        getHyperView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getHyperView().getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        getHyperView().getSettings().setUseWideViewPort(true);
        getHyperView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking all of them (API 21+).
            getHyperView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //解码url
        url = DecodeUtil.decode(url);
        // Cookies are written before loadUrl so they are present on the very first request to the
        // page.
        setCookie(url);
        getHyperView().loadUrl(url);
    }
    /**
     * The view is removed from its parent before destroy(). An IllegalArgumentException thrown
     * while doing this is caught and ignored.
     */
    public void releaseWebViews() {
        if (getHyperView() != null) {
            try {
                if (getHyperView().getParent() != null) {
                    ((ViewGroup) getHyperView().getParent()).removeView(getHyperView());
                }
                getHyperView().destroy();
            } catch (IllegalArgumentException e) {

            }
        }
    }



    /**
     * Marks the page url with isFromApp=1, then writes each stored parent cookie and then each
     * student cookie against the url that cookie carries. Because student cookies are written
     * last, a student cookie with the same name and url replaces the parent one.
     */
    public void setCookie(String url) {
        CookieSyncManager.createInstance(ApplicationHelper.getmAppContext());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "isFromApp=1;");
        ParentCookie parentCookie = getParentCookies();
        // getParentCookies already returns null for a missing list, so this check mainly skips an
        // empty list. The inner flush persists after each cookie; the outer one runs once more
        // after the loop.
        if (parentCookie != null && parentCookie.getCookieList() != null && parentCookie.getCookieList().size() > 0) {
            for (int i = 0; i < parentCookie.getCookieList().size(); i++) {
                cookieManager.setCookie(((Cookie) parentCookie.getCookieList().get(i)).getUrl(), ((Cookie) parentCookie.getCookieList().get(i)).getCookieString());
                CookieManager.getInstance().flush();
            }
            CookieManager.getInstance().flush();
        }
        StudentCookie studentCookie = getCurrentStudentCookies();
        // An empty student list is allowed; the loop then runs zero times.
        if (studentCookie != null && studentCookie.getCookieList() != null) {
            for (int j = 0; j < studentCookie.getCookieList().size(); j++) {
                cookieManager.setCookie(((Cookie) studentCookie.getCookieList().get(j)).getUrl(), ((Cookie) studentCookie.getCookieList().get(j)).getCookieString());
                CookieManager.getInstance().flush();
            }
        }
        // Logs the WebView user agent through the error-level logger.
        Vklogger.e(sthybird_webview_external.getSettings().getUserAgentString());
    }

    private StudentCookie getCurrentStudentCookies() {
        // Picks the cookie entry for the current student id out of the stored student cookie list.
        // setCookie tolerates a null result.
        StudentCookie studentCookie = PreferenceListHelper.findModel(StudentCookie.class, AccountManager2.getInstance(this).getStudentId(), ParentPrefs.getStudentCookieList(this));
        return studentCookie;
    }

    private ParentCookie getParentCookies() {
        String cookie = UserPrefs.getParentCookie(this);
        // A missing or empty saved value yields null without attempting to parse.
        if (TextUtils.isEmpty(cookie)) {
            return null;
        }
        Gson gson = new Gson();
        // The saved value is parsed with Gson; a failed parse or an absent cookie list is reported
        // as null.
        ParentCookie parsedCookie = PreferenceDecoder.fromPreference(gson, ParentCookie.class, cookie);
        if (parsedCookie == null || parsedCookie.getCookieList() == null) {
            return null;
        } else {
            return parsedCookie;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous WebView page while history exists. Once history is exhausted
        // the Activity's default back handling runs.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && getHyperView().canGoBack()) {
            getHyperView().goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The WebView is released only if it was bound.
        if(getHyperView() != null){
            releaseWebViews();
        }
    }




}
