/*
 * Shows topic tabs and their courses. onStart fires one full load through the presenter, and
 * getDataSuccess fills both the course list and the tab list. Tapping a tab or pulling up for more
 * asks the presenter for one page of courses by topic, answered through getContentTopicSuccess or
 * getContentTopicField. currentPage is shared by all these paths: it is the next page to request,
 * reset to 1 on a tab change and advanced after each shown page. A tapped course is kept in
 * pendingCourse so that onResume can have its unlock state checked and patched into the list.
 */
package com.cyvonex.aichat.zalrera.topic.activity;

import eventbus.EventBusUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.cyvonex.aichat.zalrera.topic.adapter.AllTopicTabAdapter;
import com.cyvonex.aichat.zalrera.topic.adapter.TopicContentAdapter;
import com.cyvonex.aichat.zalrera.topic.inter.AllTopicInter;
import com.cyvonex.aichat.zalrera.topic.manager.ClassPopCenterLinearLayoutManager;
import com.cyvonex.aichat.zalrera.topic.model.AllTopicListBean;
import com.cyvonex.aichat.zalrera.topic.model.TopicCourseBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.cyvonex.zalrera.commonui.view.ClassicsFooter;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import network.NetworkUtils;

import app.ui.ToastHelper;

import app.track.speaking.LessonTopicTracker;

import java.util.List;

import app.topic.AllTopicPresenter;

import app.nav.RouterManager;


/**
 * 全部话题 页面
 */
@Route(path = "/app/alltopic")
public class AllTopicActivity extends DKBaseThemeActivity<AllTopicInter, AllTopicPresenter> implements AllTopicInter, OnLoadMoreListener {
    public RelativeLayout rootLayout;
    public TextView historyButton;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView tabRecyclerView;
    public RecyclerView contentRecyclerView;
    public CommonErrorView errorView;
    public CommonErrorView emptyView;
    public LinearLayoutCompat dataLayout;
    public LoadingDialogHelper loadingDialog;
    public AllTopicTabAdapter tabAdapter;
    public TopicContentAdapter contentAdapter;
    /**
     * 全部话题页面，选中 Tab 的对应的话题ID，默认不传
     */
    public long defaultTopicId;
    /**
     * Id of the topic whose courses are loaded; set only through setSelectedTopicId and sent with
     * every per-topic page request.
     */
    public long selectedTopicId;
    /**
     * 目前页码数
     */
    public int currentPage = 1;
    /**
     * Position of the highlighted tab; onTabSelected compares against it to ignore taps on the
     * current tab.
     */
    public int selectedTabIndex = 0;
    /**
     * Becomes true on the first successful full load, so onStart does not reload when the screen
     * comes back.
     */
    public boolean hasLoaded = false;
    /**
     * 装载所有的话题数据
     */
    public List<AllTopicListBean.TopicTabBean> topicTabs;
    /**
     * 记录当前课程
     */
    public TopicCourseBean pendingCourse;

    @Override
    public int getLayoutId() {
        return R.layout.ai_parent_activity_all_topic;
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        EventBusUtils.register(this);
        // -1 is used when the intent carries no defaultTopicId extra; the value is passed
        // unchanged to the full load.
        defaultTopicId = getIntent().getLongExtra("defaultTopicId", -1L);
    }

    @Override
    public void initData() {
        historyButton.setOnClickListener(this::onHistoryClick);
        errorView.setCommonType(0).setRightClickListener(view -> onRetryClick(view)).build();

        // Tabs use a vertical custom layout manager; the course list uses a default vertical
        // LinearLayoutManager.
        ClassPopCenterLinearLayoutManager manager = new ClassPopCenterLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        tabRecyclerView.setLayoutManager(manager);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.all_topic_activity_rela);
        historyButton = findViewById(R.id.all_topic_tv_history);
        dataLayout = findViewById(R.id.all_topic_view_data);
        errorView = findViewById(R.id.all_topic_view_error);
        emptyView = findViewById(R.id.all_topic_view_empty);
        refreshLayout = findViewById(R.id.all_topic_view_refreshlayout);
        tabRecyclerView = findViewById(R.id.all_topic_view_recy_tab);
        contentRecyclerView = findViewById(R.id.all_topic_view_recy_content);

        // Top padding equal to the status bar height keeps the content below it.
        rootLayout.setPadding(0, TipsManager.getStatusBarHeight(this), 0, 0);
        initRefreshLayout();
    }

    /**
     * 载入所有课程
     */
    public final void showCourses(List<TopicCourseBean> courseData) {
        // With no courses, the first page (or no adapter yet) swaps the list for the empty view,
        // while a later page only shows a toast and leaves the loaded courses in place.
        if (courseData == null || courseData.size() == 0) {
            if (contentAdapter == null || currentPage == 1) {
                showContentState(false);
                showEmptyState(true);
            } else {
                ToastHelper.showToast(this, "没有更多啦");
            }
            return;
        }

        showContentState(true);
        // The adapter is created lazily on the first non-empty page; its click callback only
        // records the course for the status check in onResume.
        if (contentAdapter == null) {
            contentAdapter = new TopicContentAdapter(this);
            contentRecyclerView.setAdapter(contentAdapter);
            contentAdapter.setOnClickItemListener(new TopicContentAdapter.OnClickItemListener() {
                @Override
                public void getBean(TopicCourseBean bean) {
                    pendingCourse = bean;
                }
            });
        }

        // Page 1 replaces the list and scrolls to the top, as after a tab switch; any other page
        // is appended.
        if (currentPage == 1) {
            contentAdapter.setContents(courseData);
            contentRecyclerView.scrollToPosition(0);
        } else {
            contentAdapter.addContents(courseData);
        }
        // Advanced only after a non-empty page, so an empty or failed page leaves the next request
        // on the same number. For example, after page 1 is shown currentPage is 2 and onLoadMore
        // asks for page 2.
        currentPage = currentPage + 1;
    }

    @SensorsDataInstrumented
    private void onHistoryClick(View view) {
        RouterManager.getInstance().buildPostcard("/app/history").navigation(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void getData() {
        // The dialog is created once and reused; showDataLayout dismisses it, so it must exist
        // before that runs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogHelper();
        }
        errorView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        loadingDialog.show(this);
        presenter.loadTopicList(defaultTopicId);
    }

    @Override
    public void getDataField(String message) {
        // Error type 2 is used when no network is available, type 0 otherwise.
        if (NetworkUtils.isNetworkAvailable(this)) {
            errorView.setCommonType(0);
        } else {
            errorView.setCommonType(2);
        }
        showDataLayout(false);
    }

    @Override
    public void getDataSuccess(AllTopicListBean bean) {
        hasLoaded = true;
        // Courses are shown before tabs; showTopicTabs then sets currentPage to 2 whatever
        // showCourses left it at, including after an empty first list.
        showDataLayout(true);
        //课程
        showCourses(bean.courseList);
        //tab
        showTopicTabs(bean.topicList);
    }

    @Override
    public void getContentTopicField() {
        refreshLayout.finishLoadMore(false);
        // A first-page failure replaces the list with the retry view; failures on later pages only
        // toast, so loaded courses stay.
        if (currentPage == 1) {
            showContentState(false);
            showEmptyState(false);
        } else {
            ToastHelper.showToast(this, "网络超时，请稍后重试");
        }
    }

    @Override
    public void getContentTopicSuccess(AllTopicListBean bean) {
        //在第一页的时候，选中的topic 和返回的topic不一致
        if (currentPage == 1 && selectedTopicId != bean.topicId) {
            //修复选中状态
            for (int i = 0; i < topicTabs.size(); i++) {
                // If the first page came back for a topic other than the selected one, the tab
                // selection moves to the returned topic; the loop does not stop at a match, so
                // with duplicate ids the last matching tab wins.
                if (topicTabs.get(i).id == bean.topicId) {
                    selectedTabIndex = i;
                    setSelectedTopicId(topicTabs, i);
                    tabAdapter.setSelectedPosition(i);
                }
            }
        }
        // Closes the load-more footer before the page is shown or reported empty.
        refreshLayout.finishLoadMore();
        showCourses(bean.courseList);
    }

    @Override
    public void getTopicStateSuccess(TopicCourseBean bean) {
        // Cleared first so the next onResume does not check the same course again.
        pendingCourse = null;
        if (contentAdapter == null || contentAdapter.getContents() == null || contentAdapter.getContents().size() == 0) {
            return;
        }
        for (int i = 0; i < contentAdapter.getContents().size(); i++) {
            // Only the first course with the same courseId and a different unlockStatus is updated
            // before the whole list is redrawn; if none differs, nothing is redrawn.
            if (((TopicCourseBean) contentAdapter.getContents().get(i)).courseId == bean.courseId
                    && ((TopicCourseBean) contentAdapter.getContents().get(i)).unlockStatus != bean.unlockStatus) {
                ((TopicCourseBean) contentAdapter.getContents().get(i)).unlockStatus = bean.unlockStatus;
                contentAdapter.notifyDataSetChanged();
                return;
            }
        }

    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        getData();
        errorView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void showDataLayout(boolean isShow) {
        dataLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        errorView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        // Closes the dialog opened by getData, which is where loadingDialog is created.
        loadingDialog.dismiss();
    }

    public void showContentState(boolean isShow) {
        refreshLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The course list and the empty view are always shown as opposites.
        emptyView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    public void showEmptyState(boolean isAllTopic) {
        if (isAllTopic) {
            // true shows the no-courses message; false shows the retry form, whose button reloads
            // the current page of the selected topic.
            emptyView.setCommonType(1).setErrorText("这里没有课程，看看其他话题吧").setRightBtnVisibility().build();
        } else {
            emptyView.setCommonType(0).setRightClickListener(this::onEmptyRetryClick).build();
        }
    }

    @SensorsDataInstrumented
    private void onEmptyRetryClick(View view) {
        // currentPage is still the failed page number here, since showCourses advances it only
        // after a non-empty result.
        emptyView.setVisibility(View.GONE);
        //请求话题点击话题后的数据
        presenter.loadCourseListByTopic(currentPage, selectedTopicId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置切换的话题ID
     */
    public void setSelectedTopicId(List<AllTopicListBean.TopicTabBean> topicTabs, int position) {
        // position must be a valid index into topicTabs.
        selectedTopicId = topicTabs.get(position).id;
    }


    @Override
    public void onResume() {
        super.onResume();
        // pendingCourse is set when a course is tapped; coming back to this screen asks the
        // presenter for its latest state.
        if (pendingCourse != null) {
            presenter.checkTopicCourseStatus(pendingCourse);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only until the first full load succeeds.
        if (!hasLoaded) {
            getData();
        }
    }


    @Override
    public AllTopicPresenter createPresenter() {
        return new AllTopicPresenter();
    }

    public final void showTopicTabs(List<AllTopicListBean.TopicTabBean> topicData) {
        if (topicData == null || topicData.size() == 0) {
            return;
        }
        currentPage = 2;
        if (tabAdapter == null) {
            tabAdapter = new AllTopicTabAdapter(this);
            tabRecyclerView.setAdapter(tabAdapter);
            // On the first call the selection defaults to the first tab, and both listeners are
            // added only once; the click listener keeps the list passed on this first call.
            setSelectedTopicId(topicData, 0);
            tabAdapter.setOnItemCLickListener(position -> onTabSelected(topicData, position));
            tabRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on its first callback so the scroll runs once, after the tabs are
                    // laid out; by then selectedTabIndex reflects the loop below.
                    tabRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    tabRecyclerView.smoothScrollToPosition(selectedTabIndex);
                }
            });
        }
        topicTabs = topicData;
        tabAdapter.setTabs(topicData);
        // The first tab flagged isChoosed becomes selected; if none is flagged, the earlier
        // selection stays.
        for (int i = 0; i < topicData.size(); i++) {
            if (topicData.get(i).isChoosed) {
                selectedTabIndex = i;
                setSelectedTopicId(topicData, i);
                tabAdapter.setSelectedPosition(i);
                return;
            }
        }

    }

    /**
     * 点击tab 加载对应的内容
     */
    private void onTabSelected(List<AllTopicListBean.TopicTabBean> topicTabs, int position) {
        //重复点击无效
        if (selectedTabIndex == position) {
            return;
        }
        //点击的埋点
        LessonTopicTracker.logSelectTopicClick(topicTabs.get(position).name);

        selectedTabIndex = position;
        tabAdapter.setSelectedPosition(position);
        // Resetting to 1 makes the response replace the course list and scroll to the top instead
        // of appending.
        currentPage = 1;
        setSelectedTopicId(topicTabs, position);
        presenter.loadCourseListByTopic(currentPage, selectedTopicId);
    }

    public final void initRefreshLayout() {
        // Pull-to-refresh is off; only the load-more footer drives paging, through onLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setFooterHeight(67f);
        refreshLayout.setOnLoadMoreListener(this);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // currentPage already points at the next page, so no increment is needed here.
        presenter.loadCourseListByTopic(currentPage, selectedTopicId);
    }

}
