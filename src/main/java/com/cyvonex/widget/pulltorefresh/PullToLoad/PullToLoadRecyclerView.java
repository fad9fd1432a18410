/*
 * Adds a LoadMoreHelper to the pull-to-refresh list. The refresh container stays header 0 and the
 * loading container becomes a footer.
 */
package com.cyvonex.widget.pulltorefresh.PullToLoad;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.cyvonex.widget.pulltorefresh.PullToRefresh.PullToRefreshRecyclerView;

import footer.TipsManager;

/**
 * A list that refreshes when pulled down and loads more when scrolled to its end.
 */
public class PullToLoadRecyclerView extends PullToRefreshRecyclerView {
    private final LoadMoreHelper loadMore;

    public PullToLoadRecyclerView(Context context) {
        this(context, null);
    }

    public PullToLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToLoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This runs after the refresh header is in place. getLoadingFooterCreator is called from
        // the constructor, so an override must not rely on its own class's fields, which are not
        // set yet.
        loadMore = new LoadMoreHelper(this, context);
        loadMore.setLoadViewCreator(getLoadingFooterCreator());
    }

    /**
     * The loading footer a subclass shows by default; none here.
     */
    public TipsManager getLoadingFooterCreator() {
        return null;
    }

    public void setLoadViewCreator(TipsManager creator) {
        loadMore.setLoadViewCreator(creator);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadMore.setOnLoadListener(listener);
    }

    public void setLoadEnable(boolean enable) {
        loadMore.loadEnable = enable;
        // Unlike the no-refresh list, disabling also hides the loading footer and enabling shows
        // it.
        loadMore.setLoadViewVisible(enable);
    }

    public boolean isLoading() {
        return loadMore.loading;
    }

    public void completeLoad() {
        loadMore.completeLoad();
    }

    public void completeLoadDelayed(long delayMillis) {
        // Runs on the main thread after the delay, and does nothing if no load is running.
        postDelayed(this::completeLoad, delayMillis);
    }
}
