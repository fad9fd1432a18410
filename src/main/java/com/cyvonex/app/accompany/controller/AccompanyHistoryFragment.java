/*
 * Shows a paged list of accompany history course schedules for one unit, with pull-to-refresh,
 * push-to-load-more and a level/unit menu in the title bar that switches the unit. onCreateView
 * builds the views, then onActivityCreated shows the loading page and requests page 1. Each
 * request gets its own HistoryListCallback, which records mUnitId when the request starts and
 * drops any result whose unit no longer matches. The paging state (nextReqPageSize, isLoadMoreReq,
 * isHasMore, lastMajorCourseDTOS) is shared by the pull, push and menu handlers and by the
 * callbacks. Menu data is only requested when the menu is opened before it has loaded, or when the
 * menu asks to reload.
 */
package com.cyvonex.app.accompany.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.accompany.R;
import com.cyvonex.app.accompany.model.AccompanyHistoryList;
import com.cyvonex.app.accompany.model.AccompanyHistoryMenu;
import com.cyvonex.app.accompany.model.MajorCourseSchedule;
import com.cyvonex.app.accompany.net.repositorys.AccompanyHistoryListRepository;
import com.cyvonex.app.accompany.net.repositorys.AccompanyHistoryMenuRepository;
import com.cyvonex.app.accompany.view.AccompanyHistoryMenuView;
import com.cyvonex.app.accompany.view.AccompanyListAdapter;
import com.cyvonex.app.framework.fragment.SuperFragment;
import com.cyvonex.app.framework.view.SuperSwipeRefreshLayout;
import com.cyvonex.app.util.RecyclerViewDivider;

import app.log.VipLog;
import app.nav.RouterManager;
import ui.ToastUtils;
import account.AccountManager;

import java.util.List;

/**
 * Registers itself with the menu view in initViews, so menu selection, reload and background taps
 * come back through the listener methods at the bottom.
 */
public class AccompanyHistoryFragment extends SuperFragment implements AccompanyHistoryMenuView.MenuEventListener {
    private static final String TAG = "AccompanyHistoryFragment";

    // 请求结束后的callback处理
    private AccompanyHistoryMenuRepository.ResponseCallback mAccompanyHisMenuCallBack;

    // view variables
    private SuperSwipeRefreshLayout mRefreshLayout;
    /**
     * The header pair is animated while a pull is active; the two footer images below are animated
     * while a push is in progress.
     */
    private ImageView mRedImage;
    private ImageView mGreenImage;
    private ImageView mFootRedImage;
    private ImageView mFootGreenImage;
    private View mTitleBar;
    private TextView mTitleText;
    private LinearLayout mBackLayout;
    private RecyclerView mRecyclerView;
    /**
     * Page 1 replaces the adapter's items, later pages append to them, and a menu selection clears
     * them.
     */
    private AccompanyListAdapter mListAdapter;
    private LinearLayout noDataLayout;
    /**
     * Shown once a default level and unit are known; controlMenuVisibility hides it when an error
     * page appears before the menu loaded.
     */
    private LinearLayout menuEnter;
    /**
     * Empty text means no level/unit title has been set yet; onSuccess and onNoData check this so
     * the default unit is picked from the server at most once.
     */
    private TextView rightTitleTv;
    private ImageView rightTitleArrow;
    /**
     * Loaded once and shared by both header images; the footer loads fresh animations each time a
     * push starts.
     */
    private Animation mRedAnimation;
    private Animation mGreenAnimation;
    private AccompanyHistoryMenuView mMenuView;

    // flag variables
    private boolean isLoadMoreReq;
    /**
     * Starts false, so a push before any successful page shows the no-more-data toast instead of
     * requesting.
     */
    private boolean isHasMore;
    private boolean mAnimationShow = false;
    private boolean mFootAnimationShow = false;

    // data variables
    private List<MajorCourseSchedule> lastMajorCourseDTOS;
    /**
     * Starts at -1, so the first request is sent with -1 and the server's reply may set the real
     * unit. Example: a request starts with -1, the user picks unit 42 before it returns; its
     * callback holds -1, which no longer equals 42, so the reply is ignored.
     */
    private long mUnitId = -1L;
    /**
     * Holds the page number to request next, not a size: onSuccess raises it and pull-refresh and
     * menu selection reset it to 1. The retry buttons reuse the current value.
     */
    private int nextReqPageSize = 1;// 请求的页数，初始为1

    /**
     * Passed to the menu in fetchMenuData so it can highlight the unit; both stay 0 until a reply
     * supplies a unit.
     */
    private long defaultUnitId;
    private long defaultLevelId;

    /**
     * Finishes the host activity; the analytics call runs on every path, including the early
     * return when detached.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            final Activity activity = getActivity();
            if (activity == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            activity.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Toggles the level/unit menu under the title bar and flips the arrow icon to match.
     */
    private View.OnClickListener rightContainerClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            final Activity activity = getActivity();
            if (activity == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (mMenuView.getVisibility() == View.VISIBLE) {
                setMenuDownArrow();
            } else {
                // 如果menu数据没成功，又show出来，需要重新请求菜单数据
                if (!mMenuView.isSuccess()) {
                    fetchMenuData();
                    mMenuView.showLoading();
                }
                setMenuUpArrow();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    // onclick refresh button
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            final Activity activity = getActivity();
            if (activity == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            fetchAccompanyList();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    // onclick refresh on the error page
    private View.OnClickListener errorRefreshClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            final Activity activity = getActivity();
            if (activity == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            fetchAccompanyList();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Both detect buttons route to the same system detection page; the second is wired to the
     * network-error page.
     */
    private View.OnClickListener detectClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private View.OnClickListener errorDetectClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 如果是在网络错误或服务器错误页面，则不显示菜单
     */
    private void controlMenuVisibility() {
        // Only hides the entry; it is shown again only when a later reply sets the default unit.
        if (!mMenuView.isSuccess()) {
            menuEnter.setVisibility(View.GONE);
        }
    }

    /**
     * Each call creates a new repository and a new HistoryListCallback that records the current
     * mUnitId, so replies for an older unit can be told apart.
     */
    private void fetchAccompanyList() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        VipLog.debug(TAG, "本次请求数据列表的page为：" + nextReqPageSize);
        String userId = AccountManager.getInstance(activity).getUserId();
        AccompanyHistoryListRepository repository = new AccompanyHistoryListRepository();
        repository.loadHistoryList(userId, nextReqPageSize, mUnitId, new HistoryListCallback(mUnitId));
    }

    /**
     * Returns without requesting when detached or when no user id is available.
     */
    private void fetchMenuData() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        String userId = AccountManager.getInstance(activity).getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (mAccompanyHisMenuCallBack == null) {
            mAccompanyHisMenuCallBack = new AccompanyHistoryMenuRepository.ResponseCallback() {
                @Override
                public void onFail(String errorMsg) {
                    if (!isAdded()) {
                        return;
                    }
                    mMenuView.showLoadError();
                }

                @Override
                public void onSuccess(List<AccompanyHistoryMenu.LevelData> data, String levelNameSelected) {
                    if (!isAdded()) {
                        return;
                    }

                    mMenuView.showContent();
                    // Passes the defaults so the menu can highlight the current unit; they are 0
                    // if no reply has supplied one yet.
                    mMenuView.setMenuData(defaultLevelId, defaultUnitId, data);
                }
            };
        }
        AccompanyHistoryMenuRepository menuRepository = new AccompanyHistoryMenuRepository();
        menuRepository.loadHistoryMenu(mAccompanyHisMenuCallBack, userId);
    }

    private void initRecyclerView(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Lets the RecyclerView take focus before its item views.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        RecyclerViewDivider divider = new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL,
                getResources().getDimensionPixelOffset(R.dimen.m_accompany_accompany_list_card_divider), 0);
        mRecyclerView.addItemDecoration(divider);
        // Vertical, non-reversed list; the divider above adds a gap from the dimension resource
        // between cards.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mListAdapter = new AccompanyListAdapter(getActivity());
        mRecyclerView.setAdapter(mListAdapter);
    }

    private void initRefreshAndLoadMore(View view) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // mContentLayout is a field of the base fragment; the cast below requires that layout id
        // to be a SuperSwipeRefreshLayout.
        mContentLayout = view.findViewById(R.id.mRefreshLayout);
        // Inflated against the refresh layout with attachToRoot false so the views get its layout
        // params; setHeaderView and setFooterView attach them.
        View loadMoreView = inflater.inflate(R.layout.lib_framework_layout_refresh_foot, (SuperSwipeRefreshLayout) mContentLayout, false);
        View refreshView = inflater.inflate(R.layout.m_accompany_layout_refresh, (SuperSwipeRefreshLayout) mContentLayout, false);

        mRefreshLayout = (SuperSwipeRefreshLayout) mContentLayout;

        mRedImage = refreshView.findViewById(R.id.img_red);
        mGreenImage = refreshView.findViewById(R.id.img_green);
        mFootRedImage = loadMoreView.findViewById(R.id.img_red);
        mFootGreenImage = loadMoreView.findViewById(R.id.img_green);

        mRedAnimation = AnimationUtils.loadAnimation(activity, R.anim.lib_framework_refresh_scale_anim_red);
        mGreenAnimation = AnimationUtils.loadAnimation(activity, R.anim.lib_framework_refresh_scale_anim_green);


        mRefreshLayout.setHeaderView(refreshView);
        mRefreshLayout.setFooterView(loadMoreView);

        // 设置刷新监听器
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onPullEnable(boolean enable) {
                // The flag keeps repeated enable callbacks from restarting the animation, and the
                // second check stops it only if it is running.
                if (enable && !mAnimationShow) {
                    mAnimationShow = true;
                    mRedImage.startAnimation(mRedAnimation);
                    mGreenImage.startAnimation(mGreenAnimation);
                }
                if (!enable && mAnimationShow) {
                    mRedImage.clearAnimation();
                    mGreenImage.clearAnimation();
                    mAnimationShow = false;
                }
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes onSuccess replace the list instead of appending.
                nextReqPageSize = 1;
                fetchAccompanyList();
            }
        });

        // 设置加载更多监听器
        mRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // With more pages, the flag marks the request as a load-more so an empty reply
                // only toasts; otherwise the spinners stop here because no request will stop them.
                if (isHasMore) {
                    isLoadMoreReq = true;
                    fetchAccompanyList();
                } else {
                    // 没有更多数据，停止refresh和load more
                    stopRefreshAndLoad();
                    // 弹出没有数据的toast提示
                    ToastUtils.show(activity, activity.getResources().getString(R.string.m_accompany_text_no_more_data));
                }
            }

            @Override
            public void onPushEnable(boolean enable) {
            }

            @Override
            public void onPushDistance(int distance) {
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // Starts the footer animation on the first positive distance and clears it when
                // the distance is back at 0.
                if (distance > 0 && !mFootAnimationShow) {
                    mFootAnimationShow = true;
                    Animation loadingUpAnimation = AnimationUtils.loadAnimation(activity, R.anim.lib_framework_refresh_translate_anim_green);
                    Animation loadingDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.lib_framework_refresh_translate_anim_red);
                    mFootGreenImage.startAnimation(loadingUpAnimation);
                    mFootRedImage.startAnimation(loadingDownAnimation);
                }
                if (distance == 0) {
                    mFootRedImage.clearAnimation();
                    mFootGreenImage.clearAnimation();
                    mFootAnimationShow = false;
                }
            }
        });


    }


    private void initTitle() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // 初始化 title
        RelativeLayout rightContiner = mTitleBar.findViewById(R.id.title_bar_right_container);
        // The right container hosts the menu entry; tapping anywhere in it toggles the menu.
        rightContiner.setVisibility(View.VISIBLE);
        rightContiner.setOnClickListener(rightContainerClickListener);
        // Inflated without a parent, so layout params are set explicitly before adding it to the
        // container.
        View mRightTitleView = LayoutInflater.from(activity).inflate(R.layout.m_accompany_layout_accompany_history_right_title, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRightTitleView.setLayoutParams(params);
        menuEnter = mRightTitleView.findViewById(R.id.menu_enter);
        rightTitleTv = mRightTitleView.findViewById(R.id.right_title);
        rightTitleArrow = mRightTitleView.findViewById(R.id.right_title_arrow);
        rightContiner.addView(mRightTitleView);

        mTitleText.setText(getString(R.string.m_accompany_title_accompany_history));
        mBackLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before initTitle, which uses mTitleBar, mTitleText and mBackLayout found here.
     */
    private void initViews(View view) {
        mTitleBar = view.findViewById(R.id.title_bar);
        mTitleText = mTitleBar.findViewById(R.id.mTitleText);
        mBackLayout = mTitleBar.findViewById(R.id.ll_back);
        mBackLayout.setVisibility(View.VISIBLE);
        mBackLayout.setOnClickListener(backClickListener);

        // These page fields belong to the base fragment; showLayout switches between them, as the
        // comments at its calls describe.
        mErrorPage = view.findViewById(R.id.ll_error);
        mLoadingPage = view.findViewById(R.id.rl_loading);
        mServerErrorPage = view.findViewById(R.id.ll_error_server);
        // 网络错误的页面的reload button和detect button
        mReloadTv = view.findViewById(R.id.webview_error_hint_refresh_textview);
        mDetectTvNet = view.findViewById(R.id.webview_error_hint_detect_textview);
        // 服务器错误的页面的reload button和detect button
        mRetryTv = view.findViewById(R.id.refresh); // 同重新加载
        mDetectTvServer = view.findViewById(R.id.detect); // 同系统检测

        // set onClick listener
        mReloadTv.setOnClickListener(errorRefreshClickListener); // 网络错误页刷新
        mRetryTv.setOnClickListener(refreshClickListener); // 服务器错误页刷新
        mDetectTvNet.setOnClickListener(errorDetectClickListener); // 网络错误页系统检测
        mDetectTvServer.setOnClickListener(detectClickListener); // 服务器错误页系统检测

        // menu view
        mMenuView = view.findViewById(R.id.accompany_history_menu);
        mMenuView.addMenuSelectListener(this);

        // 伴学空页面的view
        noDataLayout = view.findViewById(R.id.LinearLayout_accompany_history_null);
    }

    /**
     * One instance per request; every callback first checks that the fragment is still added and
     * that mUnitId still equals the unit the request was sent for.
     */
    public class HistoryListCallback implements AccompanyHistoryListRepository.ResponseCallback {
        // 发起请求时的unit
        public long requestUnitId = -1;

        public HistoryListCallback(long unitId) {
            requestUnitId = unitId;
        }

        @Override
        public void onNoData(AccompanyHistoryList.DataBean dataBean) {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (!isAdded()) {
                return;
            }
            // A mismatch means the user picked another unit, or a reply changed the unit, after
            // this request started.
            if (requestUnitId != mUnitId) {
                VipLog.error("History", "unit id conflict " + requestUnitId + "," + mUnitId);
                return;
            }
            // On load-more, the list on screen stays and only a toast is shown.
            if (isLoadMoreReq) {
                // 当前在load more并且接口返回无数据
                ToastUtils.show(activity, activity.getResources().getString(R.string.m_accompany_text_no_more_data));
            } else {
                // 第一次请求，下滑刷新
                // 如果上次请求获取过数据，显示空页，否则显示不满足条件的页面
                if (lastMajorCourseDTOS != null && lastMajorCourseDTOS.size() > 0) {
                    showLayout(4);
                    mListAdapter.setItems(null);
                    lastMajorCourseDTOS = null;
                    noDataLayout.setVisibility(View.VISIBLE);
                    // Same default-unit rule as in onSuccess: set only while the title is empty
                    // and the reply has both names and non-zero ids.
                    if (dataBean != null
                            && TextUtils.isEmpty(rightTitleTv.getText())
                            && !TextUtils.isEmpty(dataBean.getLevelName())
                            && !TextUtils.isEmpty(dataBean.getUnitName())
                            && dataBean.getLevelId() != 0
                            && dataBean.getUnitId() != 0) {

                        mUnitId = dataBean.getUnitId();
                        defaultUnitId = dataBean.getUnitId();
                        defaultLevelId = dataBean.getLevelId();
                        menuEnter.setVisibility(View.VISIBLE);
                        setMenuName(dataBean.getLevelName(), dataBean.getUnitName());
                    }
                } else {
                    showLayout(4);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
            // Cleared on both branches so the next empty reply is judged as a fresh load.
            isLoadMoreReq = false;
        }

        @Override
        public void onSuccess(AccompanyHistoryList.DataBean dataBean) {
            if (!isAdded()) {
                return;
            }
            if (requestUnitId != mUnitId) {
                VipLog.error("History", "unit id conflict " + requestUnitId + "," + mUnitId);
                return;
            }

            isLoadMoreReq = false;
            // 数据加载正常，显示正常视图
            showLayout(4);

            // Read on every page; onLoadMore uses it to decide whether to request again.
            isHasMore = dataBean.isHasMore();
            noDataLayout.setVisibility(View.GONE);
            lastMajorCourseDTOS = dataBean.getMajorCourseDTOS();
            // 根据请求列表的第一个page来设置menu的title和数据
            if (nextReqPageSize == 1) {
                // 第一次请求，并且右上角没设置过标题内容才需要设置
                if (TextUtils.isEmpty(rightTitleTv.getText())
                        && !TextUtils.isEmpty(dataBean.getLevelName())
                        && !TextUtils.isEmpty(dataBean.getUnitName())
                        && dataBean.getLevelId() != 0
                        && dataBean.getUnitId() != 0) {
                    // 设置默认的unitId,让menu view高亮该unit，level自动高亮
                    mUnitId = dataBean.getUnitId();
                    defaultUnitId = dataBean.getUnitId();
                    defaultLevelId = dataBean.getLevelId();
                    menuEnter.setVisibility(View.VISIBLE);
                    setMenuName(dataBean.getLevelName(), dataBean.getUnitName());
                }
                mListAdapter.setItems(dataBean.getMajorCourseDTOS());
            } else {
                mListAdapter.addItems(dataBean.getMajorCourseDTOS());
            }
            // Only a success advances the page, so failed or empty replies retry the same page.
            nextReqPageSize++;
            VipLog.debug(TAG, "nextReqPageSize更新为：" + nextReqPageSize);
        }

        @Override
        public void stopRefreshAndLoadMore() {
            if (!isAdded()) {
                return;
            }
            if (requestUnitId != mUnitId) {
                VipLog.error("History", "unit id conflict " + requestUnitId + "," + mUnitId);
                return;
            }
            stopRefreshAndLoad();
        }

        @Override
        public void onErrorNet() {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (!isAdded()) {
                return;
            }
            if (requestUnitId != mUnitId) {
                VipLog.error("History", "unit id conflict " + requestUnitId + "," + mUnitId);
                return;
            }
            isLoadMoreReq = false;
            // When the loading page is showing (first load or after a menu change) there is
            // nothing else on screen, so an error page replaces it; otherwise the list stays and a
            // toast is shown.
            if (mLoadingPage.isShown()) {
                // 显示网络错误页面
                controlMenuVisibility();
                showLayout(1);
                noDataLayout.setVisibility(View.GONE);
            } else {
                // 弹出Toast，网络错误
                ToastUtils.show(activity, activity.getResources().getString(R.string.lib_framework_net_error_toast));
            }
        }

        @Override
        public void onErrorServer(String errorMsg) {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (!isAdded()) {
                return;
            }
            if (requestUnitId != mUnitId) {
                VipLog.error("History", "unit id conflict " + requestUnitId + "," + mUnitId);
                return;
            }
            isLoadMoreReq = false;
            if (mLoadingPage.isShown()) {
                // 显示服务器错误页面
                controlMenuVisibility();
                showLayout(2);
                noDataLayout.setVisibility(View.GONE);
            } else {
                // 弹出Toast，服务器错误
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(activity, errorMsg);
                } else {
                    ToastUtils.show(activity, activity.getResources().getString(R.string.lib_framework_server_error_toast));
                }
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initViews finds the title views and menu that initTitle uses.
        View view = inflater.inflate(R.layout.m_accompany_frag_accompany_history, container, false);
        initViews(view);
        initTitle();
        initRecyclerView(view);
        initRefreshAndLoadMore(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 显示loading
        showLayout(0);
        fetchAccompanyList();
    }

    /**
     * 设置menu 的名字
     *
     * @param levelName
     * @param unitName
     */
    private void setMenuName(String levelName, String unitName) {
        // Fills the two placeholders of the title format with the level and unit names; this text
        // being non-empty blocks later defaults.
        rightTitleTv.setText(String.format(getString(R.string.m_accompany_accompany_history_menu_title), levelName, unitName));
    }

    /**
     * 设置menu箭头向下
     */
    public void setMenuDownArrow() {
        // Hiding the menu and swapping the arrow are kept together so the icon always matches the
        // menu state.
        mMenuView.setVisibility(View.GONE);
        rightTitleArrow.setImageDrawable(getResources().getDrawable(R.drawable.m_accompany_icon_arrow_down));
    }

    /**
     * 设置menu箭头向上
     */
    public void setMenuUpArrow() {
        mMenuView.setVisibility(View.VISIBLE);
        rightTitleArrow.setImageDrawable(getResources().getDrawable(R.drawable.m_accompany_icon_arrow_up));
    }

    @Override
    public void clickMenuGrayBg() {
        // 设置menu从上向下的箭头
        setMenuDownArrow();
    }

    @Override
    public void reloadMenu() {
        // Same as opening the menu before its data loaded: request again and show the menu's
        // loading state.
        fetchMenuData();
        mMenuView.showLoading();
    }

    @Override
    public void menuSelectFinished(String levelName, String unitName, long unitId) {
        //保存当前显示的
        mUnitId = unitId;
        // 设置menu从上向下的箭头
        setMenuDownArrow();

        // 设置要初始化请求的list data page
        nextReqPageSize = 1;

        // 重置页面的数据
        mListAdapter.setItems(null);
        lastMajorCourseDTOS = null;

        // 设置menu的title内容
        setMenuName(levelName, unitName);

        // 隐藏伴学page
        noDataLayout.setVisibility(View.GONE);

        // 列表自动滚动到顶部
        mRecyclerView.smoothScrollToPosition(0);

        // 显示loading的view
        isLoadMoreReq = false;
        // The loading page also sends errors for the new unit to the error pages instead of
        // toasts.
        showLayout(0);
        fetchAccompanyList();
    }

    private void stopRefreshAndLoad() {
        // Stops both the footer and header spinners of the refresh layout.
        mRefreshLayout.setLoadMore(false);
        mRefreshLayout.setRefreshing(false);
    }

}
