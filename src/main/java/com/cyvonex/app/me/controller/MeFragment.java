/*
 * Runs the user-center tab: a baby header, a list of menu card groups and an error footer that
 * appears only while a student's data has never loaded. Each time the tab is shown,
 * handleChildChange compares the current student id with belongStudentId. On a switch it fills the
 * UI from CourseTipStore and starts a full request; otherwise it decides between a full request, a
 * baby-header-only request or nothing. Results pass through MeInfoCallback or the baby-info
 * callback, which update the adapter, write the cache and then ask getNoticeInfo for tips that are
 * merged into the cards. initView must finish before any of this, because every later step uses
 * the views, adapters and listener it sets up.
 */
package com.cyvonex.app.me.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.account.iinterface.CurrentBabyChangedListener;
import com.cyvonex.app.debug.DebugLog;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.me.R;
import com.cyvonex.app.me.cache.CourseTipStore;
import com.cyvonex.app.me.net.bean.local.MeInfoModel;
import com.cyvonex.app.me.net.bean.local.MeMenuCard;
import com.cyvonex.app.me.net.bean.local.MeMenuCardGroup;
import com.cyvonex.app.me.net.bean.local.MineBabyHeader;
import com.cyvonex.app.me.net.bean.local.Tips;
import com.cyvonex.app.me.net.repositorys.MeRepository;
import com.cyvonex.app.me.view.MeHeaderBabyView;
import com.cyvonex.app.me.view.MeRecyclerView;
import com.cyvonex.app.me.view.adapter.MeAdapter;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.sensor.analytics.SensorUtils;
import com.cyvonex.app.sensor.analytics.SensorUtils.SensorEvent;
import com.cyvonex.app.sensor.tracking.TrackUtils.SensorTracker;
import com.cyvonex.app.user.manager.UserManager;
import com.cyvonex.app.utils.ui.DensityUtils;
import com.cyvonex.app.utils.ui.RecyclerViewDivider;
import com.cyvonex.app.utils.ui.UiHelper;
import com.cyvonex.app.utils.ui.UiUtils;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterAdapter;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.OnRefreshListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

@Route(path = "/user/center/page")
public class MeFragment extends BaseTabFragment implements OnRefreshListener {
    /**
     * Used as belongStudentId whenever there is no login token; it selects the visitor card
     * request and makes result handling skip baby headers and tips.
     */
    private static final String STUDENT_ID_FOR_TOURIST = "-1";
    private static final String TAG = "MeFragment";
    private MeAdapter mRealAdapter;
    private HeaderAndFooterAdapter<MeAdapter> adapter;
    private MeHeaderBabyView headerBabiesView;

    private RelativeLayout mStatusbar;
    private MeRecyclerView recyclerView;
    private View errorView;
    private RelativeLayout titleLayout;

    /**
     * Cleared in onUserHide and set again at the end of handleChildChange; the baby-changed
     * listener does nothing while it is false.
     */
    private boolean mFragmentIsShowinng = true;

    /**
     * Written only on a successful full request and shared by all students, so a success for one
     * student also delays the 5 minute refresh for the next.
     */
    private long lastSuccessTimestamp = 0;// 上一次最后成功请求数据

    /**
     * Holds student ids whose menu data was shown, from cache or from a request; error callbacks
     * add the error footer only for ids missing from this set.
     */
    private Set<String> isEverSuccessSet = new HashSet<>();// 是否曾经成功过, 标识什么时候应该去掉Error提示
    /**
     * Keyed by student id, so a request for a new student can start while one for the previous
     * student is still running; the old result is then dropped by the id check in MeInfoCallback.
     */
    private Set<String> mMeInfoRequestingList = new HashSet<>();
    /**
     * Keyed by user id rather than student id, so at most one baby-header request per logged-in
     * account is in flight.
     */
    private Set<String> mBabyInfoRequestingList = new HashSet<>();
    private String belongStudentId;// 数据所属Id，切换用户时此值会改变。
    /**
     * Captured on the header's first global layout; TitleScrollListener measures how far the
     * header has moved up from this value.
     */
    private int babyViewInitialTop = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.m_me_fragment_mine, container, false);
        initView(rootview);
        return rootview;
    }

    /**
     * 兼容16以前的。
     */
    private void removeLayoutListener(ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        // removeOnGlobalLayoutListener exists from API 16; earlier versions only have the
        // deprecated removeGlobalOnLayoutListener, which does the same job.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            getActivity().getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(onGlobalLayoutListener);
        } else {
            getActivity().getWindow().getDecorView().getViewTreeObserver()
                    .removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    public void onUserSeen(boolean isFirstShown) {
        // Runs on every showing of the tab; the status bar is styled first, and then the data
        // refresh rules in handleChildChange run.
        super.onUserSeen(isFirstShown);
        // 首先设置statusbar
        UiUtils.setStatusBarMode(getActivity(), true);
        setStatusViewAttr(mStatusbar, getActivity());
        handleChildChange();
    }

    public static void setStatusViewAttr(View statusBar, Activity activity) {
        // The placeholder view is resized to the system status bar height and given the window's
        // status bar colour, so content starts below the translucent bar.
        if (statusBar != null && activity != null) {
            // 加上沉浸式StatusBar兼容
            ViewGroup.LayoutParams para = statusBar.getLayoutParams();
            int barHeight = UiUtils.getStatusBarHeight();
            para.height = barHeight;
            statusBar.setLayoutParams(para);
            UiUtils.setTranslucentStatusBar(activity);
            statusBar.setBackgroundColor(activity.getWindow().getStatusBarColor());
        }
    }

    private void handleChildChange() {
        Context context = getActivity();
        String newStudentId = UserManager.getInstance(context).getCurrentStudentId();
        // The token decides login, so a stored student id is replaced by the tourist id whenever
        // the token is empty.
        if (!isLogin()) {
            newStudentId = STUDENT_ID_FOR_TOURIST;// 表示游客状态
        }

        if (!TextUtils.equals(newStudentId, belongStudentId)) {// 发生切换了。
            belongStudentId = newStudentId;
            // The cache is applied before the request so the page has content right away; the
            // return value is true only when a non-empty menu card list was cached for this id.
            boolean hasCache = initUIWithCache();// 无条件走缓存
            if (hasCache) {
                isEverSuccessSet.add(belongStudentId);
                recyclerView.removeFooterView(errorView); // 移除错误视图
            } else {
                isEverSuccessSet.remove(belongStudentId);
            }
            requestMeInfoModel();
        } else {
            // 当前用户和上一次相同
            long currentTime = System.currentTimeMillis();// 当前时间
            // 5 * 60 * 1000 is 300000 ms. Because lastSuccessTimestamp starts at 0, the first
            // check after creation is always true.
            boolean isMoreThan5MinutesNoSuccess = currentTime - lastSuccessTimestamp >= 5 * 60 * 1000;// 超过5分钟没成功了。
            // 曾经成功过
            boolean isEverSuccess = isEverSuccessSet.contains(belongStudentId);
            // 没超过就不刷新
            if (!isEverSuccess || isMoreThan5MinutesNoSuccess) {
                requestMeInfoModel();
            } else {
                // Tourists have no baby headers, so when no full request is needed there is
                // nothing to reload for them.
                if (isLogin()) {
                    requestBabyInfo();
                }
            }
        }

        mFragmentIsShowinng = true;
        setUnReadCount();
    }

    @Override
    public void onUserHide(boolean isFirstHidden) {
        super.onUserHide(isFirstHidden);
        mFragmentIsShowinng = false;
    }


    private void setUnReadCount() {
        Context context = getActivity();
        if (context == null) {
            return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration at the end of initView, so a destroyed view stops receiving
        // baby changes.
        UserManager.getInstance(getContext()).removeCurrentBabyChangedListener(onCurrentBabyChangedListener);
    }

    private void initView(View rootView) {
        mStatusbar = rootView.findViewById(R.id.rl_statusbar);
        titleLayout = rootView.findViewById(R.id.layout_title);
        // Setting a listener makes the title bar clickable, so taps on it are consumed and do not
        // reach the list underneath.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rootView.findViewById(R.id.settingImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance().build("/app/settings").navigation(getContext());
                // The same click is reported through both SensorUtils and SensorTracker under one
                // event name.
                SensorEvent sensorEvent = new SensorEvent("parent_app_me_setup_click");
                SensorUtils.track(getActivity(), sensorEvent);
                SensorTracker.event("parent_app_me_setup_click").build().track(getContext());
            }
        });
        rootView.findViewById(R.id.img_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorTracker.event("parent_app_scan_click").build().track(getActivity());
                Router.getInstance().build("/app/scan/qr").navigation(getActivity());
            }
        });
        recyclerView = (MeRecyclerView) rootView.findViewById(R.id.state_me_content_container);
        FragmentActivity activity = getActivity();
        // Without an activity the method stops before the adapters, header, error view and baby
        // listener are created; the rest of the class uses these fields without null checks, so it
        // relies on this path finishing.
        if (null == activity) {
            return;
        }
        // MeAdapter holds the menu data and is reached through mRealAdapter. Notifications go to
        // the wrapping adapter so that the header and footer positions are counted.
        adapter = new HeaderAndFooterAdapter<>(activity, new MeAdapter(activity));
        recyclerView.setAdapter(adapter);
        mRealAdapter = adapter.getInnerAdapter();

        // 顶部头部：宝贝形象
        headerBabiesView = new MeHeaderBabyView(activity);
        recyclerView.addHeaderView(headerBabiesView);

        // A fixed 110 dp blank footer leaves space below the last card.
        recyclerView.addFooterView(getFooterEmptyView());
        // Sizes the error view to fill the screen below the header. Example: a 1920 px root, a 600
        // px header and a 72 px status bar give 1920 - 600 - 72 = 1248 px.
        headerBabiesView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // errorView is assigned later in initView; if it is still null, the listener stays
                // registered and tries again on the next layout pass.
                if (errorView == null) {
                    return;
                }
                int headerHeight = headerBabiesView.getHeight();
                babyViewInitialTop = headerBabiesView.getTop();
                int height = getView().getMeasuredHeight();// 先拿到父布局的高度
                int statusHeight = 0; // 再算上状态栏高度
                // The status bar height comes from the platform dimen resource and stays 0 if the
                // resource is not found.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusHeight = getResources().getDimensionPixelSize(resourceId);
                }
                int computedHeight = height - headerHeight - statusHeight;
                ViewGroup.LayoutParams layoutParams = errorView.getLayoutParams();
                layoutParams.height = computedHeight;
                errorView.setLayoutParams(layoutParams);

                // Unregistered after the first measurement, so the error view height and
                // babyViewInitialTop are not recomputed on later layouts.
                removeLayoutListener(this);
            }
        });
        setUnReadCount();
        recyclerView.setOnRefreshListener(this);
        // The user cannot pull to refresh; refreshes come from the error view's refresh link,
        // which calls autoPullToRefresh.
        recyclerView.setRefreshEnable(false);

        // 监听纵向标题滚动
        recyclerView.addOnScrollListener(new TitleScrollListener());

        // The divider is transparent, so it only adds a 20 dp gap between items.
        RecyclerViewDivider dividerItemDecoration = new RecyclerViewDivider(getContext(), OrientationHelper.VERTICAL);
        dividerItemDecoration.setColor(Color.TRANSPARENT);
        dividerItemDecoration.setMargin(DensityUtils.dpToPx(getContext(), 20F));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // 错误视图。
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.m_me_error_view, recyclerView, false);
        errorView.findViewById(R.id.error_hint_detect_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance().build("/app/systemdetected").navigation();
            }
        });
        errorView.findViewById(R.id.error_hint_refresh_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.autoPullToRefresh();
            }
        });
        // 监听孩子切换
        UserManager.getInstance(getContext()).addCurrentBabyChangedListener(onCurrentBabyChangedListener);
    }

    /**
     * 孩子切换监听器。
     */
    private CurrentBabyChangedListener onCurrentBabyChangedListener = new CurrentBabyChangedListener() {
        @Override
        public void onCurrentBabyChanged(@Nullable String oldBabyUserId, @NonNull String newBabyUserId) {
            if (mFragmentIsShowinng) {
                // The header is told about the change before handleChildChange loads cache and
                // requests for the new student.
                headerBabiesView.onBabyChanged();
                handleChildChange();
            }
        }
    };

    @Override
    public void onStartRefreshing() {
        // A refresh always runs the full request, subject to the in-flight check for the current
        // student id.
        requestMeInfoModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 初始化界面用缓存的数据。
     * 缓存的数据可能是成功请求过的，也可能是没有成功过的。
     */
    private boolean initUIWithCache() {
        // Without an activity it returns false, which handleChildChange treats as having no cache
        // and so removes the id from the success set.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        // 缓存，存在就先设置。
        if (isLogin()) {// 已经登录
            List<MineBabyHeader> localBabyInfoCache = CourseTipStore.getBabyHeaders(activity);
            setDataAndShowGuide(localBabyInfoCache);
            // 设置孩子信息
            headerBabiesView.fillDatas();
        } else {
            headerBabiesView.showTouristView();// 未登录显示登录view
        }
        // 设置菜单数据。
        List<MeMenuCardGroup> localCardCache = CourseTipStore.getMenuCardGroups(activity, belongStudentId);// 获取缓存
        mRealAdapter.setDataList(localCardCache);
        adapter.notifyDataSetChanged();
        return (localCardCache != null && !localCardCache.isEmpty());
    }

    private void setDataAndShowGuide(List<MineBabyHeader> mineBabyHeader) {
        headerBabiesView.setBabyHeaders(mineBabyHeader);
    }

    private void requestMeInfoModel() {
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        String userId = UserManager.getInstance(context.getApplicationContext()).getUserId();
        // One full request at a time per student id; a repeated call while it runs is dropped,
        // with no refresh completion.
        if (mMeInfoRequestingList.contains(belongStudentId)) {
            return; // 正在请求中
        }
        mMeInfoRequestingList.add(belongStudentId);
        // userId and belongStudentId are captured in the callback so the result can later be
        // matched against the state current at that moment.
        Observable<MeInfoModel> infoModelObservable = getMeInfoObservable(userId, belongStudentId);
        infoModelObservable.subscribe(new MeInfoCallback(belongStudentId, userId));
    }

    /**
     * 如果是游客就获取Visitor Observable, 否则返回普通的Observable
     */
    private Observable<MeInfoModel> getMeInfoObservable(String userId, String studentId) {
        Observable<MeInfoModel> infoModelObservable;
        // 游客
        if (TextUtils.equals(studentId, STUDENT_ID_FOR_TOURIST)) {
            infoModelObservable = MeRepository.getAllVisitorCardObservable().map(new Func1<List<MeMenuCardGroup>, MeInfoModel>() {
                @Override
                public MeInfoModel call(List<MeMenuCardGroup> meMenuCardGroups) {
                    MeInfoModel meInfoModel = new MeInfoModel();
                    meInfoModel.setMenuCardGroups(meMenuCardGroups);
                    return meInfoModel;
                }
            });
        } else {
            // 正常用户
            infoModelObservable = MeRepository.getBabyInfoListAndMenuListObservable(userId, studentId);
        }
        return infoModelObservable;
    }

    /**
     * Carries the ids the request was made for; success is accepted only if both still match the
     * current user and belongStudentId, while the error paths use only the student id.
     */
    private class MeInfoCallback extends ParentResultProcessor<MeInfoModel> {
        private String studentId;
        private String userId;

        public MeInfoCallback(String studentId, String userId) {
            this.studentId = studentId;
            this.userId = userId;
        }

        @Override
        public void onSuccess(MeInfoModel data) {
            onMeInfoLoaded(data);
        }

        public void onMeInfoLoaded(MeInfoModel meInfoModel) {
            // 如果这个结果不是该用户的。
            String currentUserId = UserManager.getInstance(getContext()).getUserId();
            // The requesting mark is cleared before any check, so a dropped result or a detached
            // fragment does not leave a stale in-flight entry.
            mMeInfoRequestingList.remove(studentId);
            // A result that belongs to another user or another student is dropped.
            if (!TextUtils.equals(userId, currentUserId)
                    || !TextUtils.equals(studentId, belongStudentId)) {
                return;
            }

            // Checked after the id match, so a result for the current student that arrives after
            // the fragment is detached is still dropped without touching views.
            if (!isAdded() || getActivity() == null) {
                return;
            }
            // The error footer is removed only on the first success for this id; later successes
            // find it already gone.
            if (!isEverSuccessSet.contains(studentId)) {
                isEverSuccessSet.add(studentId);
                recyclerView.removeFooterView(errorView); // 移除错误视图
            }
            // Sets the start of the 5 minute window that handleChildChange uses to skip full
            // requests.
            lastSuccessTimestamp = System.currentTimeMillis();
            // 刷新界面
            List<MeMenuCardGroup> menuCardGroups = meInfoModel.getMenuCardGroups();
            mRealAdapter.setDataList(menuCardGroups);
            recyclerView.completeRefresh();
            // 保存结果
            CourseTipStore.saveMenuCardGroups(getActivity(), menuCardGroups, studentId);

            // Visitor results carry no baby data and no tips are requested for them.
            if (!TextUtils.equals(studentId, STUDENT_ID_FOR_TOURIST)) {// 如果不是游客
                // 孩子信息
                List<MineBabyHeader> mineBabyHeader = meInfoModel.getMineBabyHeader();
                setDataAndShowGuide(mineBabyHeader);
                headerBabiesView.fillDatas();
                CourseTipStore.saveBabyHeaders(getActivity(), mineBabyHeader);
                // Tips are requested only after the new menu list is in the adapter, because
                // updateTipsData matches tips against the adapter's cards.
                getNoticeInfo(menuCardGroups, studentId, userId);
            }
        }

        @Override
        public boolean onBusinessError(int method, ParentBusinessException e) {
            mMeInfoRequestingList.remove(studentId);
            recyclerView.completeRefresh();
            // The getParent check keeps the footer from being added twice when several requests
            // fail; a student that has succeeded before never sees it again.
            if (!isEverSuccessSet.contains(studentId)
                    && errorView.getParent() == null) {
                recyclerView.addFooterView(errorView); // 添加错误视图
            }
            return false;
        }

        @Override
        public boolean onException(int method, Throwable t) {
            mMeInfoRequestingList.remove(studentId);
            recyclerView.completeRefresh();
            // Same handling as a business error: clear the in-flight mark, end the refresh
            // indicator and show the footer only for a student that never succeeded.
            if (!isEverSuccessSet.contains(studentId)
                    && errorView.getParent() == null) {
                recyclerView.addFooterView(errorView); // 添加错误视图
            }
            return false;
        }
    }

    /**
     * 请求孩子头部信息。
     */
    private void requestBabyInfo() {
        final Activity context = getActivity();
        if (context == null) {
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        final String userId = UserManager.getInstance(applicationContext).getUserId();
        /* 未登录直接完成 */
        if (TextUtils.isEmpty(userId)) {
            // An empty user id means no account, so only the refresh indicator is stopped and no
            // request is made.
            recyclerView.completeRefresh();
            return;
        }
        if (mBabyInfoRequestingList.contains(userId)) {
            return; // 正在请求中
        }
        mBabyInfoRequestingList.add(userId);
        MeRepository.getMineHeaderBabyInfo(UiHelper.encodeIds(userId), new ParentResultProcessor<List<MineBabyHeader>>() {
            @Override
            public void onSuccess(List<MineBabyHeader> mineBabyHeaders) {
                handleBabyInfo(mineBabyHeaders);
            }

            public void handleBabyInfo(List<MineBabyHeader> mineBabyHeaders) {
                // The in-flight mark and the refresh indicator are reset before the isAdded check,
                // so a result arriving after detach still leaves consistent state.
                mBabyInfoRequestingList.remove(userId);
                recyclerView.completeRefresh();
                if (!isAdded()) {// 页面销毁了，还有请求结果的把防护工作做好，否则下面的方法将执行报错。
                    return;
                }

                // Unlike MeInfoCallback, this uses the current belongStudentId at callback time,
                // not the id from request time.
                if (!isEverSuccessSet.contains(belongStudentId)) {
                    isEverSuccessSet.add(belongStudentId);
                    recyclerView.removeFooterView(errorView); // 移除错误视图
                }

                // Headers are cached before being shown, even when the list is empty.
                CourseTipStore.saveBabyHeaders(applicationContext, mineBabyHeaders);
                // An empty list is passed to the header as null, so both cases reach it the same
                // way.
                if (mineBabyHeaders != null && mineBabyHeaders.size() > 0) {
                    setDataAndShowGuide(mineBabyHeaders);
                } else {
                    setDataAndShowGuide(null);
                }
                // 设置孩子信息
                headerBabiesView.fillDatas();
                // This path does not reload menus, so tips are requested for the cards already in
                // the adapter.
                getNoticeInfo(mRealAdapter.getMenuList(), belongStudentId, userId);
            }

            @Override
            public boolean onBusinessError(int method, ParentBusinessException bizError) {
                mBabyInfoRequestingList.remove(userId);
                recyclerView.completeRefresh();
                if (!isAdded()) {// 页面销毁了，还有请求结果的把防护工作做好，否则下面的方法将执行报错。
                    return true;
                }

                // The error footer follows the same rule as the full request: only for a student
                // never marked successful and only if not already attached.
                if (!isEverSuccessSet.contains(belongStudentId)
                        && errorView.getParent() == null) {
                    recyclerView.addFooterView(errorView); // 添加错误视图
                }
                return false;
            }

            @Override
            public boolean onException(int method, Throwable t) {
                mBabyInfoRequestingList.remove(userId);
                recyclerView.completeRefresh();
                if (!isAdded()) {// 页面销毁了，还有请求结果的把防护工作做好，否则下面的方法将执行报错。
                    return false;
                }
                // The same footer rule as the business-error path, checked after the attached
                // check so detached fragments do not touch views.
                if (!isEverSuccessSet.contains(belongStudentId)
                        && errorView.getParent() == null) {
                    recyclerView.addFooterView(errorView); // 添加错误视图
                }
                return false;
            }

        });
    }


    /**
     * 获取卡片Id集合
     */
    private String getCardsIds(List<MeMenuCardGroup> menuCardGroups) {
        // Returns null when there are no groups or no non-null cards. Example: groups [[3, 7],
        // [9]] build "3,7,9," and the trailing comma is cut to give "3,7,9".
        String cardsIds = null;
        if (menuCardGroups == null || menuCardGroups.isEmpty()) {
            return cardsIds;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (MeMenuCardGroup menuCardGroup : menuCardGroups) {
            // Null groups and groups without cards are skipped, so they add nothing to the id
            // list.
            if (menuCardGroup != null
                    && menuCardGroup.getEntranceCards() != null
                    && !menuCardGroup.getEntranceCards().isEmpty()) {
                List<MeMenuCard> menuCard = menuCardGroup.getEntranceCards();
                for (MeMenuCard obj : menuCard) {
                    if (obj == null) {
                        continue;
                    }
                    stringBuilder.append(obj.getId());
                    stringBuilder.append(",");
                }
            }
        }
        // The builder is empty only when no card was appended, and in that case cardsIds stays
        // null.
        if (!TextUtils.isEmpty(stringBuilder)) {
            cardsIds = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        return cardsIds;
    }

    // 获取统一的通知信息
    private void getNoticeInfo(List<MeMenuCardGroup> menuCardGroups, final String studentId, final String userId) {
        // Without card ids no tips request is sent.
        String cardsIds = getCardsIds(menuCardGroups);
        if (TextUtils.isEmpty(cardsIds)) {
            return;
        }

        // Failures are ignored, so cards keep whatever tips they already have.
        MeRepository.getMenuTipsList(cardsIds, studentId, userId, new ParentResultProcessor<List<Tips>>() {
            @Override
            public void onSuccess(List<Tips> data) {
                handleTips(data);
            }

            // 判断结果是否属于当前孩子
            public void handleTips(List<Tips> tipsResults) {
                if (!isAdded()) {
                    return;
                }
                String newStudentId = UserManager.getInstance(getContext()).getCurrentStudentId();
                // The result is dropped if the account's current student changed while the request
                // ran.
                if (!TextUtils.equals(studentId, newStudentId)) {
                    return;
                }
                // 更新
                if (tipsResults == null || tipsResults.isEmpty()) {

                } else {
                    updateTipsData(tipsResults);
                }
            }

            @Override
            public boolean onBusinessError(int method, ParentBusinessException bizError) {
                return false;
            }

            @Override
            public boolean onException(int method, Throwable t) {
                return false;
            }
        });
    }

    /**
     * For each card, the first Tips entry with the same id replaces its tip list; cards with no
     * match keep their earlier tips.
     */
    private void updateTipsData(List<Tips> tips) {
        if (getActivity() == null) {
            return;
        }
        if (tips == null || tips.isEmpty()) {
            return;
        }
        List<MeMenuCardGroup> menuCardGroups = mRealAdapter.getMenuList();
        if (menuCardGroups == null || menuCardGroups.isEmpty()) {
            return;
        }

        for (MeMenuCardGroup obj : menuCardGroups) {
            List<MeMenuCard> menuCards = obj.getEntranceCards();
            if (menuCards != null && !menuCards.isEmpty()) {
                for (MeMenuCard tipsObj : menuCards) {
                    if (tipsObj == null) {
                        continue;
                    }
                    for (Tips info : tips) {
                        if (info != null && info.getId() == tipsObj.getId()) {
                            tipsObj.setTipItemList(info.getTipList());
                            break;
                        }
                    }
                }
            }
        }
        // The outer adapter is notified, because the tips were written into card objects the inner
        // adapter already holds.
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回底部留白的FooterView。
     */
    private View getFooterEmptyView() {
        // A plain view with a fixed 110 dp height that only adds space.
        View view = new View(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 110F));
        view.setLayoutParams(layoutParams);
        return view;
    }

    private boolean isLogin() {
        // Login means a non-empty token, while requestBabyInfo checks for a non-empty user id
        // instead.
        return !TextUtils.isEmpty(UserManager.getInstance(getActivity()).getToken());
    }

    /**
     * 纵向监听滚动
     */
    private class TitleScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Converted once when the listener is built in initView, so the context must be available
         * at that point.
         */
        private final int titleBarHeight = DensityUtils.dpToPx(getContext(), 44F);

        TitleScrollListener() {
            DebugLog.log(TAG, "title_Layout_Height：" + titleBarHeight);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int capThreshold = titleBarHeight;
            // The header's current top is read on each scroll event and compared with the top
            // recorded at first layout.
            int headerNowTop = headerBabiesView.getTop();

            if ((babyViewInitialTop - headerNowTop) >= capThreshold) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getAliasName() {
        return "usercenter";
    }

}
