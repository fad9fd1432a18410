/*
 * Hosts the course page: a tab strip bound to a ViewPager of SubClassChildFragment pages, driven
 * by the activity-scoped SubClassViewModel. init runs in a fixed order: capture the activity,
 * student id and page list; pick the pad or phone tab layout; show one placeholder tab; start
 * loading courses and banners and observe tab data through SubClassStateObserver; then track the
 * page view. updateTabCardData rebuilds tabs and pages from a list of TabCardInfo. Whenever the
 * page becomes visible, the status bar is restyled and data is refreshed, or fully reloaded if the
 * selected student changed.
 */
package com.cyvonex.app.subclass.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.babyCenter.BabyInfoManager;
import com.cyvonex.app.subclass.controller.adapter.ViewPagerFragmentStateAdapter;
import com.cyvonex.app.subclass.net.model.TabCardInfo;
import com.cyvonex.app.subclass.view.SubTitleLayout;
import com.cyvonex.app.subclass.viewmodel.SubClassViewModel;

import internal.app.core.subclass.listener.BabyInfoChangeHandler;
import internal.app.core.subclass.listener.CourseIconClickListener;
import internal.app.core.subclass.listener.SubClassStateObserver;
import internal.app.core.subclass.listener.SubClassTabSelectListener;
import internal.app.core.subclass.track.SubClassTracker;
import internal.app.core.account.student.StudentInfoManager;
import internal.app.core.common.ui.DensityUtils;
import internal.app.core.common.ui.StatusBarUtils;

import java.util.ArrayList;

/**
 * 子课程页面
 */
@Route(path = "/class/sub/page")
public class SubClassFragment extends BaseTabFragment {

    public FragmentActivity mActivity;

    public SubTitleLayout mTabLayout;
    public ArrayList<Fragment> fragments;//子课程fragment
    public ViewPagerFragmentStateAdapter mPagerAdapter;
    public SubClassViewModel subClassViewModel;
    /**
     * Label for the placeholder tab built in initViewPager.
     */
    public static final String COURSE = "英语";
    public ViewPager viewPager;

    public TextView iconCourse;

    /**
     * Student id seen at the last load. onUserSeen compares it with the current one to choose
     * between a refresh and a full reload.
     */
    public String studentId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_sub_layout_subclass_root, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        initBase();
        initView(view);
        initViewPager();
        initViewModel();
        trackPageView();
    }

    private void initBase() {
        mActivity = getActivity();
        studentId = StudentInfoManager.getInstance(mActivity).getStudentId();
        fragments = new ArrayList<>();
    }

    private void initStatusBar() {
        StatusBarUtils.setDarkText(mActivity, true);
        StatusBarUtils.setBackgroundColor(mActivity, Color.TRANSPARENT);
        StatusBarUtils.setTransparent(mActivity, true);
    }

    private void initView(View view) {
        View phoneLayout = view.findViewById(R.id.rl_statusbar);
        //新样式顶部添加一个空View
        ViewGroup.LayoutParams layoutParams = phoneLayout.getLayoutParams();
        // Changes the existing params object in place so the spacer is as tall as the status bar,
        // which initStatusBar makes transparent.
        layoutParams.height = StatusBarUtils.getStatusBarHeight();
        viewPager = view.findViewById(R.id.view_container);
        iconCourse = view.findViewById(R.id.iconCourse);
        // Both tab layouts exist in the inflated layout; only the one chosen by screen size is
        // made visible and used.
        if (isPad(mActivity)) {
            mTabLayout = view.findViewById(R.id.tablayout_pad);
        } else {
            mTabLayout = view.findViewById(R.id.tablayout_phone);
        }
        mTabLayout.setVisibility(View.VISIBLE);
        // Tab selection and course icon clicks are handled by helper objects that hold this
        // fragment.
        mTabLayout.addOnTabSelectedListener(new SubClassTabSelectListener(this));
        iconCourse.setOnClickListener(new CourseIconClickListener(this));
    }

    private void initViewModel() {
        subClassViewModel = new ViewModelProvider(mActivity).get(SubClassViewModel.class);
        // Loads start before the observer is registered; LiveData still delivers its latest value
        // once the observer becomes active.
        subClassViewModel.loadCourses();
        subClassViewModel.loadBanners();
        subClassViewModel.getTabLiveData().observe(getViewLifecycleOwner(), new SubClassStateObserver(this));
    }


    public final void initViewPager() {
        fragments.clear();
        //先展示一个头的界面
        fragments.add(createSubClassFragment(null, null, ""));
        // autoRefresh is false, so the strip does not follow the adapter's data changes, and
        // updateTabCardData adds tabs itself.
        mTabLayout.setupWithViewPager(viewPager, false);
        mPagerAdapter = new ViewPagerFragmentStateAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setPageMargin(DensityUtils.dp2px(mActivity, 16.0F));
        // getTabAt returns null when the strip has no tab at index 0, so the course label is set
        // only if one exists.
        TabLayout.Tab tabAt = mTabLayout.getTabAt(0);
        if (tabAt != null) {
            tabAt.setCustomView(mTabLayout.makeTabView(0, COURSE));
        }
    }


    /**
     * 判断是否是平板设备
     */
    public static boolean isPad(Context context) {
        // Masks the size bits of screenLayout, counting LARGE and XLARGE as pad. For example, a
        // NORMAL screen (2) is below LARGE (3) and is treated as a phone.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    private boolean isShowing() {
        return mActivity != null && !mActivity.isFinishing();
    }

    @Override
    public void onUserHide(boolean isFirstTime) {
        super.onUserHide(isFirstTime);
    }

    @Override
    public void onUserSeen(boolean isFirstTime) {
        super.onUserSeen(isFirstTime);
        //修改状态栏的
        initStatusBar();
        //宝贝切换后，更新数据
        if (!TextUtils.equals(studentId, StudentInfoManager.getInstance(mActivity).getStudentId())) {
            studentId = StudentInfoManager.getInstance(mActivity).getStudentId();
            // A changed student runs updateData (banners plus a refresh) followed by reloadAll; an
            // unchanged one only calls refreshData.
            updateData();
            subClassViewModel.reloadAll();
        } else {
            subClassViewModel.refreshData();
        }
    }

    public final void updateData() {
        subClassViewModel.loadBanners();
        subClassViewModel.refreshData();
    }

    private void trackPageView() {
        if (mActivity == null) {
            return;
        }
        SubClassTracker.trackPageView(mActivity.getApplicationContext());
    }

    //更新多个tab的数据
    public final void updateTabCardData(ArrayList<TabCardInfo> tabCardInfoList) {
        fragments.clear();
        mTabLayout.removeAllTabs();
        // The loop index is used as the tab position, so skipped null entries still advance it.
        // For [A, null, B], B gets position 2 although it is the second tab.
        for (int total = 0; total < tabCardInfoList.size(); total++) {
            TabCardInfo tabCardInfo = tabCardInfoList.get(total);
            if (tabCardInfo != null) {
                TabLayout.Tab tab = mTabLayout.createTab(total, tabCardInfo.title);
                mTabLayout.addTab(tab);
                fragments.add(createSubClassFragment(tabCardInfo.courseEntryInfos, tabCardInfo.bannerLists, tabCardInfo.title));
            }
        }
        // The new adapter is stored in mPagerAdapter, while the adapter already attached to
        // viewPager is the one notified of the change.
        mPagerAdapter = new ViewPagerFragmentStateAdapter(getChildFragmentManager(), fragments);
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        // Selects the tab at the pager's current page so selection handling runs on the new tabs.
        // The lookup is null when that index is past the new tab count.
        TabLayout.Tab currentTab = mTabLayout.getTabAt(viewPager.getCurrentItem());
        if (currentTab != null) {
            currentTab.select();
        }
    }

    /**
     * Unregistered in onDestroyView before the superclass call, and only when an activity was
     * captured.
     */
    public BabyInfoManager.OnBabyInfoChangedListener mOnBabyInfoChangedListener = new BabyInfoChangeHandler(this);

    @Override
    public void onDestroyView() {
        if (mActivity != null)
            BabyInfoManager.getInstance(mActivity).removeOnBabyInfoChangedListener(mOnBabyInfoChangedListener);
        super.onDestroyView();
    }

    /**
     * 创建子课程fragment
     */
    private SubClassChildFragment createSubClassFragment(ArrayList<TabCardInfo.CourseEntryInfo> courseEntryInfos, ArrayList<TabCardInfo.BannerList> bannerLists, String title) {
        // Keys must match those read in SubClassChildFragment.onCreateView; null lists are stored
        // as null.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("CourseEntryInfo", courseEntryInfos);
        bundle.putParcelableArrayList("mBannerLists", bannerLists);
        bundle.putString("title", title);
        SubClassChildFragment subClassChildFragment = new SubClassChildFragment();
        subClassChildFragment.setArguments(bundle);
        return subClassChildFragment;
    }

}
