/*
 * Shows a paged, pull-to-refresh list of daily history records that are loaded through
 * EveryDayHistoryPresenter. initView finds the views and connects the refresh layout to this
 * fragment, initData sets up the list and the retry button, and onResume starts the first request.
 * Each request asks the presenter for the current page, and the answer arrives in getDataSuccess
 * or getDataField. Both of those end the loading state, then set records, append records or show
 * the empty view. Refresh, load-more, retry and resume all read and change the same page counter
 * and isShowLoading flag.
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
import com.cyvonex.aichat.cytalia.ketpetchoose.adapter.EverydayHistoryAdapter;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.EveryDayHistoryBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.inter.EveryDayHistoryInter;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.cyvonex.zalrera.commonui.view.ClassicsFooter;
import com.cyvonex.zalrera.commonui.view.ClassicsHeader;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import app.variant.VariantHelper;
import presenter.EveryDayHistoryPresenter;

import java.util.ArrayList;
import java.util.List;

public class EveryDayHistoryFragment extends MVPBaseFragment<EveryDayHistoryInter, EveryDayHistoryPresenter> implements EveryDayHistoryInter, OnRefreshListener, OnLoadMoreListener {

    /**
     * Holds only the records from the latest response, not everything shown, and addData may add
     * one extra record to it.
     */
    private List<EveryDayHistoryBean.RecordsBean> mList;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private EverydayHistoryAdapter mEverydayHistoryAdapter;
    private LoadingDialogHelper mLoadingDialogUtils;
    private CommonErrorView mEmptyView;
    /**
     * Starts true and is set by loadingOver: false after a success, true after a failure. While it
     * is true, onResume reloads and loadData shows the dialog.
     */
    private boolean isShowLoading = true;
    /**
     * One-based page to request; pull-to-refresh resets it to 1 and each load-more raises it by
     * one.
     */
    private int page = 1;

    @Override
    public EveryDayHistoryPresenter createPresenter() {
        return new EveryDayHistoryPresenter();
    }


    @Override
    public int getLayoutContentId() {
        return R.layout.ai_chat_fragment_everyday;
    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.fragment_everyday_refresh);
        mRecyclerView = view.findViewById(R.id.fragment_everyday_recyclerview);
        mEmptyView = view.findViewById(R.id.fragment_everyday_empty);
        initSmartRefreshLayout();
    }

    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivitySafely()));
        // The retry action hides both the empty view and the list, then requests the current page
        // number again.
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
        // keeps its content when resumed.
        if (isShowLoading) {
            loadData();
        }
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivitySafely(), VariantHelper.getModeIndex()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivitySafely(), true));
        mSmartRefreshLayout.setHeaderHeight(80);
        mSmartRefreshLayout.setFooterHeight(67);
        // This fragment handles both gestures in onRefresh and onLoadMore.
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
    }

    public void addData() {
        // The adapter is created and attached once, when the first data arrives.
        if (mEverydayHistoryAdapter == null) {
            mEverydayHistoryAdapter = new EverydayHistoryAdapter(getActivitySafely());
            mRecyclerView.setAdapter(mEverydayHistoryAdapter);
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // A page with fewer than 10 records counts as the last one: one extra RecordsBean built
        // with 1 is added and load-more is turned off. For example, 7 records become 8 items. With
        // 10 or more, load-more stays on.
        if (mList.size() < 10) {
            mList.add(new EveryDayHistoryBean.RecordsBean(1));
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        // Page 1 replaces the adapter contents; later pages append to what is already shown.
        // The refresh layout is revealed in both cases.
        mSmartRefreshLayout.setVisibility(View.VISIBLE);
        if (page == 1) {
            mEverydayHistoryAdapter.setRecords(mList);
        } else {
            mEverydayHistoryAdapter.appendRecords(mList);
        }
    }

    @Override
    public void getDataField(String msg) {
        //显示空界面
        // TODO: 显示实际网络错误还是真实没数据，暂时都显示没数据界面
        mEmptyView.setVisibility(View.VISIBLE);
        // Passing true keeps isShowLoading set, so the next resume or request shows the dialog
        // again.
        loadingOver(true);
        // After a failed later page, load-more is turned off; page is not stepped back, so a retry
        // asks for the same page.
        if (page > 1) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void getDataSuccess(EveryDayHistoryBean everyDayHistoryBean) {
        loadingOver(false);
        mEmptyView.setVisibility(View.GONE);
        mList = everyDayHistoryBean.records;
        // An empty or null first page goes to showEmpty instead of addData. An empty or null later
        // page still reaches addData, which adds the extra record and turns load-more off.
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
            // The dialog is created once and shown only while isShowLoading is true. After a
            // success, refresh and load-more rely on the layout's own header and footer.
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
        // Any running load-more is ended first. With page back at 1, addData replaces the adapter
        // contents instead of appending.
        page = 1;//下拉刷新，页码为1
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //上拉加载
        mSmartRefreshLayout.finishRefresh();
        // Page is raised before the request, so addData sees a page above 1 and appends.
        page++;//上拉加载,页码+1，获取下一页数据
        loadData();
    }
}
