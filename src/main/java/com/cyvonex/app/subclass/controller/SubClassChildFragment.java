/*
 * Displays one course tab: it reads course entries, a banner list and a title from arguments
 * written by SubClassFragment, then builds a pull-to-refresh list of course cards with a banner
 * footer. init runs in a fixed order: capture the activity, find the views, wire the list from the
 * parsed data, then observe the view model. The activity-scoped SubClassViewModel is observed
 * through SubClassDataObserver, and pull-to-refresh goes to SubClassRefreshListener; both helpers
 * hold this fragment.
 */
package com.cyvonex.app.subclass.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.controller.adapter.SubClassAdapter;
import com.cyvonex.app.subclass.controller.decoration.CourseItemDecoration;
import com.cyvonex.app.subclass.net.model.TabCardInfo;
import com.cyvonex.app.subclass.view.SubClassGridLayoutManager;
import com.cyvonex.app.subclass.view.coursecard.FooterView;
import com.cyvonex.app.subclass.viewmodel.SubClassViewModel;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadAdapter;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.OnRefreshListener;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.PullToRefreshRecyclerView;

import internal.app.core.subclass.listener.SubClassDataObserver;
import internal.app.core.subclass.listener.SubClassRefreshListener;
import internal.app.core.subclass.track.SubClassTracker;
import internal.app.core.widget.refresh.header.DefaultRefreshViewCreator;

import java.util.ArrayList;

/**
 * 各个子tab
 */
public class SubClassChildFragment extends BaseTabFragment {

    public FragmentActivity mActivity;
    public PullToLoadAdapter mPullToLoadAdapter;
    public PullToRefreshRecyclerView mRecyclerView;
    public SubClassViewModel subClassViewModel;
    public FooterView mFooterView;
    public String title;
    public boolean mIsOnAutoRefreshing = false;
    public ArrayList<TabCardInfo.CourseEntryInfo> mDataList = new ArrayList<>();
    public ArrayList<TabCardInfo.BannerList> mBannerLists = new ArrayList<>();
    /**
     * Created by the field initializers, so it exists before onCreateView and can be attached in
     * initRecyclerView.
     */
    public OnRefreshListener mOnRefreshListener = new SubClassRefreshListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_sub_layout_subclass, container, false);
        Bundle bundle = getArguments();
        //获取数据
        if (bundle != null) {
            // The keys match those written by SubClassFragment.createSubClassFragment. A key
            // mapped to null, as for the placeholder tab, replaces the empty lists from the
            // declarations with null.
            mDataList = bundle.getParcelableArrayList("CourseEntryInfo");
            mBannerLists = bundle.getParcelableArrayList("mBannerLists");
            title = bundle.getString("title");
        }
        init(view, container);
        return view;
    }

    private void init(View view, ViewGroup container) {
        initBase();
        initView(view);
        initRecyclerView(container);
        initViewModel();
    }

    private void initBase() {

        mActivity = getActivity();
    }

    private void initViewModel() {
        // Using the activity as owner yields the same SubClassViewModel instance the parent
        // fragment gets, so both share one set of LiveData. mActivity must already be set by
        // initBase.
        subClassViewModel = new ViewModelProvider(mActivity).get(SubClassViewModel.class);
        // Bound to the view lifecycle, so observation stops when this fragment's view is
        // destroyed, not when the fragment itself is.
        subClassViewModel.getCourseLiveData().observe(getViewLifecycleOwner(), new SubClassDataObserver(this));
    }

    private void initRecyclerView(ViewGroup container) {
        // isShowing is true when there is no activity or it is finishing. In that case the
        // adapter, refresh listener and footer are never attached.
        if (isShowing()) {
            return;
        }
        SubClassAdapter mSubClassAdapter = new SubClassAdapter(mActivity, mDataList);
        mPullToLoadAdapter = new PullToLoadAdapter(mActivity, mSubClassAdapter);
        // mRecyclerView and mFooterView come from initView, which init runs before this method.
        mRecyclerView.setAdapter(mPullToLoadAdapter);
        mRecyclerView.addItemDecoration(new CourseItemDecoration(mActivity));
        mRecyclerView.setOnRefreshListener(mOnRefreshListener);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mRecyclerView.setRefreshViewCreator(new DefaultRefreshViewCreator());
        // A null or empty list takes the other branch: no layout manager is set here and an error
        // header is added instead. The placeholder tab created with null lists always lands there.
        if (mDataList != null && mDataList.size() > 0) {
            SubClassGridLayoutManager layoutManager = new SubClassGridLayoutManager(mActivity, 0, mDataList);
            layoutManager.setSpanSizeLookup(null);
            mRecyclerView.setLayoutManager(layoutManager);
        } else {
            View errView = LayoutInflater.from(mActivity).inflate(R.layout.m_sub_layout_enter_view_item_error, container, false);
            mRecyclerView.addHeaderView(errView);
        }
        // The footer is added in both branches and receives the banner list even when it is null.
        mRecyclerView.addFooterView(mFooterView);
        mFooterView.setBannerList(mBannerLists);
    }

    public final boolean isShowing() {
        return mActivity == null || mActivity.isFinishing();
    }


    private void initView(View view) {
        mFooterView = new FooterView(getContext());
        mRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUserSeen(boolean isFirstTime) {
        super.onUserSeen(isFirstTime);
        // The placeholder tab has an empty title, so it is never tracked.
        if (!TextUtils.isEmpty(title)) {
            SubClassTracker.trackTitle(mActivity, title);
        }
    }
}
