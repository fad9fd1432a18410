/*
 * Linear layout manager, vertical and not reversed by default, whose smooth scrolls use a
 * TopLinearSmoothScroller. An animated scroll therefore ends with the target item aligned to the
 * start edge, not to whichever edge needs the least movement.
 */
package cn.com.cyvonex.widget.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public TopLinearSmoothScroller scroller;

    public SmoothScrollLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        scroller = new TopLinearSmoothScroller(context);
    }

    @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
        int position) {
        // One scroller instance is created with the manager and given a new target on every call,
        // instead of building a fresh scroller each time.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
