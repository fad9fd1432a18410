/*
 * Shows a paged, pull-to-refresh list of daily history records fetched through an MVP presenter.
 * loadData asks the presenter for the current page, and the presenter answers through
 * getDataSuccess or getDataField. Both callbacks stop the refresh animations, then either fill the
 * adapter through addData or show the error view. onRefresh resets the page counter and onLoadMore
 * advances it, while the isShowLoading flag decides whether a loading dialog appears and whether
 * onResume fetches again. Every other method uses the views looked up in initView, so that has to
 * run first.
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
import com.cyvonex.aichat.zalrera.ketpetchoose.adapter.EverydayHistoryAdapter;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.EveryDayHistoryBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.inter.EveryDayHistoryInter;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.cyvonex.zalrera.commonui.view.ClassicsFooter;
import com.cyvonex.zalrera.commonui.view.ClassicsHeader;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import network.NetworkUtils;

import app.variant.VariantHelper;

import zalrera.aichat.presenter.EveryDayHistoryPresenter;

import java.util.ArrayList;
import java.util.List;

public class EveryDayHistoryFragment extends MVPBaseFragment<EveryDayHistoryInter, EveryDayHistoryPresenter> implements EveryDayHistoryInter, OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommonErrorView mEmptyView;
    private EverydayHistoryAdapter mEverydayHistoryAdapter;
    /**
     * Holds only the most recently received page; the adapter keeps the rows accumulated across
     * pages.
     */
    private List<EveryDayHistoryBean.RecordsBean> mList;
    /**
     * True until a load succeeds. While it is true, loadData shows the dialog and onResume
     * reloads, and a failure sets it back to true so the next resume retries.
     */
    private boolean isShowLoading = true;
    private LoadingDialogHelper mLoadingDialogUtils;

    /**
     * One-based page number sent to the presenter. It is not rolled back when a request fails, so
     * a retry asks for the same page again.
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
    public EveryDayHistoryPresenter createPresenter() {
        return new EveryDayHistoryPresenter();
    }

    public void addData() {
        // 数据少于10条，默认底部加一条
        if (mEverydayHistoryAdapter == null) {
            mEverydayHistoryAdapter = new EverydayHistoryAdapter(getActivitySafely());
            mRecyclerView.setAdapter(mEverydayHistoryAdapter);
        }
        // Example: a page of 7 records becomes 8 rows and load-more is switched off, while a page
        // of exactly 10 keeps load-more on so the next pull asks for page + 1.
        if (mList.size() < 10) {
            EveryDayHistoryBean.RecordsBean recordBean = new EveryDayHistoryBean.RecordsBean(1);
            mList.add(recordBean);
            // 小于10 没有加载更多
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            // 不少于10
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        // Every page reveals the refresh layout; page 1 replaces the adapter contents and later
        // pages append to what is already shown.
        mSmartRefreshLayout.setVisibility(View.VISIBLE);
        if (page == 1) {
            mEverydayHistoryAdapter.setRecords(mList);
        } else {
            mEverydayHistoryAdapter.addRecords(mList);
        }
    }


    @Override
    public void getDataField(String msg) {
        // The error view type follows connectivity: 0 while a network is connected, 2 otherwise.
        if (NetworkUtils.isNetworkConnected(getActivitySafely())) {
            mEmptyView.setCommonType(0);
        } else {
            mEmptyView.setCommonType(2);
        }
        mEmptyView.setVisibility(View.VISIBLE);
        // Passing true turns the dialog and the onResume reload back on.
        loadingOver(true);
        // A failed later page switches load-more off and leaves the rows already shown in place;
        // pull-to-refresh can still restart from page 1.
        if (page > 1) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }


    @Override
    public void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.fragment_everyday_refresh);
        mRecyclerView = view.findViewById(R.id.fragment_everyday_recyclerview);
        mEmptyView = view.findViewById(R.id.fragment_everyday_empty);
        initSmartRefreshLayout();
    }


    @Override
    public void getDataSuccess(EveryDayHistoryBean everyDayHistoryBean) {
        loadingOver(false);
        mEmptyView.setVisibility(View.GONE);
        mList = everyDayHistoryBean.records;
        // The null guard runs before the empty check, so a missing records field on page 1 counts
        // as an empty history, and on a later page it still reaches addData, which appends only
        // the extra bottom item.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (page == 1 && (mList == null || mList.size() == 0)) {
            showEmpty();
            return;
        }
        addData();
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.ai_chat_fragment_everyday;
    }

    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivitySafely()));
        // The retry button hides both the error view and the list, then reloads using the current
        // page value.
        mEmptyView.builder()
                .setCommonType(2)
                .setRightClickListener(view -> {
                    mEmptyView.setVisibility(View.GONE);
                    mSmartRefreshLayout.setVisibility(View.GONE);
                    loadData();
                }).build();
    }

    public void loadData() {
        if (isShowLoading) {
            // The helper is created on the first load that needs it, and loadingOver dismisses
            // this same instance.
            if (mLoadingDialogUtils == null) {
                mLoadingDialogUtils = new LoadingDialogHelper();
            }
            mLoadingDialogUtils.show(getActivity());
        }
        mPresenter.loadEveryDayHistory(page);
    }

    public void loadingOver(boolean over) {
        // Records the flag, then stops both the header and the footer animation, whichever one
        // started the request.
        isShowLoading = over;
        mLoadingDialogUtils.dismiss();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ends any pull-to-refresh still running so that only the footer load is active.
        mSmartRefreshLayout.finishRefresh();
        page++;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Ends any footer load still running; the page counter then restarts at 1, so addData
        // replaces the list instead of appending.
        mSmartRefreshLayout.finishLoadMore();
        page = 1;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display the flag is still true, so the initial page is fetched here; after a
        // success, returning to the fragment does not refetch.
        if (isShowLoading) {
            loadData();
        }
    }

    public void showEmpty() {
        // Switches the error view to type 1 with an empty-history message; the refresh layout
        // keeps whatever visibility it had.
        mEmptyView.builder()
                .setCommonType(1)
                .setErrorText("你的历史记录像隐形人一样，看不见呢～");
        mEmptyView.build();
        mEmptyView.setVisibility(View.VISIBLE);
    }
}
