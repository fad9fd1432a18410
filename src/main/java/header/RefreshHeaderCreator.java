package header;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh header of the pull-to-refresh lists: gives the header view and follows the
 * pull, release, refreshing and stop steps. Each step returns whether the header handled it.
 */
public abstract class RefreshHeaderCreator {

    /**
     * The header view, created for the given list.
     */
    public abstract View getRefreshView(Context context, RecyclerView recyclerView);

    /**
     * The list is pulled down by offsetY, not yet far enough to refresh.
     */
    public abstract boolean onStartPull(float offsetY, int scrollState);

    /**
     * The list is pulled far enough that releasing it starts a refresh.
     */
    public abstract boolean onReleaseToRefresh(float offsetY, int scrollState);

    public abstract void onStartRefreshing();

    public abstract void onStopRefresh();
}
