/*
 * Shows a child's finished classes as a tabbed, pull-to-refresh list, with one top-level tab per
 * course type and optional sub tabs picked from a drop-down popup. Each selection is keyed by
 * babyId_type_innerTabId. switchClassData shows the cached list for that key or the loading page,
 * and getFinishedClassesFromServer fetches pages that setClassListData merges into the cache and,
 * for the active baby, into the adapter. mRefreshingMap blocks a second request per key until
 * onDataBack clears it, and a successful answer for a tab the user has left touches neither cache
 * nor list. A one-time tip popup points at the first visible fixed-teacher button once the list
 * settles, and a tapped item is fetched again on its own when the fragment is seen again.
 */
package com.cyvonex.app.finished.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.FragmentActivity;

import app.analytics2.ParentAppTracker;

import com.cyvonex.app.finished.R;
import com.cyvonex.app.finished.iinterface.IFinishView;
import com.cyvonex.app.finished.iinterface.OnItemClickListener;
import com.cyvonex.app.finished.model.BookRuleSettingResult;
import com.cyvonex.app.finished.model.FinishedClass;
import com.cyvonex.app.finished.model.FinishedClassAndTabs;
import com.cyvonex.app.finished.model.Tabs;
import com.cyvonex.app.finished.model.Tabs.CourseTypeDTOS;
import com.cyvonex.app.finished.model.Tabs.CourseTypeDTOS.CourseTagDTOS;
import com.cyvonex.app.finished.net.repositorys.FinishedRepository;
import com.cyvonex.app.finished.view.FinishedClassAdapter;
import com.cyvonex.app.finished.view.SubTabSelectAdapter;
import com.cyvonex.app.finished.view.VkPopupWindow;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.framework.view.SuperSwipeRefreshLayout;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import app.talreno.TalreNoPrefs;
import app.nav.RouterManager;
import tracking2.ViptrackEvent;
import dialog2.LoadingDialogs;
import displayutil.ScreenUtils;
import uikit.DensityUtils;
import dialog.DialogHelper;
import ui.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import account.AccountManager2;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TalreNoFragment extends BaseTabFragment implements IFinishView<CourseTagDTOS>, OnItemClickListener {
    /**
     * Page size sent with every list request, as the string the repository call takes.
     */
    private static final String LIMIT = "10";
    /**
     * Type code selected before any tab list exists; refreshData also selects it after the active
     * baby changes.
     */
    private static final int DEFAULT_TAB_TYPE = 0;
    private static final int MARGIN_TAB = 10;
    /**
     * An endTime of 0 asks for the first page and replaces the cached list; any other value is a
     * load-more cursor taken from the last cached item's start timestamp.
     */
    private static final int DEFAULT_END_TIME = 0;
    /**
     * Pixel offset of the first row over which the tab row's top margin shrinks from
     * TAB_TOP_MARGIN_MAX dp to TAB_TOP_MARGIN_MIN dp; beyond it the margin keeps its last value.
     */
    private static final int TAB_TOP_MARGIN_CHANGE_DISTANCE = 250;
    private static final int TAB_TOP_MARGIN_MAX = 26;
    private static final int TAB_TOP_MARGIN_MIN = 10;
    /**
     * Pull or push distance in pixels that must be passed before the header or footer background
     * starts scaling up from 0.
     */
    private static final int MIN_REFRESHING_ICON_HEIGHT = 173;
    /**
     * mRefreshingMap:tag返回的key babyId_tabtype_innertabid
     */
    private Map<String, Boolean> mRefreshingMap = new HashMap<>();
    public ViewGroup mContentLayout;
    public ViewGroup mNoContentLayout;
    public ViewGroup mOtherLayout;
    public RelativeLayout mLoadingPage;
    public LinearLayout mErrorPage;
    public LinearLayout mServerErrorPage;
    public View mReloadTv;
    public View mDetectTvNet;
    public View mRetryTv;
    public View mDetectTvServer;
    // mCurrentSelectButtonType:实时记录当前选中的Tab类型
    // 必须与（选中的Tab+innerId）组合才能用于标记列表的数据
    // 因为切换按钮时也会穿插去请求网络，但是只把服务器返回的数据显示在当前选中的按钮里
    private int mCurrentSelectButtonType = DEFAULT_TAB_TYPE;
    /**
     * The fixed-teacher tip that is showing or was last shown; showPopUpWindow builds a new one
     * each time.
     */
    public PopupWindow popupWindow;
    //缓存到内存
    //校验标签：宝贝id+tabType+innerTabId(用户每次切换用户、选中不同Tab)
    //缓存保存：上一个标签取出来的内容(更新/新拉取)放到下一个标签里
    //缓存取出：标签切换后将内容重新根据标签List<FinishedClass>取出，显示
    //渲染：放到Adapter里面显示
    private Map<String, List<FinishedClass>> mHasCacheMap = new HashMap<>();
    /**
     * Tab lists per babyId, filled from each successful response and from onNoTabException, so
     * refreshData can rebuild the strip after a baby switch and the sub-tab popup can find the
     * selected tab's index.
     */
    private Map<String, List<CourseTypeDTOS>> mTabsHasCacheMap = new HashMap<>();
    /**
     * Chosen sub-tab course id per top-level type code, stored as a string key; a missing entry
     * means no sub tab and is passed around as Integer.MAX_VALUE, which the request turns into an
     * empty course id.
     */
    private Map<String, Integer> mInnerTabsHasCacheMap = new HashMap<>();
    private LinearLayout mTabLayout;
    private HorizontalScrollView mHeadLayout;
    private LinearLayout mIndicator;
    private FrameLayout mRefreshBack;
    private ImageView mRefreshLoading;
    private FrameLayout mLoadMoreBack;
    private ImageView mLoadMoreLoading;
    private ListView mListView;
    private Animation mRefreshAnimation;
    private Animation mLoadMoreAnimation;
    private FinishedClassAdapter mFinishedClassAdapter;
    /**
     * Sub-tab drop-down, built on the first showSelectView and reused for every later opening.
     */
    private PopupWindow mSubTabPopupWindow;
    private SubTabSelectAdapter mSubTabSelectAdapter;
    /**
     * Guard the header and footer spinners so a repeated refresh or load-more callback does not
     * restart an animation that is already running.
     */
    private boolean mAnimationShow = false;
    private boolean mFootAnimationShow = false;
    /**
     * Set on a tab switch so the next non-empty list shown through an existing adapter jumps back
     * to row 0, then cleared.
     */
    private boolean mIsBackToTop = false;
    /**
     * Screen height refreshed by showFixTeacherRemind before each tip check; it stays 0 until the
     * first check.
     */
    private int mScreenHight;
    /**
     * Baby whose tabs were last shown; refreshData compares it with the active baby to detect a
     * switch.
     */
    private String mLastShowBabyId;
    private int mScreenWidth;
    /**
     * Time of the last answered list request; -1 makes the first elapsed-time check in
     * switchClassData always exceed five minutes.
     */
    private long mLastRefreshTimestamp = -1;
    /**
     * Online class id and row of the item last tapped, set by onItemClick; a non-empty id makes
     * the next onUserSeen fetch just that item instead of refreshing the list.
     */
    private String mClickOnlineClassId = "";
    private int mClickItemPosition = -1;
    //记录是否第一次至顶层（onUserSeen）
    private boolean isFirstLoad = true;
    /**
     * Created lazily by showLoadingDialog and dropped by hideLoadingDialog; onDestroy dismisses it
     * if it is still showing.
     */
    private Dialog mLoadingDialog;

    /**
     * Retry on the server-error page: forces a fetch even when the cached list is younger than
     * five minutes.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() == null) {
                return;
            }
            refreshData(true);
        }
    };

    /**
     * Retry on the network-error page, with the same forced refresh as the server-error retry.
     */
    private View.OnClickListener errorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() == null) {
                return;
            }
            refreshData(true);
        }
    };

    /**
     * Both detect buttons open the same system detection route; nothing happens once the fragment
     * has no activity.
     */
    private View.OnClickListener detectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            RouterManager.getInstance()
                    .buildPostcard("/app/systemdetected")
                    .navigation(activity);
        }
    };

    private View.OnClickListener errorDetectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            RouterManager.getInstance()
                    .buildPostcard("/app/systemdetected")
                    .navigation(activity);
        }
    };
    /**
     * Builds the cache and in-flight key, e.g. babyId 42, type 3 and no sub tab give
     * 42_3_2147483647. The parameter shadows the field, so callers can build keys for a tab other
     * than the current one.
     */
    private String generateTag(String babyId, int mCurrentSelectButtonType, int innerTabId) {
        return babyId + "_" + mCurrentSelectButtonType + "_" + innerTabId;
    }

    /**
     * Runs right after initView from onCreateView. It records the screen width that scrollToTab
     * centres against, then shows or loads the current tab's data. mLastShowBabyId is set only
     * afterwards, so refreshData can later detect that a different baby is active.
     */
    public void initData() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AccountManager2 accountManager = AccountManager2.getInstance(activity);
        mScreenWidth = ScreenUtils.getScreenSize(getActivity())[0];
        Integer innerTabId = mInnerTabsHasCacheMap.get(mCurrentSelectButtonType + "");
        switchClassData(mCurrentSelectButtonType, innerTabId == null ? Integer.MAX_VALUE : innerTabId, false);
        mLastShowBabyId = accountManager.getBabyId();
    }

    /**
     * Returns a fresh copy of the cached list for a key, or an empty list. Callers change the copy
     * and setClassListData puts it back, so edits made during a merge do not reach the stored list
     * until then.
     */
    private List<FinishedClass> getCacheList(String tag) {
        List<FinishedClass> listCache = new ArrayList<>();
        if (mHasCacheMap.containsKey(tag) && mHasCacheMap.get(tag) != null) {
            listCache.addAll(mHasCacheMap.get(tag));
        }
        return listCache;
    }


    /**
     * Binds the state pages, the tab strip and the list, wires the scroll, refresh and load-more
     * listeners, and builds the two spinner animations. It must run before any call that shows a
     * page or fills the list, since those calls use these views.
     */
    public void initView(View view) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final AccountManager2 accountManager = AccountManager2.getInstance(activity);
        mLoadingPage = view.findViewById(R.id.rl_loading);
        mErrorPage = view.findViewById(R.id.ll_error);
        mServerErrorPage = view.findViewById(R.id.ll_error_server);
        mReloadTv = view.findViewById(R.id.webview_error_hint_refresh_textview);
        mDetectTvNet = view.findViewById(R.id.webview_error_hint_detect_textview);
        mRetryTv = view.findViewById(R.id.refresh);
        mDetectTvServer = view.findViewById(R.id.detect);
        mNoContentLayout = view.findViewById(R.id.mNoClassLayout);
        mTabLayout = view.findViewById(R.id.mTabLayout);
        mHeadLayout = view.findViewById(R.id.mHeadLayout);
        final LinearLayout.LayoutParams tabLayoutLp = (LinearLayout.LayoutParams) mTabLayout.getLayoutParams();
        mIndicator = view.findViewById(R.id.mIndicator);
        mListView = view.findViewById(R.id.finished_class_list);
        // Converted once to pixels: the first row must move more than 12dp before the header gets
        // a white background and the divider appears.
        final int scrollY = DensityUtils.dp2px(getContext(), 12);
        final int marginTabMax = DensityUtils.dp2px(getContext(), TAB_TOP_MARGIN_MAX);
        final int marginTabMax2Min = DensityUtils.dp2px(getContext(), TAB_TOP_MARGIN_MAX - TAB_TOP_MARGIN_MIN);
        final View divider = view.findViewById(R.id.topDivider);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The tip is offered only once scrolling stops, and any touch scroll or fling
                // cancels a pending or visible tip, so it does not point at a moving button.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    showFixTeacherRemind();
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                        || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    breakFixTeacherRemind();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the first row's offset is tracked; once row 0 has scrolled out, the margin
                // and background keep their last values.
                if (firstVisibleItem == 0 && view.getChildCount() > 0) {
                    int distance = Math.abs(view.getChildAt(0).getTop());
                    if (distance < TAB_TOP_MARGIN_CHANGE_DISTANCE) {
                        // Linear shrink from 26dp to 10dp over 250 pixels: at distance 125 the
                        // margin is 26dp minus half of 16dp, i.e. 18dp. Integer division floors
                        // the subtracted part, so rounding favours the larger margin.
                        tabLayoutLp.topMargin = marginTabMax - marginTabMax2Min * distance / TAB_TOP_MARGIN_CHANGE_DISTANCE;
                        mTabLayout.setLayoutParams(tabLayoutLp);
                    }
                    if (distance > scrollY) {
                        divider.setVisibility(View.VISIBLE);
                        mHeadLayout.setBackgroundResource(R.color.lib_framework_white);
                    } else {
                        divider.setVisibility(View.INVISIBLE);
                        mHeadLayout.setBackgroundResource(R.color.lib_framework_transparent);
                    }
                }
            }
        });
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content container is the swipe layout; it is cast back each time its refresh API is
        // needed.
        mContentLayout = ((SuperSwipeRefreshLayout) view.findViewById(R.id.mRefreshLayout));
        View footerView = inflater.inflate(R.layout.lib_framework_layout_costom_footer_refreshing_view_for_new, (SuperSwipeRefreshLayout) mContentLayout, false);
        final View headerView = inflater.inflate(R.layout.lib_framework_layout_costom_header_refreshing_view_for_new, mContentLayout, false);
        mRefreshBack = headerView.findViewById(R.id.img_bg);
        mRefreshLoading = headerView.findViewById(R.id.img_loading);
        mLoadMoreBack = footerView.findViewById(R.id.img_bg);
        mLoadMoreLoading = footerView.findViewById(R.id.img_loading);
        ((SuperSwipeRefreshLayout) mContentLayout).setHeaderView(headerView);
        ((SuperSwipeRefreshLayout) mContentLayout).setFooterView(footerView);
        ((SuperSwipeRefreshLayout) mContentLayout).setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullEnable(boolean enable) {
                // When the layout reports that pulling is no longer enabled, the spinner is hidden
                // and stopped so the next refresh can start it again.
                if (!enable && mAnimationShow) {
                    mAnimationShow = false;
                    mRefreshLoading.setVisibility(View.INVISIBLE);
                    mRefreshLoading.clearAnimation();
                }
            }

            @Override
            public void onRefresh() {
                // A refresh can begin before the pull reached full height, so the background is
                // forced to full size.
                mRefreshBack.setScaleX(1);
                mRefreshBack.setScaleY(1);
                if (!mAnimationShow) {
                    mAnimationShow = true;
                    mRefreshLoading.setVisibility(View.VISIBLE);
                    mRefreshLoading.startAnimation(mRefreshAnimation);
                }
                // Always asks for the first page of the current tab and sub tab, unless a request
                // for that same key is still in flight; with no baby id nothing is requested.
                if (!TextUtils.isEmpty(accountManager.getBabyId())) {
                    Integer selectInnerTabId = mInnerTabsHasCacheMap.get(String.valueOf(mCurrentSelectButtonType));
                    Boolean isRefreshing = mRefreshingMap.get(generateTag(accountManager.getBabyId(), mCurrentSelectButtonType, selectInnerTabId == null ? Integer.MAX_VALUE : selectInnerTabId));
                    if (isRefreshing == null || !isRefreshing) {
                        getFinishedClassesFromServer(DEFAULT_END_TIME, mCurrentSelectButtonType, selectInnerTabId == null ? Integer.MAX_VALUE : selectInnerTabId, LIMIT);
                    }
                }
            }

            @Override
            public void onPullDistance(int distance) {
                // Scales the header background with the pull: header height 400 and distance 286
                // give (286-173)/(400-173), about 0.5. Distances up to 173 keep it at 0, and at or
                // past the header height the last scale is kept.
                int maxHeight = headerView.getHeight();
                if (distance < maxHeight) {
                    float scale = 0;
                    //距离比例
                    distance = distance - MIN_REFRESHING_ICON_HEIGHT > 0 ? distance - MIN_REFRESHING_ICON_HEIGHT : 0;
                    if (distance > 0) {
                        scale = distance * 1.0f / (maxHeight - MIN_REFRESHING_ICON_HEIGHT);
                    }
                    mRefreshBack.setScaleX(scale);
                    mRefreshBack.setScaleY(scale);
                }
            }
        });
        ((SuperSwipeRefreshLayout) mContentLayout).setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more uses the last cached item's start timestamp as the endTime cursor, or
                // 0 when nothing is cached, which turns the request into a first-page load.
                if (!TextUtils.isEmpty(accountManager.getBabyId())) {
                    mLoadMoreBack.setScaleX(1);
                    mLoadMoreBack.setScaleY(1);
                    if (!mFootAnimationShow) {
                        mFootAnimationShow = true;
                        mLoadMoreLoading.setVisibility(View.VISIBLE);
                        mLoadMoreLoading.startAnimation(mLoadMoreAnimation);
                    }
                    Integer selectInnerTabId = mInnerTabsHasCacheMap.get(String.valueOf(mCurrentSelectButtonType));
                    List<FinishedClass> finishedClasses = getCacheList(generateTag(accountManager.getBabyId(), mCurrentSelectButtonType, selectInnerTabId == null ? Integer.MAX_VALUE : selectInnerTabId));
                    Boolean isRefreshing = mRefreshingMap.get(generateTag(accountManager.getBabyId(), mCurrentSelectButtonType, selectInnerTabId == null ? Integer.MAX_VALUE : selectInnerTabId));
                    // If a request for this key is already running, the footer is closed at once
                    // instead of sending a second page request.
                    if (isRefreshing == null || !isRefreshing) {
                        int listSize = finishedClasses.size();
                        getFinishedClassesFromServer(listSize == 0 ? DEFAULT_END_TIME : finishedClasses.get(listSize - 1).getStartTimestamp(), mCurrentSelectButtonType, selectInnerTabId == null ? Integer.MAX_VALUE : selectInnerTabId, LIMIT);
                    } else {
                        ((SuperSwipeRefreshLayout) mContentLayout).setLoadMore(false);
                    }
                }
            }

            @Override
            public void onPushDistance(int distance) {
                // Same scaling rule as the header, applied to the footer background.
                int maxHeight = footerView.getHeight();
                if (distance < maxHeight) {
                    float scale = 0;
                    //距离比例
                    distance = distance - MIN_REFRESHING_ICON_HEIGHT > 0 ? distance - MIN_REFRESHING_ICON_HEIGHT : 0;
                    if (distance > 0) {
                        scale = distance * 1.0f / (maxHeight - MIN_REFRESHING_ICON_HEIGHT);
                    }
                    mLoadMoreBack.setScaleX(scale);
                    mLoadMoreBack.setScaleY(scale);
                }
            }

            @Override
            public void onPushEnable(boolean enable) {
                if (!enable && mFootAnimationShow) {
                    mFootAnimationShow = false;
                    mLoadMoreLoading.setVisibility(View.INVISIBLE);
                    mLoadMoreLoading.clearAnimation();
                }
            }
        });
        // Both spinners turn endlessly, one turn per 500 ms around their own centre, until
        // onPullEnable or onPushEnable clears them.
        mRefreshAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRefreshAnimation.setDuration(500);
        mRefreshAnimation.setInterpolator(new LinearInterpolator());
        mRefreshAnimation.setRepeatCount(Animation.INFINITE);
        mRefreshAnimation.setRepeatMode(Animation.RESTART);

        mLoadMoreAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mLoadMoreAnimation.setDuration(500);
        mLoadMoreAnimation.setInterpolator(new LinearInterpolator());
        mLoadMoreAnimation.setRepeatCount(Animation.INFINITE);
        mLoadMoreAnimation.setRepeatMode(Animation.RESTART);
        // The network-error page and the server-error page each have their own retry and detect
        // buttons, wired to listeners that behave alike.
        mReloadTv.setOnClickListener(errorRefreshClickListener);
        mRetryTv.setOnClickListener(refreshClickListener);
        mDetectTvNet.setOnClickListener(errorDetectClickListener);
        mDetectTvServer.setOnClickListener(detectClickListener);
    }

    /**
     * Marks the tab whose type code equals the selected type: it shows that tab's indicator,
     * selects it, adds a drop arrow when it has sub tags and sends a switch click event, while
     * every other tab is cleared. Tab views, indicators and tabsBean are matched by index, so they
     * must come from the same list in the same order, as initTabWithType builds them.
     */
    private void checkIndicator(List<CourseTypeDTOS> tabsBean) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            if (mCurrentSelectButtonType == tabsBean.get(i).getCourseTypeCode()) {
                mIndicator.getChildAt(i).setVisibility(View.VISIBLE);
                mTabLayout.getChildAt(i).setSelected(true);
                //如果含有子Tab
                List<CourseTagDTOS> courseTagDTOS = tabsBean.get(i).getCourseTagDTOS();
                if (courseTagDTOS != null && courseTagDTOS.size() > 0) {
                    Drawable drawable = getResources().getDrawable(R.drawable.m_finished_icon_setlect_drop);
                    ((TextView) mTabLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
                JSONObject eventParams = new JSONObject();
                try {
                    eventParams.put("click_id", "parent_app_completedCourse_switch_click");
                    eventParams.put("index", mCurrentSelectButtonType);
                    eventParams.put("name", tabsBean.get(i).getCourseTypeName());
                    //子Tab 重置初始值
                    eventParams.put("subIndex", -1);
                    eventParams.put("subName", "");

                    // If a sub tab is remembered for this type, the event carries its course id
                    // and name instead of -1 and an empty name.
                    Integer integer = mInnerTabsHasCacheMap.get(String.valueOf(mCurrentSelectButtonType));
                    if (integer != null) {
                        for (CourseTypeDTOS.CourseTagDTOS subTag : tabsBean.get(i).getCourseTagDTOS()) {
                            if (integer == subTag.getCourseId()) {
                                eventParams.put("subIndex", subTag.getCourseId());
                                eventParams.put("subName", subTag.getCourseTagName());
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                // Sent even if building the parameters threw part way, with whatever fields were
                // put before the exception.
                ParentAppTracker.trackSensorEvent(getContext(), "app_click", eventParams);
            } else {
                mIndicator.getChildAt(i).setVisibility(View.INVISIBLE);
                mTabLayout.getChildAt(i).setSelected(false);
                ((TextView) mTabLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

    }

    /**
     * Rebuilds the tab strip from scratch; a null or empty list leaves the existing tabs in place,
     * which is what refreshData relies on for a baby whose tabs are not cached yet.
     */
    private void initTabs(final List<CourseTypeDTOS> tabsBean) {
        if (tabsBean == null || tabsBean.size() == 0) {
            return;
        }
        mTabLayout.removeAllViews();
        mIndicator.removeAllViews();
        initTabWithType(tabsBean);
    }

    private void initTabWithType(final List<CourseTypeDTOS> tabsBean) {
        final Activity context = getActivity();
        if (context == null) {
            return;
        }
        // Child positions are known only after layout, so the strip scrolls to the selected tab on
        // the next global layout pass. The listener removes itself first so it runs once per
        // rebuild, using the older removal call before API 16.
        mHeadLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mHeadLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mHeadLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                scrollToTab(mCurrentSelectButtonType);
            }
        });
        for (final CourseTypeDTOS courseType : tabsBean) {
            TextView mButton = new TextView(context);
            mButton.setGravity(Gravity.CENTER);

            //查询是否有缓存中有二级tab
            Integer integer = mInnerTabsHasCacheMap.get(String.valueOf(courseType.getCourseTypeCode()));
            // A remembered sub tab replaces the tab's label with that sub tab's display name; if
            // no sub tag matches the remembered id, the label stays empty.
            if (integer != null) {
                for (CourseTypeDTOS.CourseTagDTOS courseTagDTOS : courseType.getCourseTagDTOS()) {
                    if (integer == courseTagDTOS.getCourseId()) {
                        mButton.setText(courseTagDTOS.getCourseShowName());
                    }
                }
            } else {
                mButton.setText(courseType.getCourseTypeName());
            }
            mButton.setTextColor(context.getResources().getColorStateList(R.color.m_finished_tabtext_finishedclass_selector));
            mButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            mButton.setSingleLine();
            mButton.setCompoundDrawablePadding(6);
            mButton.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.leftMargin = DensityUtils.dp2px(context, MARGIN_TAB);
            lp.rightMargin = DensityUtils.dp2px(context, MARGIN_TAB);
            // Tapping a different type closes any running refresh or load-more header first;
            // tapping the selected type goes through selectMode, which opens its sub-tab popup.
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentSelectType = courseType.getCourseTypeCode();
                    //第一次选中的tab时不会有列表，所以不需要把刷新头去掉
                    if (mCurrentSelectButtonType != currentSelectType) {
                        ((SuperSwipeRefreshLayout) mContentLayout).setRefreshing(false);
                        ((SuperSwipeRefreshLayout) mContentLayout).setLoadMore(false);
                    }
                    breakFixTeacherRemind();
                    selectMode(currentSelectType, tabsBean);
                    scrollToTab(mCurrentSelectButtonType);
                }
            });
            mTabLayout.addView(mButton, lp);
            View indicator = new View(context);
            indicator.setBackgroundResource(R.drawable.m_finished_indicator_shape);
            // The indicator is centred under its tab. With a measured tab width of 100 px and 24dp
            // = 48 px at density 2, each side margin is (100-48)/2 plus 10dp, i.e. 26 + 20 = 46
            // px, which matches the tab's own 10dp margins.
            mButton.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int buttonWidth = mButton.getMeasuredWidth();
            int w = DensityUtils.dp2px(context, 24);
            int h = DensityUtils.dp2px(context, 4);
            LinearLayout.LayoutParams lpIndi = new LinearLayout.LayoutParams(w, h);
            lpIndi.rightMargin = lpIndi.leftMargin = (buttonWidth - w) / 2 + DensityUtils.dp2px(context, MARGIN_TAB);
            mIndicator.addView(indicator, lpIndi);
        }
        // Run after all tabs and indicators exist, because it reaches them by index.
        checkIndicator(tabsBean);
    }

    /**
     * Full display height in pixels, or 0 when no window manager or display is available;
     * showFixTeacherRemind skips the tip on 0.
     */
    public static int getScreenHight(Context context) {
        // 获取屏幕分辨率高度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager == null || windowManager.getDefaultDisplay() == null) {
            return 0;
        }
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Reads the platform's status bar height dimension, which lets a button sit that far below the
     * screen height and still count as visible.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Shows the fixed-teacher tip next to the anchor: anchors in the top third of the screen get
     * it below them, others above. On a 1920 px screen an anchor at y 500 is under 640 and gets
     * the downward tip. At y 900 the popup is shifted up by the anchor's height plus its own 50dp
     * so it sits above.
     */
    private void showPopUpWindow(final View anchor) {
        if (anchor == null || getContext() == null) {
            return;
        }
        int[] outLocationAnchor = new int[2];
        anchor.getLocationInWindow(outLocationAnchor);
        if (mScreenHight / 3 > outLocationAnchor[1]) {
            //向下显示
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.m_finished_fixteacher_popup_window, null, false);
            popupView.findViewById(R.id.txv_fixteacher_remind).setBackgroundResource(R.drawable.m_finished_icon_bg_fixteacher_bottomshow);
            popupWindow = new PopupWindow(popupView, DensityUtils.dp2px(getContext(), 198), DensityUtils.dp2px(getContext(), 50), true);

        } else {
            //向上显示
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.m_finished_fixteacher_popup_window, null, false);
            popupView.findViewById(R.id.txv_fixteacher_remind).setBackgroundResource(R.drawable.m_finished_icon_bg_fixteacher_topshow);
            popupWindow = new PopupWindow(popupView, DensityUtils.dp2px(getContext(), 198), DensityUtils.dp2px(getContext(), 50), true);
        }
        //设置 PopupWindow 是否可获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //setBackgroundDrawable为空或者所有事件都不能执行
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        if (popupWindow.isShowing()) {
            return;
        }
        if (mScreenHight / 3 > outLocationAnchor[1]) {
            PopupWindowCompat.showAsDropDown(popupWindow, anchor, 0, 0, Gravity.END);
        } else {
            PopupWindowCompat.showAsDropDown(popupWindow, anchor, 0, -(anchor.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 50)), Gravity.END);
        }
        // Dims the window slightly while the tip is up; the dismiss listener restores full alpha.
        setAlpha(0.9f);
        // 记录按下的位置
        final float[] downLocation = new float[2];
        // A tap inside the tip closes it. A release more than the paging touch slop away from the
        // press point is consumed and leaves the tip open, so a drag does not count as a tap.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int touchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downLocation[0] = event.getX();
                        downLocation[1] = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(event.getX() - downLocation[0]) > touchSlop
                                || Math.abs(event.getY() - downLocation[1]) > touchSlop) {
                            return true;
                        }
                        breakFixTeacherRemind();
                        break;

                }
                return false;
            }
        });
        // Any dismissal, whether by tap, outside touch or breakFixTeacherRemind, marks the tip as
        // shown, and filterBasicSituation refuses further tips while that flag is set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
                //提示消失即设置为已显示
                TalreNoPrefs.setHasShownFixTeacher(getContext(), true);
            }
        });
    }

    /**
     * Changes the host activity window's alpha; FLAG_DIM_BEHIND is added on each call and is not
     * cleared here.
     */
    private void setAlpha(float alpha) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Pending one-second tip timer, kept so breakFixTeacherRemind and onUserHide can cancel it and
     * filterBasicSituation can tell that a tip is already scheduled.
     */
    public Subscription subscription = null;

    /**
     * Waits one second, then shows the tip on the main thread if the activity is still alive. The
     * anchor is the view captured when the timer started, and the popup is opened from
     * onCompleted, which the timer reaches after its single tick.
     */
    private void startCountDown(final View anchor) {
        subscription = Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        showPopUpWindow(anchor);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }
                });
    }

    /**
     * Cancels a pending tip and closes a visible one; called on scroll, on tab taps, on taps
     * inside the tip and when the fragment is hidden.
     */
    private void breakFixTeacherRemind() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called when scrolling stops and after list layouts. It refreshes mScreenHight, which
     * showPopUpWindow and getFirstFixTeacherView read, then starts the timer for the first usable
     * fixed-teacher button, if there is one.
     */
    private void showFixTeacherRemind() {
        if (!filterBasicSituation()) {
            return;
        }
        mScreenHight = getScreenHight(getContext());
        if (mScreenHight == 0) {
            return;
        }
        final List<View> fixTeacherViews = getFixTeacherViews();
        View firstVisibleFixTeacherView = getFirstFixTeacherView(fixTeacherViews);
        if (firstVisibleFixTeacherView != null) {
            startCountDown(firstVisibleFixTeacherView);
        }
    }

    /**
     * Allows a new tip only if no tip was dismissed before, no timer is pending and no tip is
     * showing.
     */
    private boolean filterBasicSituation() {
        if (TalreNoPrefs.hasShownFixTeacher(getContext())) {
            return false;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            return false;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        }
        return true;
    }

    /**
     * Picks the first visible button whose top lies below the header by at least its own height
     * plus 0.5dp and is not lower than the screen height minus its height plus the status bar
     * height. Buttons under the header or cut off at the bottom are skipped.
     */
    private View getFirstFixTeacherView(List<View> fixTeacherViews) {
        if (fixTeacherViews.size() == 0) {
            return null;
        }
        int[] locations = new int[2];
        for (View v : fixTeacherViews) {
            if (v == null || v.getVisibility() != View.VISIBLE) {
                continue;
            }
            v.getLocationInWindow(locations);
            if (locations[1] < mHeadLayout.getMeasuredHeight() + v.getMeasuredHeight()
                    + DensityUtils.dp2px(getContext(), 0.5f)) {
                continue;
            }
            if (locations[1] > mScreenHight - v.getMeasuredHeight() + getStatusBarHeight(getContext())) {
                continue;
            }
            return v;
        }
        return null;
    }

    /**
     * Walks the list's on-screen children, mapping child index i to adapter position first-visible
     * + i, and keeps the fixed-teacher button of rows whose view type is 2.
     */
    private List<View> getFixTeacherViews() {
        List<View> fixTeacherViews = new ArrayList<>();
        int startPosition = mListView.getFirstVisiblePosition();
        int endPosition = mListView.getLastVisiblePosition();
        for (int i = 0; i <= endPosition - startPosition; i++) {
            View v = mListView.getChildAt(i);
            if (v == null) {
                continue;
            }
            //只查找类型为2（带固定老师按钮）的条目
            int itemViewType = mFinishedClassAdapter.getItemViewType(startPosition + i);
            if (itemViewType != 2) {
                continue;
            }
            View fixTeacherView = v.findViewById(R.id.btn_fixTeacher);
            if (fixTeacherView != null) {
                fixTeacherViews.add(fixTeacherView);
            }
        }
        return fixTeacherViews;
    }

    /**
     * Shows the empty page for an empty list and the content page otherwise, creating the adapter
     * on first use and later only swapping its data. The jump back to the top happens only for a
     * non-empty list on an existing adapter, so mIsBackToTop survives an empty result until a list
     * with rows arrives.
     */
    private void initClassData(List<FinishedClass> finishedClasses) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (finishedClasses.size() == 0) {
            showNoContent();
            if (mFinishedClassAdapter == null) {
                mFinishedClassAdapter = new FinishedClassAdapter(TalreNoFragment.this, activity, this);
                mFinishedClassAdapter.setData(finishedClasses);
                mListView.setAdapter(mFinishedClassAdapter);
            } else {
                mFinishedClassAdapter.setData(finishedClasses);
                mFinishedClassAdapter.notifyDataSetChanged();
            }
        } else {
            showContent();
            if (mFinishedClassAdapter == null) {
                mFinishedClassAdapter = new FinishedClassAdapter(TalreNoFragment.this, activity, this);
                mFinishedClassAdapter.setData(finishedClasses);
                mListView.setAdapter(mFinishedClassAdapter);
            } else {
                mFinishedClassAdapter.setData(finishedClasses);
                mFinishedClassAdapter.notifyDataSetChanged();
                if (mIsBackToTop) {
                    mListView.setSelection(0);
                    mIsBackToTop = false;
                }
            }
        }
    }

    /**
     * Scrolls the tab strip so the given child is centred: a child with left 600 and width 200 on
     * a 1080 px screen gives a scroll of 600 - 440 = 160. Index 0 and the last index snap to the
     * strip's edges instead.
     */
    private void scrollToTab(int position) {
        // 滚动到左边缘
        if (position == 0) {
            mHeadLayout.fullScroll(ScrollView.FOCUS_LEFT);
            return;
        }
        // 滚动到右边缘
        int childCount = mTabLayout.getChildCount();
        if (position == childCount - 1) {
            mHeadLayout.fullScroll(ScrollView.FOCUS_RIGHT);
            return;
        }
        //  根据坐标系原理移动坐标轴(滚动tab使选中按钮在屏幕水平居中)
        if (childCount != 0 && position >= 0 && position < childCount) {
            View v = mTabLayout.getChildAt(position);
            if (v != null) {
                int left = v.getLeft();
                int width = v.getWidth();
                int ints = left - (int) ((mScreenWidth - width) / 2.0f);
                mHeadLayout.scrollTo(ints, 0);
            }
        }
    }

    /**
     * A tap on the type already selected opens its sub-tab popup when it has sub tags. A tap on
     * another type selects it, redraws the indicators and shows that type's data for its
     * remembered sub tab.
     */
    private void selectMode(int currentSelectType, List<CourseTypeDTOS> tabsBean) {
        if (mCurrentSelectButtonType == currentSelectType) {
            //循环tabsBean里面的每一项，内循环查找是否有子Tab列表，有则显示
            for (int i = 0; i < tabsBean.size(); i++) {
                CourseTypeDTOS selectType = tabsBean.get(i);
                if (selectType == null) {
                    continue;
                }
                if (currentSelectType == selectType.getCourseTypeCode()) {
                    List<CourseTagDTOS> tagList = selectType.getCourseTagDTOS();
                    if (tagList != null && tagList.size() > 0) {
                        showSelectView(mCurrentSelectButtonType, selectType.getCourseTypeName(), tagList, i);
                    }
                    break;
                }
            }
        } else {
            //切换tab使回到原来位置
            mIsBackToTop = true;
            mCurrentSelectButtonType = currentSelectType;
            if (tabsBean != null) {
                checkIndicator(tabsBean);
            }

            Integer integer = mInnerTabsHasCacheMap.get(String.valueOf(mCurrentSelectButtonType));
            switchClassData(currentSelectType, integer == null ? Integer.MAX_VALUE : integer, false);
        }
    }

    //页面切换
    private void switchClassData(int courseTypeCode, int courseId, boolean isForceRefresh) {
        // Shows the cached list for the key at once and fetches again only when forced or when the
        // last answer is more than five whole minutes old. Integer division makes 5 min 59 s count
        // as 5, so a stale fetch needs at least six minutes. Without a cache the loading page is
        // shown and the first page is requested.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AccountManager2 accountManager = AccountManager2.getInstance(activity);
        String tag = generateTag(accountManager.getBabyId(), courseTypeCode, courseId);
        if (mHasCacheMap.containsKey(tag) && mHasCacheMap.get(tag) != null) {
            List<FinishedClass> cacheList = mHasCacheMap.get(tag);
            showContent();
            initClassData(cacheList);
            //如果需要根据五分钟拉取一次课程，在这里判断
            if (isForceRefresh || (System.currentTimeMillis() - mLastRefreshTimestamp) / 60000 > 5) {
                getNetData(courseTypeCode, courseId);
                // A forced refresh also returns the list to the top, so the reloaded first page is
                // what the user sees.
                if(isForceRefresh && mListView != null) {
                    mListView.setSelection(0);
                }
            }
        } else {
            showLoading();
            getNetData(courseTypeCode, courseId);
        }
    }

    /**
     * Requests the first page for the given type and sub tab. While the loading page is visible
     * the in-flight check is skipped and a request always goes out; otherwise a request already
     * running for the same key suppresses it. With no baby id nothing is sent.
     */
    private void getNetData(int mCurrentSelectButtonType, int innerTabId) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AccountManager2 accountManager = AccountManager2.getInstance(activity);
        if (!TextUtils.isEmpty(accountManager.getBabyId())) {
            if(!mLoadingPage.isShown()) {
                Boolean isRefreshing = mRefreshingMap.get(generateTag(accountManager.getBabyId(), mCurrentSelectButtonType, innerTabId));
                if (isRefreshing == null || !isRefreshing) {
                    getFinishedClassesFromServer(DEFAULT_END_TIME, mCurrentSelectButtonType, innerTabId, LIMIT);
                }
            } else {
                getFinishedClassesFromServer(DEFAULT_END_TIME, mCurrentSelectButtonType, innerTabId, LIMIT);
            }
        }
    }

    //加载进入页面 、切换班级触发下拉刷新
    private void getFinishedClassesFromServer(long endTime, final int mCurrentSelectButtonType, final int innerTabId, String limit) {
        // Marks the key as in flight before the call. Every callback path ends in onDataBack,
        // which clears the mark, except the early returns taken once the fragment is no longer
        // added. The type and sub tab are captured so that late answers can be compared with the
        // tab shown now.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final AccountManager2 accountManager = AccountManager2.getInstance(activity);
        final String babyId = accountManager.getBabyId();
        mRefreshingMap.put(generateTag(babyId, mCurrentSelectButtonType, innerTabId), true);
        // A missing sub tab (Integer.MAX_VALUE) is sent as an empty course id, and endTime is sent
        // as a string cursor.
        FinishedRepository.loadFinishedClassesTabs(babyId, limit, String.valueOf(mCurrentSelectButtonType), innerTabId == Integer.MAX_VALUE ? "" : String.valueOf(innerTabId), String.valueOf(endTime), new FinishedRepository.TalreNoCallback() {

            @Override
            public boolean onBusinessError(int code, ParentBusinessException exception) {
                if (!isAdded()) {
                    return false;
                }
                // The timestamp moves on this error too, so the five-minute check does not retry
                // the tab until another interval has passed.
                mLastRefreshTimestamp = System.currentTimeMillis();
                if (mLoadingPage.isShown()) {
                    showServerError();
                } else {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.lib_framework_server_error_toast));
                }
                onDataBack(babyId, mCurrentSelectButtonType, innerTabId, endTime);
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                if (!isAdded()) {
                    return false;
                }
                // Network errors are shown only when the answer still belongs to the selected type
                // and the same baby; the in-flight mark is cleared either way.
                if (mCurrentSelectButtonType == TalreNoFragment.this.mCurrentSelectButtonType && TextUtils.equals(babyId, accountManager.getBabyId())) {
                    if (mLoadingPage.isShown()) {
                        showNetError();
                    } else {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.lib_framework_net_error_toast));
                    }
                }
                onDataBack(babyId, mCurrentSelectButtonType, innerTabId, endTime);
                return false;
            }

            @Override
            public void onNoTabException(Tabs tabs) {
                onDataBack(babyId, mCurrentSelectButtonType, innerTabId, endTime);
                //此时没有拉取过任何内容,且当前按钮为适配后按钮0
                TalreNoFragment.this.mCurrentSelectButtonType = tabs.getCourseTypeDTOS().get(0).getCourseTypeCode();
                mInnerTabsHasCacheMap.clear();
                initTabs(tabs.getCourseTypeDTOS());
                mTabsHasCacheMap.put(babyId, tabs.getCourseTypeDTOS());
                //整个tabs适配之后，跟按下选中按钮的流程一样
                switchClassData(TalreNoFragment.this.mCurrentSelectButtonType, Integer.MAX_VALUE, true);
            }


            @Override
            public void onTabErrorException() {
                if (!isAdded()) {
                    return;
                }
                mLastRefreshTimestamp = System.currentTimeMillis();
                if (mLoadingPage.isShown()) {
                    showServerError();
                } else {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.lib_framework_server_error_toast));
                }
                onDataBack(babyId, mCurrentSelectButtonType, innerTabId, endTime);
            }

            @Override
            public void onSuccess(FinishedClassAndTabs finishedClassAndTabs) {
                if (!isAdded()) {
                    return;
                }
                mLastRefreshTimestamp = System.currentTimeMillis();
                Integer selectId = mInnerTabsHasCacheMap.get(String.valueOf(TalreNoFragment.this.mCurrentSelectButtonType));
                if (TalreNoFragment.this.mCurrentSelectButtonType != mCurrentSelectButtonType || (selectId != null && selectId != innerTabId)) {
                    //不是同一个标签了，不需要赋值显示，获取网络数据走服务器
                } else {
                    //相同标签，赋值显示
                    if (endTime == DEFAULT_END_TIME) {
                        setClassListData(babyId, finishedClassAndTabs, true, generateTag(babyId, mCurrentSelectButtonType, innerTabId));
                    } else {
                        setClassListData(babyId, finishedClassAndTabs, false, generateTag(babyId, mCurrentSelectButtonType, innerTabId));
                    }
                }
                onDataBack(babyId, mCurrentSelectButtonType, innerTabId, endTime);
            }
        });
    }

    /**
     * Rebuilds the tabs from the response and caches them for the baby. It then merges the classes
     * into a copy of the cached list, shows that copy only if the baby is still the active one,
     * and stores it back under the key in either case.
     */
    private void setClassListData(String babyId, FinishedClassAndTabs entity, boolean isFirst, String tag) {
        if (entity == null) {
            return;
        }
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final AccountManager2 accountManager = AccountManager2.getInstance(activity);
        initTabs(entity.getTabsBean().getCourseTypeDTOS());
        mTabsHasCacheMap.put(babyId, entity.getTabsBean().getCourseTypeDTOS());
        List<FinishedClass> cacheList = getCacheList(tag);
        if (isFirst) {
            resetListData(entity.getClasses(), cacheList);
        } else {
            addDataToList(entity.getClasses(), cacheList);
        }
        if (TextUtils.equals(babyId, accountManager.getBabyId())) {
            initClassData(cacheList);
        }
        mHasCacheMap.put(tag, cacheList);
    }

    /**
     * A null or empty first page returns before clearing, so the previously cached list stays as
     * it was. Otherwise the cache is replaced by the page, skipping nulls and duplicates found by
     * equals, and each added class may send an exposure event.
     */
    private void resetListData(List<FinishedClass> finishedClasses, List<FinishedClass> listCache) {
        if (finishedClasses == null || finishedClasses.isEmpty()) {
            return;
        }
        listCache.clear();
        for (FinishedClass finishedClass : finishedClasses) {
            if (finishedClass != null && !listCache.contains(finishedClass)) {
                listCache.add(finishedClass);
                remindTrack(finishedClass);
            }
        }
    }

    /**
     * Clears the in-flight mark for the key and closes the refresh header. For a load-more answer
     * it also closes the footer and, if the answer belongs to the shown tab, scrolls the list by
     * 100dp (300 px at density 3) so the appended rows come into view.
     */
    private void onDataBack(String babyId, int buttonType, int tabId, long endTime) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        mRefreshingMap.put(generateTag(babyId, buttonType, tabId), false);
        ((SuperSwipeRefreshLayout) mContentLayout).setRefreshing(false);
        if (endTime != DEFAULT_END_TIME) {
            ((SuperSwipeRefreshLayout) mContentLayout).setLoadMore(false);
            final int px100 = (int) (100 * activity.getResources().getDisplayMetrics().density);
            Integer innerTabId = mInnerTabsHasCacheMap.get(String.valueOf(mCurrentSelectButtonType));
            if(mCurrentSelectButtonType == buttonType && (innerTabId == null || innerTabId.intValue() == tabId)) {
                mListView.smoothScrollBy(px100,0);
                mFinishedClassAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends unseen classes to the cache copy; when nothing new was added, including a page made
     * only of duplicates, a no-more-data toast is shown.
     */
    private void addDataToList(List<FinishedClass> data, List<FinishedClass> listCache) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        boolean success = false;
        if (data != null && !data.isEmpty()) {
            for (FinishedClass finishedClass : data) {
                if (finishedClass != null && !listCache.contains(finishedClass)) {
                    listCache.add(finishedClass);
                    success = true;
                    remindTrack(finishedClass);
                }
            }
        }
        if (!success) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.m_finished_text_no_more_data));
        }
    }

    /**
     * Shows the sub-tab drop-down under the tab strip for the given type, marking the remembered
     * sub tab, or Integer.MAX_VALUE when there is none. The popup and its adapter are built once
     * and afterwards only fed new data, so the listeners set here stay bound to that first popup.
     */
    @Override
    public void showSelectView(final int mType, String mCurrentSelectType, List<CourseTypeDTOS.CourseTagDTOS> subTagList, final int position) {
        if (subTagList == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        Integer integer = mInnerTabsHasCacheMap.get(String.valueOf(mType));

        if (mSubTabPopupWindow == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.m_finished_layout_tab_select, null);
            ListView subTabList = contentView.findViewById(R.id.mSubTabList);
            mSubTabSelectAdapter = new SubTabSelectAdapter(TalreNoFragment.this, subTagList, getContext(), mType, mCurrentSelectType, integer == null ? Integer.MAX_VALUE : integer);
            subTabList.setAdapter(mSubTabSelectAdapter);
            mSubTabPopupWindow = new VkPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //setBackgroundDrawable为空或者所有事件都不能执行
            mSubTabPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mSubTabPopupWindow.setOutsideTouchable(true);
            mSubTabPopupWindow.setFocusable(true);
            mSubTabPopupWindow.setAnimationStyle(0);
            // On any dismissal, the selected tab's arrow goes back to the drop arrow. The tab is
            // found by matching the current type code in the active baby's cached tab list; with
            // no cached list nothing changes.
            mSubTabPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //不管点击的行为是什么，都是选中当前项显示，所有直接替换drawableRight即可
                    final String babyId = AccountManager2.getInstance(getContext()).getBabyId();
                    List<CourseTypeDTOS> courseTypeDTOS = mTabsHasCacheMap.get(babyId);
                    if (courseTypeDTOS == null) {
                        return;
                    }
                    for (int i = 0; i < courseTypeDTOS.size(); i++) {
                        CourseTypeDTOS courseType = courseTypeDTOS.get(i);
                        if (courseType == null) {
                            continue;
                        }
                        int mCourseTypeCode = courseType.getCourseTypeCode();
                        if (mCurrentSelectButtonType == mCourseTypeCode) {
                            Drawable drawable = getResources().getDrawable(R.drawable.m_finished_icon_setlect_drop);
                            ((TextView) mTabLayout.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        }
                    }
                }
            });
            // A touch outside the popup closes it and is consumed.
            mSubTabPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        mSubTabPopupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // Touches that reach the popup's root view, such as the area around the list, close
            // it.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hidePopWindow();
                    return false;
                }
            });
        }

        // The adapter is refreshed on every opening because the popup may have been built for
        // another type. The tab's arrow then flips to the up icon while the list is open.
        mSubTabSelectAdapter.setData(subTagList, mType, mCurrentSelectType, integer == null ? Integer.MAX_VALUE : integer);
        mSubTabPopupWindow.showAsDropDown(mHeadLayout);
        Drawable drawable = getResources().getDrawable(R.drawable.m_finished_icon_setlect_up);
        ((TextView) mTabLayout.getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Closes the drop-down and remembers the chosen course id for that type; key building and tab
     * labels read it from then on.
     */
    @Override
    public void hideSelectView(int type, int courseId) {
        hidePopWindow();
        mInnerTabsHasCacheMap.put(String.valueOf(type), courseId);
    }

    /**
     * Runs a single-item refresh for the given class and row, then resets the click fields. The
     * inner refreshItem reads them synchronously when it builds its request, so resetting them
     * right after is enough.
     */
    @Override
    public void refreshItem(String mClickOnlineClassId, int mClickItemPosition) {
        this.mClickOnlineClassId = mClickOnlineClassId;
        this.mClickItemPosition = mClickItemPosition;
        refreshItem();
        this.mClickOnlineClassId = "";
        this.mClickItemPosition = -1;
    }

    /**
     * Loads the first page of the given type and sub tab, subject to getNetData's in-flight check.
     */
    @Override
    public void refreshView(int mCurrentSelectButtonType, int innerTabId) {
        getNetData(mCurrentSelectButtonType, innerTabId);
    }

    private void hidePopWindow() {
        if (mSubTabPopupWindow != null && mSubTabPopupWindow.isShowing()) {
            mSubTabPopupWindow.dismiss();
        }
    }

    /**
     * The first time the fragment is seen, the current tab is shown or loaded. Later, a tapped
     * item is fetched on its own if one was recorded; otherwise refreshData(false) runs, which
     * reloads only after a baby change or when the data is stale. Each call also adds a layout
     * listener that offers the tip once the list has visible rows.
     */
    @Override
    public void onUserSeen(boolean isVisibleHint) {
        super.onUserSeen(isVisibleHint);
        if (isFirstLoad) {
            //第一次可见时加载当前Tab的数据
            isFirstLoad = false;
            Integer integer = mInnerTabsHasCacheMap.get(String.valueOf(TalreNoFragment.this.mCurrentSelectButtonType));
            switchClassData(TalreNoFragment.this.mCurrentSelectButtonType, integer == null ? Integer.MAX_VALUE : integer, false);
        } else {
            if (!TextUtils.isEmpty(mClickOnlineClassId)) {
                refreshItem();
            } else {
                refreshData(false);
            }
            mClickOnlineClassId = "";
            mClickItemPosition = -1;
        }
        //列表布局完成后检查是否需要显示固定老师提示
        if (mListView != null) {
            mListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A last visible position of -1 means no rows are laid out yet, so no tip is
                    // checked.
                    if (mListView.getLastVisiblePosition() != -1) {
                        showFixTeacherRemind();
                    }
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * After the active baby changes, remembered sub tabs are cleared and the type is set to -1, so
     * selectMode treats the default type as a new selection. Tabs come from that baby's cache; if
     * none are cached, the old strip stays while the default type is loaded. Otherwise the current
     * tab is shown again and fetched when forced or stale.
     */
    private void refreshData(boolean isForceRefresh) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AccountManager2 accountManager = AccountManager2.getInstance(activity);
        //切换了宝贝，重新适配Tab
        if (!TextUtils.isEmpty(mLastShowBabyId) && !mLastShowBabyId.equals(accountManager.getBabyId())) {
            mInnerTabsHasCacheMap.clear();
            //不等于任何一个按钮，到initTabs里才能重新适配
            mCurrentSelectButtonType = -1;
            final List<CourseTypeDTOS> tabList = mTabsHasCacheMap.get(accountManager.getBabyId());
            initTabs(tabList);
            selectMode(DEFAULT_TAB_TYPE, tabList);
            //最后更新上一个显示的宝贝
            mLastShowBabyId = accountManager.getBabyId();
        } else {
            Integer id = mInnerTabsHasCacheMap.get(String.valueOf(mCurrentSelectButtonType));
            switchClassData(mCurrentSelectButtonType, id == null ? Integer.MAX_VALUE : id, isForceRefresh);
        }
    }

    /**
     * Each state method shows exactly one of the loading, network error, server error, content,
     * no-content and other panels and hides the rest; the last two are null-checked because they
     * may be unset.
     */
    @Override
    public void showNoContent() {
        mLoadingPage.setVisibility(View.GONE);
        mErrorPage.setVisibility(View.GONE);
        mServerErrorPage.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        if (mNoContentLayout != null) {
            mNoContentLayout.setVisibility(View.VISIBLE);
        }
        if (mOtherLayout != null) {
            mOtherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing becomes visible unless mOtherLayout has been assigned, since this class never sets
     * it.
     */
    @Override
    public void showOther() {
        mLoadingPage.setVisibility(View.GONE);
        mErrorPage.setVisibility(View.GONE);
        mServerErrorPage.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        if (mNoContentLayout != null) {
            mNoContentLayout.setVisibility(View.GONE);
        }
        if (mOtherLayout != null) {
            mOtherLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetError() {
        mLoadingPage.setVisibility(View.GONE);
        mErrorPage.setVisibility(View.VISIBLE);
        mServerErrorPage.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        if (mNoContentLayout != null) {
            mNoContentLayout.setVisibility(View.GONE);
        }
        if (mOtherLayout != null) {
            mOtherLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showServerError() {
        mLoadingPage.setVisibility(View.GONE);
        mErrorPage.setVisibility(View.GONE);
        mServerErrorPage.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        if (mNoContentLayout != null) {
            mNoContentLayout.setVisibility(View.GONE);
        }
        if (mOtherLayout != null) {
            mOtherLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        mLoadingPage.setVisibility(View.VISIBLE);
        mErrorPage.setVisibility(View.GONE);
        mServerErrorPage.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        if (mNoContentLayout != null) {
            mNoContentLayout.setVisibility(View.GONE);
        }
        if (mOtherLayout != null) {
            mOtherLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContent() {
        mLoadingPage.setVisibility(View.GONE);
        mErrorPage.setVisibility(View.GONE);
        mServerErrorPage.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        if (mNoContentLayout != null) {
            mNoContentLayout.setVisibility(View.GONE);
        }
        if (mOtherLayout != null) {
            mOtherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * initView has to run before initData, because the data path immediately toggles the state
     * pages and may fill the list.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.m_finished_layout_finished_class, container, false);
        initView(inflate);
        initData();
        return inflate;
    }

    /**
     * Dismisses a loading dialog that is still visible so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Only records the tap; that item is fetched again in onUserSeen when the fragment is seen
     * again.
     */
    @Override
    public void onItemClick(String onlineClassId, int position) {
        mClickOnlineClassId = onlineClassId;
        mClickItemPosition = position;
    }

    /**
     * Sends an exposure event, with the class level as type_info, for a class whose remind card is
     * shown, has a title and has a class level.
     */
    private void remindTrack(FinishedClass finishedClass) {
        if (finishedClass == null) {
            return;
        }
        if (!TextUtils.isEmpty(finishedClass.getmRemindCardTitle()) && finishedClass.getmIsShowRemindCard() && !TextUtils.isEmpty(finishedClass.getClassLevel())) {
            ViptrackEvent event = ViptrackEvent.Builder.create("trigger_finishedclass_classroomquestion_exhibit")
                    .put("type_info", finishedClass.getClassLevel())
                    .build();
            event.track(getActivity());
        }
    }

    /**
     * Fetches one class again by the recorded id for the current type and writes it into every
     * cached list that holds an equal class. The adapter is refreshed only if the tab is still the
     * one the request was made for and the tapped row is still on screen. Errors are ignored, and
     * the list keeps its old copy.
     */
    private void refreshItem() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final int tabType = mCurrentSelectButtonType;
        Integer innerTabId = mInnerTabsHasCacheMap.get(String.valueOf(tabType));
        final int clickPos = mClickItemPosition;
        AccountManager2 accountManager = AccountManager2.getInstance(activity);
        final String babyId = accountManager.getBabyId();
        FinishedRepository.fetchCourseFinishedClass(babyId, mClickOnlineClassId, String.valueOf(mCurrentSelectButtonType), new ParentResultProcessor<FinishedClass>() {
            @Override
            public void onSuccess(FinishedClass finishedClass) {
                if (mListView == null || mFinishedClassAdapter == null) {
                    return;
                }
                updateClass(finishedClass);
                int visibleFirstPosition = mListView.getFirstVisiblePosition();
                int visibleLastPosition = mListView.getLastVisiblePosition();
                if (tabType == mCurrentSelectButtonType && innerTabId == mInnerTabsHasCacheMap.get(String.valueOf(mCurrentSelectButtonType))) {
                    if (clickPos >= visibleFirstPosition && clickPos <= visibleLastPosition) {
                        String tag = generateTag(babyId, tabType, innerTabId == null ? Integer.MAX_VALUE : innerTabId);
                        List<FinishedClass> finishedClasses = mHasCacheMap.get(tag);
                        mFinishedClassAdapter.setData(finishedClasses);
                        mFinishedClassAdapter.notifyDataSetChanged();
                    }
                }
                remindTrack(finishedClass);
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                return false;
            }
        });
    }

    /**
     * Replaces the first equal entry in each cached list with the new object, relying on
     * FinishedClass equality; lists without such an entry are left alone.
     */
    private void updateClass(FinishedClass finishedClass) {
        if (mHasCacheMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, List<FinishedClass>> entry : mHasCacheMap.entrySet()) {
            String key = entry.getKey();
            List<FinishedClass> finishedClasses = entry.getValue();
            if (finishedClasses.contains(finishedClass)) {
                int pos = finishedClasses.indexOf(finishedClass);
                finishedClasses.set(pos, finishedClass);
            }
        }
    }

    /**
     * Shows the booking rule dialog. The open button follows the jump route when one is given, and
     * every dismissal fetches the affected item again through refreshItem.
     */
    @Override
    public void showBookRuleResult(final BookRuleSettingResult result, final String finishedClassId, final int finishItemPosition) {
        if (result == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        DialogHelper.showDialog(getActivity(), result.title, result.desc, result.openButton,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(result.jumpUrl)) {
                            RouterManager.getInstance().buildPostcard(result.jumpUrl).navigation(getActivity());
                        }
                    }
                }, result.closeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshItem(finishedClassId, finishItemPosition);
                    }
                });
    }

    /**
     * When the fragment is hidden, a pending tip is cancelled and a visible one closed; otherwise
     * only a pending timer is cancelled and a showing tip stays up.
     */
    @Override
    public void onUserHide(boolean invisible) {
        super.onUserHide(invisible);
        if (invisible) {
            breakFixTeacherRemind();
        } else {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * Reuses the dialog if it exists and shows it again when hidden; otherwise creates it through
     * LoadingDialogs.
     */
    @Override
    public void showLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog != null) {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } else {
            mLoadingDialog = LoadingDialogs.showLoadingDialog(getActivity(), false);
        }
    }

    /**
     * Dismisses and forgets the dialog, so the next showLoadingDialog creates a new one.
     */
    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    /**
     * Fixed alias returned to the base tab fragment.
     */
    @Override
    public String getAliasName() {
        return "finishedlist";
    }
}
