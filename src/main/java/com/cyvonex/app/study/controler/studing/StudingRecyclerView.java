/*
 * Pull-to-refresh list that also acts as a nested-scrolling parent, so an inner scrolling child
 * and this list share one gesture. It accepts every nested scroll. While scrolling toward the end,
 * it scrolls itself first until it reaches its end. While scrolling back, it takes the child's
 * leftover upward motion until it reaches its own top. The helper only records the accepted scroll
 * state.
 */
package com.cyvonex.app.study.controler.studing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;

import com.cyvonex.widget.pulltorefresh.PullToRefresh.PullToRefreshRecyclerView;

public class StudingRecyclerView extends PullToRefreshRecyclerView implements NestedScrollingParent3 {

    public NestedScrollingParentHelper parentHelper;

    public StudingRecyclerView(Context context) {
        super(context);
        initialize();
    }

    public StudingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public StudingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        parentHelper = new NestedScrollingParentHelper(this);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return true;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View child, int type) {
        parentHelper.onStopNestedScroll(child, type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The older entry point forwards to the full version with a scratch array whose result is
        // dropped.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Negative unconsumed dy is upward motion the child could not use. For example, -30 left
        // over scrolls this list up by 30 unless it is already at the top, and the whole -30 is
        // reported as consumed.
        if (dyUnconsumed < 0) {
            if (!isScrollTop()) {
                scrollBy(0, dyUnconsumed);
                consumed[1] = dyUnconsumed;
            }
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Positive dy is claimed before the child sees it. With dy 40 and room left, this list
        // scrolls 40 and reports 40 consumed, so the child gets nothing until this list reaches
        // its end.
        if (dy > 0) {
            if (!isScrollEnd()) {
                scrollBy(0, dy);
                consumed[1] = dy;
            }
        }
    }

    private boolean isScrollEnd() {
        return !canScrollVertically(1);
    }

    private boolean isScrollTop() {
        return !canScrollVertically(-1);
    }
}
