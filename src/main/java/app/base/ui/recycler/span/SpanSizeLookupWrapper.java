/*
 * Replaces a grid's span size lookup with one that forwards every position to a callback.
 */
package app.base.ui.recycler.span;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.com.cyvonex.baseappfk.ui.RecylerViewWrapperUtils;

/** A grid span lookup that asks the callback, which may fall back to the lookup it replaced. */
public class SpanSizeLookupWrapper extends GridLayoutManager.SpanSizeLookup {
    private final RecylerViewWrapperUtils.SpanSizeCallback callback;
    private final GridLayoutManager layoutManager;
    private final GridLayoutManager.SpanSizeLookup oldLookup;

    public SpanSizeLookupWrapper(RecylerViewWrapperUtils.SpanSizeCallback callback, GridLayoutManager layoutManager,
                                 GridLayoutManager.SpanSizeLookup oldLookup) {
        this.callback = callback;
        this.layoutManager = layoutManager;
        this.oldLookup = oldLookup;
    }

    @Override
    public int getSpanSize(int position) {
        // Each call hands over the layout manager and the replaced lookup along with the position,
        // so the callback can decide per item or return the old lookup's answer; nothing is cached
        // here.
        return callback.getSpanSize(layoutManager, oldLookup, position);
    }
}
