/*
 * Runs a study tab page whose scrolling content is made only of a header view and a footer view
 * added to a pull-to-refresh list, plus a floating ad and a looping Lottie animation. onCreateView
 * builds the views, then loads local and remote data; later visibility callbacks refresh data when
 * the current student changes and start or stop the animation timer. A student-change listener and
 * an EventBus subscriber react to account switches and to request code 101 events, which open a
 * matching diamond entry's link. A custom item touch listener routes touches that land on the
 * footer's inner child view to the footer itself.
 */
package com.cyvonex.app.study.cytalia;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.account.supervisor.controller.paid.BabyPaidStatusHelper;
import com.cyvonex.app.account.supervisor.model.PayTrailStatus;
import com.cyvonex.app.obvira.eventbean.SwitchChildEventBean;
import com.cyvonex.app.obvira.utils.ad.FloatingAdUtils;
import com.cyvonex.app.obvira.utils.ad.bean.FloatingAdBean;
import com.cyvonex.app.obvira.widget.FloatingAdView;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.framework.view.pullloadrecyclerview.CustomHeaderRefreshingViewDino;
import com.cyvonex.app.message.event.StudyTabChangeEvent;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.ActivityData;
import com.cyvonex.app.study.popup.iview.IStudyPageView;
import com.cyvonex.app.study.cytalia.inter.DiamondListener;
import com.cyvonex.app.study.cytalia.model.DiamondItem;
import com.cyvonex.app.study.cytalia.view.CytaLiaFooterView;
import com.cyvonex.app.study.cytalia.view.CytaLiaHeaderView;
import com.cyvonex.app.user.model.StudentInfo;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadAdapter;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.OnRefreshListener;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.PullToRefreshRecyclerView;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import app.message.lottie.LottieAnimationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util3.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.nav.RouterManager;

import app.popup2.PopupPresenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import app.datetime.WebSessionHelper;

import ixtarix.HomeEventLogger;
import statusbar.StatusBarUtils2;
import account.AccountManager2;
import app.datetime.JsonUtils;

@Route(path = "/app/cytalia/page")
public class CytaLiaFragment extends BaseTabFragment implements IStudyPageView, OnRefreshListener {

    /**
     * Pull-to-refresh list whose own adapter has no items, so every visible row comes from the two
     * views added as headers in initView.
     */
    private PullToRefreshRecyclerView recyclerView;
    private Context mContext;
    private CytaLiaHeaderView cytaLiaHeaderView;
    private CytaLiaFooterView cytaLiaFooterView;
    private PopupPresenter mBusinessPopupPresenter;
    /**
     * Handle of the current animation timer; replaced by each initLottie call and unsubscribed in
     * onUserHide.
     */
    private Subscription subscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Student id last seen by this page, compared in onUserSeen against the account's current id
     * to decide whether both header and footer must reload.
     */
    private String mCurrentStudentId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Registration here is balanced by the unregister in onDestroy, not in onDestroyView.
        EventBus.getDefault().register(this);
        View inflate = inflater.inflate(R.layout.m_study_fragment_study_center, container, false);
        HomeEventLogger.trackCytaLiaView();
        mBusinessPopupPresenter = new PopupPresenter(this, this);
        mCurrentStudentId = AccountManager2.getInstance(mContext).getCurrentStudentId();

        // initView must run before the refresh calls below, because they dereference the header,
        // footer and floating ad view it creates.
        initView(inflate);
        refreshBabyInfoList();
        addBabyChangeListener();
        refreshDataLocal();
        refreshData();
        return inflate;

    }

    /**
     * Fetches paid and trial status for the current student and, on a non-null result, refreshes
     * the teacher part of the header; it does nothing when the student has no stored info, and
     * errors are ignored.
     */
    private void getStudentPaidStatus() {
        String studentId = AccountManager2.getInstance(mContext).getCurrentStudentId();
        StudentInfo studentInfo = AccountManager2.getInstance(mContext).getStudentInfo(studentId);
        if (studentInfo == null) {
            return;
        }
        boolean adult = studentInfo.isAdult();
        // The adult flag is sent as the string "1" for adult and "0" otherwise.
        BabyPaidStatusHelper.checkPaidAndTrialStatus(mContext, studentId,
                adult ? "1" : "0",
                new BabyPaidStatusHelper.PaidTrailListener() {
                    @Override
                    public void onGetResult(PayTrailStatus payTrailStatus) {
                        if (cytaLiaHeaderView != null && payTrailStatus != null) {
                            cytaLiaHeaderView.refreshTeacher();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * True until the first onUserSeen, so that first call skips the reload already done by
     * onCreateView.
     */
    private boolean isFirst = true;

    @Override
    public void onUserSeen(boolean isCache) {
        super.onUserSeen(isCache);
        // When no login id is stored, nothing below runs, including the status bar setup and the
        // animation timer.
        if (!isLogin()) {
            return;
        }
        StatusBarUtils2.setStatusBarDarkMode(getActivity(), true);
        // Color 0 is fully transparent ARGB, letting the enlarged title image show under the
        // translucent status bar.
        StatusBarUtils2.setStatusBarColor(getActivity(), 0);
        StatusBarUtils2.setStatusBarTranslucent(getActivity(), true);
        if (isCache) {
            requestBusinessPopup();
        }
        if (!isFirst) {
            // A switched student reloads both header and footer; with the same student, only the
            // header reloads, and only when isCache is true.
            if (!mCurrentStudentId.equals(AccountManager2.getInstance(mContext).getCurrentStudentId())) {
                mCurrentStudentId = AccountManager2.getInstance(mContext).getCurrentStudentId();
                cytaLiaHeaderView.refreshData();
                cytaLiaFooterView.refreshData();
            } else {
                if (isCache) {
                    if (mCurrentStudentId.equals(AccountManager2.getInstance(mContext).getCurrentStudentId())) {
                        cytaLiaHeaderView.refreshData();

                    }
                }
            }
            // Paid status and ad config are fetched again on every non-first visible call, whether
            // or not the student changed.
            getStudentPaidStatus();
            requestFloatingAdConfig();

        }
        isFirst = false;
        initLottie();
        if (cytaLiaHeaderView != null) {
            cytaLiaHeaderView.onFragmentSeen();
        }

    }

    /**
     * Posts a tab-change event with index 0, then starts a timer that fires at once and every 5
     * seconds; tick 0 calls play with false, false, 0, 0, and each later tick (1, 2, ...) calls it
     * with false, true, 11, 31.
     */
    private void initLottie() {
        StudyTabChangeEvent studyTabChangeEvent = new StudyTabChangeEvent();
        studyTabChangeEvent.index = 0;

        EventBus.getDefault().post(studyTabChangeEvent);

        // The returned subscription is stored so onUserHide can stop the ticks while the page is
        // hidden.
        subscription = Observable.interval(0, 5, TimeUnit.SECONDS).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {

                if (aLong == 0) {
                    LottieAnimationManager.getInstance(getContext()).play("AILOTTIEVIEW"
                            , "littledoctor.json", false, false, 0, 0);
                } else {
                    LottieAnimationManager.getInstance(getContext()).play("AILOTTIEVIEW",
                            "littledoctor.json", false, true, 11, 31);
                }
            }
        });
    }

    @Override
    public void onUserHide(boolean isCache) {
        super.onUserHide(isCache);
        if (cytaLiaHeaderView != null) {
            cytaLiaHeaderView.onFragmentHide();
        }
        // Checking isUnsubscribed first avoids a second unsubscribe when the page is hidden twice
        // without being shown in between.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Asks the header to fill itself from locally held data before the network refresh in
     * refreshData.
     */
    private void refreshDataLocal() {
        cytaLiaHeaderView.refreshDataLocal();
    }

    private void requestBusinessPopup() {
        // The popup request is only made with a non-empty login id and uses the current student's
        // id.
        if (!TextUtils.isEmpty(AccountManager2.getInstance(mContext).getLoginId())) {
            mBusinessPopupPresenter.requestPopup(AccountManager2.getInstance(mContext).getCurrentStudentId());
        }
    }

    private FloatingAdView floatingAdView;
    private String mAdUrl;

    //请求悬浮窗配置
    private void requestFloatingAdConfig() {
        FloatingAdUtils.fetchFloatingAdConfig(AccountManager2.getInstance(mContext).getCurrentStudentId(), new FloatingAdUtils.AdConfigListener() {
            @Override
            public void onGetData(FloatingAdBean floatingAdBean) {
                // The ad is shown only when the config exists and its homePageshow flag is set;
                // the jump link is kept in mAdUrl for the click handler, and initPosition runs
                // after the view becomes visible.
                if (floatingAdBean != null && floatingAdBean.homePageshow) {
                    mAdUrl = floatingAdBean.jumpLink;
                    floatingAdView.loadImageFromUrl(floatingAdBean.imgUrl);
                    floatingAdView.setVisibility(View.VISIBLE);
                    floatingAdView.initPosition();
                } else {
                    // A missing config, a disabled flag and a failed request all hide the ad.
                    floatingAdView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                floatingAdView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Full reload used at creation and by pull-to-refresh: header, footer, paid status and
     * floating ad config.
     */
    private void refreshData() {
        cytaLiaHeaderView.refreshData();
        cytaLiaFooterView.refreshData();
        getStudentPaidStatus();
        requestFloatingAdConfig();
    }

    private void initView(View view) {
        View title = view.findViewById(R.id.m_study_top_title_img);
        ViewGroup.LayoutParams topLayoutParams = title.getLayoutParams();
        // The title image is made taller by the status bar height, so with a 60 px status bar and
        // a 150 px dimension it becomes 210 px high.
        topLayoutParams.height = StatusBarUtils2.getStatusBarHeight() +
                getResources().getDimensionPixelOffset(R.dimen.m_study_top_title_tv_height);
        title.requestLayout();

        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recyclerView);
        final View frameLayout = view.findViewById(R.id.framelayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Placeholder adapter with an empty list and layout id 0; it exists only so
        // PullToLoadAdapter has something to wrap, while the content lives in the header views.
        MultiTypeAdapter studyAdapter = new MultiTypeAdapter(mContext, new ArrayList()) {
            @Override
            public int getLayoutId(int itemType) {
                return 0;
            }

            @Override
            public void convert(@NonNull ViewHolder holder, int itemType, Object item) {

            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        };
        PullToLoadAdapter dukeAdapter = new PullToLoadAdapter(mContext, studyAdapter);
        recyclerView.setAdapter(dukeAdapter);
        recyclerView.setRefreshViewCreator(new CustomHeaderRefreshingViewDino(getContext()));
        recyclerView.setOnRefreshListener(this);
        recyclerView.setRefreshEnable(true);

        cytaLiaHeaderView = new CytaLiaHeaderView(mContext);
        cytaLiaFooterView = new CytaLiaFooterView(mContext);
        //关键方法，添加头尾
        recyclerView.addHeaderView(cytaLiaHeaderView);
        // The footer is added as a second header, so it sits directly below the header view in the
        // same scroll.
        recyclerView.addHeaderView(cytaLiaFooterView);

        // Scrolling inside the footer also moves the floating ad, but only while the ad is
        // visible.
        cytaLiaFooterView.setInnerScrollListener(() -> {
            if (floatingAdView.getVisibility() == View.VISIBLE) {
                floatingAdView.onScroll();
            }
        });
        recyclerView.addOnItemTouchListener(mSimpleOnItemTouchListener);

        // The lambdas above read this field when they run, not when they are registered, so
        // assigning it after them is enough.
        floatingAdView = view.findViewById(R.id.floating_ad_view);
        floatingAdView.setVisibility(View.GONE);
        floatingAdView.setOnClickListener(v -> {
            // A click with no stored link only records the click for analytics and does not
            // navigate.
            if (mAdUrl != null && !mAdUrl.isEmpty()) {
                RouterManager.getInstance().buildPostcard(mAdUrl).navigation();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a real movement in either direction moves the visible ad; zero-delta scroll
                // callbacks are ignored.
                if (floatingAdView.getVisibility() == View.VISIBLE && (dx != 0 || dy != 0)) {
                    floatingAdView.onScroll();
                }
            }
        });

        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //这个方法的作用就是在布局完成(测量，绘制流程已经结束)之后可以获取到View的高度，不然获取的高度都是0.
                int pageHeight = frameLayout.getHeight();

                // The footer height is the page height minus the title height plus one child title
                // height; for a 1800 px page, a 210 px title and a 120 px child title it becomes
                // 1710 px.
                if (cytaLiaFooterView != null) {
                    int statusHeight = title.getHeight();
                    int childHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.m_study_course_parent_title_height);
                    cytaLiaFooterView.setHeight(pageHeight - statusHeight + childHeight);
                    // Removing the listener after the first pass keeps later layouts from resizing
                    // the footer again.
                    frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
    }

    @Override
    public void refreshActivityData(ActivityData activity) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Ends the refresh spinner after 500 ms, but only if a refresh is in progress.
     */
    private void completeRefresh() {
        if (recyclerView.isRefreshing()) {
            recyclerView.completeRefreshDelayed(getActivity(), 500, () -> {

            });
        }
    }

    @Override
    public void onStartRefreshing() {
        // completeRefresh is called right after the refresh requests start, so the spinner timing
        // is not tied to their callbacks.
        refreshData();
        completeRefresh();

    }

    /**
     * Login state is judged only by whether a login id is stored.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(AccountManager2.getInstance(mContext).getLoginId());
    }

    public void refreshBabyInfoList() {
        if (isLogin()) {
            // Re-checks the account for the stored login id; skipped when logged out.
            AccountController.getInstance(mContext).checkAccount(AccountManager2.getInstance(mContext).getLoginId());
        }
    }

    public void addBabyChangeListener() {
        // On each student switch while logged in, cookies are synced at once and again after the
        // new student's paid status returns; the status request uses the student's biz type rather
        // than the adult flag used in getStudentPaidStatus.
        AccountManager2.getInstance(mContext).addListener((preStudentId, curStudentId) -> {
            if (isLogin()) {
                WebSessionHelper.syncStudentCookies();
                String studentId = AccountManager2.getInstance(mContext).getCurrentStudentId();
                StudentInfo studentInfo = AccountManager2.getInstance(mContext).getStudentInfo(studentId);
                BabyPaidStatusHelper.checkPaidAndTrialStatus(mContext, studentId
                        ,studentInfo.getBizType(),new BabyPaidStatusHelper.PaidTrailListener() {
                            @Override
                            public void onGetResult(PayTrailStatus payTrailStatus) {
                                WebSessionHelper.syncStudentCookies();
                            }

                            @Override
                            public void onError() {

                            }
                        });

            }
        });
    }


    /**
     * Lets the footer take over gestures: it intercepts only touches over the footer row that also
     * fall inside the footer's child view, then forwards the rest of the gesture to the footer.
     */
    public RecyclerView.SimpleOnItemTouchListener mSimpleOnItemTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        //当任何View在滑动的过程中，该RecyclerView监听到事件都会调用该方法
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Finds the list row under the touch; touches outside any row, or on a row other than
            // the footer, stay with the list.
            View view = rv.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                if (view instanceof CytaLiaFooterView) {
                    View viewGroup = cytaLiaFooterView.getChildView();
                    if (viewGroup == null) {
                        return false;
                    }
                    // Raw screen coordinates are used because isPointInsideView compares against
                    // the child view's on-screen location.
                    boolean hit = isPointInsideView(viewGroup, e.getRawX(), e.getRawY());
                    Logger.log("StudyRecyclerView", "onInterceptTouchEvent:" + hit);
                    return hit;

                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        //判断手指点击区域是否在某个view的
        private boolean isPointInsideView(View v, float rawX, float rawY) {
            // Tests inclusive bounds built from screen position and measured size; a view at left
            // 0, top 300, 1080 by 600 px accepts x from 0 to 1080 and y from 300 to 900.
            if (v == null) {
                return false;
            }
            final int[] location = new int[2];
            v.getLocationOnScreen(location);

            int left = location[0];
            int top = location[1];
            int right = left + v.getMeasuredWidth();
            int bottom = top + v.getMeasuredHeight();

            return rawY >= top && rawY <= bottom && rawX >= left && rawX <= right;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (cytaLiaFooterView != null) {
                // Shifts the event from list coordinates into the footer's own coordinates by
                // adding the list scroll and subtracting the footer's left and top.
                e.offsetLocation(rv.getScrollX() - cytaLiaFooterView.getLeft()
                        , rv.getScrollY() - cytaLiaFooterView.getTop());

                if (e.getAction() == MotionEvent.ACTION_UP) {
                    //停止滑动，抬手一瞬间触发
                    if (recyclerView.topView != null) {
                        // A pull-to-refresh top view taller than 1 px means a pull is under way,
                        // so the release becomes a cancel and the footer does not treat it as a
                        // tap.
                        if (recyclerView.topView.getHeight() > 1) {
                            Logger.log("StudyRecyclerView", "当前正在下拉，取消down事件");
                            e.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    }
                }
                // The footer gets every intercepted event, including the rewritten cancel.
                cytaLiaFooterView.dispatchTouchEvent(e);
            }
        }
    };

    /**
     * 切宝贝后刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildChange(SwitchChildEventBean bean) {
        // Only request code 101 is handled; the payload (the entry as JSON text) is read as a
        // DiamondItem.
        if (bean.requestCode == 101) {
            // Events whose data does not parse into a DiamondItem are ignored.
            DiamondItem diamondItem = JsonUtils.fromJson(bean.data, DiamondItem.class);
            if (diamondItem != null) {
                String capacity = diamondItem.capacity;
                if (cytaLiaHeaderView != null) {
                    // An empty capacity skips the lookup, as does a missing header view.
                    if (!TextUtils.isEmpty(capacity)) {
                        // The header reloads its diamond list, and the first entry whose capacity
                        // equals the event's capacity is opened through its jump link; later
                        // matches are skipped by the break, and a failed reload does nothing.
                        cytaLiaHeaderView.refreshDiamondData(new DiamondListener() {
                            @Override
                            public void onGetResult(List<DiamondItem> diamonds) {
                                for (DiamondItem item : diamonds) {
                                    if (capacity.equals(item.capacity)) {
                                        String url = item.jumpLink;
                                        RouterManager.getInstance().buildPostcard(url).navigation();
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }

                }
            }
        }

    }
}
