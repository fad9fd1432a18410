/*
 * Abstract activity that places a subclass's layout inside a fixed shell layout and switches
 * between that content and three overlays: a loading view, a network error view and a server error
 * view. Each overlay starts as a ViewStub in the shell, is inflated the first time it is shown,
 * then stays in its field and is toggled by visibility. Both error views have a refresh button
 * that calls the subclass's onRetry and a detect button that routes to /app/systemdetected.
 * setContentView(int) must run before any show method, because the stubs and base_parent_view come
 * from the shell it installs.
 */
package com.cyvonex.app.framework.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

import app.log.VipLog;

import app.nav.RouterManager;

/**
 * 抽象Activity，基础的Activity
 */
public abstract class SuperActivity extends BaseActivity {

    /**
     * <pre>
     * 定义5种状态：
     *   加载中（Loading）
     *   错误（Error）
     *   服务器错误（Server error）
     *   无结果（No data）
     *   显示数据（show data）
     * </pre>
     */
    public static final int LOADING = 0;
    public static final int ERROR = 1;
    public static final int SERVERERROR = 2;
    public static final int NODATA = 3;
    public static final int SHOWDATA = 4;

    public static final String TAG = "SuperActivity";
    /**
     * Assigned only by setContentView(int). showContent dereferences it without a null check, so
     * calling showContent before that throws a NullPointerException.
     */
    public View contentView;
    /**
     * The three overlay views stay null until first shown. Every hide method and
     * isLoadingViewShown checks for null, so they can be called before then.
     */
    public View loadingView;
    public View networkErrorView;
    public View serverErrorView;
    public static final ViewGroup.LayoutParams MATCH_PARENT_PARAMS = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Hides only the two error views. The loading view is hidden separately, by hideLoadingView or
     * showContent.
     */
    public void hideStateViews() {
        if (serverErrorView != null)
            serverErrorView.setVisibility(View.GONE);

        if (networkErrorView != null)
            networkErrorView.setVisibility(View.GONE);
    }

    public void hideLoadingView() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    public void hideNetworkErrorView() {
        if (networkErrorView != null)
            networkErrorView.setVisibility(View.GONE);
    }

    public void hideServerErrorView() {
        if (serverErrorView != null)
            serverErrorView.setVisibility(View.GONE);
    }

    public boolean isLoadingViewShown() {
        // isShown also requires every ancestor to be visible and the view to be attached to a
        // window, so a VISIBLE loading view inside a hidden hierarchy reports false.
        return loadingView != null && loadingView.isShown();
    }

    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);

        hideStateViews();
    }

    /**
     * Error views are hidden first. trans chooses the background: true gives the
     * lib_framework_transparent colour and false gives lib_framework_white.
     */
    public void showLoading(boolean trans) {
        hideStateViews();
        if (loadingView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.loadingView);
            // A ViewStub can be inflated only once, so the result is cached in loadingView and the
            // stub lookup is skipped on later calls.
            loadingView = stub.inflate();
            // Returning true consumes every touch that lands on the loading view, so those touches
            // are not passed on to views behind it while it is visible.
            loadingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        if (trans) {
            loadingView.setBackgroundColor(getResources().getColor(R.color.lib_framework_transparent));
        } else {
            loadingView.setBackgroundColor(getResources().getColor(R.color.lib_framework_white));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the refresh buttons of both error views, as their click handler.
     */
    public abstract void onRetry();


    public void showNetworkError() {
        hideServerErrorView();
        hideLoadingView();
        // Both click listeners are attached only inside this first-inflation branch, so they are
        // set once no matter how often the error is shown.
        if (networkErrorView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.networkErrorView);
            networkErrorView = stub.inflate();

            networkErrorView.findViewById(R.id.webview_error_hint_refresh_textview).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onRetry();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            networkErrorView.findViewById(R.id.webview_error_hint_detect_textview).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Navigates to /app/systemdetected using this activity as the context. The
                    // server error view's detect button does the same.
                    RouterManager.getInstance()
                            .buildPostcard("/app/systemdetected")
                            .navigation(SuperActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        networkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Follows the same pattern as showNetworkError, using the serverErrorView stub and the refresh
     * and detect ids.
     */
    public void showServerError() {
        hideNetworkErrorView();
        hideLoadingView();
        if (serverErrorView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.serverErrorView);
            serverErrorView = stub.inflate();
            serverErrorView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onRetry();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            serverErrorView.findViewById(R.id.detect).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    RouterManager.getInstance()
                            .buildPostcard("/app/systemdetected")
                            .navigation(SuperActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        serverErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        VipLog.info(TAG, "setContentView: ");

        // Goes through BaseActivity.setContentView(int), so the shell layout is inflated and
        // wrapped by the draw-end wrapper. The subclass layout is then inflated on its own and
        // added into base_parent_view.
        super.setContentView(R.layout.lib_framework_activity_super);

        // The shell's base_parent_view must be a LinearLayout, otherwise this cast throws
        // ClassCastException.
        LinearLayout parentView = (LinearLayout) findViewById(R.id.base_parent_view);
        if (contentView != null) {
            parentView.removeView(contentView);
        }
        // Inflated with a null parent, so the layout's root layout params are ignored and
        // MATCH_PARENT_PARAMS sets its size inside the LinearLayout.
        contentView = getLayoutInflater().inflate(layoutResID, null);

        parentView.addView(contentView, MATCH_PARENT_PARAMS);
    }
}
