/*
 * Hosts the study screen: a ViewPager with discovery and study tabs, a first-run tip popup, and an
 * activity icon that routes to a link. onCreateView inflates the layout, stores the application
 * context, builds the presenter and wires the views before the login-gated requests run, since
 * those requests read mContext and the presenter. Tab clicks move the pager, and the page listener
 * keeps the selected states of both tab views in step. onUserSeen and onUserHide pass visibility
 * to the current page, and onUserSeen also refreshes the status bar, tip, paid status and popup;
 * refreshActivityData, an IStudyPageView callback, later fills the icon.
 */
package com.cyvonex.app.study.controler;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.popup.iview.IStudyPageView;
import com.cyvonex.app.study.view.TopTabView;
import com.cyvonex.app.uicomponents.view.PopLayout;

import base.app.router.helper.RouterHelper;
import base.app.modules.study.page.BabyChangeListener;
import base.app.modules.study.page.ShowImageTask;
import base.app.modules.study.page.tips.storage.StudyTipHelper;
import base.app.modules.study.popup.presenter.BusinessPopupPresenter;
import base.app.modules.study.track.TabTrackHelper;
import base.app.modules.account.student.StudentInfoManager;
import ui.DensityUtils;
import base.app.modules.common.utils.StatusBarUtils;
import base.image.loader.ImageLoader;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 功能描述：学习页入口类，包含发现、学习两个标签页
 */
@Route(path = "/app/study/page")
public class StudyPageFragment
        extends BaseTabFragment
        implements ViewPager.OnPageChangeListener,
        View.OnClickListener,
        IStudyPageView {

    /**
     * Titles for the two tab views, indexed like the pager positions.
     */
    public String[] mTabTitles = new String[]{"发现", "学习"};
    public TopTabView mFindTabView;
    public TopTabView mStudyTabView;
    public PopLayout pop_layout;
    public ViewPager mViewPager;
    public FragmentPagerAdapter mAdapter;
    public View statusBarView;

    public Context mContext;
    public ImageView mActivityView;
    /**
     * Read by showImage and the icon click; replaced on each refreshActivityData call.
     */
    public ActivityData mActivityData;
    public BusinessPopupPresenter mBusinessPopupPresenter;
    /**
     * Stays null until addBabyChangeListaer registers one, after which that method does nothing.
     */
    public BabyChangeListener mBabyChangeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_study_fragment_study_page, container, false);
        // The application context outlives the fragment; every StudentInfoManager lookup in this
        // class uses it, so it must be set before the calls below.
        mContext = getActivity().getApplicationContext();
        mBusinessPopupPresenter = new BusinessPopupPresenter(this,this);
        initView(view);

        refreshBabyInfoList();
        // Registered once per fragment, so a view created again adds no second listener.
        addBabyChangeListaer();
        getStudentPaidStatus();
        requestActivityData();
        return view;
    }

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.rl_statusbar);
        // The spacer takes the status bar height so the tabs sit below it; onUserSeen also reads
        // this height to place the tip popup.
        statusBarView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight();
        pop_layout = view.findViewById(R.id.pop_layout);
        mFindTabView = view.findViewById(R.id.tab_find);
        mStudyTabView = view.findViewById(R.id.tab_study);
        mActivityView = view.findViewById(R.id.activity_icon);
        mActivityView.setOnClickListener(this);
        mFindTabView.setTitle(mTabTitles[0]);
        mStudyTabView.setTitle(mTabTitles[1]);
        mFindTabView.setOnClickListener(this);
        mStudyTabView.setOnClickListener(this);
        mViewPager = view.findViewById(R.id.viewpager);
        mAdapter = new StudyPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        // Called directly because adding a listener does not report the initial page, so the tabs
        // show page 0 as selected from the start.
        onPageSelected(0);
    }

    private void requestBusinessPopup() {
        // Only a student with a non-empty token gets a popup request.
        if (!TextUtils.isEmpty(StudentInfoManager.getInstance(mContext).getToken())) {
            mBusinessPopupPresenter.requestBusinessPopup(StudentInfoManager.getInstance(mContext).getStudentId());
        }
    }

    public void addBabyChangeListaer() {
        if (mBabyChangeListener == null) {
            mBabyChangeListener = new BabyChangeListener(this);
            StudentInfoManager.getInstance(mContext).addBabyChangeListener(mBabyChangeListener);
        }
    }

    public void getStudentPaidStatus() {
        // Fetches the paid status when the cached value for the current student is empty or
        // exactly unpaid; any other value skips the request. It runs on view creation and on every
        // onUserSeen.
        if (TextUtils.isEmpty(StudentInfoManager.getInstance(StudyPageFragment.this.mContext).getPaidStatus(StudentInfoManager.getInstance(StudyPageFragment.this.mContext).getStudentId()))) {
            base.app.modules.purchase.paid.status.request.PaidStatusNavigator.fetchPaidStatus(mContext, StudentInfoManager.getInstance(StudyPageFragment.this.mContext).getStudentId());
        } else if (StudentInfoManager.getInstance(StudyPageFragment.this.mContext).getPaidStatus(StudentInfoManager.getInstance(StudyPageFragment.this.mContext).getStudentId()).equals("unpaid")) {
            base.app.modules.purchase.paid.status.request.PaidStatusNavigator.fetchPaidStatus(mContext, StudentInfoManager.getInstance(StudyPageFragment.this.mContext).getStudentId());
        }
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(StudentInfoManager.getInstance(mContext).getToken());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only position 1 hides the tip popup and records it as shown, which stops onUserSeen from
        // showing it again; position 0 leaves the popup as it was.
        if (position == 0) {
            mFindTabView.setSelected(true);
            mStudyTabView.setSelected(false);
        } else if (position == 1) {
            mStudyTabView.setSelected(true);
            mFindTabView.setSelected(false);
            pop_layout.setVisibility(View.GONE);
            StudyTipHelper.setStudyTipShown(getContext(), true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onUserHide(boolean isVisible) {
        super.onUserHide(isVisible);
        // The current item is 0 or 1, so getItem returns a fragment here rather than null.
        mAdapter.getItem(mViewPager.getCurrentItem()).setUserVisibleHint(false);
    }

    @Override
    public void onUserSeen(boolean isVisible) {
        super.onUserSeen(isVisible);
        StatusBarUtils.setTransparentStatusBar(getActivity(), true);
        StatusBarUtils.setStatusBarColor(getActivity(), Color.TRANSPARENT);
        StatusBarUtils.setLightStatusBar(getActivity(), true);
        // The tip stays until the study tab has been selected once. It is 120dp wide and sits 75dp
        // from the left and 35dp below the status bar; for example, if 35dp converts to 105px and
        // the status bar is 72px, topMargin is 177px.
        if (!StudyTipHelper.isStudyTipShown(getContext())) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dpToPx(mContext, 120.0F), FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dpToPx(mContext, 35.0F) + statusBarView.getLayoutParams().height;
            params.leftMargin = DensityUtils.dpToPx(mContext, 75.0F);
            pop_layout.setLayoutParams(params);
            pop_layout.setVisibility(View.VISIBLE);
        }
        mAdapter.getItem(mViewPager.getCurrentItem()).setUserVisibleHint(true);
        getStudentPaidStatus();
        // The business popup is requested only when isVisible is true and a token exists, while
        // the paid status refresh above runs either way.
        if (isVisible) {
            requestBusinessPopup();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_find) {
            // setCurrentItem reports the change to the registered listener, whose onPageSelected
            // updates the tab views.
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.tab_study) {
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.activity_icon) {
            // mActivityData is set only by refreshActivityData, so a click before that call is
            // ignored.
            if (mActivityData != null && !TextUtils.isEmpty(mActivityData.activity_link)) {
                TabTrackHelper.trackActivityIconClick(mContext);
                RouterHelper.getInstance().build(mActivityData.activity_link).navigation(getContext());
            }
        }
        // Recorded for every click, including icon clicks that do not navigate.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void refreshBabyInfoList() {
        if (isLogin()) {
            AccountController.getInstance(mContext).loadBabyInfoList(StudentInfoManager.getInstance(mContext).getToken());
        }
    }

    public void requestActivityData() {
        if (!TextUtils.isEmpty(StudentInfoManager.getInstance(mContext).getToken())) {
            mBusinessPopupPresenter.requestActivityData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void refreshActivityData(ActivityData activityData) {
        mActivityData= activityData;
        // Posting to the main looper keeps the view work of ShowImageTask on the UI thread,
        // whichever thread delivers this callback; an empty image URL stores the data but leaves
        // the icon untouched.
        if (!TextUtils.isEmpty(mActivityData.activityImage_Url)) {
            new Handler(Looper.getMainLooper()).post(new ShowImageTask(this));
        }
    }

    public final void showImage() {
        try {
            // Any exception from showGif, not only a format mismatch, leads to the loader; a
            // failure there is swallowed and the icon keeps its current image.
            showGif();
        } catch (Exception e) {
            // Not a GIF: fall back to the image loader
            try {
                ImageLoader.with(mContext).load(mActivityData.activityImage_Url)
                        .placeholder(R.drawable.m_study_icon_default)
                        .error(R.drawable.m_study_icon_default)
                        .into(mActivityView);
            } catch (Exception e2) {
                // do nothing
            }
        }
    }

    private void showGif() throws Exception {
        // The String constructor of GifDrawable opens a file path, so a remote URL or a file that
        // is not a GIF throws, and showImage falls back to the loader.
        GifDrawable gifDrawable = new GifDrawable(mActivityData.activityImage_Url);
        mActivityView.setImageDrawable(gifDrawable);
    }

}
