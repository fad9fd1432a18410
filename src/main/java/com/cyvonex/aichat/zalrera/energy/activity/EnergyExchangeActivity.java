/*
 * Lists exchange records in date groups, paged and merged the same way as the energy centre
 * screen, and lets the user confirm a gift-coin exchange from an adapter item. confirmExchange
 * sends the request to the presenter, and the answer comes back through confirmExchangeSuccess or
 * confirmExchangeField. A successful exchange reloads page 1 here and posts energyCenterRefresh on
 * EventBus so the energy centre reloads too. A separate dialog path opens another app by URI
 * scheme, or sends the user to a download page when that app is missing.
 */
package com.cyvonex.aichat.zalrera.energy.activity;

import helper.EventBusHelper;
import android.content.Intent;
import android.net.Uri;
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
import com.cyvonex.aichat.zalrera.energy.adapter.EnergyExchangeExpandAdapter;
import com.cyvonex.aichat.zalrera.energy.bean.ConfirmExchangeSuccessBean;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.zalrera.energy.inter.EnergyExchangeInter;
import app.energy.EnergyExchangePresenter;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.CommonDialogUtils;
import com.cyvonex.zalrera.commonui.dialog.DialogConfig;
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.cyvonex.zalrera.commonui.view.ClassicsFooter;
import com.cyvonex.zalrera.commonui.view.ClassicsHeader;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.EventMessage;

import apputil.AppCheckUtils;

import app.aichat.init.ProxyHolder;


import network.NetworkUtils;

import app.ui.ToastHelper;

import app.aichat.util.PackageUtils;

import app.variant.VariantHelper;

@Route(path = "/app/aichatenenyexchange")
public class EnergyExchangeActivity extends DKBaseThemeActivity<EnergyExchangeInter, EnergyExchangePresenter>
    implements EnergyExchangeInter, OnRefreshListener, OnLoadMoreListener  {

    public RelativeLayout headerLayout, contentLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public EnergyExchangeExpandAdapter adapter;
    public CommonErrorView errorView;
    public List<Object> dataList;
    /**
     * Page to request next: 1 after a refresh or a successful exchange, plus one per load-more.
     * getDataSuccess reads it to choose between replacing and merging.
     */
    public int pageNum = 1;
    public LoadingDialogHelper loadingDialog;
    /**
     * When true, the next getData shows the modal loading dialog. A successful load clears it; a
     * failure or a retry sets it again.
     */
    public boolean shouldLoad = true;
    /**
     * Confirm label of the download dialog, chosen again each time showDownloadDialog runs.
     */
    public String actionText;
    /**
     * Parsed as a URI and opened with ACTION_VIEW by onDownloadClick. appPackage is the package
     * name checked to see whether that app is installed.
     */
    public final String appScheme = "zalrera://";
    public final String appPackage = "com.cyvonex.zalrera";
    public final String downloadUrl = "https://download.app.example/shoporders/appDownload";

    @Override
    public int getLayoutId() {
        return R.layout.ai_parent_activity_energy_exchange;
    }

    public void getData() {
        if (shouldLoad) {
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialogHelper();
            }
            loadingDialog.show(this);
        }
        presenter.loadExchangeRecords(pageNum);
    }

    @Override
    public void getDataField() {
        // Error type 0 when the network is reachable and 2 when it is not. setLoadingState(true)
        // makes the next attempt show the dialog again.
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
            // A trailing footer bean marks the last page and disables load-more. This expects a
            // non-empty page.
            if (data.get(data.size() -1).isFooter) {
                refreshLayout.setEnableLoadMore(false);
            }
            // Merge records of a date already shown into the existing group
            List<Object> existData = dataList;
            // Example: groups A and B are shown and page 3 returns [A3, B3]. Both merge into A and
            // B, and each removal with i-- leaves data empty. Nothing is appended, and load-more
            // stays on because the last item was not a footer.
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
            // A first page holding one item is treated as empty: it is flagged isEmpty and
            // load-more is turned off.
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
        // ExchangeChildBean entries are removed so that only top-level objects reach the adapter.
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
    public EnergyExchangePresenter createPresenter() {
        return new EnergyExchangePresenter();
    }

    @Override
    public void registerEventBus() {
        EventBusHelper.bind(this);
        super.registerEventBus();
    }

    @Override
    public void initData() {
        dataList = new ArrayList<>();
        // errorView must already come from initView. It gets type 1 and a retry handler, and then
        // page 1 is requested.
        errorView.setCommonType(1)
            .setRightClickListener(v -> onRetryClick(v)).build();
        getData();
    }

    @Override
    public void initView() {
        RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.energy_exchange_rela);
        contentLayout = (RelativeLayout) findViewById(R.id.activity_energy_exchange_content);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.activity_energy_exchange_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.activity_energy_exchange_recyclerview);
        errorView = findViewById(R.id.activity_energy_exchange_empty);
        initRefreshLayout();
        // Top padding equal to the status bar height keeps the content below the status bar.
        rlayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0,0);
        initRecyclerView();
    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EnergyExchangeExpandAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        List <Object> list = new ArrayList<>();
        // A single blank bean lets the adapter render before the first page arrives.
        list.add(new EnergyCenterBean());
        adapter.setData(list);
        // Each confirm on an adapter item passes its gift-coin amount to confirmExchange.
        adapter.setOnConfirmExcahngeListener(giftCoins -> confirmExchange(giftCoins));
    }

    private void confirmExchange(long giftCoins) {
        // The result arrives later, in confirmExchangeSuccess on a response or
        // confirmExchangeField on failure.
        presenter.confirmExchange(giftCoins);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ends any running refresh before moving to the next page, so the two gestures never
        // overlap.
        this.refreshLayout.finishRefresh();
        pageNum = pageNum + 1;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Ends any running load-more before returning to page 1.
        this.refreshLayout.finishLoadMore();
        resetPageAndReload();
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

    public void setLoadingState(boolean loadingState) {
        // Dismisses the dialog and stops both animations. It relies on loadingDialog having been
        // created by the first getData, which shows it because shouldLoad starts true.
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

    public final void resetPageAndReload() {
        // Shared by pull-to-refresh and a successful exchange. shouldLoad is left as it is, so
        // after a good load the reload runs without the modal dialog.
        pageNum = 1;
        getData();
    }

    @Override
    public void confirmExchangeField() {
        // A failed request shows the same generic failure dialog as an unknown result code.
        showErrorDialog("兑换失败，请稍后重试");
    }

    public final void showErrorDialog(String msg) {
        // Sets a message and a single confirm label; no cancel text or listener is set.
        DialogConfig config = new DialogConfig();
        config.message = msg;
        config.confirmText = "确定";
        CommonDialogUtils.showSimpleDialog(currentContext, config);
    }

    @Override
    public void confirmExchangeSuccess(ConfirmExchangeSuccessBean result, String msg) {
        // exchangeRes 2 and 10 show msg in a dialog, 11 shows it as a toast, and 1 is success,
        // which also reloads page 1 so the list reflects the exchange (and tells the energy centre to reload); any other code gets a
        // generic failure dialog.
        if (result.exchangeRes == 2) {
            showErrorDialog(msg);
        } else if (result.exchangeRes == 10) {
            showErrorDialog(msg);
        } else if (result.exchangeRes == 11) {
            ToastHelper.showToast(currentContext, msg);
        } else if (result.exchangeRes == 1){
            ToastHelper.showToast(currentContext, msg);
            resetPageAndReload();
            // The energy centre under this page reloads its balance and records
            EventBus.getDefault().post(new EventMessage("energyCenterRefresh"));
        } else {
            showErrorDialog("兑换失败，请稍后重试");
        }
    }

    public final void showDownloadDialog(String msg) {
        // The confirm label depends on whether the target package is installed. Confirming runs
        // onDownloadClick in either case.
        if (PackageUtils.isPackageInstalled(currentContext, appPackage)) {
            actionText = "去星光学堂";
        } else {
            actionText = "立即下载";
        }
        DialogConfig config = new DialogConfig();
        config.message = msg;
        config.confirmText = actionText;
        config.cancelText = "取消";
        config.confirmListener = this::onDownloadClick;
        CommonDialogUtils.showSimpleDialog(currentContext, config);
    }

    @SensorsDataInstrumented
    private void onDownloadClick(View view) {
        try {
            // startActivity throws ActivityNotFoundException when no installed activity handles
            // the scheme, which moves control to the catch block.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appScheme));
            currentContext.startActivity(intent);
        } catch (Exception e) {
            // The app could not be opened; send the user to the download page unless it is installed
            if (!AppCheckUtils.INSTANCE.isAppInstalled(currentContext, appPackage)) {
                ProxyHolder.getProxyData().goH5(downloadUrl);
            }
        }
        // The click is reported whether the app opened, the download page opened, or neither
        // happened.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
