/*
 * A HeaderAndFooterRecyclerView whose LoadMoreHelper supplies the loading footer and the
 * end-of-list trigger; every method here forwards to it.
 */
package com.cyvonex.widget.pulltorefresh.PullToLoad;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterRecyclerView;

import footer.TipsManager;

/**
 * A list that loads more when scrolled to its end, without pull-to-refresh.
 */
public class PullToLoadNoRefreshRecyclerView extends HeaderAndFooterRecyclerView {
    private final LoadMoreHelper loadMore;

    public PullToLoadNoRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToLoadNoRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToLoadNoRefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The footer container becomes a footer before any adapter is set, so every wrapper
        // receives it. It stays empty until setLoadViewCreator is called.
        loadMore = new LoadMoreHelper(this, context);
    }

    public void setLoadViewCreator(TipsManager creator) {
        loadMore.setLoadViewCreator(creator);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadMore.setOnLoadListener(listener);
    }

    public void setLoadEnable(boolean enable) {
        // Only stops new loads; the footer's visibility is left as it is.
        loadMore.loadEnable = enable;
    }

    public void setLoadViewVisiable(boolean visible) {
        loadMore.setLoadViewVisible(visible);
    }

    public void completeLoad() {
        loadMore.completeLoad();
    }

    public void completeLoadDelayed(long delayMillis) {
        // Posted to the view's message queue, so it runs on the main thread. If no load is running
        // by then, it does nothing.
        postDelayed(this::completeLoad, delayMillis);
    }
}
