/*
 * A zero-height container is added as the first header, so it is adapter position 0 of every
 * wrapper; the refresh view from RefreshHeaderCreator sits inside it. onTouchEvent follows a
 * downward drag while the list is at its top, grows the container to half the drag and reports
 * this to the creator. On release, the creator decides whether to refresh. Refreshing holds the
 * container at the refresh view's measured height until completeRefresh collapses it to 0. While
 * refreshing, touches go straight to RecyclerView.
 */
package com.cyvonex.widget.pulltorefresh.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterRecyclerView;

import header.RefreshHeaderCreator;

/**
 * A list that refreshes when pulled down from its top: the refresh header (a RefreshHeaderCreator)
 * is shown above the rows, grows with the pull, and stays while the page reloads.
 */
public class PullToRefreshRecyclerView extends HeaderAndFooterRecyclerView {
    /**
     * The container grows by half the finger's travel, so a 300 px drag gives 150 px.
     */
    private static final float PULL_RATIO = 0.5f;

    private OnRefreshListener onRefreshListener;
    private RefreshHeaderCreator refreshHeaderCreator;
    private FrameLayout refreshContainer;
    /**
     * The container of the refresh header at the top of the list: its height is above 0 while
     * the list is pulled or refreshing.
     */
    public View topView;
    private View refreshView;
    private boolean refreshEnable = true;
    private boolean refreshing;
    private boolean pulling;
    /**
     * Raw Y where the gesture started; -1 means no gesture is being followed.
     */
    private float downY = -1;
    /**
     * The last pull height, handed to the creator on release and then reset to 0.
     */
    private float offsetY;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshContainer = new FrameLayout(context);
        refreshContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added before any adapter is set, so it is kept and replayed as header 0 onto every
        // wrapper, which atTop depends on.
        addHeaderView(refreshContainer);
        topView = refreshContainer;
        // getRefreshHeaderCreator is called from this constructor, so an override runs before its
        // own class's fields are set.
        setRefreshViewCreator(getRefreshHeaderCreator());
    }

    /**
     * The header a subclass shows by default; none here.
     */
    public RefreshHeaderCreator getRefreshHeaderCreator() {
        return null;
    }

    public void setRefreshViewCreator(RefreshHeaderCreator creator) {
        refreshHeaderCreator = creator;
        refreshContainer.removeAllViews();
        refreshView = null;
        if (creator != null) {
            refreshView = creator.getRefreshView(getContext(), this);
            if (refreshView != null) {
                // A view already held by another parent must leave it before it can be added here.
                if (refreshView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) refreshView.getParent()).removeView(refreshView);
                }
                refreshContainer.addView(refreshView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        this.refreshEnable = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows the refresh header and starts refreshing without a pull.
     */
    public void autoPullToRefresh() {
        // Ignored while refreshing or when disabled. Unlike a pull, it also works with no creator;
        // then only the listener is told.
        if (!refreshEnable || refreshing) {
            return;
        }
        startRefreshing();
    }

    public void completeRefresh() {
        // A second call, or a delayed one after a manual completion, does nothing.
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (refreshHeaderCreator != null) {
            refreshHeaderCreator.onStopRefresh();
        }
        setHeaderHeight(0);
    }

    public void completeRefreshDelayed(long delayMillis) {
        postDelayed(this::completeRefresh, delayMillis);
    }

    /**
     * Ends the refresh after the delay, then runs the callback (on the main thread).
     */
    public void completeRefreshDelayed(android.content.Context context, long delayMillis, Runnable then) {
        postDelayed(() -> {
            completeRefresh();
            if (then != null) {
                then.run();
            }
        }, delayMillis);
    }

    private void startRefreshing() {
        refreshing = true;
        pulling = false;
        // Opens the container to the refresh view's full height; with no refresh view it stays at
        // 0.
        setHeaderHeight(refreshViewHeight());
        if (refreshHeaderCreator != null) {
            refreshHeaderCreator.onStartRefreshing();
        }
        if (onRefreshListener != null) {
            onRefreshListener.onStartRefreshing();
        }
    }

    private int refreshViewHeight() {
        if (refreshView == null) {
            return 0;
        }
        if (refreshView.getMeasuredHeight() == 0) {
            // Measured here when it has no height yet. The list width is the upper bound, at least
            // 1 px because getWidth() is 0 before layout, and the height is unlimited, so the view
            // reports its natural height.
            refreshView.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return refreshView.getMeasuredHeight();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = refreshContainer.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        // Negative heights are clamped to 0, and setLayoutParams makes the list lay the container
        // out again.
        params.height = Math.max(height, 0);
        refreshContainer.setLayoutParams(params);
    }

    /**
     * The list shows its first row (the refresh container) at its top. canScrollVertically(-1) can't
     * tell: the layout manager's scroll offset skips the container while its height is 0.
     */
    private boolean atTop() {
        View first = getChildAt(0);
        return first == null || (getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without a creator, while refreshing, or when disabled, the list simply scrolls.
        if (!refreshEnable || refreshing || refreshHeaderCreator == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If the down event was not seen, the first move becomes the start of the gesture.
                if (downY < 0) {
                    downY = e.getRawY();
                }
                float delta = (e.getRawY() - downY) * PULL_RATIO;
                // Consuming the move stops the list from scrolling while the header grows. An
                // upward drag, or a list not at its top, falls through to normal scrolling.
                if (delta > 0 && atTop()) {
                    pulling = true;
                    offsetY = delta;
                    setHeaderHeight((int) offsetY);
                    refreshHeaderCreator.onStartPull(offsetY, getScrollState());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (pulling) {
                    pulling = false;
                    // The creator decides from the final pull height whether to refresh; otherwise
                    // the header closes at once.
                    if (refreshHeaderCreator.onReleaseToRefresh(offsetY, getScrollState())) {
                        startRefreshing();
                    } else {
                        setHeaderHeight(0);
                    }
                    offsetY = 0;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }
}
