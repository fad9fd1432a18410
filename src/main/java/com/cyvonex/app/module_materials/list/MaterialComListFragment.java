/*
 * Shows one category's materials as a list that loads more pages as it is scrolled, with
 * pull-to-refresh turned off. After the view is created, it reads its category id from the
 * arguments, wires the list and state views, then builds a presenter that loads the first page and
 * answers through the list-view callbacks. Reaching the end of the list asks the presenter for the
 * next page. A long press opens a confirmation dialog that asks the presenter to delete the item
 * at that position. The lifecycle overrides only forward events to the analytics tracker.
 */
package com.cyvonex.app.module_materials.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.view.pullloadrecyclerview.CustomFooterLoadingView;
import com.cyvonex.app.module_materials.R;
import com.cyvonex.app.uicomponents.view.EmptyDataView;
import com.cyvonex.app.uicomponents.view.NetErrorView;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.OnItemLongClickListener;
import com.cyvonex.widget.pulltorefresh.PullToLoad.OnLoadListener;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadAdapter;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadRecyclerView;

import ui.DialogHelper;

import java.util.List;

import app.nav.RouterManager;

import materials.MaterialItem2;
import materials.MaterialListPresenter;

public class MaterialComListFragment extends Fragment implements OnLoadListener, IMaterialListView {

    private PullToLoadRecyclerView mRecyclerView;

    private EmptyDataView mEmptyDataView;

    private NetErrorView mNetErrorView;

    private MaterialListPresenter mPresenter;
    private MaterialListAdapter mAdapter;
    /**
     * The wrapper set on the list; it holds mAdapter and adds the loading footer, so data changes
     * are announced on it as well as on mAdapter.
     */
    private RecyclerView.Adapter mPullToLoadAdapter;
    private View mLoadingView;

    /**
     * Stays empty when the fragment has no arguments; MaterialActivity sets "categoryId" on every
     * page it builds.
     */
    private String categoryId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_common_material_list, container, false);

        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
        }
        // Views are bound before the presenter exists, since loadFirstPage may report straight
        // back into the show methods that use them.
        initView(view);
        initData();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initData() {
        mPresenter = new MaterialListPresenter(getActivity(), this, categoryId, this);
        mPresenter.loadFirstPage();
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Only loading at the bottom is used; a reload from the start goes through the state
        // views' retry buttons.
        mRecyclerView.setRefreshEnable(false);
        mRecyclerView.setLoadViewCreator(new CustomFooterLoadingView(getActivity()));
        // The fragment is the load listener, so reaching the footer calls onStartLoading.
        mRecyclerView.setOnLoadListener(this);
        // The inner adapter is kept in mAdapter so later data can be set on it directly, while the
        // list shows it through the footer-adding wrapper.
        mPullToLoadAdapter = new PullToLoadAdapter<>(getActivity(), mAdapter = new MaterialListAdapter(getActivity()));
        mRecyclerView.setAdapter(mPullToLoadAdapter);
        mRecyclerView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                showDeleteDialog(position);
                // Returning true marks the long press as handled.
                return true;
            }
        });
        mEmptyDataView = view.findViewById(R.id.emptyDataView);
        mNetErrorView = view.findViewById(R.id.networkErrorView);
        mLoadingView = view.findViewById(R.id.rl_loading);
        mEmptyDataView.setOnRefreshClickListener(mOnRefreshClickListener);
        mNetErrorView.setOnRefreshClickListener(mOnRefreshClickListener);
        mNetErrorView.setOnCheckNetClickListener(mOnCheckNetOnClickLister);

    }

    /**
     * Only the confirm button deletes; the cancel button just records the click, and the dismiss
     * handler does nothing.
     */
    private void showDeleteDialog(final int position) {

        // The message warns that the material will be removed from the list and from local files.
        DialogHelper.showDialog(getActivity(), "删除后，该资料将不再保留在您的资料列表和本地文件中", "立即删除", (d, p) -> {
            mPresenter.deleteMaterial(position);
            SensorsDataAutoTrackHelper.trackDialog(d, p);
        }, "再想想", (d, p) -> {
            SensorsDataAutoTrackHelper.trackDialog(d, p);
        }, (d) -> {
        });


    }

    @Override
    public void refreshMaterialList(List<MaterialItem2> data) {

        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyDataView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);

        // Ends any footer loading in progress before the new data is shown.
        mRecyclerView.completeLoad();

        mAdapter.setItems(data);
        // Notifying the wrapper as well keeps its footer position in line with the new item count.
        mPullToLoadAdapter.notifyDataSetChanged();


    }

    @Override
    public void showEmptyPage() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyDataView.setVisibility(View.VISIBLE);
        mNetErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Unlike the other states, this leaves the list's visibility as it was.
     */
    @Override
    public void showLoadingPage() {
        mEmptyDataView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetErrorPage() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyDataView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);

    }

    /**
     * The presenter hands back the whole remaining list, so this replaces the adapter's data
     * instead of removing a single row.
     */
    @Override
    public void onDeleteSuccess(List<MaterialItem2> items) {
        mAdapter.setItems(items);
        mPullToLoadAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartLoading(int page) {
        // The page number from the list is not used; the presenter is simply asked for its next
        // page.
        mPresenter.loadNextPage();
    }

    /**
     * Reloads from page one; the empty page and the error page both use it.
     */
    private View.OnClickListener mOnRefreshClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            mPresenter.loadFirstPage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener mOnCheckNetOnClickLister = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(v.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * A pager built with MaterialViewPagerAdapter's FragmentManager-only constructor reports page
     * visibility through this hint, so the hint is tracked too.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
