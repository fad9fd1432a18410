/*
 * Helpers that let rows take custom widths in grid lists: grid span sizes are routed through a
 * caller-supplied callback, and staggered-grid rows can be stretched across all columns.
 */
package cn.com.cyvonex.baseappfk.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.base.ui.recycler.span.SpanSizeLookupWrapper;

public class RecylerViewWrapperUtils {

    public interface SpanSizeCallback {
        int getSpanSize(final GridLayoutManager layoutManager, final GridLayoutManager.SpanSizeLookup oldSizeLookup, final int position);
    }

    /**
     * 外置接口
     */
    public static void setupGridSpanSize(RecyclerView recyclerView, SpanSizeCallback callback) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Any other layout manager, including StaggeredGridLayoutManager, which does not extend
        // GridLayoutManager, is left unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The current lookup is captured before it is replaced and passed to the wrapper with
            // the callback, matching the oldSizeLookup argument of getSpanSize.
            final GridLayoutManager.SpanSizeLookup oldSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new SpanSizeLookupWrapper(callback, gridLayoutManager, oldSizeLookup));
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public static void setFullSpan(RecyclerView.ViewHolder viewHolder) {
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        // Only staggered-grid items are marked full span; with other layout params, or before the
        // view has any, the call has no effect.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }

    }
}
