/*
 * Shows a web courseware page in a VKPreWebView inside an inflated layout that also holds a
 * failure panel with a retry button. loadUrl first writes the session cookies of the logged-in
 * account and current kid for the URL, then loads it. The inner WebViewClient shows the failure
 * panel when the main frame fails and hides it when a page starts, and load success, failure and
 * retries are reported through DataStatisHelper. clear destroys the web view and sets it to null;
 * afterwards loadUrl, pause and resume find no web view and skip it.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import account.session.LoginSessionHelper;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.datastatis.DataStatisHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.LoginInfo;

public class VKPreDynamicCourseView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private VKPreWebView wv_course;
    private FrameLayout fl_course;
    private RelativeLayout rl_course_fail;
    private Button btn_course_retry;
    private VKPreDynamicWebClient webClient;
    private CookieManager cookieManager;

    public VKPreDynamicCourseView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init(){
        LayoutInflater.from(context).inflate(R.layout.vk_pre_dynamic_layout,this);
        rl_course_fail = findViewById(R.id.rl_course_fail);
        fl_course = findViewById(R.id.fl_course);
        btn_course_retry = findViewById(R.id.btn_course_retry);
        wv_course = new VKPreWebView(context.getApplicationContext(),null);
        fl_course.addView(wv_course);
        // The failure panel starts hidden and appears only from onReceivedError.
        rl_course_fail.setVisibility(GONE);

        btn_course_retry.setOnClickListener(this);
        webClient = new VKPreDynamicWebClient();
    }

    public void loadUrl(String url){
        // Cookies are written before loading so the first request already carries them.
        setCookie(url);
        if(wv_course!=null){
            // The client is attached on each load, so error and finish callbacks reach this view.
            wv_course.setWebClient(webClient);
            wv_course.loadUrl(url);
        }
    }

    public void clear(){
        if(wv_course!=null){
            // Loading about:blank first replaces the course page, so its scripts and media stop
            // before teardown.
            wv_course.loadUrl("about:blank");
            wv_course.stopLoading();
            wv_course.removeAllViewsInLayout();
            wv_course.setWebViewClient(null);
            wv_course.setWebClient(null);
            // This stops the app-wide cookie sync, not only this view's.
            CookieSyncManager.getInstance().stopSync();
            wv_course.getSettings().setJavaScriptEnabled(false);
            wv_course.clearCache(true);
            wv_course.clearFormData();
            wv_course.clearMatches();
            wv_course.clearSslPreferences();
            wv_course.clearDisappearingChildren();
            wv_course.clearHistory();
            wv_course.clearAnimation();
            webClient = null;

            if(fl_course!=null){
                fl_course.removeView(wv_course);
            }
            // The web view is removed from its parent before destroy, as Android requires for
            // WebView.destroy.
            wv_course.destroy();
            // Once null, every later call on this view skips the web view.
            wv_course = null;
        }
        webClient = null;
        removeAllViews();
    }

    public void onWebViewPause(){
        if(wv_course!=null){
            wv_course.onPause();
        }
    }

    public void onWebViewRseume(){
        if(wv_course!=null){
            wv_course.onResume();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Retry reloads the current URL and reports it as a "reload".
        if(v.getId() == R.id.btn_course_retry){
            if(wv_course!=null){
                wv_course.reload();
                DataStatisHelper.trackLoadHtml(wv_course.getUrl(),"reload");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public class VKPreDynamicWebClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the panel. A failed image or script inside a page that
            // otherwise loads does not.
            if(request.isForMainFrame()){
                DataStatisHelper.trackLoadHtml(request.getUrl()+"","fail");
                if(rl_course_fail!=null){
                    rl_course_fail.setVisibility(VISIBLE);
                }
            }
        }

         /**
          * HTTP status errors get no extra handling, so an error page served with a 404 does not
          * show the failure panel.
          */
         @Override
         public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
             super.onReceivedHttpError(view, request, errorResponse);
         }

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
             super.onPageStarted(view, url, favicon);
             // Each new load, including a retry, hides the panel again before the result is known.
             if(rl_course_fail!=null){
                 rl_course_fail.setVisibility(GONE);
             }
         }

         @Override
         public void onPageFinished(WebView view, String url) {
             super.onPageFinished(view, url);
             if(rl_course_fail!=null){
                 // onPageFinished also fires after a failed load, so success is logged only while
                 // the failure panel is hidden.
                 if(rl_course_fail.getVisibility()!=VISIBLE){
                     DataStatisHelper.trackLoadHtml(url,"success");
                 }
             }

         }
     }

    /**
     * Writes the stored Set-Cookie strings for the URL. CookieManager replaces a cookie with the
     * same name, so later writes win.
     */
    private void setCookie(String Url){
        CookieSyncManager.createInstance(context.getApplicationContext());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        LoginSessionHelper instance = LoginSessionHelper.INSTANCE;
        LoginInfo loginInfo = instance.getLoginInfo();
        Kids kids = instance.getCurrentKid();
        // The account's cookies come first, followed by the isFromApp=1 marker, which is written
        // only when the account has cookies.
        if(loginInfo!=null&&loginInfo.getSetCookies()!=null){
            for (int i = 0; i <loginInfo.getSetCookies().size() ; i++) {
                cookieManager.setCookie(Url,  loginInfo.getSetCookies().get(i).getSetCookie());
                CookieManager.getInstance().flush();
            }
            cookieManager.setCookie(Url, "isFromApp=1;");
            CookieManager.getInstance().flush();
        }
        // The kid's reset cookies are written next. The kid's single cookie from getSetCookies
        // goes last and overrides any earlier cookie with the same name.
        if(kids!=null&&kids.getReSetCookies()!=null){
            for (int i = 0; i < kids.getReSetCookies().size(); i++) {
                cookieManager.setCookie(Url,  kids.getReSetCookies().get(i).getSetCookie());
                CookieManager.getInstance().flush();
            }
            cookieManager.setCookie(Url,  kids.getSetCookies().getSetCookie());
            CookieManager.getInstance().flush();
        }

    }
}
