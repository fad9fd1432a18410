/*
 * Called once per load; the next call comes only after completeLoad.
 */
package com.cyvonex.widget.pulltorefresh.PullToLoad;

/**
 * The list reached its end: load the next items; skip is the number of rows already shown.
 */
public interface OnLoadListener {
    void onStartLoading(int skip);
}
