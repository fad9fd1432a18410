/*
 * Shows a tab page with a two-column staggered grid of videos, loaded page by page through the
 * inherited repository. initView builds the grid and requests the first page. Refresh, the retry
 * buttons and the load callbacks all go through loadPageData, which keeps one request in flight
 * and uses a sequence number to ignore stale responses. The responses set pageIndex, the empty and
 * error overlays and the adapter's footer state. Binds and clicks are sent to HomeEventLogger, and
 * a click clears the item's red tag both on the item and in RedTagStore.
 */
package com.cyvonex.app.study.cytalia.view.vclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.TabInfo;
import com.cyvonex.app.study.cytalia.model.VideoItem;
import com.cyvonex.app.study.cytalia.view.BaseFooterView;
import com.cyvonex.app.study.cytalia.widget.parentcenter.BottomAdapter;
import com.cyvonex.app.study.cytalia.widget.parentcenter.BottomHolder;
import com.cyvonex.app.study.cytalia.widget.parentcenter.BottomListener;
import com.cyvonex.app.uicomponents.view.EmptyDataView;
import com.cyvonex.app.uicomponents.view.NetErrorView;
import com.cyvonex.widget.pulltorefresh.PullToLoad.OnLoadListener;

import ui.DensityUtils;

import device.ScreenUtils2;

import app.event.ScrollEventPoster;

import ixtarix.HomeEventLogger;

import java.util.List;

import app.nav.RouterManager;

import account.AccountManager2;

import common.RedTagStore;

public class VideoView extends BaseFooterView implements OnLoadListener, BottomListener<VideoItem> {
    /**
     * Pages are numbered from 1, and the first-page branches compare pageIndex to this value.
     */
    private static final int PAGE_START = 1;
    private EmptyDataView emptyDataView;
    private NetErrorView netErrorView;
    private RecyclerView recyclerView;
    private VideoAdapter mAdapter;

    /**
     * Column width in pixels, handed to each holder as its base cover height; 500 is used only
     * until initView computes it.
     */
    private int viewWidth = 500;
    private int pageIndex;
    private boolean isNetLoading;
    /**
     * Goes up by one for each request; a callback whose captured number no longer matches returns
     * without acting.
     */
    private int requestSeq;

    public VideoView(@NonNull Context context, TabInfo.Tab info) {
        super(context, info);
    }

    @Override
    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // Half the screen width after subtracting 16dp: a 1080px screen at density 3 loses 48px,
        // giving (1080 - 48) / 2 = 516.
        viewWidth = (ScreenUtils2.getScreenSize(mContext)[0] - DensityUtils.dp2px(mContext, 8f + 8f)) / 2;
        // Passing this as the parent attaches the layout to this view, so the lookups below find
        // its children.
        View view = LayoutInflater.from(context).inflate(R.layout.m_study_fragment_list_view, this);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyDataView = view.findViewById(R.id.emptyDataView);
        emptyDataView.setEmptyDataViewBackGroundColor("#FFF9FAFC");
        netErrorView = view.findViewById(R.id.netErrorView);
        netErrorView.setNetViewBackGroundColor("#FFF9FAFC");

        int verticalPadding = DensityUtils.dp2px(mContext, 8f);
        int horizontalPadding = DensityUtils.dp2px(mContext, 12f);
        // The top padding is half of 8dp and the bottom padding reuses the 12dp horizontal value.
        recyclerView.setPadding(horizontalPadding, verticalPadding / 2, horizontalPadding, horizontalPadding);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // publish whether the list is currently scrolling
                boolean pauseOnScroll = newState != RecyclerView.SCROLL_STATE_IDLE;
                // Dragging and settling both publish true; only the idle state publishes false.
                ScrollEventPoster.publishScrollState(pauseOnScroll);
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Set before the first load so the first request asks for page 1.
        pageIndex = PAGE_START;
        setRecyclerAdapter();
        loadPageData();
    }

    @Override
    public void refreshViewData() {
        super.refreshViewData();
        pageIndex = PAGE_START;
        // Clearing the flag lets this load through even while an older request is still pending.
        isNetLoading = false;
        loadPageData();
    }

    public void setRecyclerAdapter() {
        mAdapter = new VideoAdapter(this) {
            @NonNull
            @Override
            public BottomHolder<VideoItem> createContentViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The column width is passed as the base height, and with no fixed ratio each
                // item's horizontal field picks its cover height.
                return new VideoViewHolder(mContext, viewWidth) {

                    @Override
                    public void bindData(int position, VideoItem info) {
                        super.bindData(position, info);
                        // Logging happens on every bind, so an item scrolled back into view is
                        // logged again.
                        HomeEventLogger.trackRecommendVideoTabTrigger(info.id, info.recommendType, info.videoTag, getTabTitle());
                    }
                };
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    public void setEmptyDataView() {
        emptyDataView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        emptyDataView.setOnRefreshClickListener(v -> {
            // Retrying from the empty state starts again at page 1, while the network error retry
            // below keeps the current pageIndex.
            pageIndex = PAGE_START;
            loadPageData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setSuccessView() {
        emptyDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    public void setNetErrorView() {
        emptyDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        netErrorView.setOnRefreshClickListener(v -> {
            loadPageData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        netErrorView.setOnCheckNetClickListener(v -> {
            RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(v.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onStartLoading(int startPage) {
        // startPage is ignored; the page always comes from pageIndex.
        loadPageData();
    }

    @Override
    public void onLoadMore() {
        loadPageData();
    }

    /**
     * Only one request runs at a time. Overlapping scroll triggers are dropped while isNetLoading
     * is true, and every current callback path clears it. A refresh supersedes the pending request,
     * whose response is then ignored.
     */
    private void loadPageData() {
        if (isNetLoading) {
            return;
        }
        isNetLoading = true;
        final int seq = ++requestSeq;
        repository.loadVideoList(AccountManager2.getInstance(mContext).getUserId(), pageIndex, new ParentResultProcessor<List<VideoItem>>() {

            @Override
            public void onSuccess(List<VideoItem> data) {
                if (seq != requestSeq) {
                    return;
                }
                // A null list and an empty list are both treated as empty.
                boolean isEmpty = data == null || data.size() == 0;
                // An empty first page shows the empty overlay and leaves pageIndex at 1; a
                // non-empty one replaces all items and moves on to page 2.
                if (pageIndex == PAGE_START) {
                    if (isEmpty) {
                        setEmptyDataView();
                    } else {
                        pageIndex++;
                        setSuccessView();
                        mAdapter.setLoading(false);
                        setAdapterData(data, true);
                    }
                } else {
                    // On later pages pageIndex advances even on an empty result, and an empty page
                    // switches the footer to the no-more state.
                    pageIndex++;
                    setSuccessView();
                    mAdapter.setLoading(isEmpty);
                    if (!isEmpty) {
                        setAdapterData(data, false);
                    }
                }
                isNetLoading = false;
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException exception) {
                if (seq != requestSeq) {
                    return false;
                }
                // The full-screen error appears only when the first page fails with nothing shown;
                // otherwise the footer goes blank and the items stay. pageIndex is unchanged, so
                // the next load asks for the same page again.
                if (pageIndex == PAGE_START && mAdapter.getItemCount() == 0) {
                    setNetErrorView();
                } else {
                    mAdapter.setFooterState(VideoAdapter.STATE_ERROR);
                }
                isNetLoading = false;
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                if (seq != requestSeq) {
                    return false;
                }
                if (pageIndex == PAGE_START && mAdapter.getItemCount() == 0) {
                    setNetErrorView();
                } else {
                    mAdapter.setFooterState(VideoAdapter.STATE_ERROR);
                }
                isNetLoading = false;
                return false;
            }
        });
    }

    /**
     * When addAll is true the list is replaced; when false the items are appended after the
     * current content.
     */
    private void setAdapterData(List<VideoItem> dataList, boolean addAll) {
        int addSize = dataList.size();
        RecyclerView.Adapter<?> recyclerAdapter = recyclerView.getAdapter();
        BottomAdapter<VideoItem> bottomAdapter = mAdapter;
        // Falls back to mAdapter when the RecyclerView has no adapter, so the notify calls still
        // reach it.
        if (recyclerAdapter == null) {
            recyclerAdapter = bottomAdapter;
        }
        if (addAll) {
            bottomAdapter.replaceItems(dataList);
            recyclerAdapter.notifyDataSetChanged();
        } else {
            // Taken before the append, so it is the first new position: the content count, which
            // excludes the footer (getItemCount counts it).
            int onBindPosition = bottomAdapter.items.size();
            bottomAdapter.appendItems(dataList);
            // With 10 items and 6 new ones, positions 10 to 15 are inserted and the footer moves
            // to 16.
            recyclerAdapter.notifyItemRangeInserted(onBindPosition, addSize);
        }
    }

    @Override
    public void onItemClick(VideoItem info, int position) {
        HomeEventLogger.trackRecommendVideoTabClick(info.id, info.recommendType, info.videoTag, getTabTitle());
        // Acts only when the tag is shown now, and runs after the current click has been handled.
        post(() -> {
            if (info.localRedTagIsShow != null && info.localRedTagIsShow) {
                info.localRedTagIsShow = false;
                RecyclerView.Adapter<?> recyclerAdapter = recyclerView.getAdapter();
                if (recyclerAdapter != null) {
                    // Rebinding the clicked row makes updateNewTag read the cached false and hide
                    // the tag.
                    recyclerAdapter.notifyItemChanged(position);
                }
                // Stores the read state for this user and tag id, so a later bind of a freshly
                // loaded item also finds the tag read.
                RedTagStore.getInstance(mContext.getApplicationContext()).markTagRead(AccountManager2.getInstance(mContext.getApplicationContext()).getUserId(), info.getLocalRedTagIdHelper());
            }
        });
    }

    private String getTabTitle() {
        if (mTabInfo == null) {
            return "";
        }
        return mTabInfo.title;
    }
}
