/*
 * Called from startRefreshing, after a released pull or autoPullToRefresh.
 */
package com.cyvonex.widget.pulltorefresh.PullToRefresh;

/**
 * The list was pulled far enough and let go: the page reloads, then calls completeRefresh.
 */
public interface OnRefreshListener {
    void onStartRefreshing();
}
