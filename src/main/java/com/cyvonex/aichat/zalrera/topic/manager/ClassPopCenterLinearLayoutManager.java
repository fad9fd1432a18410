/*
 * A LinearLayoutManager whose smooth scroll brings the target item to the center of the list
 * rather than just into view; all other behavior is inherited. The context passed to each
 * constructor is kept so that smoothScrollToPosition can build a CenterSmoothScroller on each
 * call.
 */
package com.cyvonex.aichat.zalrera.topic.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>描述：居中滚动的LinearLayoutManager</p>
 */
public class ClassPopCenterLinearLayoutManager extends LinearLayoutManager {
    public Context context;
    public ClassPopCenterLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public ClassPopCenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    public ClassPopCenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller scroller = new CenterSmoothScroller(context);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance from the view's center to the box's center and ignores
            // snapPreference; box 0..1000 and view 100..300 give 500 - 200 = 300, moving the view
            // so its center lands at 500.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
