/*
 * Passes each BaseRefreshHeader callback unchanged to one DualColorRefreshHeader and returns its
 * results as is, so that object owns the refresh view and all of its pull state.
 */
package com.cyvonex.app.framework.view.pullloadrecyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.widget.pulltorefresh.PullToRefresh.BaseRefreshHeader;

import app.ui.refresh.DualColorRefreshHeader;

/**
 * The framework's default pull-to-refresh header: the red and green dots of
 * {@link DualColorRefreshHeader}, offered in the lists' header type.
 */
public class RefreshViewCreator extends BaseRefreshHeader {

    /**
     * Created once with this object and used by every forwarded call.
     */
    public final DualColorRefreshHeader header = new DualColorRefreshHeader();

    @Override
    public View getRefreshView(Context context, RecyclerView recyclerView) {
        return header.getRefreshView(context, recyclerView);
    }

    @Override
    public boolean onStartPull(float offsetY, int scrollState) {
        return header.onStartPull(offsetY, scrollState);
    }

    @Override
    public boolean onReleaseToRefresh(float offsetY, int scrollState) {
        return header.onReleaseToRefresh(offsetY, scrollState);
    }

    @Override
    public void onStartRefreshing() {
        header.onStartRefreshing();
    }

    @Override
    public void onStopRefresh() {
        header.onStopRefresh();
    }
}
