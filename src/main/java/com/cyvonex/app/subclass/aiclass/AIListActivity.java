/*
 * Shows a pull-to-refresh, pull-to-load list of items from an AIClassRepository and switches
 * between loading, empty, network-error and content panes based on the repository's loading state.
 * onCreate inflates the layout, wires the views through initView and starts observing the
 * lesson-plan link. Each onResume compares the account's student id with sessionKey and rebuilds
 * the repository through initData when they differ. Repository emissions replace the contents of
 * itemList, which the wrapped adapter renders. Pull gestures call refresh or loadNextPage on the
 * current repository.
 */
package com.cyvonex.app.subclass.aiclass;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.common.business.linklist.LinkListRepository;
import com.cyvonex.app.framework.R;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.framework.view.pullloadrecyclerview.CustomFooterLoadingView;
import com.cyvonex.app.framework.view.pullloadrecyclerview.CustomHeaderRefreshingViewDino;
import com.cyvonex.app.subclass.aiclass.model.ItemViewBean;
import com.cyvonex.app.uicomponents.view.EmptyDataView;
import com.cyvonex.app.uicomponents.view.NetErrorView;
import com.cyvonex.widget.pulltorefresh.PullToLoad.OnLoadListener;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadAdapter;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadRecyclerView;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.OnRefreshListener;

import app.common2.DisplayUtils2;
import statusbar.StatusBarUtils2;
import ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.nav.RouterManager;
import account.AccountManager;

@Route(path = "/class/ai/list")
public class AIListActivity extends BaseAppCompatActivity {
    public static final String TAG = "AIListActivity1";
    /**
     * Annotated for route-parameter injection and passed to the repository as its school id. It
     * stays null if no value is injected.
     */
    @Autowired
    public String courseIds;
    /**
     * The student id last applied to the repository. It is compared in onResume to detect an
     * account change and is null before the first change is seen.
     */
    public String sessionKey;
    public PullToLoadRecyclerView recyclerView;
    public View backButton;
    public PullToLoadAdapter pullAdapter;
    public EmptyDataView emptyDataView;
    public View loadingView;
    public NetErrorView netErrorView;
    /**
     * Shared with AIClassListAdapter and only changed in place (clear/addAll), so the adapter
     * always reads this same instance. Reassigning it would detach the adapter from the data.
     */
    public List<ItemViewBean> itemList = new ArrayList<>();
    public View lessonPlanView;
    /**
     * Set by the link-list observer registered in onCreate. Lesson-plan clicks do nothing while it
     * is null or empty.
     */
    public String linkUrl;
    public AIClassRepository repository;

    /**
     * Rebuilds the repository for the current courseIds and sessionKey. initView must run first,
     * because this method and its observers use pullAdapter and recyclerView. Observers on a
     * previous repository are removed so it can no longer write into itemList, and the stale rows
     * are cleared before the new repository starts loading.
     */
    public final void initData() {
        if (repository != null) {
            repository.getItemsLiveData().removeObservers(this);
            repository.getLoadingState().removeObservers(this);
            itemList.clear();
            pullAdapter.notifyDataSetChanged();
        }
        repository = new AIClassRepository();
        repository.setSchoolId(courseIds);
        repository.setStudentId(sessionKey);
        repository.getItemsLiveData().observe(this, new Observer<List<ItemViewBean>>() {
            @Override
            public void onChanged(List<ItemViewBean> itemViewBeans) {
                // Each emission replaces the whole list, so what the repository emits is exactly
                // what is shown. A page emitted on its own would replace the earlier rows rather
                // than append to them.
                itemList.clear();
                itemList.addAll(itemViewBeans);
                pullAdapter.notifyDataSetChanged();
            }
        });
        repository.getLoadingState().observe(this, new Observer<AIClassRepository.LoadingState>() {
            @Override
            public void onChanged(AIClassRepository.LoadingState loadingState) {
                // With rows already on screen, NO_MORE_DATA and ERROR only show a toast and
                // LOADING changes nothing, so a pull over existing content keeps the content
                // visible. With no rows, these states switch to the empty, error or loading pane.
                // For example, ERROR on the first load shows netErrorView, while ERROR during a
                // load-more leaves the list and toasts.
                switch (loadingState) {
                    case NO_MORE_DATA:
                        if (hasItems()) {
                            ToastUtils.show(AIListActivity.this, "没有更多数据了");
                        } else {
                            showEmptyPage();
                        }
                        // Both indicators are released because the code does not record whether a
                        // refresh or a load-more started the request. LOADING releases neither, so
                        // the spinners keep running until a terminal state arrives.
                        recyclerView.completeLoad();
                        recyclerView.completeRefresh();
                        break;
                    case ERROR:
                        if (hasItems()) {
                            ToastUtils.show(AIListActivity.this, getResources().getString(R.string.lib_framework_net_error_toast));
                        } else {
                            showNetErrorPage();
                        }
                        recyclerView.completeLoad();
                        recyclerView.completeRefresh();
                        break;
                    case LOADING:
                        if (!hasItems()) {
                            showLoadingPage();
                        }
                        break;
                    case SUCCESS:
                        if (hasItems()) {
                            showContent();
                        } else {
                            showEmptyPage();
                        }
                        recyclerView.completeLoad();
                        recyclerView.completeRefresh();
                        break;
                }
            }
        });
        refreshData();
        refreshLinkList();
    }

    public final void refreshData() {
        refreshRepository();
    }

    /**
     * Each of the four pane methods makes exactly one pane visible. The list is hidden with
     * INVISIBLE rather than GONE, so it keeps its laid-out size while hidden.
     */
    public final void showNetErrorPage() {
        loadingView.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    public final void showLoadingPage() {
        loadingView.setVisibility(View.VISIBLE);
        emptyDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    public final void showContent() {
        loadingView.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public final void showEmptyPage() {
        loadingView.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
    }


    /**
     * Binds the views, installs the retry and navigation handlers, and builds the list. It must
     * run before initData.
     */
    public final void initView() {
        backButton = findViewById(com.cyvonex.app.subclass.R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        lessonPlanView = findViewById(com.cyvonex.app.subclass.R.id.lesson_plan);
        lessonPlanView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Ignores taps until the link-list observer has supplied a non-empty link.
                if (!TextUtils.isEmpty(linkUrl)) {
                    RouterManager.getInstance().buildPostcard(linkUrl).navigation(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        emptyDataView = findViewById(com.cyvonex.app.subclass.R.id.emptyDataView);
        netErrorView = findViewById(com.cyvonex.app.subclass.R.id.netErrorView);
        loadingView = findViewById(com.cyvonex.app.subclass.R.id.rl_loading);
        emptyDataView.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry re-requests from the current repository and does not rebuild it.
                refreshData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        netErrorView.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                refreshData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        netErrorView.setOnCheckNetClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recyclerView = findViewById(com.cyvonex.app.subclass.R.id.recyclerView);
        recyclerView.setRefreshViewCreator(new CustomHeaderRefreshingViewDino(this));
        recyclerView.setLoadViewCreator(new CustomFooterLoadingView(this));
        // itemList is shared by reference, and the pull wrapper is what the recycler view and
        // notifyDataSetChanged actually use.
        AIClassListAdapter adapter = new AIClassListAdapter(this, itemList);
        pullAdapter = new PullToLoadAdapter(this, adapter);
        recyclerView.setAdapter(pullAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                refreshRepository();
            }
        });
        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int currentPage) {
                loadNextPage();
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every row gets 16dp side insets. With 3 items, positions 2–4 become index 0–2
                // and each gets a 12dp top gap. Position 5 has index 3, equal to the size, so it
                // gets a 12dp bottom gap and no top gap. Positions 0–1 give a negative index and
                // get no gaps.
                int height = DisplayUtils2.dp2px(view.getContext(), 12);
                outRect.left = outRect.right = DisplayUtils2.dp2px(view.getContext(), 16);
                int position = parent.getChildLayoutPosition(view);
                // the first two layout positions are not list items
                int index = position - 2;
                if (index == itemList.size()) {
                    outRect.bottom = height;
                } else {
                    outRect.bottom = 0;
                }
                if (index < 0 || index > itemList.size() - 1) {
                    outRect.top = 0;
                } else {
                    outRect.top = height;
                }
            }
        });
    }

    /**
     * Like refreshRepository, this depends on initData having created the repository, which is
     * null before that.
     */
    public final void loadNextPage() {
        repository.loadNextPage();
    }

    public final void refreshRepository() {
        repository.refresh();
    }

    public final boolean hasItems() {
        // Treats a null list and an empty list alike, as having nothing to show.
        return !(itemList == null || itemList.size() == 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cyvonex.app.subclass.R.layout.m_sub_activity_ailist);
        // White status bar; light mode is turned on so the status-bar content stays readable
        // against it.
        StatusBarUtils2.setStatusBarColor(this, Color.parseColor("#ffffff"));
        StatusBarUtils2.setLightMode(this, true);
        initView();
        // The link observer is bound to the activity lifecycle and keeps linkUrl current. List
        // data is not loaded here; onResume triggers it.
        LinkListRepository.getInstance(this)
                .observeLink("aiClassListLink")
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        linkUrl = s;
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        String uid = AccountManager.getInstance(this).getStudentId();
        // The repository is rebuilt only when the student id differs from the last one applied.
        // Otherwise resuming just refreshes the link list and keeps the current rows.
        if (!TextUtils.equals(uid, sessionKey)) {
            sessionKey = uid;
            initData();
        }
        refreshLinkList();
    }

    public final void refreshLinkList() {
        LinkListRepository.getInstance(this).refresh();
    }
}
