/*
 * Shows a paged list of open classes for the current user, with pull-down refresh, push-up loading
 * of later pages, and error and empty views. onCreateView builds and wires the views through
 * initViews, and onActivityCreated then calls initData, which reads the user id and requests the
 * first page. Each request goes through loadPage and requestPage to OpenClassApi. Its callback
 * merges results into the shared items list, updates currentPage and hasMore, and closes whichever
 * swipe indicator was active. The refresh, retry, pull and push listeners all call loadPage, so
 * the paging state lives only in the fragment's fields.
 */
package com.cyvonex.app.openclass.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.framework.fragment.SuperFragment;
import com.cyvonex.app.framework.view.SuperSwipeRefreshLayout;
import com.cyvonex.app.net.api.ApiCallback;
import com.cyvonex.app.net.api.ApiError;
import com.cyvonex.app.openclass.R;
import com.cyvonex.app.openclass.adapter.OpenClassAdapter;
import com.cyvonex.app.openclass.model.OpenClassItem;
import com.cyvonex.app.openclass.model.OpenClassListResult;
import com.cyvonex.app.openclass.net.api.OpenClassApi;
import com.cyvonex.app.user.manager.UserManager;
import com.cyvonex.app.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenClassListFragment extends SuperFragment {

    /**
     * These flags keep each pull or push animation from restarting on every callback. Each is set
     * when its pair of images starts animating and cleared when they are stopped.
     */
    private boolean headerAnimating = false;
    private boolean footerAnimating = false;

    /**
     * Header scale animations, loaded near the end of initViews and shared by both header images
     * across every pull.
     */
    private Animation scaleRedAnim;
    private Animation scaleGreenAnim;
    private ImageView headerRedImage;
    private ImageView headerGreenImage;
    private ImageView footerRedImage;
    private ImageView footerGreenImage;

    private LinearLayout buttonActionLayout;
    private TextView noSubText;
    private TextView noSubRemindText;
    private ListView listView;

    private OpenClassAdapter adapter;
    private TextView titleText;
    /**
     * Backing list shared with the adapter, which gets this same instance at construction and
     * again through setData. mergeItems changes it in place.
     */
    private List<OpenClassItem> items = new ArrayList<>();

    /**
     * Checked before pull refresh and load more start a request. When it is set, those gestures
     * only close their indicator.
     */
    private boolean isLoading = false;
    /**
     * Consumed by updateEmptyState, which jumps to row 0 once and then clears the flag.
     */
    private boolean scrollToTopPending = false;
    /**
     * Last page applied to items. Starts at 1, is reset to 1 when page 1 succeeds, and goes up by
     * one for every later page that succeeds.
     */
    private int currentPage =1 ;
    /**
     * Taken from each successful response. When false, pushing up shows a no-more-data toast
     * instead of sending a request.
     */
    private boolean hasMore = true;
    private String userId ;

    /**
     * Only message 0 is handled. The title tap sends it 200 ms after a smooth scroll starts.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:// scroll to top
                    // Jumps straight to the first row, so the list ends exactly at the top even if
                    // the smooth scroll fell short.
                    listView.setSelection(0);
                    break;

            }
        }
    };

    /**
     * Reloads the current page with reset, so showState(0) runs first. Nothing happens if the
     * fragment has no activity.
     */
    private   OnClickListener refreshClickListener =new OnClickListener() {
        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            loadPage(true, currentPage);
        }
    };

    /**
     * Same reload as refreshClickListener, but bound to the refresh hint text rather than the
     * refresh button.
     */
    private   OnClickListener retryClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            loadPage(true, currentPage);
        }
    };

    /**
     * Opens the system detection route. It is bound to detectView, while detectClickListener does
     * the same for detectHintView.
     */
    private OnClickListener systemDetectClickListener =new OnClickListener() {
        @Override
        public void onClick(View v) {
            final Activity activity = getActivity();
            if (activity != null) {
                Router.getInstance().build("/app/systemdetected").navigate(activity);
            }
        }
    };

    private   OnClickListener detectClickListener= new OnClickListener() {
        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            if (activity != null) {
                Router.getInstance().build("/app/systemdetected").navigate(activity);
            }
        }
    };
    private   OnClickListener scrollToTopClickListener= new OnClickListener() {
        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Starts an animated scroll, then queues message 0 so the handler snaps to row 0 after
            // 200 ms.
            listView.smoothScrollToPosition(0);
            handler.sendEmptyMessageDelayed(0, 200);
        }
    };




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View root = inflater.inflate(R.layout.m_openclass_layout_openclass, container, false);
        initViews(root);
        return root;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so titleText and the adapter created in initViews already exist
        // when initData uses them.
        initData();
    }

    /**
     * Looks up every view and attaches all listeners. Nothing is wired when the fragment has no
     * activity, and the view fields stay unset.
     */
    public void initViews(View root) {
        final Activity activity = getActivity();
        if (activity != null) {
            UserManager userManager = UserManager.getInstance(activity);
            rlLoading = (RelativeLayout) root.findViewById(R.id.rl_loading);

            llError = (LinearLayout) root.findViewById(R.id.ll_error);
            llErrorServer = (LinearLayout) root.findViewById(R.id.ll_error_server);
            refreshHintView = root.findViewById(R.id.webview_error_hint_refresh_textview);
            detectHintView = root.findViewById(R.id.webview_error_hint_detect_textview);
            refreshView = root.findViewById(R.id.refresh);
            detectView = root.findViewById(R.id.detect);

            //未订阅
            noSubLayout = (ViewGroup) root.findViewById(R.id.mNoSubLayout);
            noSubText = (TextView) noSubLayout.findViewById(R.id.mNoSubText);
            noSubRemindText= (TextView) noSubLayout.findViewById(R.id.mNoSubRemindText);
            buttonActionLayout= (LinearLayout) noSubLayout.findViewById(R.id.button_action_layout);

            //list
            listView= (ListView) root.findViewById(R.id.mOpenClassListView);
            // The adapter gets the same items list that the fragment later mutates, so
            // notifyDataSetChanged is enough to show merged results.
            adapter = new OpenClassAdapter(items , activity , activity , userManager);
            listView.setAdapter(adapter);

            //title
            View titleBar = root.findViewById(R.id.title_bar);
            titleText = (TextView) titleBar.findViewById(R.id.mTitleText);
            //返回
            LinearLayout backLayout = (LinearLayout) titleBar.findViewById(R.id.ll_back);
            backLayout.setVisibility(View.VISIBLE);

            // Finishes the hosting activity, so going back leaves the whole activity.
            backLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });


            LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                    (activity.LAYOUT_INFLATER_SERVICE);

            refreshLayout = (SuperSwipeRefreshLayout) root.findViewById(R.id.mRefreshLayout);
            // Header and footer are inflated against refreshLayout only for layout parameters and
            // are not attached here. They are handed to setHeaderView and setFooterView below.
            View headerView = inflater.inflate(R.layout.m_openclass_layout_refresh, refreshLayout, false);
            View footerView = inflater.inflate(R.layout.lib_framework_layout_refresh_foot, refreshLayout, false);

            headerRedImage = (ImageView) headerView.findViewById(R.id.img_red);
            headerGreenImage = (ImageView) headerView.findViewById(R.id.img_green);
            footerRedImage = (ImageView) footerView.findViewById(R.id.img_red);
            footerGreenImage = (ImageView) footerView.findViewById(R.id.img_green);

            ((SuperSwipeRefreshLayout) refreshLayout).setHeaderView(headerView);
            ((SuperSwipeRefreshLayout) refreshLayout).setFooterView(footerView);

            ((SuperSwipeRefreshLayout) refreshLayout).setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

                @Override
                public void onRefresh() {
                    // Refresh asks for page 1 without reset, so the current content stays on
                    // screen. With no user id, or while loading, the spinner is closed straight
                    // away.
                    if (!TextUtils.isEmpty(userId) && !isLoading)
                        loadPage(false, 1);
                    else {
                        ((SuperSwipeRefreshLayout) refreshLayout).setRefreshing(false);
                    }
                }

                @Override
                public void onPullDistance(int distance) {

                }

                @Override
                public void onPullEnable(boolean showAnim) {
                    // Starts the header scale animations only on the first callback with showAnim
                    // true. Later true callbacks are ignored until a false one clears them.
                    // scaleRedAnim and scaleGreenAnim are assigned further down in initViews, so
                    // this relies on that code having run.
                    if (showAnim && !headerAnimating) {
                        headerAnimating = true;
                        headerRedImage.startAnimation(scaleRedAnim);
                        headerGreenImage.startAnimation(scaleGreenAnim);
                    }

                    if (!showAnim && headerAnimating) {
                        headerRedImage.clearAnimation();
                        headerGreenImage.clearAnimation();
                        headerAnimating = false;
                    }
                }
            });
            ((SuperSwipeRefreshLayout) refreshLayout).setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    final Activity activity = getActivity();
                    if (activity == null)
                        return;
                    // With hasMore false from the last response, the toast is shown and the footer
                    // is closed without a request.
                    if (!hasMore) {
                        ToastUtils.show(activity, activity.getResources().getString
                                (R.string.m_openclass_text_no_more_data));
                        ((SuperSwipeRefreshLayout) refreshLayout).setLoadMore(false);
                    } else {

                        // Requests the page after currentPage. With currentPage 2 this asks for
                        // page 3, and on success currentPage becomes 3.
                        if (!TextUtils.isEmpty(userId) && !isLoading)
                            loadPage(false, currentPage + 1);
                        else {
                            ((SuperSwipeRefreshLayout) refreshLayout).setLoadMore(false);
                        }

                    }
                }

                @Override
                public void onPushEnable(boolean pullToLoad) {

                }

                @Override
                public void onPushDistance(int distance) {
                    final Activity activity = getActivity();
                    if (activity == null)
                        return;
                    // Footer animations are loaded fresh each time a push starts (distance above
                    // 0) and are started once per push. footerAnimating blocks restarts until the
                    // distance returns to 0.
                    if (distance > 0 && !footerAnimating) {
                        footerAnimating = true;
                        Animation footerGreenAnim = AnimationUtils.loadAnimation(activity,
                                R.anim.lib_framework_refresh_translate_anim_green);
                        Animation footerRedAnim = AnimationUtils.loadAnimation(activity,
                                R.anim.lib_framework_refresh_translate_anim_red);

                        footerGreenImage.startAnimation(footerGreenAnim);
                        footerRedImage.startAnimation(footerRedAnim);
                    }

                    if (distance == 0) {
                        footerRedImage.clearAnimation();
                        footerGreenImage.clearAnimation();
                        footerAnimating = false;
                    }
                }
            });

            scaleRedAnim = AnimationUtils.loadAnimation(activity, R.anim.lib_framework_refresh_scale_anim_red);
            scaleGreenAnim = AnimationUtils.loadAnimation(activity, R.anim.lib_framework_refresh_scale_anim_green);

            // Tapping the title scrolls the list to the top. The two error hint texts and the two
            // buttons each get their own listener.
            titleText.setOnClickListener(scrollToTopClickListener);
            refreshHintView.setOnClickListener(retryClickListener);
            refreshView.setOnClickListener(refreshClickListener);
            detectHintView.setOnClickListener(detectClickListener);
            detectView.setOnClickListener(systemDetectClickListener);
        }
    }
    /**
     * Reads the user id before the first request, since requestPage sends userId and the refresh
     * guards test it for emptiness.
     */
    public void initData(){
        final Activity activity = getActivity();
        if (activity != null) {
            //获取userId
            userId = UserManager.getInstance(activity).getUserId();
            //设置标题
            titleText.setText(activity.getResources()
                    .getString(R.string.m_openclass_title_openClassePage));
            //加载数据
            loadPage(true, currentPage);
        }
    }
    /**
     * 加载课的数据
     */
    public void loadPage(boolean reset, final int page){
        // A reset passes 0 to showState before the request. Pull refresh and load more skip this,
        // so the list stays visible.
        if (reset) {
            resetState();
        }
        // Uses the userId field, so loadPage must run after initData for the id to be set.
        requestPage(userId , page);
    }

    private void requestPage(final String userId, final int page) {
        OpenClassApi.getOpenClassList(userId, page, new ApiCallback<OpenClassListResult>() {
            @Override
            public void onSuccess(OpenClassListResult result) {
                // A result counts as a top refresh whenever the footer is not loading more, which
                // includes the first load and retries. Those results replace items, while
                // load-more results are appended.
                boolean isUpRefresh = !((SuperSwipeRefreshLayout) refreshLayout).isLoadingMore();
                //合并items
                mergeItems(result.getList(), isUpRefresh);

                // Page 1 pins currentPage to 1. Any other page adds one to currentPage instead of
                // copying page, so a load more from page 1 ends at 2.
                if (page == 1) {
                    currentPage = 1;
                } else{
                    currentPage++;
                }
                hasMore = result.isHasMore();
                // Passes the same list again before notifying. updateEmptyState then picks the
                // view and closes the indicators.
                adapter.setData(items);
                adapter.notifyDataSetChanged();
                updateEmptyState();

            }

            @Override
            public boolean onServerError(int code, ApiError apiError) {
                final Activity activity = getActivity();
                if (activity != null) {
                    // If content is already shown, the error is a toast and the list stays. If
                    // nothing is shown, showState(2) replaces it. onNetError does the same with
                    // showState(1).
                    if (items != null && !items.isEmpty()) {
                        ToastUtils.show(activity,
                                     activity.getResources().getString(R.string.m_openclass_text_server_error));
                    }else {
                        showState(2);
                    }
                    // Closes whichever indicator started this request. The refreshing check comes
                    // first, so only one indicator is closed.
                    if (((SuperSwipeRefreshLayout) refreshLayout).isRefreshing()) {
                        ((SuperSwipeRefreshLayout) refreshLayout).setRefreshing(false);
                    } else if (((SuperSwipeRefreshLayout) refreshLayout).isLoadingMore()) {
                        ((SuperSwipeRefreshLayout) refreshLayout).setLoadMore(false);
                    }
                }
                return false;
            }

            @Override
            public boolean onNetError(int state, Throwable e) {
                final Activity activity = getActivity();
                if (activity != null) {
                    if (items != null && !items.isEmpty()) {
                        ToastUtils.show(activity,
                                activity.getResources().getString(R.string.m_openclass_text_net_error));

                    }else {
                        showState(1);
                    }
                    if (((SuperSwipeRefreshLayout) refreshLayout).isRefreshing()) {
                        ((SuperSwipeRefreshLayout) refreshLayout).setRefreshing(false);
                    } else if (((SuperSwipeRefreshLayout) refreshLayout).isLoadingMore()) {
                        ((SuperSwipeRefreshLayout) refreshLayout).setLoadMore(false);
                    }
                }
                return false;
            }

            // Declared inside the anonymous callback so it can read page from requestPage.
            private void updateEmptyState() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // When a pull or push indicator was active, it is only closed and the current
                // state view is left as it was. The empty or list state is picked only for
                // requests started without an indicator, such as the first load or a retry.
                if (((SuperSwipeRefreshLayout) refreshLayout).isRefreshing()) {
                    ((SuperSwipeRefreshLayout) refreshLayout).setRefreshing(false);

                } else if (((SuperSwipeRefreshLayout) refreshLayout).isLoadingMore()) {
                    ((SuperSwipeRefreshLayout) refreshLayout).setLoadMore(false);

                }else {
                    // An empty list shows state 3 with the reminder text and action buttons hidden
                    // and a gray no-content message.
                    if (items.isEmpty()) {
                        showState(3);
                        noSubRemindText.setVisibility(View.GONE);
                        buttonActionLayout.setVisibility(View.GONE);
                        noSubText.setText(activity .getResources()
                                .getString(R.string.m_openclass_text_no_content));
                        noSubText.setTextColor(activity .getResources()
                                    .getColor(R.color.lib_framework_gray));


                    } else {
                        showState(4);
                    }

                    /*
                     * 判断是否需要滑动到顶部.
                     */
                    if (scrollToTopPending) {
                        // Applied at most once, then cleared so later loads keep the scroll
                        // position.
                        listView.setSelection(0);
                        scrollToTopPending = false;
                    }
                }

                // a later page was loaded: close the footer and scroll the list up by 100dp
                if (page > 1) {
                    ((SuperSwipeRefreshLayout)refreshLayout).setLoadMore(false);

                // Converts 100 dp to pixels: at density 2.0 this is 200 px, and at 3.0 it is 300
                // px.
                final int displacement =
                        (int) (100 * activity.getResources().getDisplayMetrics().density);

                // A duration of 0 moves the list at once, bringing the newly appended rows into
                // view.
                listView.smoothScrollBy(displacement, 0);
                adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Replaces items for a top refresh. Otherwise it appends only entries whose class id is not
     * already present. A null result leaves items unchanged.
     */
    private void mergeItems(List<OpenClassItem> itemsResult, boolean heandRefresh) {

        boolean isContain = false;
        if (null != itemsResult) {
            if (heandRefresh) {
                items.clear();
                items.addAll(itemsResult);
            } else {
                // Each new entry is checked against items, including entries appended earlier in
                // this loop, so duplicates inside one response are also dropped. The cost grows
                // with the existing size times the response size.
                for (OpenClassItem openClassItem : itemsResult) {
                    isContain = false;
                    for (OpenClassItem cl : items) {
                        // equals is called on the existing item's id, so existing items need a
                        // non-null class id.
                        if (cl.getmClassId().equals(openClassItem.getmClassId())) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain){
                        items.add(openClassItem);
                    }
                }
            }
        }
    }

    /**
     * Only switches the view state to 0. Paging fields and items are kept, so a retry reloads
     * currentPage.
     */
    public void resetState() {
        showState(0);
    }

}
