/*
 * Shows energy records page by page in date groups, with pull-to-refresh and load-more. getData
 * asks the presenter for page pageNum. The presenter answers through getDataSuccess, which
 * replaces the list on page 1 or merges a later page into the groups already shown, or through
 * getDataField, which swaps the list for an error view. shouldLoad decides whether the modal
 * loading dialog appears: it starts true, is cleared after a success, and is set again after a
 * failure or a retry. EventBus messages can reload page 1 or close the screen.
 */
package com.cyvonex.aichat.zalrera.energy.activity;

import helper.EventBusHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.base.DKBaseThemeActivity;
import com.cyvonex.aichat.zalrera.energy.adapter.EnergyCenterExpandAdapter;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.zalrera.energy.inter.EnergyCenterInter;
import app.energy.EnergyCenterPresenter;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.cyvonex.zalrera.commonui.view.ClassicsFooter;
import com.cyvonex.zalrera.commonui.view.ClassicsHeader;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import event.EventMessage;

import app.variant.VariantHelper;

@Route(path = "/app/aiexchange")
public class EnergyCenterActivity extends DKBaseThemeActivity<EnergyCenterInter, EnergyCenterPresenter>
    implements EnergyCenterInter, OnRefreshListener, OnLoadMoreListener {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public CommonErrorView errorView;
    /**
     * Page to request next: refresh and events reset it to 1 and load-more adds one.
     * getDataSuccess reads it to choose between replacing and merging.
     */
    public int pageNum = 1;
    public LoadingDialogHelper loadingDialog;
    public boolean shouldLoad = true;
    public EnergyCenterExpandAdapter adapter;
    /**
     * Created once in initData and kept as the same list, so later pages can merge into the groups
     * already handed to the adapter.
     */
    public List<Object> dataList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_energy_center;
    }

    public void getData() {
        if (shouldLoad) {
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialogHelper();
            }
            loadingDialog.show(this);
        }
        presenter.loadEnergyRecords(pageNum);
    }

    @Override
    public void getDataField() {
        // Error type 0 when the network is reachable and 2 when it is not. setLoadingState(true)
        // makes the next attempt show the loading dialog again.
        if (NetworkUtils.isNetworkAvailable(this)) {
            errorView.setCommonType(0);
        } else {
            errorView.setCommonType(2);
        }
        setLoadingState(true);
        refreshLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getDataSuccess(List<EnergyCenterBean> data) {
        setLoadingState(false);
        refreshLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        if (pageNum != 1) {
            // A footer bean as the last item marks the final page and turns load-more off. This
            // expects a non-empty page.
            if (data.get(data.size() -1).isFooter) {
                refreshLayout.setEnableLoadMore(false);
            }
            // Merge records of a date already shown into the existing group
            List<Object> existData = dataList;
            // Example: groups A and B are shown and page 2 returns [B2, C, footer]. B2's records
            // are appended to B and B2 is removed, with i-- keeping the index on C. C finds no
            // match, the footer stops the loop, and C plus the footer are appended.
            for (int i = 0; i < data.size(); i++) {
                EnergyCenterBean energyCenterBean = data.get(i);
                if (energyCenterBean.isFooter) {
                    break;
                }
                for (int j = 0; j < existData.size(); j++) {
                    Object bean = existData.get(j);
                    if (bean instanceof EnergyCenterBean) {
                        EnergyCenterBean exc = (EnergyCenterBean) bean;
                        if (TextUtils.equals(energyCenterBean.dateStr, exc.dateStr)) {
                            exc.energyRecordList.addAll(energyCenterBean.energyRecordList);
                            data.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
            existData.addAll(data);
        } else {
            dataList.clear();
            dataList.addAll(data);
            // A first page with a single item counts as empty: that item is flagged isEmpty and
            // load-more is disabled.
            if (this.dataList.size() == 1) {
                refreshLayout.setEnableLoadMore(false);
                Object object = dataList.get(0);
                if (object instanceof EnergyCenterBean) {
                    EnergyCenterBean energyCenterBean = (EnergyCenterBean) object;
                    energyCenterBean.isEmpty = true;
                }
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }
        // ExchangeChildBean entries are stripped so that only top-level objects reach
        // adapter.setData.
        List <Object> list = new ArrayList<>();
        for (Object object : dataList) {
            if (object instanceof EnergyCenterBean.ExchangeChildBean) {
                list.add(object);
            }
        }
        dataList.removeAll(list);
        adapter.setData(dataList);
    }

    @Override
    public EnergyCenterPresenter createPresenter() {
        return new EnergyCenterPresenter();
    }

    @Override
    public void registerEventBus() {
        EventBusHelper.bind(this);
        super.registerEventBus();
    }

    @Override
    public void initData() {
        dataList = new ArrayList<>();
        // Needs errorView from initView. It sets type 1 with a retry handler, and then the first
        // page is requested.
        errorView.setCommonType(1)
            .setRightClickListener(v -> onRetryClick(v)).build();
        getData();
    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EnergyCenterExpandAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        List <Object> list = new ArrayList<>();
        // A single blank bean gives the adapter something to render before the first page arrives.
        list.add(new EnergyCenterBean());
        adapter.setData(list);
    }

    @Override
    public void initView() {
        // Registers setRefreshFinish for EventBus messages; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.energy_center_rela);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.activity_energy_center_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.activity_energy_center_recyclerview);
        errorView = findViewById(R.id.activity_energy_center_empty);
        initRefreshLayout();
        // Top padding equal to the status bar height keeps the content below the status bar.
        rlayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0,0);
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ends any running refresh before moving to the next page, so the two gestures never run
        // at once.
        this.refreshLayout.finishRefresh();
        pageNum = pageNum + 1;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Ends any running load-more before going back to page 1.
        this.refreshLayout.finishLoadMore();
        pageNum = 1;
        getData();
    }

    public final void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this, VariantHelper.getModeIndex()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this, true));
        //设置 Header 高度
        refreshLayout.setHeaderHeight(80);
        refreshLayout.setFooterHeight(67);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefreshFinish(EventMessage msg) {
        // EnergyExchangeActivity posts energyCenterRefresh after a successful exchange. It reloads
        // page 1 without touching shouldLoad, so the dialog shows only if the last load failed.
        // energyCenterFinish closes the screen.
        if (TextUtils.equals(msg.getTag(), "energyCenterRefresh")) {
            pageNum = 1;
            getData();
        } else if (TextUtils.equals(msg.getTag(), "energyCenterFinish")) {
            finish();
        }
    }

    public void setLoadingState(boolean loadingState) {
        // Dismisses the dialog and stops both the refresh and load-more animations. It relies on
        // loadingDialog having been created by the first getData call, which shows it because
        // shouldLoad starts true.
        shouldLoad = loadingState;
        loadingDialog.dismiss();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        // Shows the loading dialog for this attempt and hides both the list and the error view
        // until the presenter answers. The click is then reported to the analytics auto-track
        // helper.
        shouldLoad = true;
        getData();
        errorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
