/*
 * Fetches an open-class link from the server and passes it to the browser route, showing a loading
 * or error state meanwhile. onCreate sets up the nav bar and the error view's buttons, and starts
 * the request at once only when enterFrom is 1. loadOpenClassUrl shows the loading view, sends the
 * login token and the class id, and parses the JSON reply in its callback. A reply with msg "OK",
 * code 200 and a non-empty url opens the browser and finishes this page. On a mobile network it
 * asks the user first. Parse errors, rejected replies and request failures all show the error
 * view.
 */
package com.cyvonex.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import http.ApiException;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.R;
import com.cyvonex.app.base.BaseActivity;
import com.cyvonex.app.config.AppConfig;
import com.cyvonex.app.account.FinderCache;
import com.cyvonex.app.account.api.ApiRequest;
import com.cyvonex.app.utils.net.NetworkUtils;
import com.cyvonex.app.utils.sp.GuideSpUtils;
import com.cyvonex.app.utils.dialog.DialogUtils;
import com.cyvonex.app.view.BaseNavBar;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadUrlPreWebViewActivity extends BaseActivity{

    // 进入来源，为1时进入后直接加载
    int enterFrom = 0;
    // 公开课Id
    String openClassId;

    /**
     * Assigned in onCreate; the three helpers below toggle these two views so at most one of them
     * is visible.
     */
    View loadingView;
    View errorView;

    //页面加载失败的view
    private void showErrorView(){
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    //页面加载中的view
    private void showLoadingView(){
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    //隐藏页面加载状态
    private void hideStatusViews(){
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadurlpre);
        BaseNavBar navBar = (BaseNavBar) findViewById(R.id.webview_navbar);
        navBar.setBackVisibility(View.VISIBLE);
        navBar.setTitle("公开课");
        navBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化view
        errorView = findViewById(R.id.ll_error);
        loadingView = findViewById( R.id.rl_loading);

        // Retries with the same injected id, so a failed load can be repeated from the error view.
        errorView.findViewById(R.id.webview_error_hint_refresh_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tempUrl = openClassId;
                loadOpenClassUrl(tempUrl);
            }
        });

        //点击“系统检测”跳转到“系统检测”页面
        errorView.findViewById(R.id.webview_error_hint_detect_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/app/systemdetected").withTransition(0,0).navigate(LoadUrlPreWebViewActivity.this);
            }
        });

        // Any other value sends no request here.
        if(enterFrom == 1){
            loadOpenClassUrl(openClassId);
        }
    }

    /**
     * Every callback path ends in one of three outcomes: the error view is shown, the browser
     * opens and this page finishes, or the mobile-data dialog appears.
     */
    private void loadOpenClassUrl(final String openClassId){
        showLoadingView();
        ApiRequest.ApiCallback callback = new ApiRequest.ApiCallback() {
            @Override
            public void onResponse(String response, int id) {

            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.optString("msg");
                int code = jsonObject.optInt("code");
                // Both checks must pass. For example, {"msg":"ok","code":200} fails because equals
                // is case-sensitive, and a reply with no "code" gets 0 from optInt, so both go to
                // the error view.
                if ("OK".equals(msg) && code == 200) {
                    String url = jsonObject.optString("data");
                    // An empty url cannot be opened, so the error view is shown instead.
                    if (TextUtils.isEmpty(url)) {
                        showErrorView();
                        return;
                    }
                    // On mobile data the status views are hidden and the dialog decides. Otherwise
                    // the browser opens directly, and finish() keeps this page out of the back
                    // stack.
                    boolean isMobile = NetworkUtils.isMobileNetwork(LoadUrlPreWebViewActivity.this);
                    if (isMobile) {
                        hideStatusViews();
                        showNotWifiDialog(url);
                    } else {
                        Router.getInstance().build("/app/browser").withString("url", url).withTransition(R.anim.empty_anim, R.anim.empty_anim).navigate(LoadUrlPreWebViewActivity.this);
                        finish();
                    }

                } else {
                    showErrorView();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorView();
            }

            }

            @Override
            public void onError(ApiException apiException, Exception e, int id) {
                showErrorView();
            }

            @Override
            public void onFailure(int error, String exception, int code) {
                showErrorView();
            }
        };

        // The URL is built from the configured open-class path and a host read from preferences
        // under hostKey. The token comes from FinderCache, and the id is sent as the request's
        // last argument.
        new ApiRequest(this)
                .request(callback, FinderCache.getInstance(this).getToken(),
                        GuideSpUtils.buildUrl(AppConfig.getInstance(this).openClassApi, GuideSpUtils.readString(AppConfig.getInstance(this).hostKey)),
                        openClassId).execute();

    }

    /**
     * Skips the dialog when the activity is finishing, so that no dialog is attached to a window
     * that is going away. Continue opens the browser with the same url and finishes. Cancel only
     * finishes, so declining also leaves this page.
     */
    private void showNotWifiDialog(final String url) {
        if (!this.isFinishing()) {
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Router.getInstance().build("/app/browser").withString("url", url).withTransition(R.anim.empty_anim, R.anim.empty_anim).navigate(LoadUrlPreWebViewActivity.this);
                    finish();
                }
            };
            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };
            DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            };
            DialogUtils.showDialog(this, getResources().getString(R.string.text_playback_network_not_wifi), getResources().getString(R.string.text_playback_continue), positiveListener,
                    getResources().getString(R.string.text_playback_cancel), negativeListener, dismissListener);
        }
    }
}
