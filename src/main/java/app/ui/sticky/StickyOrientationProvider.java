/*
 * Provides the orientation and reverse-layout flags for sticky headers by reading them from the
 * RecyclerView's LinearLayoutManager.
 */
package app.ui.sticky;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

public class StickyOrientationProvider implements OrientationProvider {

    public final void checkLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Any other manager, null included because instanceof is false for null, throws
        // IllegalStateException; both getters call this before casting, so the cast cannot fail.
        if (!(layoutManager instanceof LinearLayoutManager))
            throw new IllegalStateException(
                "StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
    }

    @Override
    public int getOrientation(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        checkLayoutManager(layoutManager);
        return ((LinearLayoutManager) layoutManager).getOrientation();
    }

    @Override
    public boolean isReverseLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        checkLayoutManager(layoutManager);
        return ((LinearLayoutManager) layoutManager).getReverseLayout();
    }
}
