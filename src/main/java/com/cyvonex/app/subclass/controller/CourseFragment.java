/*
 * Builds the course tab: a list of three rows (banner, card, recent classes), a paid-or-trial
 * switch between an unpaid view and the course detail, and header images that fade and stretch as
 * the list scrolls or is pulled. onCreateView runs init, which sets up the student id, then the
 * views, then the list and adapter, then the view model, and each step uses what the step before
 * it set. The view model is shared with the host activity; its LiveData observers write results
 * into the three placeholder CourseBean entries and push each changed row to the adapter by
 * position. onUserSeen reloads everything when the account's student id has changed, and otherwise
 * only refreshes recent classes. Reward and study popups are queued through PopupQueue, but only
 * for students for whom StudentInfoUtils.isCurrentOldBaby() is true.
 */
package com.cyvonex.app.subclass.controller;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.account.supervisor.controller.paid.BabyPaidStatusHelper;
import com.cyvonex.app.account.supervisor.model.PayTrailStatus;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.subclass.aiclass.model.DiamondTipItem;
import com.cyvonex.app.subclass.controller.adapter.CourseAdapter;
import com.cyvonex.app.subclass.controller.holder.CourseBannerHolder;
import com.cyvonex.app.subclass.controller.holder.CourseReccentHolder;
import com.cyvonex.app.subclass.net.bean.CourseBannerBean;
import com.cyvonex.app.subclass.net.bean.CourseBean;
import com.cyvonex.app.subclass.net.bean.CourseCardBean;
import com.cyvonex.app.subclass.net.bean.TrailCourseBean;
import com.cyvonex.app.subclass.net.model.LearnRewardPopup;
import com.cyvonex.app.subclass.net.model.RecentClassListModel;
import com.cyvonex.app.subclass.net.model.SlideIconInfo;
import com.cyvonex.app.subclass.utils.CourseMedalPrefs;
import com.cyvonex.app.subclass.utils.PopupQueue;
import com.cyvonex.app.subclass.utils.LearningTracker;
import com.cyvonex.app.subclass.view.CoursePullHeader;
import com.cyvonex.app.subclass.view.CourseUnpaidView;
import com.cyvonex.app.subclass.view.plan.AttachView;
import com.cyvonex.app.subclass.viewmodel.SubClassViewModel;
import com.cyvonex.app.uicomponents.R;
import com.cyvonex.app.uicomponents.laststudy.LastStudy;
import com.cyvonex.app.uicomponents.laststudy.StudyAddInfo;
import com.cyvonex.app.uicomponents.studyplan.StudyPlanDialog;
import com.cyvonex.app.uicomponents.utils.TimeWindowUtils;
import com.cyvonex.app.uicomponents.utils.DensityUtils;
import com.cyvonex.appengine.utils.ApplicationHelper;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager2;

import app.course.CourseRepository;
import refresh.MultiPurposeListenerAdapter;
import app.datetime.StudentInfoUtils;
import statusbar.StatusBarUtils2;

/**
 * Registered with ARouter under this path, so other modules can open the page by route string.
 */
@Route(path = "/class/sub/page")
public class CourseFragment extends BaseTabFragment implements View.OnClickListener, OnRefreshListener {

    private SmartRefreshLayout smartRefreshLayout;

    private RecyclerView recyclerView;
    private CourseUnpaidView courseUnpaidView;
    private AttachView attachView;
    private CourseAdapter courseAdapter;

    /**
     * Holds three placeholders added in banner, card, recent order. Observers read them back with
     * the CourseBean type constants as list positions, so those constants must equal the positions
     * they were added at.
     */
    private List<CourseBean> courseBeanList;
    private SubClassViewModel subClassViewModel;
    /**
     * Student whose data is on screen; onUserSeen compares it with the account's current id to
     * detect a student switch.
     */
    private String studentId;
    private FragmentActivity mActivity;


    private RelativeLayout mRelaDetail;
    private View imgTopCircle;
    private View viewWhite;
    private ImageView imgTopWhite;
    /**
     * Resting height of the circle background as set in initView; scrollDown adds the
     * refresh-header offset to this value, so it has to be set before the header can move.
     */
    private int mCircleHeight;
    /**
     * Stays true until the first onUserSeen, so that first call does not re-request recent classes
     * that initViewModel has just requested.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View inflate = inflater.inflate(com.cyvonex.app.subclass.R.layout.m_sub_layout_course_root, container, false);
        init(inflate);
        return inflate;
    }

    /**
     * Order matters: initData sets the adapter on the RecyclerView found in initView, and the
     * initViewModel observers write into courseBeanList created in initData.
     */
    private void init(View view) {
        initBase();
        initView(view);
        initData();
        initViewModel();
    }

    private void initBase() {
        this.mActivity = getActivity();
        // Captured once at creation; onUserSeen later updates it when the account switches
        // student.
        studentId = AccountManager2.getInstance(mActivity).getStudentId();
    }

    private void initData() {
        courseBeanList = new ArrayList<>();
        // Empty entries give the adapter three rows at once; each is filled in place when its
        // LiveData delivers.
        courseBeanList.add(new CourseBean(CourseBean.COURSE_BEAN_COURSE_BANNER));
        courseBeanList.add(new CourseBean(CourseBean.COURSE_BEAN_COURSE_CAED));
        courseBeanList.add(new CourseBean(CourseBean.COURSE_BEAN_COURSE_RECCENT));
        courseAdapter = new CourseAdapter(mActivity);
        recyclerView.setAdapter(courseAdapter);
        courseAdapter.setCourses(courseBeanList);
        // Removes the item animator entirely, so row updates from the observers redraw without any
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the banner row. When it has scrolled out and has no bound holder,
                // percent stays 1: white bar opaque, circle hidden.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
                float percent = 1f;
                if (viewHolder instanceof CourseBannerHolder) {
                    // Distance of the banner above its resting position. For example, at density 3
                    // maxTop is -210 px: top -105 gives percent 0.5, and anything below -210 gives
                    // 1.
                    int top = viewHolder.itemView.getTop() - getResources().getDimensionPixelOffset(com.cyvonex.app.subclass.R.dimen.m_sub_course_top_banner_margin_top);
                    int maxTop = -DensityUtils.dp2px(ApplicationHelper.getAppContext(), 70f);
                    if (top < maxTop) {
                        percent = 1f;
                    } else {
                        percent = top / (float) (maxTop);
                    }
                }
                // The two images cross-fade, so their alphas always add up to 1.
                imgTopWhite.setAlpha(percent);
                imgTopCircle.setAlpha(1 - percent);
            }
        });
        // Pulling the refresh header hands its offset to scrollDown, which stretches the circle
        // background along with the pull.
        smartRefreshLayout.setOnMultiPurposeListener(new MultiPurposeListenerAdapter() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                scrollDown(offset);
            }
        });
        // The unpaid view's network retry only re-requests the trial course, not the paid status.
        courseUnpaidView.setOnNetClickLintener(() -> subClassViewModel.getTrailCourse());
    }

    /**
     * Runs on every onUserSeen, so the status bar is made transparent, immersive and dark-texted
     * again whenever the tab comes into view.
     */
    private void initStatusBar() {
        StatusBarUtils2.setImmersive(mActivity, true);
        StatusBarUtils2.setStatusBarColor(mActivity, Color.TRANSPARENT);
        StatusBarUtils2.setDarkText(mActivity, true);
    }

    private void initView(View inflate) {
        this.imgTopWhite = inflate.findViewById(com.cyvonex.app.subclass.R.id.subclass_fragment_img_top_white);
        this.imgTopCircle = inflate.findViewById(com.cyvonex.app.subclass.R.id.subclass_fragment_img_top_circle);
        // White bar height is status bar plus title height. With status 60 px and title 120 px it
        // is 180 px.
        int top = StatusBarUtils2.getStatusBarHeight() + getResources().getDimensionPixelOffset(com.cyvonex.app.subclass.R.dimen.m_sub_course_top_title_height);
        imgTopWhite.getLayoutParams().height = top;
        imgTopWhite.requestLayout();
        int margin = getResources().getDimensionPixelOffset(com.cyvonex.app.subclass.R.dimen.m_sub_course_top_banner_margin_top);
        int bannerHeight = getResources().getDimensionPixelOffset(com.cyvonex.app.subclass.R.dimen.m_sub_course_top_banner_height);
        // The circle spans the bar, the banner margin and the banner. With margin 30 px and banner
        // 300 px on top of the 180 px bar, it is 510 px.
        imgTopCircle.getLayoutParams().height = margin + bannerHeight + top;
        mCircleHeight = imgTopCircle.getLayoutParams().height;
        imgTopCircle.requestLayout();
        mRelaDetail = inflate.findViewById(com.cyvonex.app.subclass.R.id.subclass_fragment_rela_detail);
        smartRefreshLayout = inflate.findViewById(com.cyvonex.app.subclass.R.id.course_fragment_refreshlayout);
        courseUnpaidView = (CourseUnpaidView) inflate.findViewById(com.cyvonex.app.subclass.R.id.course_fragment_courseunpaidview);
        attachView = inflate.findViewById(com.cyvonex.app.subclass.R.id.attachview);
        attachView.setOnClickListener(this);
        recyclerView = inflate.findViewById(com.cyvonex.app.subclass.R.id.course_fragment_recyclerview);
        smartRefreshLayout.setRefreshHeader(new CoursePullHeader(mActivity));
        smartRefreshLayout.setHeaderHeight(80);
        smartRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The white bar starts transparent, so the circle shows until the list is first scrolled.
        imgTopWhite.setAlpha(0);
    }

    private void initViewModel() {
        // Scoped to the activity, so the same SubClassViewModel instance is shared with other
        // fragments of that activity and outlives this fragment's view.
        subClassViewModel = new ViewModelProvider(mActivity).get(SubClassViewModel.class);
        subClassViewModel.init();
        // Requests are sent before the observers below are registered. LiveData hands a newly
        // added observer its latest value, so a result stored before observe is still delivered.
        loadTrailData();
        loadData();
        getSlideIcon();
        requestOrderMessage();
        // Bound to the view lifecycle owner, so these callbacks stop once the fragment's view is
        // destroyed.
        subClassViewModel.getTrailCourseBeanMutableLiveData().observe(getViewLifecycleOwner(), new Observer<TrailCourseBean>() {
            @Override
            public void onChanged(TrailCourseBean trailCourseBean) {
                // Every observer first calls isShowing and skips UI work when it returns true.
                if (isShowing()) return;
                courseUnpaidView.initData(trailCourseBean);
            }
        });
        subClassViewModel.getBannerList().observe(getViewLifecycleOwner(), new Observer<ArrayList<CourseBannerBean>>() {
            @Override
            public void onChanged(ArrayList<CourseBannerBean> bannerBeans) {
                if (isShowing()) return;
                // A null or empty banner list leaves the banner row as it was.
                if (bannerBeans == null || bannerBeans.size() == 0) {
                    return;
                }
                // Banner tips are requested only once a non-empty banner list has arrived.
                subClassViewModel.getCourseBannerTip();
                CourseBean bannerCourse = courseBeanList.get(CourseBean.COURSE_BEAN_COURSE_BANNER);
                bannerCourse.courseBannerList = bannerBeans;
                courseAdapter.updateCourse(bannerCourse, CourseBean.COURSE_BEAN_COURSE_BANNER);
            }
        });
        subClassViewModel.getDiamondTipList().observe(getViewLifecycleOwner(), new Observer<List<DiamondTipItem>>() {
            @Override
            public void onChanged(List<DiamondTipItem> diamondTipItems) {
                if (isShowing()) return;
                if (diamondTipItems == null || diamondTipItems.size() == 0) {
                    return;
                }
                courseAdapter.applyDiamondTips(diamondTipItems);
            }
        });
        subClassViewModel.getCardBeanData().observe(getViewLifecycleOwner(), new Observer<CourseCardBean>() {
            @Override
            public void onChanged(CourseCardBean cardBeans) {
                // Unlike the banner, the card row is written and pushed even when the delivered
                // value is null.
                if (isShowing()) return;
                CourseBean card = courseBeanList.get(CourseBean.COURSE_BEAN_COURSE_CAED);
                card.courseCardBean = cardBeans;
                courseAdapter.updateCourse(card, CourseBean.COURSE_BEAN_COURSE_CAED);

            }
        });
        subClassViewModel.getRecentClassList().observe(getViewLifecycleOwner(), new Observer<RecentClassListModel>() {
            @Override
            public void onChanged(RecentClassListModel classListModels) {
                if (isShowing()) return;
                // Only this observer ends the pull-to-refresh animation, so a refresh stays open
                // until the recent-class list is delivered.
                smartRefreshLayout.finishRefresh();
                CourseBean card = courseBeanList.get(CourseBean.COURSE_BEAN_COURSE_RECCENT);
                card.recentClassListModel = classListModels;
                courseAdapter.updateCourse(card, CourseBean.COURSE_BEAN_COURSE_RECCENT);
            }
        });
    }

    /**
     * True when there is no activity or it is finishing; observers use this to drop late results.
     */
    private boolean isShowing() {
        Activity mActivity = this.mActivity;
        return mActivity == null || mActivity.isFinishing();
    }

    /**
     * Reloads the three list rows; pull-to-refresh calls only this, so paid status, slide icon and
     * popups are not reloaded on refresh.
     */
    private void loadData() {
        subClassViewModel.getCourseBanner();
        subClassViewModel.getCourseCard();
        subClassViewModel.upDateRecentClassList();
    }

    private void loadTrailData() {
        getStudentPaidStatus();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //刷新数据
        loadData();
    }

    /**
     * For example, with mCircleHeight 510 and a header offset of 40, the circle becomes 550 px; an
     * offset of 0 restores it.
     */
    private void scrollDown(int offset) {
        ViewGroup.LayoutParams layoutParams = imgTopCircle.getLayoutParams();
        layoutParams.height = mCircleHeight + offset;
        imgTopCircle.setLayoutParams(layoutParams);
    }

    /**
     * The trial course is requested in every case. A locally stored "paid" status shows the detail
     * at once without the remote check; otherwise the remote check runs with "1" for an adult
     * student and "0" otherwise.
     */
    private void getStudentPaidStatus() {
        subClassViewModel.getTrailCourse();
        String studentId = AccountManager2.getInstance(mActivity).getStudentId();
        if (TextUtils.equals("paid", AccountManager2.getInstance(mActivity).getPaidStatus(studentId))) {
            courseUnpaidView.setVisibility(View.GONE);
            mRelaDetail.setVisibility(View.VISIBLE);
            return;
        } else {
            boolean adult = AccountManager2.getInstance(mActivity).getStudent(studentId).isAdult();
            BabyPaidStatusHelper.checkPaidAndTrialStatus(mActivity, studentId, adult ? "1" : "0", new BabyPaidStatusHelper.PaidTrailListener() {
                @Override
                public void onGetResult(PayTrailStatus payTrailStatus) {
                    // A null result leaves whichever view is currently shown unchanged.
                    if (payTrailStatus == null) {
                        return;
                    }
                    // Either payment or an active trial is enough to show the course detail
                    // instead of the unpaid view.
                    if (payTrailStatus.payStatus || payTrailStatus.trialStatus) {
                        courseUnpaidView.setVisibility(View.GONE);
                        mRelaDetail.setVisibility(View.VISIBLE);
                    } else {
                        courseUnpaidView.setVisibility(View.VISIBLE);
                        mRelaDetail.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                    // When the check fails, the cached paid status decides which view is shown.
                    if (TextUtils.equals("paid", AccountManager2.getInstance(mActivity).getCachedPaidStatus(studentId))) {
                        courseUnpaidView.setVisibility(View.GONE);
                        mRelaDetail.setVisibility(View.VISIBLE);
                    } else {
                        courseUnpaidView.setVisibility(View.VISIBLE);
                        mRelaDetail.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onUserSeen(boolean isResume) {
        super.onUserSeen(isResume);
        initStatusBar();
        // A changed student id reloads every section and updates the student name, because all
        // shown data belongs to the previous student.
        if (!TextUtils.equals(studentId, AccountManager2.getInstance(mActivity).getStudentId())) {
            studentId = AccountManager2.getInstance(mActivity).getStudentId();
            loadTrailData();
            loadData();
            subClassViewModel.updateStudentName();
            getSlideIcon();
            requestOrderMessage();
            loadTrailData();
        } else {
            // Same student on a later visit: only the recent-class list is requested again.
            if (!isFirst) {
                subClassViewModel.upDateRecentClassList();
            }
        }
        isFirst = false;
    }

    @Override
    public void onUserHide(boolean isHide) {
        super.onUserHide(isHide);
    }

    private void requestOrderMessage() {
        //only oldbaby
        if (StudentInfoUtils.isCurrentOldBaby()) {
            // reset dialog queue
            PopupQueue.getInstance().clear();
            // Each study-add result from LastStudy is put into the shared popup queue for the
            // current activity.
            LastStudy lastStudy = new LastStudy();
            lastStudy.requestLastStudy(getActivity(), (count, info) -> PopupQueue.getInstance().addStudyAdd(getActivity(), info));
            getRewardPopupInfo();
        }
    }

    private void getRewardPopupInfo() {
        // The stored last date is kept per student id. If it is today, a null reward entry is
        // queued and no request is made.
        String lastInfo = CourseMedalPrefs.getLastDate(getContext(), AccountManager2.getInstance(getContext()).getStudentId());
        if (!TextUtils.isEmpty(lastInfo) && TimeWindowUtils.isDateStringToday(lastInfo)) {
            PopupQueue.getInstance().addRewardPopup(getActivity(), null);
            return;
        }
        // Success, business error and exception each add one entry to the queue, with null on both
        // failure paths, so the queue gets a reward entry whatever the outcome.
        CourseRepository.fetchRewardPopup(AccountManager2.getInstance(mActivity).getStudentId(), new ParentResultProcessor<LearnRewardPopup>() {
            @Override
            public void onSuccess(LearnRewardPopup result) {
                PopupQueue.getInstance().addRewardPopup(getActivity(), result);
            }

            @Override
            public boolean onBusinessError(int requestId, ParentBusinessException exception) {
                PopupQueue.getInstance().addRewardPopup(getActivity(), null);
                return false;
            }

            @Override
            public boolean onException(int requestId, Throwable throwable) {
                PopupQueue.getInstance().addRewardPopup(getActivity(), null);
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Position 2 is the recent-class row; its holder's config listener is unregistered only if
        // that holder is still bound when the fragment is destroyed.
        if (recyclerView != null && courseBeanList != null && courseBeanList.size() > 2) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(2);
            if (viewHolder instanceof CourseReccentHolder) {
                ((CourseReccentHolder) viewHolder).unregisterConfigListener();
            }
        }
    }

    private void getSlideIcon() {
        // INVISIBLE rather than GONE keeps the attach view's space in the layout.
        if (!StudentInfoUtils.isCurrentOldBaby()) {
            attachView.setVisibility(View.INVISIBLE);
            return;
        }
        CourseRepository.fetchSlideIcon(AccountManager2.getInstance(mActivity).getStudentId(), new ParentResultProcessor<SlideIconInfo>() {
            @Override
            public void onSuccess(SlideIconInfo result) {
                // Shown only when the result is present and its isShow() is true. Errors below
                // leave the current visibility as it is.
                if (result != null && result.isShow()) {
                    attachView.setVisibility(View.VISIBLE);
                } else {
                    attachView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public boolean onBusinessError(int requestId, ParentBusinessException exception) {
                return false;
            }

            @Override
            public boolean onException(int requestId, Throwable throwable) {
                return false;
            }
        });
    }

    private void getPlanData() {
        // The dashboard click is tracked before the study plan dialog is shown.
        LearningTracker.trackDashboardClick(getActivity());
        new StudyPlanDialog(mActivity, R.style.lib_ui_components_dialog).show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the attach view opens the plan. The click-tracking call below runs for every view
        // passed in.
        if (v.getId() == com.cyvonex.app.subclass.R.id.attachview) {
            getPlanData();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
