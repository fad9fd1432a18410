/*
 * Shows one tab of a paged parent-center feed and loads it through ParentCenterRepository. The
 * first load runs the first time the view becomes visible, and each load-more gesture fetches the
 * next page of PAGESIZE items. The tab model's value picks one of two data paths. The PARENT_SHARE
 * value loads share items and suggested themes into a flow-layout header. Any other value loads
 * posts and suggested packages into a collection header. Each path appends into the list field the
 * adapter was built over, and three show methods keep exactly one of list, empty view and error
 * view visible.
 */
package com.cyvonex.app.study.parentcenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterTabModel;
import com.cyvonex.app.study.controler.studing.model.SuggestPackageModel;
import com.cyvonex.app.study.controler.studing.model.ThemeDetial;
import com.cyvonex.app.study.parentcenter.adapter.ParentCenterAdapter;
import com.cyvonex.app.study.parentcenter.adapter.ParentCenterThemeTagAdapter;
import com.cyvonex.app.study.parentcenter.interfaces.OnUserVisibleChange;
import com.cyvonex.app.uicomponents.view.EmptyDataView;
import com.cyvonex.app.uicomponents.view.NetErrorView;
import com.cyvonex.widget.pulltorefresh.PullToLoad.OnLoadListener;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadNoRefreshRecyclerView;

import ui.DensityUtils;
import ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.parentcenter.ParentCenterRepository;
import app.prefs3.StudyingPrefs;
import app.tracking3.ParentTracking;
import app.nav.RouterManager;
import app.ui.refresh.CustomRefreshHeader;
import account.AccountManager2;

/**
 * Implements OnUserVisibleChange so the first request waits until the tab is shown, and
 * OnLoadListener so the pull-to-load list calls onStartLoading when the next page is wanted.
 */
public class ChildRecyclerView extends ConstraintLayout implements OnUserVisibleChange, OnLoadListener {
    /**
     * Compared with the tab model's value; a match selects adapter mode 1 and the share-and-theme
     * requests.
     */
    private static final String PARENT_SHARE = "4";
    private XFlowLayout xFlowLayout;
    private ParentCenterThemeTagAdapter adapter;
    private PullToLoadNoRefreshRecyclerView loadRecyclerView;
    private ParentCenterAdapter mAdapter;
    private PgcCollectionLayout pgcCollectionLayout;
    private EmptyDataView mEmptyDataView;
    private View mLoadingView;
    private NetErrorView mNetErrorView;
    /**
     * Shared by the empty view and the error view: it re-requests the current tab at the current
     * mPageNum and shows the loading overlay. Without a tab model it only records the click.
     */
    private View.OnClickListener mOnRefreshListener = view -> {
        if (this.mParentCenterTabModel != null) {
            getData(this.mParentCenterTabModel.value);
            mLoadingView.setVisibility(VISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };
    /**
     * Opens the system-check route from the error view's check-network button.
     */
    private View.OnClickListener mOnCheckNetClickListener = view -> {
        RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(view.getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };
    /**
     * Set before the request is made, so each instance makes only one automatic load even if that
     * load fails; later loads come from load-more or the refresh buttons.
     */
    public boolean hasLoadData = false;
    private static final String ALL_THEME = "全部主题";
    /**
     * Passed by reference to the adapter in initRecyclerView; results are appended in place, never
     * replaced, so notifyDataSetChanged sees them. Only this list or the share list is used per
     * instance.
     */
    private ArrayList<ParentCenterModel> mParentCenterModels = new ArrayList<>();
    private ParentCenterTabModel mParentCenterTabModel;
    private ArrayList<ParentCenterShareModel> mParentCenterShareModels = new ArrayList<>();
    /**
     * One-based page index, raised only after a non-empty page is appended; a failed or empty
     * response leaves it, so the next request asks for the same page.
     */
    private int mPageNum = 1;
    /**
     * A response shorter than this is taken as the last page.
     */
    private static final int PAGESIZE = 15;
    /**
     * Delay in milliseconds passed to completeLoadDelayed before a response is handled.
     */
    private static final int DEFAULT_REFRESH_TIME = 1000;

    /**
     * The tab model must be set before init, because initRecyclerView reads it to choose the
     * adapter mode.
     */
    public ChildRecyclerView(@NonNull Context context, ParentCenterTabModel parentCenterTabModel) {
        super(context);
        mParentCenterTabModel = parentCenterTabModel;
        init(context);
    }

    /**
     * Leaves the tab model null, so the adapter is built in mode 0 with a null tab and every load
     * path skips its request.
     */
    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflated with this view as parent but not attached, so it gets proper layout params before
     * going into the footer. Both the row and its text get 24dp horizontal padding.
     */
    private void addNoMoreView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.m_study_layout_nomore_data, this, false);
        view.setPadding(DensityUtils.dp2px(getContext(), 24.0F), 0, DensityUtils.dp2px(getContext(), 24.0F), 0);
        TextView textView = view.findViewById(R.id.m_study_textview);
        textView.setPadding(DensityUtils.dp2px(getContext(), 24.0F), 0, DensityUtils.dp2px(getContext(), 24.0F), 0);
        loadRecyclerView.addFooterView(view);
    }

    /**
     * Stores the new flow layout in xFlowLayout for querySuggestTheme to fill later, and wraps it
     * in a full-width holder with 16dp side margins for use as a list header.
     */
    private RelativeLayout createXFlowLayout(Context context) {
        xFlowLayout = new XFlowLayout(getContext());
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtils.dp2px(context, 16.0F);
        lp.rightMargin = DensityUtils.dp2px(context, 16.0F);
        relativeLayout.setLayoutParams(lp);
        relativeLayout.addView(xFlowLayout);
        return relativeLayout;
    }

    /**
     * Sends two independent requests: the paged list and its header data. Header failures are
     * ignored, and only the list request drives the empty and error views.
     */
    private void getData(String selected) {
        String mTeacherId = AccountManager2.getInstance(getContext()).getTeacherId();
        String childId = AccountManager2.getInstance(getContext()).getChildId();
        // Throws if the tab value is null, since equals is called on it.
        if (selected.equals(PARENT_SHARE)) {
            getParentShowList(mTeacherId, childId);
            querySuggestTheme();
        } else {
            getPostList(mTeacherId, selected);
            getSuggestPackage(selected);
        }
    }

    private void getParentShowList(String mTeacherId, String childId) {
        ParentCenterRepository.getInstance().loadParentShowList(mTeacherId, childId, PAGESIZE, mPageNum, new ParentResultProcessor<List<ParentCenterShareModel>>() {
            @Override
            public void onSuccess(List<ParentCenterShareModel> shareDataBeans) {
                // The overlay is hidden at once, but the page is handled only after
                // DEFAULT_REFRESH_TIME, once the load footer has finished.
                mLoadingView.setVisibility(GONE);
                loadRecyclerView.completeLoadDelayed(DEFAULT_REFRESH_TIME, () -> handleResult(shareDataBeans));
            }

            @Override
            public boolean onBusinessError(int errorCode, ParentBusinessException error) {
                loadRecyclerView.completeLoadDelayed(DEFAULT_REFRESH_TIME, () -> handleBusinessError());
                return false;
            }

            @Override
            public boolean onException(int errorCode, Throwable error) {
                loadRecyclerView.completeLoadDelayed(DEFAULT_REFRESH_TIME, () -> handleException());
                return false;
            }

            // When rows are already shown they are kept and a toast is shown; only a list that has
            // never loaded is swapped for the error view.
            private void handleBusinessError() {
                mLoadingView.setVisibility(GONE);
                if (mParentCenterShareModels != null && mParentCenterShareModels.size() > 0) {
                    ToastUtils.show(getContext(), "网络异常, 请检测网络");
                } else {
                    showNetError();
                }
            }

            private void handleException() {
                mLoadingView.setVisibility(GONE);
                if (mParentCenterShareModels != null && mParentCenterShareModels.size() > 0) {
                    ToastUtils.show(getContext(), "网络异常, 请检测网络");
                } else {
                    showNetError();
                }
            }

            // A non-empty page is appended and advances mPageNum; a full page keeps loading on, a
            // short one turns it off and adds the footer. Example: 15 items on page 1 give
            // mPageNum 2 with loading on; then 7 items add the footer and give mPageNum 3.
            private void handleResult(List<ParentCenterShareModel> shareDataBeans) {
                if (shareDataBeans != null && shareDataBeans.size() > 0) {
                    showRecyclerView();
                    if (shareDataBeans.size() < PAGESIZE) {
                        loadRecyclerView.setLoadEnable(false);
                        loadRecyclerView.setLoadViewVisiable(false);
                        addNoMoreView();
                    } else {
                        // A full page sets a new load view creator before turning loading on.
                        loadRecyclerView.setLoadViewCreator(new CustomRefreshHeader());
                        loadRecyclerView.setLoadEnable(true);
                        loadRecyclerView.setLoadViewVisiable(true);
                    }
                    mParentCenterShareModels.addAll(shareDataBeans);
                    mAdapter.notifyDataSetChanged();
                    mPageNum++;
                } else {
                    // An empty page with nothing loaded yet shows the empty view; after earlier
                    // pages it marks the end of the list.
                    if (mParentCenterShareModels != null && mParentCenterShareModels.size() == 0) {
                        showEmptyData();
                    } else {
                        showRecyclerView();
                        addNoMoreView();
                        loadRecyclerView.setLoadEnable(false);
                        loadRecyclerView.setLoadViewVisiable(false);
                    }
                }
            }
        });
    }

    /**
     * Same flow as the share path, but it sends the tab value instead of the child id and uses the
     * post list.
     */
    private void getPostList(String mTeacherId, String selected) {
        ParentCenterRepository.getInstance().loadPostList(mTeacherId, selected, PAGESIZE, mPageNum, new ParentResultProcessor<List<ParentCenterModel>>() {
            @Override
            public void onSuccess(List<ParentCenterModel> parentCenterDataBeans) {
                mLoadingView.setVisibility(GONE);
                loadRecyclerView.completeLoadDelayed(DEFAULT_REFRESH_TIME, () -> handleResult(parentCenterDataBeans));
            }

            @Override
            public boolean onBusinessError(int errorCode, ParentBusinessException error) {
                loadRecyclerView.completeLoadDelayed(DEFAULT_REFRESH_TIME, () -> handleBusinessError());
                return false;
            }

            @Override
            public boolean onException(int errorCode, Throwable error) {
                loadRecyclerView.completeLoadDelayed(DEFAULT_REFRESH_TIME, () -> handleException());
                return false;
            }

            private void handleBusinessError() {
                mLoadingView.setVisibility(GONE);
                if (mParentCenterModels != null && mParentCenterModels.size() > 0) {
                    ToastUtils.show(getContext(), "网络异常, 请检测网络");
                } else {
                    showNetError();
                }
            }

            private void handleException() {
                mLoadingView.setVisibility(GONE);
                if (mParentCenterModels != null && mParentCenterModels.size() > 0) {
                    ToastUtils.show(getContext(), "网络异常, 请检测网络");
                } else {
                    showNetError();
                }
            }

            private void handleResult(List<ParentCenterModel> parentCenterDataBeans) {
                // This path drops the response if the view has been detached by the time the
                // delayed handler runs; mPageNum and the list stay as they were.
                if (!isAttachedToWindow()) {
                    return;
                }
                if (parentCenterDataBeans != null && parentCenterDataBeans.size() > 0) {
                    showRecyclerView();
                    if (parentCenterDataBeans.size() < PAGESIZE) {
                        loadRecyclerView.setLoadEnable(false);
                        loadRecyclerView.setLoadViewVisiable(false);
                        addNoMoreView();
                    } else {
                        loadRecyclerView.setLoadViewCreator(new CustomRefreshHeader());
                        loadRecyclerView.setLoadEnable(true);
                        loadRecyclerView.setLoadViewVisiable(true);
                    }
                    mParentCenterModels.addAll(parentCenterDataBeans);
                    mAdapter.notifyDataSetChanged();
                    mPageNum++;
                } else {
                    if (mParentCenterModels != null && mParentCenterModels.size() == 0) {
                        showEmptyData();
                    } else {
                        showRecyclerView();
                        addNoMoreView();
                        loadRecyclerView.setLoadEnable(false);
                        loadRecyclerView.setLoadViewVisiable(false);
                    }
                }
            }
        });
    }

    /**
     * The layout is inflated first because every findViewById below needs its children. The
     * flow-layout header is added before the collection header, so themes sit above packages.
     * mLoadingView is looked up last; only callbacks and click listeners use it, and they run
     * after init.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.m_study_layout_parent_center_child, this, true);
        initRecyclerView();
        initErrorView();
        initEmptyView();
        RelativeLayout xFlowRelativeLayout = createXFlowLayout(context);
        loadRecyclerView.addHeaderView(xFlowRelativeLayout);
        pgcCollectionLayout = new PgcCollectionLayout(getContext());
        loadRecyclerView.addHeaderView(pgcCollectionLayout);
        mLoadingView = findViewById(R.id.rl_loading);
    }

    private void initData() {
        hasLoadData = true;
        // Without a tab model, only the flag is set and nothing is requested.
        if (mParentCenterTabModel != null) {
            getData(mParentCenterTabModel.value);
        }
    }

    /**
     * Fills the parent over a light gray background; its refresh button uses the shared refresh
     * listener.
     */
    private void initEmptyView() {
        mEmptyDataView = findViewById(R.id.emptyDataView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mEmptyDataView.setLayoutParams(layoutParams);
        mEmptyDataView.setEmptyDataViewBackGroundColor("#F8F8F8");
        mEmptyDataView.setOnRefreshClickListener(mOnRefreshListener);
    }

    /**
     * Like the empty view, but it also wires the check-network button.
     */
    private void initErrorView() {
        mNetErrorView = findViewById(R.id.netErrorView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mNetErrorView.setLayoutParams(layoutParams);
        mNetErrorView.setNetViewBackGroundColor("#F8F8F8");
        mNetErrorView.setOnRefreshClickListener(mOnRefreshListener);
        mNetErrorView.setOnCheckNetClickListener(mOnCheckNetClickListener);
    }

    private void initRecyclerView() {
        loadRecyclerView = findViewById(R.id.load_recyclerview);
        // Mode flag 1 for the share list and 0 otherwise; the list handed over here is the one the
        // callbacks later append to.
        if (mParentCenterTabModel != null && PARENT_SHARE.equals(mParentCenterTabModel.value)) {
            mAdapter = new ParentCenterAdapter(getContext(), mParentCenterShareModels, mParentCenterTabModel, 1);
        } else {
            mAdapter = new ParentCenterAdapter(getContext(), mParentCenterModels, mParentCenterTabModel, 0);
        }
        loadRecyclerView.setAdapter(mAdapter);
        loadRecyclerView.setOnLoadListener(this);
        loadRecyclerView.setLoadViewCreator(new CustomRefreshHeader());
        // Loading starts off and is turned on only after a full first page.
        loadRecyclerView.setLoadEnable(false);
        loadRecyclerView.setLoadViewVisiable(true);
        loadRecyclerView.setVisibility(VISIBLE);
        loadRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Report the learn entry only once, the first time scrolling stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The flag is stored in prefs and set before the tracking call, so the report
                    // fires once for all views reading the same prefs, not once per instance.
                    if (StudyingPrefs.isLearnEntryTriggered(getContext()) == false) {
                        StudyingPrefs.setLearnEntryTriggered(getContext(), true);
                        ParentTracking.trackLearnEntryTrigger(getContext());
                    }
                }
            }
        });
    }

    /**
     * The loading overlay is not touched here; the callbacks hide it separately.
     */
    private void showEmptyData() {
        loadRecyclerView.setVisibility(GONE);
        mEmptyDataView.setVisibility(VISIBLE);
        mNetErrorView.setVisibility(GONE);
    }

    private void showNetError() {
        loadRecyclerView.setVisibility(GONE);
        mEmptyDataView.setVisibility(GONE);
        mNetErrorView.setVisibility(VISIBLE);
    }

    private void showRecyclerView() {
        loadRecyclerView.setVisibility(VISIBLE);
        mEmptyDataView.setVisibility(GONE);
        mNetErrorView.setVisibility(GONE);
    }

    /**
     * Fills the collection header with packages for the given code and passes the tab name, so a
     * tab model must be set. Errors leave the header unchanged.
     */
    public void getSuggestPackage(String relativePackageCode) {
        ParentCenterRepository.getInstance().loadSuggestPackages(relativePackageCode, new ParentResultProcessor<ArrayList<SuggestPackageModel>>() {
            @Override
            public void onSuccess(ArrayList<SuggestPackageModel> suggestPackageModel) {
                pgcCollectionLayout.setData(suggestPackageModel, mParentCenterTabModel.name);
            }

            @Override
            public boolean onBusinessError(int errorCode, ParentBusinessException error) {
                return false;
            }

            @Override
            public boolean onException(int errorCode, Throwable error) {
                return false;
            }
        });
    }

    /**
     * Returns the View visibility constant, such as VISIBLE or GONE, not a boolean.
     */
    public int isLoadRecyclerViewVisiable() {
        return loadRecyclerView.getVisibility();
    }

    /**
     * Re-fetches the single share item whose id the adapter stored on click; an id of 0 means none
     * is pending.
     */
    public void notifyDataById() {
        if (mAdapter.getClickedId() == 0) {
            return;
        }
        ParentCenterRepository.getInstance().loadParentShowById(mAdapter.getClickedId(), AccountManager2.getInstance(getContext()).getChildId(), new ParentResultProcessor<ParentCenterShareModel>() {
            @Override
            public void onSuccess(ParentCenterShareModel shareDataBean) {
                // The pending id is cleared on success, business error and exception alike, so a
                // second call does not fetch again.
                mAdapter.setClickedId(0);
                if (shareDataBean == null) {
                    return;
                }
                // The first item with a matching id is replaced and the list redrawn; if none
                // matches, nothing changes.
                for (int i = 0; i < mParentCenterShareModels.size(); i++) {
                    if (shareDataBean.id.equals(mParentCenterShareModels.get(i).id)) {
                        mParentCenterShareModels.set(i, shareDataBean);
                        loadRecyclerView.getAdapter().notifyDataSetChanged();
                        return;
                    }
                }
            }

            @Override
            public boolean onBusinessError(int errorCode, ParentBusinessException error) {
                mAdapter.setClickedId(0);
                return false;
            }

            @Override
            public boolean onException(int errorCode, Throwable error) {
                mAdapter.setClickedId(0);
                return false;
            }
        });
    }

    /**
     * Ignores its argument and fetches the page in mPageNum. Each call also re-requests the header
     * data through getData.
     */
    @Override
    public void onStartLoading(int i) {
        if (mParentCenterTabModel != null) {
            getData(mParentCenterTabModel.value);
        }
    }

    @Override
    public void onUserVisibleChange(boolean isVisibleToUser) {
        // Loads only on the first time the tab becomes visible.
        if (!hasLoadData && isVisibleToUser) {
            initData();
        }
    }

    /**
     * Looks for entries named ALL_THEME with a non-empty jumpLink. From the first match it builds
     * a copy with activity 0 and inserts it at index 0, and the original stays in place. Example:
     * [A, All, B] becomes [All copy, A, All, B].
     */
    public void querySuggestTheme() {
        ParentCenterRepository.getInstance().loadSuggestThemes(new ParentResultProcessor<ArrayList<ThemeDetial>>() {
            @Override
            public void onSuccess(ArrayList<ThemeDetial> themeDetialModels) {
                ThemeDetial allThemeDetialModel = null;
                for (ThemeDetial themeDetialModel : themeDetialModels) {
                    if (themeDetialModel != null && themeDetialModel.themeName != null && themeDetialModel.themeName.equals(ALL_THEME) && !TextUtils.isEmpty(themeDetialModel.jumpLink)) {
                        if (allThemeDetialModel == null) {
                            allThemeDetialModel = new ThemeDetial();
                            allThemeDetialModel.activity = 0;
                            allThemeDetialModel.id = themeDetialModel.id;
                            allThemeDetialModel.themeName = ALL_THEME;
                            allThemeDetialModel.jumpLink = themeDetialModel.jumpLink;
                        }
                    }
                }
                if (allThemeDetialModel != null) {
                    // Inserts directly into the list the callback received.
                    themeDetialModels.add(0, allThemeDetialModel);
                }
                // Each response builds a new tag adapter; the flow layout is limited to two lines
                // and made visible only on success.
                adapter = new ParentCenterThemeTagAdapter(getContext());
                xFlowLayout.setAdapter(adapter);
                xFlowLayout.setMaxLine(2);
                xFlowLayout.setVisibility(VISIBLE);
                adapter.setThemes(themeDetialModels);
            }

            @Override
            public boolean onBusinessError(int errorCode, ParentBusinessException error) {
                return false;
            }

            @Override
            public boolean onException(int errorCode, Throwable error) {
                return false;
            }
        });
    }
}
