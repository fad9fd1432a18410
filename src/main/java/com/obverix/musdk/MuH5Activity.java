/*
 * Shows an in-app web page in a full-screen activity with its own navigation bar, progress bar and
 * error page, all looked up by resource name in the host app's package. onCreate wires the views,
 * applies any UiConfiguration from the SDK option, then loads the URL passed in the launch intent.
 * A custom web view client and chrome client drive the bar, the progress bar and the error page
 * from page events. Query flags in a URL can hide the bar or open a fresh instance of this
 * activity. A weak-reference handler re-shows the web view one second after a reload, and each
 * instance adds itself to the SDK's shared activity list and removes itself again.
 */
package com.obverix.musdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obverix.musdk.jsbridge.MuWebChromeClient;
import com.obverix.musdk.jsbridge.MuWebView;
import com.obverix.musdk.jsbridge.MuWebViewClient;
import com.obverix.musdk.jsbridge.SysEventType;
import com.obverix.musdk.logger.MuLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class MuH5Activity extends Activity {

    /**
     * Message code for the delayed step that makes the web view visible again after the reload
     * button is pressed; onDestroy and every load error remove it from the queue.
     */
    public static final int MSG_ERROR_RELOAD = 1;

    /**
     * Intent extra key for the URL to load; onCreate reads it, and handleOpenNewActivity sets it
     * when it opens another instance.
     */
    public static final String URL = "url";

    public MuWebView mWebView;
    public ProgressBar mProgressBar;
    // 标题栏
    public View mNavigationBar;
    public TextView mTitleText;
    // 标题栏 -- 关闭
    public TextView mCloseText;
    // 标题栏 -- 返回键
    public TextView mBackText;
    // 标题栏 -- 更多
    public TextView mMoreText;

    // 错误页面
    public View mErrorPager;
    // 错误说明文字、图标、重新加载按钮
    public TextView mErrorDescText;
    public ImageView mErrorIcon;
    public Button mErrorReloadButton;

    /**
     * Holds a MuH5Handler, which keeps only a weak reference to this activity, so a queued delayed
     * message does not keep a finished activity reachable.
     */
    public Handler mHandler;
    /**
     * Source of the UiConfiguration read in onCreate; a null configuration leaves every view with
     * its layout values.
     */
    public Option mOption = MuSdk.getOption();
    public String mPackageName;
    /**
     * Taken from the launch intent and null when the extra is absent; isHideNavigationBar then
     * returns false, so the bar stays visible.
     */
    public String mLaunchUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the shared list holds only instances that have
        // been created and not yet destroyed.
        MuSdk.sActivityArrayList.add(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPackageName = getPackageName();
        // The layout is found by name; getIdentifier returns 0 when the host package has no layout
        // with that name.
        setContentView(getLayoutIdentifier("mu_activity_h5"));
        mHandler = new MuH5Handler(this);
        mLaunchUrl = getIntent().getStringExtra(URL);
        // Order matters: initNavigationBar must run before initWebView, which attaches a click
        // listener to mBackText, and every view must exist before the UI configuration and the
        // first loadUrl touch them.
        initNavigationBar();
        initWebView();
        initErrorPager();
        UiConfiguration uiConfiguration = mOption.getUiConfiguration();
        if (uiConfiguration != null) {
            // 自定义各个区域的UI
            configurationNavigationBarUi(uiConfiguration);
            configureErrorPagerUi(uiConfiguration);
            configureProgressBarUi(uiConfiguration);
        }
        // Runs last because loadUrl may hide the bar and the progress bar created above.
        loadUrl(mLaunchUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the shared list; the pending MSG_ERROR_RELOAD is removed next so it cannot reach
        // a destroyed activity.
        MuSdk.sActivityArrayList.remove(this);
        // 清除部分消息
        mHandler.removeMessages(MSG_ERROR_RELOAD);
        // 释放插件
        mWebView.getPluginManager().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the request code, result code and data to the plugin manager, in that order in
        // the array, as an onActivityResult system event.
        mWebView.getPluginManager().executeSysEvent(
                SysEventType.onActivityResult,
                new Object[] { requestCode, resultCode, data });
    }

    /**
     * Resolves a layout by name within the host package, the same way getIDIdentifier resolves
     * view IDs.
     */
    private int getLayoutIdentifier(String layoutName) {
        return getResources().getIdentifier(layoutName, "layout", mPackageName);
    }

    private void initWebView() {
        mWebView = (MuWebView) findViewById(getIDIdentifier("mu_webview"));
        mProgressBar = (ProgressBar) findViewById(getIDIdentifier("mu_progress_bar"));

        // 添加白名单
        mWebView.addWhiteUrl(".h5-primary.example");
        mWebView.addWhiteUrl(".h5-secondary.example");

        // The client's callbacks keep the progress bar, the navigation bar and the error pager in
        // step with each page load.
        mWebView.setWebViewClient(new MuWebViewClient(mWebView) {
            // onReceivedError sets this and the next onPageFinished clears it, so the error pager
            // and a visible bar survive the finish event of a failed load.
            public boolean mHasError = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A URL carrying _hideNav=1 hides the progress bar; for example "page?_hideNav=1"
                // hides it and "page" shows it.
                if (isHideNavigationBar(url)) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                // After an error the bar stays visible even for a _hideNav=1 URL, so the error
                // page keeps the bar and its back control.
                if (!mHasError && isHideNavigationBar(url)) {
                    mNavigationBar.setVisibility(View.GONE);
                } else {
                    mNavigationBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                // The error pager is hidden only when this load had no error; the flag is then
                // reset so the next load starts clean.
                if (!mHasError) {
                    mErrorPager.setVisibility(View.GONE);
                }
                mHasError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProgressBar.setVisibility(View.GONE);
                mErrorPager.setVisibility(View.VISIBLE);
                mNavigationBar.setVisibility(View.VISIBLE);
                // 加载失败
                mHasError = true;
                // Cancels any pending re-show, so after a failed reload the web view stays
                // invisible behind the error pager.
                mHandler.removeMessages(MSG_ERROR_RELOAD);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 根据参数判断是否需要新打开界面加载
                if (handleOpenNewActivity(url)) {
                    return true;
                }
                // Web-scheme URLs stay in this web view and set the bar from their own _hideNav
                // flag. Any other scheme, such as tel:, is handed to the system as an ACTION_VIEW
                // intent.
                if (url.startsWith("file://") || url.startsWith("http://")
                        || url.startsWith("https://") || url.startsWith("data:")) {
                    if (isHideNavigationBar(url)) {
                        mNavigationBar.setVisibility(View.GONE);
                    } else {
                        mNavigationBar.setVisibility(View.VISIBLE);
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    try {
                        // If no app can handle the URI, the exception is logged and true is still
                        // returned, so the web view never tries to load that scheme itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        MuLog.error("webview", "ActivityNotFoundException url=" + url);
                    }
                    return true;
                }
            }

        });

        mWebView.setWebChromeClient(new MuWebChromeClient(mWebView) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Takes WebView's 0 to 100 progress value as it is.
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each title the page reports replaces the bar text.
                mTitleText.setText(title);
            }

        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one press go back one page rather than two (once
                // for down, once for up). With no history, returning false lets the activity
                // handle back, which finishes it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && mWebView.canGoBack()) {
                    mWebView.goBack();
                    // After the user has gone back once, the close text appears so they can leave
                    // the whole activity in one tap instead of stepping through history.
                    mCloseText.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });

        mBackText.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same rule as the hardware back key: go back in history while possible, otherwise
                // finish.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    mCloseText.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                // Reports the click to the analytics auto-track helper after the action.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Must run before initWebView, which uses mBackText; the close and more items start hidden.
     */
    private void initNavigationBar() {
        mNavigationBar = findViewById(getIDIdentifier("mu_navigation_bar"));
        mTitleText = (TextView) findViewById(getIDIdentifier("mu_navigation_title_text"));
        mCloseText = (TextView) findViewById(getIDIdentifier("mu_navigation_close_text"));
        mBackText = (TextView) findViewById(getIDIdentifier("mu_navigation_back_text"));
        mMoreText = (TextView) findViewById(getIDIdentifier("mu_navigation_more_text"));

        mCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 默认隐藏
        mCloseText.setVisibility(View.GONE);
        // 更多按钮暂不可用
        mMoreText.setVisibility(View.GONE);
    }

    private void initErrorPager() {
        mErrorPager = findViewById(getIDIdentifier("mu_error_pager_view"));
        mErrorDescText = (TextView) findViewById(getIDIdentifier("mu_error_description_text"));
        mErrorIcon = (ImageView) findViewById(getIDIdentifier("mu_error_icon"));

        mErrorReloadButton = (Button) findViewById(getIDIdentifier("mu_error_load_again_button"));
        // Hidden at start; only onReceivedError shows it.
        mErrorPager.setVisibility(View.GONE);
        mErrorReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 重置界面，1秒后再显示网页
                mWebView.clearView();
                // getUrl returns the page that failed, so that page is loaded again. The web view
                // stays invisible until MSG_ERROR_RELOAD fires 1000 ms later, unless a new error
                // cancels that message first.
                loadUrl(mWebView.getUrl());
                mWebView.setVisibility(View.INVISIBLE);
                mErrorPager.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(MSG_ERROR_RELOAD, 1000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * This method only hides the bar and the progress bar, never shows them, so a URL without the
     * flag leaves both as they already are.
     */
    private void loadUrl(String url) {
        mWebView.loadUrl(url);
        if (isHideNavigationBar(url)) {
            mNavigationBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Looks only at the part from the first '?', so a flag in the path does not count. For
     * example, "page?a=2&_hideNav=1" gives params "?a=2&_hideNav=1" and returns true, while "page"
     * or null returns false.
     */
    private boolean isHideNavigationBar(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int index = url.indexOf("?");
        if (index == -1) {
            return false;
        }
        String params = url.substring(index);
        return !TextUtils.isEmpty(params) && params.contains("_hideNav=1");
    }

    /**
     * Same parsing as isHideNavigationBar, but for the _newWebview=1 flag.
     */
    private boolean isOpenNewActivityToLoadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int index = url.indexOf("?");
        if (index == -1) {
            return false;
        }
        String params = url.substring(index);
        return !TextUtils.isEmpty(params) && params.contains("_newWebview=1");
    }

    /**
     * Opens a fresh instance of this activity for a flagged URL and reports it as handled, so the
     * current web view does not navigate. For example, "page?_newWebview=1" opens as
     * "page?_newWebview=0"; if that URL later reaches the new instance's shouldOverrideUrlLoading,
     * it loads in place instead of opening yet another activity.
     */
    private boolean handleOpenNewActivity(String url) {
        if (isOpenNewActivityToLoadUrl(url)) {
            Intent intent = new Intent(this, MuH5Activity.class);
            intent.putExtra(URL, url.replace("_newWebview=1", "_newWebview=0"));
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Resolves view IDs by name in the host package; a missing name gives 0, and findViewById then
     * returns null.
     */
    private int getIDIdentifier(String IDName) {
        return getResources().getIdentifier(IDName, "id", mPackageName);
    }

    /**
     * Applies each setting only when it is set: a null reference or a zero size keeps the layout's
     * value, so a size of 0 can never be configured.
     */
    private void configurationNavigationBarUi(UiConfiguration uiConfiguration) {
        Drawable uiBg;
        if ((uiBg = uiConfiguration.getUiNavigationBarBg()) != null) {
            mNavigationBar.setBackgroundDrawable(uiBg);
        }
        if (uiConfiguration.getUiNavigationBarHeight() != 0) {
            // The height is given in dp and converted to pixels, so 48 at density 2.0 becomes 96
            // px. Setting the layout params directly works here because this runs in onCreate,
            // before the first layout pass.
            mNavigationBar.getLayoutParams().height =
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            uiConfiguration.getUiNavigationBarHeight(),
                            getResources().getDisplayMetrics());
        }
        if (uiConfiguration.getUiNavigationBarTitleTextSize() != 0) {
            // With a single argument, setTextSize treats the value as sp.
            mTitleText.setTextSize(uiConfiguration.getUiNavigationBarTitleTextSize());
        }
        if (uiConfiguration.isUiNavigationBarTitleTextBold()) {
            mTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        ColorStateList colorStateList;
        if ((colorStateList = uiConfiguration.getUiNavigationBarTitleTextColor()) != null) {
            mTitleText.setTextColor(colorStateList);
        }
        if ((colorStateList = uiConfiguration.getUiNavigationBarBackTextColor()) != null) {
            // One back-text colour and one size are shared by the back, close and more items.
            mBackText.setTextColor(colorStateList);
            mCloseText.setTextColor(colorStateList);
            mMoreText.setTextColor(colorStateList);
        }
        CharSequence charSequence;
        if ((charSequence = uiConfiguration.getUiNavigationBarBackText()) != null) {
            mBackText.setText(charSequence);
        }
        if (uiConfiguration.getUiNavigationBarBackTextSize() != 0) {
            mBackText.setTextSize(uiConfiguration.getUiNavigationBarBackTextSize());
            mCloseText.setTextSize(uiConfiguration.getUiNavigationBarBackTextSize());
            mMoreText.setTextSize(uiConfiguration.getUiNavigationBarBackTextSize());
        }
        if ((uiBg = uiConfiguration.getUiNavigationBarBackIcon()) != null) {
            // Draws the icon to the left of the back text at its intrinsic size.
            mBackText.setCompoundDrawablesWithIntrinsicBounds(uiBg, null, null, null);
        }
    }

    /**
     * Same rule as the navigation bar: a null or zero value leaves the error page's layout value
     * unchanged, and the button's width and height are dp values converted to pixels.
     */
    private void configureErrorPagerUi(UiConfiguration uiConfiguration) {
        CharSequence charSequence;
        Drawable uiBg;
        if ((charSequence = uiConfiguration.getUiErrorText()) != null) {
            mErrorDescText.setText(charSequence);
        }
        if (uiConfiguration.getUiErrorTextSize() != 0) {
            mErrorDescText.setTextSize(uiConfiguration.getUiErrorTextSize());
        }
        ColorStateList colorStateList;
        if ((colorStateList = uiConfiguration.getUiErrorTextColor()) != null) {
            mErrorDescText.setTextColor(colorStateList);
        }
        if ((uiBg = uiConfiguration.getUiErrorIcon()) != null) {
            mErrorIcon.setImageDrawable(uiBg);
        }
        if ((uiBg = uiConfiguration.getUiErrorButtonBg()) != null) {
            mErrorReloadButton.setBackgroundDrawable(uiBg);
        }
        if ((colorStateList = uiConfiguration.getUiErrorButtonTextColor()) != null) {
            mErrorReloadButton.setTextColor(colorStateList);
        }
        if (uiConfiguration.getUiErrorButtonTextSize() != 0) {
            mErrorReloadButton.setTextSize(uiConfiguration.getUiErrorButtonTextSize());
        }
        if ((charSequence = uiConfiguration.getUiErrorButtonText()) != null) {
            mErrorReloadButton.setText(charSequence);
        }
        if (uiConfiguration.getUiErrorButtonHeight() != 0) {
            mErrorReloadButton.getLayoutParams().height =
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            uiConfiguration.getUiErrorButtonHeight(), getResources()
                                    .getDisplayMetrics());
        }
        if (uiConfiguration.getUiErrorButtonWidth() != 0) {
            mErrorReloadButton.getLayoutParams().width =
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            uiConfiguration.getUiErrorButtonWidth(), getResources()
                                    .getDisplayMetrics());
        }
    }

    /**
     * Only the progress drawable can be customised; null keeps the layout's drawable.
     */
    private void configureProgressBarUi(UiConfiguration uiConfiguration) {
        Drawable uiBg;
        if ((uiBg = uiConfiguration.getUiProgressBg()) != null) {
            mProgressBar.setProgressDrawable(uiBg);
        }
    }

    /**
     * A static class, so it holds no implicit reference to the activity; the weak reference lets a
     * finished activity be collected even while a message is queued.
     */
    private static class MuH5Handler extends Handler {

        public WeakReference<MuH5Activity> mActivityWeakReference;

        public MuH5Handler(MuH5Activity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may be gone by the time a delayed message arrives; the message is then
            // ignored.
            MuH5Activity activity = mActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ERROR_RELOAD:
                    // Ends the one-second hide that the reload button started.
                    activity.mWebView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
