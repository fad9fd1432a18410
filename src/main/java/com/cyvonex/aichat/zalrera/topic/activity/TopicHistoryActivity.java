/*
 * Lists the user's studied topic courses page by page. onStart triggers the first page load behind
 * a loading dialog, and onLoadMore requests each following page through the same presenter call.
 * Results arrive in getDataSuccess or getDataField, which both use currentPage to tell the first
 * page from later ones. The adapter is built on the first successful page, and a tapped course is
 * kept so onResume can ask the presenter for its status and getTopicStateSuccess can patch it into
 * the list.
 */
package com.cyvonex.aichat.zalrera.topic.activity;

import eventbus.EventBusUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.utils.TipsManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.base.DKBaseThemeActivity;
import com.cyvonex.aichat.zalrera.topic.adapter.TopicHistoryAdapter;
import com.cyvonex.aichat.zalrera.topic.inter.TopicHistoryInter;
import com.cyvonex.aichat.zalrera.topic.model.TopicCourseBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.cyvonex.zalrera.commonui.view.ClassicsFooter;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import network.NetworkUtils;

import app.ui.ToastHelper;

import java.util.List;

import app.topic.TopicHistoryPresenter;


@Route(path = "/app/history")
public class TopicHistoryActivity extends DKBaseThemeActivity<TopicHistoryInter, TopicHistoryPresenter> implements TopicHistoryInter, OnLoadMoreListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadingDialogHelper loadingDialog;
    public CommonErrorView errorView;
    public TopicHistoryAdapter adapter;
    /**
     * 目前页码数
     */
    public int currentPage = 1;
    /**
     * Set on the first successful page so the content is revealed once and onStart does not
     * reload.
     */
    public boolean hasLoaded = false;
    /**
     * 记录当前课程
     */
    public TopicCourseBean pendingCourse;

    @Override
    public int getLayoutId() {
        return R.layout.ai_parent_activity_topic_history;
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        EventBusUtils.register(this);
    }

    @Override
    public void initData() {
        // Refresh is off; paging runs only through the load-more footer.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setFooterHeight(67f);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.topic_history_view_refreshlayout);
        recyclerView = findViewById(R.id.topic_history_view_recy);
        errorView = findViewById(R.id.topic_history_view_error);
        LinearLayoutCompat linearLayoutCompat = findViewById(R.id.topic_history_view_linear);
        // Top padding equal to the status bar height keeps the content below it.
        linearLayoutCompat.setPadding(0, TipsManager.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public void getDataField(String message) {
        // false marks the load-more as failed; on the first page the retry view replaces the list,
        // and later pages only toast.
        refreshLayout.finishLoadMore(false);

        if (currentPage == 1) {
            showDataLayout(false);
            showEmptyState(false);
        } else {
            ToastHelper.showToast(this, "网络超时，请稍后重试");
        }
    }

    @Override
    public void getDataSuccess(List<TopicCourseBean> datas) {
        if (!hasLoaded) {
            showDataLayout(true);
            hasLoaded = true;
        }
        refreshLayout.finishLoadMore();
        // Built once; item taps only record the course for the check in onResume.
        if (adapter == null) {
            adapter = new TopicHistoryAdapter(this, recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.setOnClickItemListener(new TopicHistoryAdapter.OnClickItemListener() {
                @Override
                public void getBean(TopicCourseBean bean) {
                    pendingCourse = bean;
                }
            });
        }

        //去掉最后一条数据
        if (datas.get(datas.size() - 1).type == 2) {
            // datas must not be empty, since get(size - 1) on an empty list throws
            // IndexOutOfBoundsException. When the last item's type is 2 it is removed and a
            // no-more toast is shown, but the rest of that page is not given to the adapter and
            // currentPage is not advanced.
            datas.remove(datas.size() - 1);
            ToastHelper.showToast(this, "没有更多啦");
        } else {
            // The adapter gets the page number minus one, e.g. currentPage 1 passes 0; currentPage
            // then moves on so onLoadMore asks for the next page.
            adapter.updateItems(datas, currentPage - 1);
            currentPage = currentPage + 1;
        }
    }

    /**
     * 展示最后一页面
     */
    public void showLoadEmpty() {
        // On page 1 the empty message replaces the list; later pages keep their items and only
        // toast.
        if (currentPage == 1) {
            showDataLayout(false);
            showEmptyState(true);
        } else {
            ToastHelper.showToast(this, "没有更多啦");
        }
    }

    @Override
    public void getTopicStateSuccess(TopicCourseBean bean) {
        // Cleared first so the next onResume does not recheck the same course.
        pendingCourse = null;
        if (adapter == null || adapter.getItems() == null || adapter.getItems().size() == 0) {
            return;
        }
        for (int i = 0; i < adapter.getItems().size(); i++) {
            // Only the first course with the same courseId and a different unlockStatus is updated
            // before the list is redrawn.
            if (((TopicCourseBean) adapter.getItems().get(i)).courseId == bean.courseId
                    && ((TopicCourseBean) adapter.getItems().get(i)).unlockStatus != bean.unlockStatus) {
                ((TopicCourseBean) adapter.getItems().get(i)).unlockStatus = bean.unlockStatus;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }


    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        errorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        // getData reloads currentPage, which after a first-page failure is still 1.
        getData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void showDataLayout(boolean isShow) {
        refreshLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        errorView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        // Relies on getData having created loadingDialog before any result arrives.
        loadingDialog.dismiss();
    }

    /**
     * 显示空布局
     */
    public void showEmptyState(boolean isEmpty) {
        // true shows the no-history message; false chooses error type 2 without network or 0 with
        // it, and wires the retry button.
        if (isEmpty) {
            errorView.setCommonType(1).setErrorText("你还没有学习过亲子英语课").build();
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                errorView.setCommonType(0);
            } else {
                errorView.setCommonType(2);
            }
            errorView.setRightClickListener(this::onRetryClick).build();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only until the first page succeeds.
        if (!hasLoaded) {
            getData();
        }
    }

    public void getData() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogHelper();
        }
        errorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        loadingDialog.show(this);
        presenter.loadHistory(currentPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A course tapped before leaving is rechecked when the screen returns.
        if (pendingCourse != null) {
            presenter.checkTopicCourseStatus(pendingCourse);
        }
    }

    @Override
    public TopicHistoryPresenter createPresenter() {
        return new TopicHistoryPresenter();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // currentPage was advanced after the last shown page, so this asks for the next one.
        presenter.loadHistory(currentPage);
    }
}
