/*
 * Shows a paged list of study materials. onCreate inflates the layout and wires the views, then
 * builds a MaterialListPresenter and asks it for the first page. The presenter answers through the
 * IMaterialListView methods below, either switching between the empty, network-error and loading
 * overlays or handing a list to the adapter. The load footer calls onStartLoading, which asks the
 * presenter for the next page. initView must run before initData because the presenter may call
 * back at once and every callback touches these views.
 */
package com.cyvonex.app.module_materials.list;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.framework.view.pullloadrecyclerview.CustomFooterLoadingView;
import com.cyvonex.app.module_materials.R;
import com.cyvonex.app.uicomponents.view.EmptyDataView;
import com.cyvonex.app.uicomponents.view.NetErrorView;
import com.cyvonex.widget.pulltorefresh.PullToLoad.OnLoadListener;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadAdapter;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadRecyclerView;

import shared.app.features.materials.list.BackClickListener;
import shared.app.features.materials.list.CancelDeleteListener;
import shared.app.features.materials.list.CheckNetClickListener;
import shared.app.features.materials.list.DeleteConfirmListener;
import shared.app.features.materials.list.DialogDismissListener;
import shared.app.features.materials.list.LongClickListener;
import shared.app.features.materials.list.MaterialItemBean;
import shared.app.features.materials.list.MaterialListPresenter;
import shared.app.features.materials.list.RefreshClickListener;
import shared.app.features.ui.dialog.DialogHelper;

import java.util.List;

/**
 * ARouter opens this screen by this path string, so navigation that uses it stops resolving if it
 * changes.
 */
@Route(path = "/user/materials/list")
public class MaterialListActivity extends BaseAppCompatActivity implements
        OnLoadListener, IMaterialListView{

    public PullToLoadRecyclerView recyclerView;
    /**
     * Wraps adapter and is the adapter the RecyclerView holds, so change notices go here while the
     * data goes into adapter.
     */
    public RecyclerView.Adapter recyclerAdapter;
    public MaterialListAdapter adapter;
    public EmptyDataView emptyDataView;
    public NetErrorView netErrorView;
    public View loadingView;

    public MaterialListPresenter presenter;

    /**
     * Both listeners are built once and shared: the empty view and the error view reuse the same
     * refresh listener.
     */
    public View.OnClickListener refreshClickListener = new RefreshClickListener(this);
    public View.OnClickListener checkNetClickListener = new CheckNetClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_material_activity_material_list);
        initView();
        initData();
    }

    private void initData() {
        presenter = new MaterialListPresenter(this, this);
        presenter.loadFirstPage();
    }

    private void initView() {
        findViewById(R.id.view_back).setOnClickListener(new BackClickListener(this));

        recyclerView = findViewById(R.id.recyclerView);
        // Pull-down refresh is off, so new pages come only from the bottom load footer through
        // onStartLoading.
        recyclerView.setRefreshEnable(false);
        recyclerView.setLoadViewCreator(new CustomFooterLoadingView(this));
        recyclerView.setOnLoadListener(this);
        adapter = new MaterialListAdapter(this);
        // The wrapper adds the load footer around MaterialListAdapter's rows.
        recyclerAdapter = new PullToLoadAdapter<>(this, adapter);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setOnItemLongClickListener(new LongClickListener(this));

        emptyDataView = findViewById(R.id.emptyDataView);
        netErrorView = findViewById(R.id.networkErrorView);
        loadingView = findViewById(R.id.rl_loading);

        emptyDataView.setOnRefreshClickListener(refreshClickListener);

        netErrorView.setOnRefreshClickListener(refreshClickListener);
        netErrorView.setOnCheckNetClickListener(checkNetClickListener);
    }

    @Override
    public void showEmptyPage() {
        emptyDataView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingPage() {
        emptyDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetErrorPage() {
        emptyDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Clears all three overlays before showing rows, so a page that arrives after an error or
     * empty state replaces it.
     */
    @Override
    public void refreshMaterialList(List<MaterialItemBean> list) {
        emptyDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        // Ends the footer's loading state so that reaching the bottom again can start the next
        // page load.
        recyclerView.completeLoad();
        adapter.setData(list);
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(List<MaterialItemBean> list) {
        adapter.setData(list);
        recyclerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onStartLoading(int i) {
        presenter.loadNextPage();
    }

    /**
     * The index goes to DeleteConfirmListener to pick the item. The dialog warns that the material
     * will leave both the list and local files, with a delete-now button and a think-again button.
     */
    private void showDeleteConfirm(final int index) {
        DialogHelper.showConfirmDialog(this,
                "删除后，该资料将不再保留在您的资料列表和本地文件中",
                "立即删除",
                new DeleteConfirmListener(this, index),
                "再想想",
                new CancelDeleteListener(this),
                new DialogDismissListener(this));
    }
}
