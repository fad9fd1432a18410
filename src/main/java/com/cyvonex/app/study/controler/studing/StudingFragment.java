/*
 * Hosts the study tab: a pull-to-refresh list whose headers are a banner and, once cards arrive, a
 * title bar, with a net-error view and an empty view beside it. Each refresh clears the two
 * fallback views and starts three repository loads keyed by the current student id. A refresh can
 * come from a pull, a retry tap on either fallback view, or a student switch seen in onUserSeen.
 * Results return through callback objects built with this fragment. showData, showErrorPage and
 * showEmptyPage apply a result after the refresh delay, and each one first checks again that the
 * activity is still alive.
 */
package com.cyvonex.app.study.controler.studing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.banner.BannerLayout;
import com.cyvonex.app.study.controler.studing.model.StudingInfo;
import com.cyvonex.app.study.controler.studing.parentcenter.ParentCenterView;
import com.cyvonex.app.study.view.StudyTitleView;
import com.cyvonex.app.uicomponents.view.EmptyDataView;
import com.cyvonex.app.uicomponents.view.NetErrorView;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.OnRefreshListener;

import internal.core.app.account.user.UserInfoManager;
import internal.core.app.study.controller.studing.BannerCallback;
import internal.core.app.study.controller.studing.CardListCallback;
import internal.core.app.study.controller.studing.ParentCenterTabCallback;
import internal.core.app.study.controller.studing.StudingGlobalLayoutListener;
import internal.core.app.study.controller.studing.StudingItemTouchListener;
import internal.core.app.study.controller.studing.StudingScrollListener;
import internal.core.app.study.controller.studing.data.StudingRepository;
import internal.core.app.study.controller.studing.helper.StudingHelper;
import internal.core.app.study.track.TabTrackHelper;
import ui.DensityUtils;
import internal.core.app.widget.refresh.creator.DefaultRefreshViewCreator;
import internal.core.base.router.PageRouter;

import java.util.ArrayList;

public class StudingFragment extends BaseTabFragment implements OnRefreshListener {

    /**
     * Delay handed to completeRefreshDelayed before each show method swaps in its result.
     */
    public static final int DEFAULT_REFRESH_TIME = 1000;
    public StudingRecyclerView mRecyclerView;
    public StudingAdapter mAdapter;
    public EmptyDataView mEmptyDataView;
    public NetErrorView mNetErrorView;
    public int height;
    /**
     * Guards the title header so that showData adds it to the list only once, however many
     * refreshes succeed.
     */
    public boolean isAddStudyHeader = false;
    public BannerLayout bannerLayout;
    public StudyTitleView studyTitleView;
    public boolean isFirst = true;
    public ParentCenterView parentCenterView;
    /**
     * Student whose data the page shows. It starts null, so the first onUserSeen with a non-null
     * student id loads data. TextUtils.equals treats null on both sides as equal, so a null id
     * never triggers a load.
     */
    public String mCurrentStudentIdForPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m_study_fragment_studing, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The three header views must exist before initRecyclerView, which adds the banner as a
     * header. The error views must exist before any refresh, because refreshData hides them. The
     * layout listener is given the same observer it is registered on, along with the frame layout.
     */
    private void init(View view) {
        parentCenterView = new ParentCenterView(getContext());
        bannerLayout = new BannerLayout(getContext());
        studyTitleView = new StudyTitleView(getContext());
        initRecyclerView(view);
        initErrorView(view);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.framelayout);
        ViewTreeObserver vto = frameLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new StudingGlobalLayoutListener(this, vto, frameLayout));
    }

    @Override
    public void onStartRefreshing() {
        refreshData();
    }

    private void initRecyclerView(View view) {
        mRecyclerView = (StudingRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setRefreshViewCreator(new DefaultRefreshViewCreator());
        mRecyclerView.setOnRefreshListener(this);
        // mAdapter is assigned inline here; onUserSeen and showData feed it data later.
        mRecyclerView.setAdapter(mAdapter = new StudingAdapter(getContext()));
        mRecyclerView.addHeaderView(bannerLayout);
        bannerLayout.bindData(null);
        mRecyclerView.addOnItemTouchListener(mSimpleOnItemTouchListener);
        mRecyclerView.addOnScrollListener(new StudingScrollListener(this));
    }


    /**
     * Field initializers run when the fragment is constructed, so this listener already exists
     * when initRecyclerView attaches it.
     */
    public RecyclerView.SimpleOnItemTouchListener mSimpleOnItemTouchListener = new StudingItemTouchListener(this);

    /**
     * 判断触摸点是否在视图内
     */
    public final boolean isTouchPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        // Bounds are screen coordinates with both edges inclusive, so x and y must also be screen
        // coordinates. For example, a view at (10, 20) measured 100 by 50 accepts x from 10 to 110
        // and y from 20 to 70. Measured size is used rather than laid-out size.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];    // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }


    /**
     * Hides both fallback views first so that a retry starts from a blank state. It then starts
     * the card, banner and parent-center loads, which run independently and report through
     * separate callbacks.
     */
    private void refreshData() {
        mNetErrorView.setVisibility(View.GONE);
        mEmptyDataView.setVisibility(View.GONE);
        getCardListRemote(UserInfoManager.getInstance(getContext()).getStudentId());
        getBannerData();
        getParentCenterTab();
    }

    @Override
    public void onUserSeen(boolean isVisibleToUser) {
        super.onUserSeen(isVisibleToUser);
        StudingHelper.setFlag(getContext(), false);
        TabTrackHelper.trackTabSeen(getContext());
        // The page reloads only when the current student differs from the one last shown.
        // Otherwise it keeps its data and just resumes the parent center.
        String newStudent = UserInfoManager.getInstance(getActivity()).getStudentId();
        if (!TextUtils.equals(mCurrentStudentIdForPage, newStudent)) {
            mCurrentStudentIdForPage = newStudent;
            // 切换学生后重新加载数据
            StudingInfo info = StudingRepository.getInstance().getCachedStudingInfo(getActivity(), UserInfoManager.getInstance(getActivity()).getStudentId());
            if (null != info && null != info.cards && info.cards.size() > 3) {
                info.cards = new ArrayList<>(info.cards.subList(0, 3));
            }
            mAdapter.setData(info);
            refreshData();
        }
        // Runs on every sighting, whether or not the student changed.
        parentCenterView.studyOnResume();
    }

    @Override
    public void onUserHide(boolean isInvisibleToUser) {
        super.onUserHide(isInvisibleToUser);
    }

    public final void showData(StudingInfo studingInfo) {
        if (isDestroyed()) {
            return;
        }
        // The list becomes visible right away, but the header, subtitle and data are applied only
        // when the delayed completion runs.
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.completeRefreshDelayed(DEFAULT_REFRESH_TIME, () -> {
            // Checked again because the activity can finish during the delay.
            if (isDestroyed()) {
                return;
            }

            studyTitleView.setTitleText(getResources().getString(R.string.m_study_parent_info_title_text), true);
            if (!isAddStudyHeader) {
                mRecyclerView.addHeaderView(studyTitleView);
                isAddStudyHeader = true;
            }
            mNetErrorView.setVisibility(View.GONE);
            mEmptyDataView.setVisibility(View.GONE);
            // Three or more cards are cut to the first three and get a subtitle linking to the
            // detail page. For example, four cards become three, while exactly three stay as they
            // are but still show the link. Fewer than three clear the subtitle and its click
            // handler.
            if (studingInfo.cards.size() >= 3) {
                studingInfo.cards = new ArrayList<>(studingInfo.cards.subList(0, 3));
                studyTitleView.setSubTitleText(getResources().getString(R.string.m_study_parent_info_subtitle_text), true, view -> {
                    PageRouter.getInstance().build("/app/study/detialpage").navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            } else {
                studyTitleView.setSubTitleText("", false, null);
            }
            // 16dp on the left and right and 24dp on top, converted to pixels for this device.
            studyTitleView.setPadding(DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 24), DensityUtils.dp2px(getContext(), 16), 0);
            mAdapter.setData(studingInfo);
        });
    }

    public final void showErrorPage() {
        if (isDestroyed()) {
            return;
        }
        // Hides the list as well as the empty view, leaving only the network error view.
        mRecyclerView.completeRefreshDelayed(DEFAULT_REFRESH_TIME, () -> {
            if (isDestroyed()) {
                return;
            }
            mRecyclerView.setVisibility(View.GONE);
            mNetErrorView.setVisibility(View.VISIBLE);
            mEmptyDataView.setVisibility(View.GONE);
        });
    }

    public final void showEmptyPage() {
        if (isDestroyed()) {
            return;
        }
        mRecyclerView.completeRefreshDelayed(DEFAULT_REFRESH_TIME, () -> {
            if (isDestroyed()) {
                return;
            }
            mRecyclerView.setVisibility(View.GONE);
            mNetErrorView.setVisibility(View.GONE);
            mEmptyDataView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Treats a detached fragment, which has no activity, the same as a finishing activity.
     */
    private boolean isDestroyed() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Shared retry handler for both the empty view and the error view. It reruns the full refresh
     * and then reports the click to the analytics tracker.
     */
    public View.OnClickListener mOnRefreshListener = v -> {
        refreshData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * Opens the system check page through the router.
     */
    public View.OnClickListener mOnCheckNetClickListener = v -> {
        PageRouter.getInstance().build("/app/systemdetected")
                .navigation(v.getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    private void initErrorView(View view) {
        mEmptyDataView = (EmptyDataView) view.findViewById(R.id.emptyDataView);
        mEmptyDataView.setEmptyDataViewBackGroundColor("#F8F8F8");
        mEmptyDataView.setOnRefreshClickListener(mOnRefreshListener);
        mNetErrorView = (NetErrorView) view.findViewById(R.id.netErrorView);
        mNetErrorView.setNetViewBackGroundColor("#F8F8F8");
        mNetErrorView.setOnRefreshClickListener(mOnRefreshListener);
        mNetErrorView.setOnCheckNetClickListener(mOnCheckNetClickListener);
    }

    /**
     * Only the card list load passes the activity. The banner and parent-center loads take just
     * the student id, each read afresh from the user manager.
     */
    private void getCardListRemote(String studentId) {
        StudingRepository.getInstance().loadCardList(getActivity(), studentId, new CardListCallback(this));
    }

    private void getBannerData() {
        StudingRepository.getInstance().loadBanner(UserInfoManager.getInstance(getContext()).getStudentId(), new BannerCallback(this));
    }

    private void getParentCenterTab() {
        StudingRepository.getInstance().loadParentCenterTab(UserInfoManager.getInstance(getContext()).getStudentId(), new ParentCenterTabCallback(this));
    }
}
