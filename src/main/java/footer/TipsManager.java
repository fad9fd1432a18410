package footer;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Load-more footer of the pull-to-load lists: gives the footer view and follows the pull-up,
 * release, loading and stop steps.
 */
public abstract class TipsManager {

    public abstract View getLoadingView(Context context, RecyclerView recyclerView);

    public abstract boolean onStartPull(float offsetY, int scrollState);

    public abstract boolean onReleaseToLoad(float offsetY, int scrollState);

    public abstract void onStartLoading();

    public abstract void onStopLoading();
}
