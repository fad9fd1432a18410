/*
 * Hosts the accompany page in a hybrid web view inside a main tab and keeps it tied to the
 * account's current baby. Each time the tab is seen, onUserSeen compares the account's baby id
 * with mCacheBabyId. It calls reloadUrl when the baby changed or more than five minutes passed
 * since that baby's last load. reloadUrl asks AccompanyUrlHelper for the URL and loads it only if
 * the baby is still current when the answer arrives. Links tapped in the page are swallowed or
 * routed instead of loading in place. A JS bridge event over EventBus records whether the IM entry
 * should show, and that choice is applied on the next showing and hidden on hide.
 */
package com.cyvonex.app.accompany.controller;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.accompany.R;
import com.cyvonex.app.accompany.helper.AccompanyUrlHelper;
import com.cyvonex.app.eventbus.JsCallNativeEvent;
import com.cyvonex.app.eventbus.MainTabVisibilityEvent;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.lib.hybrid.presenter.HybridPresenter;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;
import com.cyvonex.app.lib.urlmatch.UrlMatch;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.nav.RouterManager;

import account.AccountManager2;

import statusbar.StatusBarUtils2;

import app.log.VipLog;

import app.im.ImEntry;

import app.webview2.WebViewCallbacks;

@Route(path = "/class/accompany/page")
public class AccompanyFragment extends BaseTabFragment implements HybridPresenter.HybridListener {
    private static final String TAG = "StudyAccompanyFragment";
    private static final String ALIAS_NAME = "accompanylist";

    private HybridWebView mWebView;
    private RelativeLayout mStatusbar;

    private String mCacheBabyId;

    /**
     * Last successful load time per baby id, in milliseconds; a baby with no entry is always due
     * for a refresh.
     */
    private Map<String, Long> lastRefreshTimestampMap = new HashMap<>();

    /**
     * Set only by display events from the page now loaded, and read in onUserSeen.
     */
    private boolean isIMEntryShow;
    private String mIMEventId;

    /**
     * Sizes the given view to the status bar height and paints it with the window's status bar
     * color, which is read after prepareStatusBar has run. A null view or activity does nothing.
     */
    public static void setStatusViewAttr(View statusbar, Activity activity) {
        if (null == statusbar || null == activity) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = statusbar.getLayoutParams();
        layoutParams.height = StatusBarUtils2.getStatusBarHeight();
        statusbar.setLayoutParams(layoutParams);

        StatusBarUtils2.prepareStatusBar(activity);
        statusbar.setBackgroundColor(activity.getWindow().getStatusBarColor());
    }

    @Override
    public String getAliasName() {
        return ALIAS_NAME;
    }

    /**
     * False when there is no host activity, the activity is finishing, or the fragment is
     * detached; the callbacks that touch the activity check this first.
     */
    private boolean isActive() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        boolean isActivityFinished = activity.isFinishing();
        if (isActivityFinished) {
            return false;
        }

        boolean isFragmentDetached = isDetached();
        if (isFragmentDetached) {
            return false;
        }

        return true;
    }

    /**
     * 控制HomeTab的显示和隐藏
     *
     * @param show true是显示，false是隐藏
     */
    private void controlTabBarVisibility(String AliasName, boolean show) {
        // The event carries this tab's alias so the receiver knows which tab to show or hide.
        MainTabVisibilityEvent tabHomeVisibilityEvent = new MainTabVisibilityEvent();
        tabHomeVisibilityEvent.setFunction(AliasName);
        tabHomeVisibilityEvent.setTabIsVisible(show);
        EventBus.getDefault().post(tabHomeVisibilityEvent);
    }

    /**
     * 判断当前的时间戳是符合条件刷新
     *
     * @return 是否刷新
     */
    private boolean isTimeReachToRefresh() {
        // Example: no entry gives -1, so the difference always exceeds the limit. If the baby was
        // loaded at T, a check at T+200000 returns false and a check at T+300001 returns true.
        long loadTimestamp = lastRefreshTimestampMap.get(mCacheBabyId) == null ? -1 : lastRefreshTimestampMap.get(mCacheBabyId);

        // 超过5分钟就要重新加载
        boolean result = System.currentTimeMillis() - loadTimestamp > 300000L;

        if (isActive() == false) {
            return false;
        }

        return result;
    }


    private void reloadUrl(final String babyId) {
        if (isActive() == false) {
            return;
        }
        // The tab bar and loading indicator are shown before the account and baby checks, so they
        // still apply when no URL is requested.
        controlTabBarVisibility(ALIAS_NAME, true);

        mWebView.loadingVisibility(View.VISIBLE);

        final AccountManager2 accountManager = AccountManager2.getInstance(getActivity());
        if (TextUtils.isEmpty(accountManager.getUserId())) {
            return;
        }

        if (TextUtils.isEmpty(babyId)) {
            return;
        }

        // The answer may arrive after the user switched baby. The URL is loaded and its time
        // recorded only if the requested baby equals both the account's baby and mCacheBabyId, so
        // a late reply for another baby is dropped.
        AccompanyUrlHelper.getInstance().getUrl(babyId, new AccompanyUrlHelper.Callback() {
            @Override
            public void onUrlBack(String url) {
                String currBabyId = accountManager.getBabyId();
                if (TextUtils.equals(babyId, currBabyId) && TextUtils.equals(babyId, mCacheBabyId)) {
                    mWebView.loadUrl(url);
                    lastRefreshTimestampMap.put(babyId, System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * Decides per link whether the web view loads it: false lets it load in place, and true means
     * the link was swallowed or handed to the router.
     */
    public class AccompanyWebViewClient extends WebViewCallbacks {
        private AccompanyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            VipLog.debug(TAG, "shouldOverrideUrlLoading(WebView, String)");
            VipLog.debug(TAG, "param[url]: " + url);

            FragmentActivity activity = getActivity();

            // When the fragment is inactive or no URL is given, the web view loads the link
            // itself.
            if (isActive() == false) {
                return false;
            }

            if (url == null) {
                return false;
            }

            // Links matching any of the three detail rules are swallowed: neither loaded nor
            // routed.
            if (UrlMatch.matchRule(url, UrlMatch.sDetailHome) || UrlMatch.matchRule(url, UrlMatch.sDetailHost) || UrlMatch.matchRule(url, UrlMatch.sDetailSuccess)) {
                return true;
            }

            // Web and app-scheme links go to the router as they are; any other scheme opens in the
            // in-app browser route.
            if (url.startsWith("https://") || url.startsWith("http://") ||
                    url.startsWith("cyvonex://") || url.startsWith("vkparentfast://")
            ) {
                RouterManager.getInstance().buildPostcard(url).navigation(activity);
                return true;
            }

            RouterManager.getInstance().buildPostcard("/app/browser")
                    .withString("url", url)
                    .navigation(activity);
            return true;
        }
    }


    /**
     * Only the imEntry display call from the page now shown in this web view is honored. Statuses
     * other than show or hide keep the flag, while eventId is stored on every matching event. Any
     * exception, such as a non-string param, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void controlIMEntryShow(JsCallNativeEvent event) {
        if (event == null) {
            return;
        }
        try {
            String module = event.getModule();
            String method = event.getMethod();
            if ("imEntry".equals(module) && "display".equals(method)) {
                String currentUrl = mWebView.getUrl();
                if (currentUrl != null && currentUrl.equals(event.getFromUrl())) {
                    Map<String, ?> params = event.getParams();
                    String status = (String) params.get("status");
                    if ("show".equals(status)) {
                        isIMEntryShow = true;
                    } else if ("hide".equals(status)) {
                        isIMEntryShow = false;
                    }
                    mIMEventId = (String) params.get("eventId");
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    public void initView(View fragmentView) {
        mStatusbar = fragmentView.findViewById(R.id.rl_statusbar);
        mWebView = fragmentView.findViewById(R.id.accompany_web_view);
        mWebView.setHybridListener(this);
        mWebView.setWebViewClient(new AccompanyWebViewClient());
        // A reload from the error view uses the cached baby id, not the failing URL.
        mWebView.setOnActionListener(new HybridWebView.OnActionListener() {
            @Override
            public void onReload(String failingUrl) {
                reloadUrl(mCacheBabyId);
            }
        });
        // The inner web view is tied to this fragment's lifecycle.
        getLifecycle().addObserver(mWebView.getWebView());
    }

    public void initData() {
        FragmentActivity activity = getActivity();
        if (!isActive()) {
            return;
        }
        // Because the id is cached here, the first onUserSeen finds no change and goes to the time
        // rule. That rule fires, since the baby has no load time yet.
        mCacheBabyId = AccountManager2.getInstance(activity).getBabyId();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_accompany_layout_accompany, container, false);

        initView(view);
        initData();

        // Registered with the view and removed in onDestroyView, so a view made again registers anew.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finishWebView() {

    }

    @Override
    public void onUserHide(boolean hideChanged) {
        if (isActive()) {
            // The IM entry is hidden before the base class handles the hide.
            ImEntry.INSTANCE.hideInContent(getActivity());
        }
        super.onUserHide(hideChanged);
    }

    @Override
    public void onUserSeen(boolean seenChanged) {
        super.onUserSeen(seenChanged);

        if (!isActive()) {
            return;
        }

        // The status bar mode and the status view are set on every showing, before the baby
        // checks.
        StatusBarUtils2.setStatusBarMode(getActivity(), true);

        setStatusViewAttr(mStatusbar, getActivity());

        AccountManager2 manager = AccountManager2.getInstance(getActivity());
        String currentBabyId = manager.getBabyId();
        if (TextUtils.isEmpty(currentBabyId)) {
            return;
        }

        // A changed baby reloads at once; the same baby reloads only when its last load is more
        // than five minutes old.
        if (!TextUtils.equals(mCacheBabyId, currentBabyId)) {
            mCacheBabyId = currentBabyId;
            reloadUrl(currentBabyId);
        } else {
            mCacheBabyId = currentBabyId;
            if (isTimeReachToRefresh()) {
                reloadUrl(currentBabyId);
            }
        }

        // The IM entry is shown with the last stored event id even when no reload happened.
        if (this.isIMEntryShow) {
            ImEntry.INSTANCE.showInContent(getActivity(), mIMEventId);
        }
    }
}
