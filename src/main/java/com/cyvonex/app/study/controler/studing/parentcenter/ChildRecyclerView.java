/*
 * One parent-center tab page, made of a load-more list, a publish button, empty, net-error and
 * loading views. The tab's value picks the data source: the share value requests the parent-show
 * list by student and class, and any other value requests the post list by student and that value.
 * Both requests are paged by PAGESIZE and mPageNum. Nothing loads until the first
 * onUserVisibleChange with true. Retries and load-more reuse getData, and results return through
 * callback objects given this view.
 */
package com.cyvonex.app.study.controler.studing.parentcenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.app.lib.rc.iinterface.KVConfigListener;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterTabModel;
import com.cyvonex.app.uicomponents.view.EmptyDataView;
import com.cyvonex.app.uicomponents.view.NetErrorView;
import com.cyvonex.widget.pulltorefresh.PullToLoad.OnLoadListener;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadNoRefreshRecyclerView;

import internal.core.app.account.user.UserInfoManager;
import internal.core.app.config.remote.kv.KVConfigManager;
import internal.core.app.study.controller.studing.data.StudingRepository;
import internal.core.app.study.controller.studing.parentcenter.ChildScrollListener;
import internal.core.app.study.controller.studing.parentcenter.NotifyCallback;
import internal.core.app.study.controller.studing.parentcenter.ParentShowListCallback;
import internal.core.app.study.controller.studing.parentcenter.PostListCallback;
import internal.core.app.widget.refresh.creator.DefaultLoadViewCreator;
import internal.core.base.router.PageRouter;

import java.util.ArrayList;

public class ChildRecyclerView extends ConstraintLayout implements OnUserVisibleChange, OnLoadListener {
    public static final int DEFAULT_REFRESH_TIME = 1000;
    public Context mContext;
    public PullToLoadNoRefreshRecyclerView loadRecyclerView;
    public ParentCenterAdapter mAdapter;
    /**
     * Set only by the first constructor. The other constructors leave it null, and
     * initRecyclerView and initPublishView then treat the page as a non-share tab.
     */
    public ParentCenterTabModel mParentCenterTabModel;
    public EmptyDataView mEmptyDataView;
    public NetErrorView mNetErrorView;
    /**
     * Set by initData so that only the first visible event loads. It is set even when no tab model
     * exists, so later visibility changes never retry.
     */
    public boolean hasLoadData = false;
    public ArrayList<ParentCenterModel> mParentCenterModels = new ArrayList<>();
    public ArrayList<ParentCenterShareModel> mParentCenterShareModels = new ArrayList<>();
    /**
     * Page size sent with every list request. mPageNum starts at 1 and this class never changes
     * it.
     */
    public static final int PAGESIZE = 15;
    public int mPageNum = 1;
    public ImageView parentSharePublishView;
    public View mLoadingView;
    /**
     * Tab value that marks the parent-share tab. It selects the share model list, the share list
     * request and the publish button.
     */
    public static final String PARENT_SHARE = "4";
    public static final String CONFIG_H5_PAGE_ADDRESS = "h5_page_address";
    public static final String KEY_PUBLISHLINK = "parentAreaPublishLink";

    /**
     * The tab model has to be assigned before init, because initRecyclerView and initPublishView
     * read it while building the page. Field initializers such as the click listeners have already
     * run once super returns, so init can attach them.
     */
    public ChildRecyclerView(@NonNull Context context, ParentCenterTabModel parentCenterTabModel) {
        super(context);
        this.mParentCenterTabModel = parentCenterTabModel;
        init(context);

    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflation must come before the find calls in the init steps below.
        LayoutInflater.from(mContext).inflate(R.layout.m_study_layout_parent_center_child, this, true);
        initRecyclerView();
        initPublishView();
        initErrorView();
        initEmptyView();
        mLoadingView = findViewById(R.id.rl_loading);
    }

    private void initData() {
        hasLoadData = true;
        // With no tab model, nothing is requested, yet hasLoadData stays true.
        if (null != mParentCenterTabModel) {
            getData(mParentCenterTabModel.value);
        }
    }

    private void initEmptyView() {
        mEmptyDataView = (EmptyDataView) findViewById(R.id.emptyDataView);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mEmptyDataView.setLayoutParams(layoutParams);
        mEmptyDataView.setEmptyDataViewBackGroundColor("#F8F8F8");
        mEmptyDataView.setOnRefreshClickListener(mOnRefreshListener);
    }

    private void initErrorView() {
        mNetErrorView = (NetErrorView) findViewById(R.id.netErrorView);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mNetErrorView.setLayoutParams(layoutParams);
        mNetErrorView.setNetViewBackGroundColor("#F8F8F8");
        mNetErrorView.setOnRefreshClickListener(mOnRefreshListener);
        mNetErrorView.setOnCheckNetClickListener(mOnCheckNetClickListener);
    }

    private void initPublishView() {
        parentSharePublishView = (ImageView) findViewById(R.id.parent_share_publish);
        parentSharePublishView.setVisibility(View.GONE);
        // The button starts hidden and stays hidden for every tab other than the share tab.
        if (null == mParentCenterTabModel || !PARENT_SHARE.equals(mParentCenterTabModel.value)) {
            return;
        }
        // The button is shown only once the remote config group yields a non-empty publish link. A
        // null config or an empty value leaves it hidden. The link is captured for the click
        // handler.
        KVConfigManager.getInstance().getConfig(CONFIG_H5_PAGE_ADDRESS, (KVConfigListener) config -> {
            if (null == config) {
                return;
            }
            final String publish = config.get(KEY_PUBLISHLINK);
            if (!TextUtils.isEmpty(publish)) {
                parentSharePublishView.setVisibility(View.VISIBLE);
                parentSharePublishView.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(publish)) {
                        PageRouter.getInstance()
                                .build(publish)
                                .navigation();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        });
    }

    private void initRecyclerView() {
        loadRecyclerView = (PullToLoadNoRefreshRecyclerView) findViewById(R.id.load_recyclerview);
        // Share tabs give the adapter the share model list, and other tabs give it the post model
        // list.
        if (null != mParentCenterTabModel && mParentCenterTabModel.value.equals(PARENT_SHARE)) {
            loadRecyclerView.setAdapter(mAdapter = new ParentCenterAdapter(getContext(), mParentCenterShareModels, mParentCenterTabModel));
        } else {
            loadRecyclerView.setAdapter(mAdapter = new ParentCenterAdapter(getContext(), mParentCenterModels, mParentCenterTabModel));
        }
        loadRecyclerView.setOnLoadListener(this);
        loadRecyclerView.setLoadViewCreator(new DefaultLoadViewCreator());
        // Load-more starts disabled.
        loadRecyclerView.setLoadEnable(false);
        loadRecyclerView.setLoadViewVisiable(true);
        loadRecyclerView.setVisibility(View.VISIBLE);
        loadRecyclerView.addOnScrollListener(new ChildScrollListener(this));
    }

    @Override
    public void onUserVisibleChange(boolean isVisibleToUser) {
        // Only the first visible event loads; hide events and later shows do nothing.
        if (!hasLoadData && isVisibleToUser) {
            // 请求数据
            initData();
            return;
        }

    }

    @Override
    public void onStartLoading(int loadId) {
        // Load-more reuses getData with the current mPageNum and PAGESIZE.
        if (null != mParentCenterTabModel) {
            getData(mParentCenterTabModel.value);
        }
    }

    private void getData(String type) {
        // The class id is read on every call, but only the share request sends it. For example,
        // type "4" calls getParentShowList(student, classId), while any other type calls
        // getPostList(student, type).
        String student = UserInfoManager.getInstance(getContext()).getStudentId();
        String mClassId = UserInfoManager.getInstance(getContext()).getClassId();
        if (type.equals(PARENT_SHARE)) {
            getParentShowList(student, mClassId);
        } else {
            getPostList(student, type);
        }
    }


    /**
     * 获取家长晒
     */
    private void getParentShowList(String student, String mClassId) {
        StudingRepository.getInstance().loadParentShowList(student, mClassId, PAGESIZE, mPageNum, new ParentShowListCallback(this));
    }


    /**
     * 获取帖子列表
     */
    private void getPostList(String student, String type) {
        StudingRepository.getInstance().loadPostList(student, type, PAGESIZE, mPageNum, new PostListCallback(this));
    }

    public OnClickListener mOnRefreshListener = v -> {
        // The loading view is shown only when a request is actually sent.
        if (null != mParentCenterTabModel) {
            getData(mParentCenterTabModel.value);
            mLoadingView.setVisibility(View.VISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    public OnClickListener mOnCheckNetClickListener = v -> {
        PageRouter.getInstance()
                .build("/app/systemdetected")
                .navigation(v.getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    public void notifyDataById() {
        // An id of 0 skips the reload. Otherwise that single post is fetched again with the
        // current class id.
        long selectedId = mAdapter.getSelectedId();
        if (0 ==selectedId) {
            return;
        }
        String mClassId = UserInfoManager.getInstance(mContext).getClassId();
        StudingRepository.getInstance().loadPostById(mAdapter.getSelectedId(), mClassId, new NotifyCallback(this));
    }

    public final void addNoMoreView() {
        // Inflated with this view as parent only to get layout params, without attaching it. Each
        // call appends another footer.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.m_study_layout_nomore_data, this, false);
        loadRecyclerView.addFooterView(view);
    }

    public final void showEmptyData() {
        loadRecyclerView.setVisibility(View.GONE);
        mEmptyDataView.setVisibility(View.VISIBLE);
        mNetErrorView.setVisibility(View.GONE);
    }

    public final void showNetError() {
        loadRecyclerView.setVisibility(View.GONE);
        mEmptyDataView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.VISIBLE);
    }

    public final void showRecyclerView() {
        loadRecyclerView.setVisibility(View.VISIBLE);
        mEmptyDataView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.GONE);
    }

    /**
     * Returns the raw visibility constant (VISIBLE, INVISIBLE or GONE), not a boolean.
     */
    public int isLoadRecyclerViewVisiable() {
        return loadRecyclerView.getVisibility();
    }

}
