/*
 * Shows a paged, pull-to-refresh list of exam history records that are loaded through
 * ExamHistoryPresenter. initView finds the views and connects the refresh layout to this fragment,
 * initData sets up the list and the retry button, and onResume starts the first request. loadData
 * asks the presenter for the current page, and the presenter answers through getDataSuccess or
 * getDataField. Both end the loading state before anything else changes. The page counter and
 * isShowLoading flag are shared by refresh, load-more, retry and resume, so every path reads and
 * changes the same state.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.cytalia.ketpetchoose.adapter.ExamHistoryAdapter;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.ExamHistoryBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.inter.ExamHistoryInter;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.cyvonex.zalrera.commonui.view.ClassicsFooter;
import com.cyvonex.zalrera.commonui.view.ClassicsHeader;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import app.variant.VariantHelper;
import presenter.ExamHistoryPresenter;

import java.util.ArrayList;
import java.util.List;

public class ExamHistoryFragment extends MVPBaseFragment<ExamHistoryInter, ExamHistoryPresenter> implements ExamHistoryInter, OnRefreshListener, OnLoadMoreListener {

    private List<ExamHistoryBean.RecordsBean> mList;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private ExamHistoryAdapter mExamHistoryAdapter;
    private LoadingDialogHelper mLoadingDialogUtils;
    private CommonErrorView mEmptyView;
    /**
     * Starts true and is set by loadingOver: false after a success, true after a failure. It
     * decides both whether onResume reloads and whether loadData shows the dialog.
     */
    private boolean isShowLoading = true;
    /**
     * One-based page to request; reset to 1 by pull-to-refresh and raised by one on each
     * load-more.
     */
    private int page = 1;


    @Override
    public ExamHistoryPresenter createPresenter() {
        return new ExamHistoryPresenter();
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.ai_chat_fragment_exam;
    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.fragment_exam_refresh);
        mRecyclerView = view.findViewById(R.id.fragment_exam_recyclerview);
        mEmptyView = view.findViewById(R.id.fragment_exam_empty);
        initSmartRefreshLayout();
    }

    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivitySafely()));
        // The retry action hides the empty view and the list, then asks again for the current page
        // number.
        mEmptyView.builder().setCommonType(1).setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //点击刷新加载
                mEmptyView.setVisibility(View.GONE);
                mSmartRefreshLayout.setVisibility(View.GONE);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only before the first success or after a failure, so a screen that has loaded
        // keeps its list when resumed.
        if (isShowLoading) {
            loadData();
        }
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivitySafely(), VariantHelper.getModeIndex()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivitySafely(), true));
        mSmartRefreshLayout.setHeaderHeight(80);
        mSmartRefreshLayout.setFooterHeight(67);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
    }

    public void addData() {
        // The adapter is created and attached once, on the first data.
        if (mExamHistoryAdapter == null) {
            mExamHistoryAdapter = new ExamHistoryAdapter(getActivitySafely());
            mRecyclerView.setAdapter(mExamHistoryAdapter);
        }
        // mList is never null here, because getDataSuccess puts an empty list in place of null
        // records. Fewer than 10 records, such as 4, become 5 items with load-more off; 10 or more
        // keep load-more on.
        if (mList.size() < 10) {
            mList.add(new ExamHistoryBean.RecordsBean(1));
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        // Only page 1 makes the refresh layout visible and replaces the adapter contents. Later
        // pages append to the list that is already shown.
        if (page == 1) {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
            mExamHistoryAdapter.setRecords(mList);
        } else {
            mExamHistoryAdapter.appendRecords(mList);
        }
    }

    @Override
    public void getDataField(String msg) {
        // Passing true keeps the dialog for the next request. A failure here leaves the empty
        // view's visibility unchanged.
        loadingOver(true);
        // After a failed later page, load-more is turned off, and page keeps its raised value.
        if (page > 1) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void getDataSuccess(ExamHistoryBean everyDayHistoryBean) {
        loadingOver(false);
        // Null records become an empty list, so later size checks always get a list.
        mList = everyDayHistoryBean.records != null ? everyDayHistoryBean.records : new ArrayList<ExamHistoryBean.RecordsBean>();
        // An empty or null first page skips addData; a null list on a later page is treated
        // as an empty page.
        if (page == 1 && (mList == null || mList.size() == 0)) {
            //显示空界面
            showEmpty();
        } else {
            addData();
        }
    }

    /**
     * 显示空界面
     */
    public void showEmpty() {

    }

    /**
     * 请求网络
     */
    public void loadData() {
        if (isShowLoading) {
            // The dialog is created once and shown only while isShowLoading is true.
            if (mLoadingDialogUtils == null) {
                mLoadingDialogUtils = new LoadingDialogHelper();
            }
            mLoadingDialogUtils.show(getActivity());
        }
        mPresenter.loadPage(page);
    }

    /**
     * 网络请求完关闭进度条
     */
    public void loadingOver(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        // Stops the dialog and both layout animations, whichever gesture started the request.
        mLoadingDialogUtils.dismiss();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //下拉刷新
        mSmartRefreshLayout.finishLoadMore();
        // Any running load-more is ended first. With page 1, addData replaces the shown records.
        page = 1;//下拉刷新，页码为1
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //上拉加载
        mSmartRefreshLayout.finishRefresh();
        // Page is raised before the request, so the result is appended.
        page++;//上拉加载,页码+1，获取下一页数据
        loadData();
    }
}
