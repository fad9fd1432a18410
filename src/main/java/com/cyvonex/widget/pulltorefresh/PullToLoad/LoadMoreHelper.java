/*
 * Shared by the load-more lists. The constructor adds an empty container as a footer and registers
 * this helper as the list's scroll listener. The TipsManager footer view lives inside that
 * container, so it can be swapped without touching the list's footers. A scroll that reaches the
 * end sets loading and tells the creator and the listener; no new load starts until completeLoad
 * clears the flag.
 */
package com.cyvonex.widget.pulltorefresh.PullToLoad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterAdapter;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterRecyclerView;

import footer.TipsManager;

/**
 * Load-more of a list: the loading footer (a footer.TipsManager) is shown at the end, and when the
 * list is scrolled to its last row the listener loads the next items.
 */
class LoadMoreHelper extends RecyclerView.OnScrollListener {
    private final HeaderAndFooterRecyclerView list;
    private final FrameLayout footerContainer;
    private TipsManager loadCreator;
    private View loadView;
    private OnLoadListener onLoadListener;
    boolean loadEnable = true;
    /**
     * True from the trigger until completeLoad; PullToLoadRecyclerView.isLoading reads it.
     */
    boolean loading;

    LoadMoreHelper(HeaderAndFooterRecyclerView list, Context context) {
        this.list = list;
        footerContainer = new FrameLayout(context);
        footerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        list.addFooterView(footerContainer);
        list.addOnScrollListener(this);
    }

    void setLoadViewCreator(TipsManager creator) {
        loadCreator = creator;
        footerContainer.removeAllViews();
        loadView = null;
        if (creator != null) {
            loadView = creator.getLoadingView(list.getContext(), list);
            if (loadView != null) {
                // A view can have only one parent, so it is detached from any earlier one.
                if (loadView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) loadView.getParent()).removeView(loadView);
                }
                footerContainer.addView(loadView);
            }
        }
    }

    void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    void setLoadViewVisible(boolean visible) {
        footerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void completeLoad() {
        // Does nothing unless a load is running, so each stop call to the creator pairs with one
        // start.
        if (!loading) {
            return;
        }
        loading = false;
        if (loadCreator != null) {
            loadCreator.onStopLoading();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls never trigger a load. A dy of 0, which RecyclerView passes after a
        // layout, does trigger one, so a list too short to scroll loads as soon as it is laid out.
        if (!loadEnable || loading || onLoadListener == null || dy < 0) {
            return;
        }
        if (!recyclerView.canScrollVertically(1)) {
            startLoading();
        }
    }

    private void startLoading() {
        loading = true;
        if (loadCreator != null) {
            loadCreator.onStartLoading();
        }
        onLoadListener.onStartLoading(innerCount());
    }

    /**
     * skip counts only the wrapped adapter's rows. One refresh header, 20 rows and the loading
     * footer give 22 items but a skip of 20.
     */
    private int innerCount() {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderAndFooterAdapter) {
            return ((HeaderAndFooterAdapter) adapter).getInnerAdapter().getItemCount();
        }
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
