/*
 * Loads exam history page by page into a RecyclerView wrapped in a pull-to-refresh layout, using
 * an MVP presenter for the requests. Each request goes out from loadData with the page field, and
 * the result comes back through getDataSuccess (rows handed to addData) or getDataField (error
 * view shown). Refresh sets the page back to 1, and load-more increments it. A shared
 * isShowLoading flag controls both the loading dialog and whether onResume starts another fetch.
 * The views bound in initView are used everywhere else.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyvonex.aichat.zalrera.ketpetchoose.adapter.ExamHistoryAdapter;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.ExamHistoryBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.inter.ExamHistoryInter;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.cyvonex.zalrera.commonui.view.ClassicsFooter;
import com.cyvonex.zalrera.commonui.view.ClassicsHeader;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import zalrera.aichat.presenter.ExamHistoryPresenter;

import java.util.ArrayList;
import java.util.List;

import app.variant.VariantHelper;

import network.NetworkUtils;

public class ExamHistoryFragment extends MVPBaseFragment<ExamHistoryInter, ExamHistoryPresenter> implements ExamHistoryInter, OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommonErrorView mEmptyView;
    private ExamHistoryAdapter mExamHistoryAdapter;
    /**
     * Only the latest page received; earlier pages live in the adapter.
     */
    private List<ExamHistoryBean.RecordsBean> mList;
    /**
     * Starts true so the first onResume loads. A success clears it, and a failure restores it so a
     * later resume or retry fetches again with the dialog.
     */
    private boolean isShowLoading = true;
    private LoadingDialogHelper mLoadingDialogUtils;

    /**
     * Page index passed to the presenter, starting at 1. onLoadMore increments it before
     * requesting, and nothing decrements it after a failed request.
     */
    private int page = 1;

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivitySafely(), VariantHelper.getModeIndex()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivitySafely(), true));
        mSmartRefreshLayout.setHeaderHeight(80);
        mSmartRefreshLayout.setFooterHeight(67);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public ExamHistoryPresenter createPresenter() {
        return new ExamHistoryPresenter();
    }

    public void addData() {
        // 数据少于10条，默认底部加一条
        if (mExamHistoryAdapter == null) {
            mExamHistoryAdapter = new ExamHistoryAdapter(getActivitySafely());
            mRecyclerView.setAdapter(mExamHistoryAdapter);
        }
        // Example: 4 records arrive, one extra RecordsBean built with 1 is appended making 5 rows,
        // and load-more is disabled; 10 or more records leave load-more enabled.
        if (mList.size() < 10) {
            ExamHistoryBean.RecordsBean recordBean = new ExamHistoryBean.RecordsBean(1);
            mList.add(recordBean);
            // 小于10 没有加载更多
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            // 不少于10
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        // The list is shown; the first page replaces the adapter data and any later page is appended.
        mSmartRefreshLayout.setVisibility(View.VISIBLE);
        if (page == 1) {
            mExamHistoryAdapter.setRecords(mList);
        } else {
            mExamHistoryAdapter.addRecords(mList);
        }
    }


    @Override
    public void getDataField(String msg) {
        // Chooses error type 0 when a network is connected and type 2 when it is not.
        if (NetworkUtils.isNetworkConnected(getActivitySafely())) {
            mEmptyView.setCommonType(0);
        } else {
            mEmptyView.setCommonType(2);
        }
        mEmptyView.setVisibility(View.VISIBLE);
        // True re-arms the loading dialog and the reload in onResume.
        loadingOver(true);
        // After a failed later page, load-more is disabled, but the earlier rows stay visible.
        if (page > 1) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void getDataSuccess(ExamHistoryBean examHistoryBean) {
        loadingOver(false);
        mEmptyView.setVisibility(View.GONE);
        mList = examHistoryBean.records;
        // Here the emptiness check comes before the null replacement, so page 1 with null or no
        // records shows the empty state, while a null on a later page becomes an empty list and
        // only the extra bottom item is appended.
        if (page == 1 && (mList == null || mList.size() == 0)) {
            showEmpty();
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        addData();
    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.fragment_exam_refresh);
        mRecyclerView = view.findViewById(R.id.fragment_exam_recyclerview);
        mEmptyView = view.findViewById(R.id.fragment_exam_empty);
        initSmartRefreshLayout();
    }


    @Override
    public int getLayoutContentId() {
        return R.layout.ai_chat_fragment_exam;
    }

    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivitySafely()));
        // Sets type 1 and a retry action that hides the error view and the list before reloading
        // the current page.
        mEmptyView.setCommonType(1)
                .setRightClickListener(view -> {
                    mEmptyView.setVisibility(View.GONE);
                    mSmartRefreshLayout.setVisibility(View.GONE);
                    loadData();
                }).build();
    }

    public void loadData() {
        if (isShowLoading) {
            // Created lazily on the first load that shows a dialog; loadingOver later dismisses
            // this instance.
            if (mLoadingDialogUtils == null) {
                mLoadingDialogUtils = new LoadingDialogHelper();
            }
            mLoadingDialogUtils.show(getActivity());
        }
        mPresenter.loadExamHistory(page);
    }

    public void loadingOver(boolean over) {
        // Also finishes both the refresh and the load-more animation, since either may have
        // triggered the request.
        isShowLoading = over;
        mLoadingDialogUtils.dismiss();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Stops any refresh animation still running before requesting the next page.
        mSmartRefreshLayout.finishRefresh();
        page++;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Stops any footer load, then reloads from page 1 so the adapter contents are replaced.
        mSmartRefreshLayout.finishLoadMore();
        page = 1;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only fetches while the flag is true, which covers the first display and the state after
        // a failure.
        if (isShowLoading) {
            loadData();
        }
    }

    public void showEmpty() {
        // Type 1 with an empty-history message; the list layout's visibility is not changed here.
        mEmptyView.setCommonType(1)
                .setErrorText("你的历史记录像隐形人一样，看不见呢～");
        mEmptyView.build();
        mEmptyView.setVisibility(View.VISIBLE);
    }
}
