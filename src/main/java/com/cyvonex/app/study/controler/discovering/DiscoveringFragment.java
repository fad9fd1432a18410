/*
 * Runs a study tab that shows a pull-to-refresh list with two header views (a banner and a
 * new-order reminder) above template items, plus separate empty-data and network-error views.
 * onAttach creates the repository, and onCreateView builds the list and its headers. onUserSeen
 * and pull-to-refresh then start banner, template and order loads, all keyed by mStudentIdForPage.
 * Each load gets a callback or observer object built around this fragment. Public methods such as
 * showData, showErrorPage, showEmptyPage, refreshBannerLayout and refreshOrderLayout take results
 * from outside the class, and each result method that uses isDestroyed calls it first, because
 * results can arrive after the activity is gone.
 */
package com.cyvonex.app.study.controler.discovering;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.discovering.banner.BannerItemModel;
import com.cyvonex.app.study.controler.discovering.banner.BannerLayout;
import com.cyvonex.app.study.controler.discovering.remind.NewOrderInfo;
import com.cyvonex.app.study.controler.discovering.remind.NewOrderLayout;
import com.cyvonex.app.uicomponents.view.EmptyDataView;
import com.cyvonex.app.uicomponents.view.NetErrorView;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadAdapter;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.OnRefreshListener;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.PullToRefreshRecyclerView;

import app.module.core.study.ui.discovering.BannerItemClickListener;
import app.module.core.study.ui.discovering.BannerCallback;
import app.module.core.study.ui.discovering.NewOrderClickListener;
import app.module.core.study.ui.discovering.OrderDataCallback;
import app.module.core.study.ui.discovering.RefreshClickListener;
import app.module.core.study.ui.discovering.CheckNetClickListener;
import app.module.core.study.ui.discovering.TemplateDataCallback;
import app.module.core.study.ui.discovering.TemplateDataLocalObserver;
import app.module.core.study.ui.discovering.template.DiscoveringItem;
import app.module.core.study.track.TabTrackHelper;
import app.module.core.account.student.StudentInfoManager;
import app.module.core.widget.refresh.header.DefaultRefreshViewCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习-发现
 */

public class DiscoveringFragment extends BaseTabFragment implements OnRefreshListener{
    /**
     * Delay in milliseconds passed to completeRefreshDelayed; the view switch in each show method
     * runs only after it.
     */
    public static final int DEFAULT_REFRESH_TIME = 1000;

    public boolean isNeedRecylerScroll = true;

    public Context mContext;

    public DiscoveringAdapter mAdapter;
    public PullToLoadAdapter mOuterAdapter;
    public PullToRefreshRecyclerView mRecyclerView;

    public EmptyDataView mEmptyDataView;
    public NetErrorView mNetErrorView;

    /**
     * Built in onAttach, so it exists before onCreateView or any refresh path uses it.
     */
    public Resposity mResposity;

    /**
     * Student id the shown content belongs to; it stays null until the first onUserSeen, so loads
     * started earlier (a pull-to-refresh, say) send a null id.
     */
    public String mStudentIdForPage;
    public BannerLayout mBannerLayout;

    public NewOrderLayout mNewOrderLayout;

    /**
     * Set only when a reminder with text arrives; a later empty reminder hides the layout but
     * leaves the old link here.
     */
    public String newOrderLink;

    //刷新按钮点击
    public View.OnClickListener mOnRefreshListener = new RefreshClickListener(this);

    //网络点击
    public View.OnClickListener mOnCheckNetClickListener = new CheckNetClickListener(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mResposity = new Resposity(mContext);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @SuppressLint("ResourceType")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_study_fragment_discovering, container, false);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The inner adapter holds the items, and the RecyclerView only sees the wrapping
        // PullToLoadAdapter, so data changes are notified on mOuterAdapter.
        mAdapter = new DiscoveringAdapter(mContext);
        mOuterAdapter = new PullToLoadAdapter(mContext, mAdapter);
        mRecyclerView.setAdapter(mOuterAdapter);
        mRecyclerView.setRefreshViewCreator(new DefaultRefreshViewCreator());
        // A pull gesture calls back into onStartRefreshing.
        mRecyclerView.setOnRefreshListener(this);

        mEmptyDataView = view.findViewById(R.id.emptyDataView);
        mEmptyDataView.setEmptyDataViewBackGroundColor("#F8F8F8");
        mEmptyDataView.setOnRefreshClickListener(mOnRefreshListener);
        mNetErrorView = view.findViewById(R.id.netErrorView);
        mNetErrorView.setNetViewBackGroundColor("#F8F8F8");
        mNetErrorView.setOnRefreshClickListener(mOnRefreshListener);
        mNetErrorView.setOnCheckNetClickListener(mOnCheckNetClickListener);

        // Both calls add header views to mRecyclerView, so they must come after it is assigned
        // above.
        initBanner();
        initNewOrder();
        return view;
    }

    /**
     * 下拉刷新回调
     */
    @Override
    public void onStartRefreshing() {
        // Reloads all three sources with the current student id and does not check whether the
        // student has changed.
        refreshBanner();
        refreshTemplateData();
        refreshOrderData();
    }

    @Override
    public void onUserHide(boolean useInitiativeAction) {
        super.onUserHide(useInitiativeAction);
    }

    @Override
    public void onUserSeen(boolean useInitiativeAction) {
        super.onUserSeen(useInitiativeAction);
        TabTrackHelper.trackTabShown(getContext());

        // On a student change, or on the first visit while the id is non-null, cached local data
        // is shown first so the old student's content is replaced at once; the network loads below
        // run on every visit either way.
        String studentId = StudentInfoManager.getInstance(mContext).getStudentId();
        if (!TextUtils.equals(mStudentIdForPage, studentId)) {
            mStudentIdForPage = studentId;
            refreshBannerFromLocal();
            refreshTemplateDataFromLocal();
        }
        refreshBanner();
        refreshTemplateData();
        refreshOrderData();
    }

    public  void refreshBannerLayout(List<BannerItemModel> bannerItemList) {
        mBannerLayout.setBannerItemList(bannerItemList);
    }

    public void refreshOrderData() {
        mResposity.loadOrderData(mStudentIdForPage, new OrderDataCallback(this));
    }

    public void refreshOrderLayout(NewOrderInfo newOrderInfo) {
        // A null reminder or one with empty text hides the reminder content instead of showing a
        // blank row.
        if (newOrderInfo == null || TextUtils.isEmpty(newOrderInfo.text)) {
            mNewOrderLayout.setContentVisibility(View.GONE);
        } else {
            newOrderLink = newOrderInfo.link;
            mNewOrderLayout.setContent(newOrderInfo.text);
            mNewOrderLayout.setContentVisibility(View.VISIBLE);
        }
    }

    private void initBanner() {
        View loadingBanner = LayoutInflater.from(getContext()).inflate(R.layout.m_study_layout_header_banner, null);
        mBannerLayout = loadingBanner.findViewById(R.id.layout_banner);
        mBannerLayout.setOnItemClickListener(new BannerItemClickListener(this));
        mRecyclerView.addHeaderView(loadingBanner);
    }

    private void refreshBanner() {
        mResposity.loadBanner(mStudentIdForPage, new BannerCallback(this));
    }

    private void refreshBannerFromLocal() {
        refreshBannerLayout(mResposity.loadBannerLocal(mStudentIdForPage));
    }

    private void initNewOrder() {
        mNewOrderLayout = new NewOrderLayout(getContext());
        mNewOrderLayout.setContentVisibility(View.GONE);
        mNewOrderLayout.setOnClickListener(new NewOrderClickListener(this));
        mRecyclerView.addHeaderView(mNewOrderLayout);
    }

    /**
     * Counts the fragment as gone when it has no activity or its activity is finishing; every UI
     * update from a result checks this first.
     */
    private boolean isDestroyed() {
        return getActivity() == null || getActivity().isFinishing();
    }

    public void refreshTemplateData(ArrayList<DiscoveringItem> discoveringItemArrayList) {
        if (isDestroyed()) {
            return;
        }

        // Items go into the inner adapter, but the notification goes to the outer adapter because
        // that is the one the RecyclerView observes.
        mAdapter.replaceItems(discoveringItemArrayList);
        mOuterAdapter.notifyDataSetChanged();
    }

    public final void refreshTemplateData() {
        mResposity.loadTemplateData(mStudentIdForPage, new TemplateDataCallback(this));
    }

    private void refreshTemplateDataFromLocal() {
        mResposity.loadTemplateDataLocal(mStudentIdForPage).subscribe(new TemplateDataLocalObserver(this));
    }

    public final void showData(final ArrayList<DiscoveringItem> discoveringItemArray) {
        if (isDestroyed()) {
            return;
        }

        // The list is made visible right away, while the empty and error views are hidden only
        // after the refresh delay.
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.completeRefreshDelayed(DEFAULT_REFRESH_TIME, () -> {
            // Checked again inside the callback because the activity can finish during the delay.
            if (isDestroyed()) {
                return;
            }

            mNetErrorView.setVisibility(View.GONE);
            mEmptyDataView.setVisibility(View.GONE);
            refreshTemplateData(discoveringItemArray);
        });
    }

    public final void showErrorPage() {
        if (isDestroyed()) {
            return;
        }

        mRecyclerView.completeRefreshDelayed(DEFAULT_REFRESH_TIME, () -> {
            if (isDestroyed()) {
                return;
            }

            // The error state hides the list entirely; the refresh and check-network buttons on
            // this view are the way back.
            mRecyclerView.setVisibility(View.GONE);
            mNetErrorView.setVisibility(View.VISIBLE);
            mEmptyDataView.setVisibility(View.GONE);
        });
    }

    public final void showEmptyPage() {
        if (isDestroyed()) {
            return;
        }

        mRecyclerView.completeRefreshDelayed(DEFAULT_REFRESH_TIME, () -> {
            if (isDestroyed()) {
                return;
            }

            // Same delayed pattern as the error page, but with the empty-data view shown instead.
            mRecyclerView.setVisibility(View.GONE);
            mNetErrorView.setVisibility(View.GONE);
            mEmptyDataView.setVisibility(View.VISIBLE);

        });
    }
}
