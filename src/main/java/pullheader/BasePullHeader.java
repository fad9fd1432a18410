/*
 * Adapts RefreshHeaderCreator's callbacks to the pull-named abstract methods that subclasses
 * implement. onCreateView builds the header view once and headerView caches it. onStartPull,
 * onStartRefreshing and onStopRefresh forward to onPulling, onRefreshing and onRefreshFinished.
 */
package pullheader;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import header.RefreshHeaderCreator;

/**
 * Refresh header written in pull terms (create, pulling, release, refreshing, finished). It is a
 * {@link RefreshHeaderCreator}, so the pull-to-refresh lists drive it through those steps.
 */
public abstract class BasePullHeader extends RefreshHeaderCreator {

    public View headerView;

    public abstract View onCreateView(Context context, RecyclerView recyclerView);

    public abstract boolean onPulling(float scrollY, int touchDistance);

    public abstract boolean onReleaseToRefresh(float scrollY, int touchDistance);

    public abstract void onRefreshing();

    public abstract void onRefreshFinished();

    @Override
    public View getRefreshView(Context context, RecyclerView recyclerView) {
        // Later calls return the same view, even for another RecyclerView, until headerView is set
        // back to null.
        if (headerView == null) {
            headerView = onCreateView(context, recyclerView);
        }
        return headerView;
    }

    @Override
    public boolean onStartPull(float offsetY, int scrollState) {
        // offsetY is passed on as scrollY and scrollState as touchDistance, and the boolean comes
        // back unchanged.
        return onPulling(offsetY, scrollState);
    }

    @Override
    public void onStartRefreshing() {
        onRefreshing();
    }

    @Override
    public void onStopRefresh() {
        onRefreshFinished();
    }
}
