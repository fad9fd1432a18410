/*
 * The whole pull state lives in offset: touch handling sets it while dragging, release and the
 * setters animate it, and every change triggers a new layout that shifts the content, header and
 * footer together. Only one direction can be active, since canPull and canPush both refuse while a
 * refresh or load is running. The content view is the first child that is neither header nor
 * footer.
 */
package com.cyvonex.app.framework.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-down-to-refresh and push-up-to-load-more around one content view. The header sits above
 * the content and the footer below it; dragging past either one's height arms it, and releasing
 * then starts the refresh (onRefresh) or the load (onLoadMore) until setRefreshing(false) /
 * setLoadMore(false).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /**
     * Finger travel is halved before it moves the content: a 300 px drag gives an offset of 150.
     */
    public static final float DRAG_RATE = 0.5f;

    public View headerView;
    public View footerView;
    /**
     * Cached by target(); re-found when it is null or no longer a child of this layout.
     */
    public View target;
    public OnPullRefreshListener pullRefreshListener;
    public OnPushLoadMoreListener pushLoadMoreListener;
    /**
     * Both flags block new drags through canPull and canPush until the matching setter clears
     * them.
     */
    public boolean refreshing;
    public boolean loadingMore;
    /** positive: pulled down (header shown); negative: pushed up (footer shown) */
    public int offset;
    public float lastY;
    public float downY;
    /**
     * Set once a move passes the touch slop in a usable direction; onInterceptTouchEvent returns
     * it, so from then on the gesture goes to this layout's onTouchEvent.
     */
    public boolean dragging;
    public final int touchSlop;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Replaces any earlier header; the new one is added after existing children, and target()
     * skips it by identity, so the child order does not decide which view is the content.
     */
    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Only moves the header and sets the flag; it never calls onRefresh. Before the first measure
     * the header height is 0, so true leaves the header hidden.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        animateOffset(refreshing ? height(headerView) : 0);
    }

    /**
     * Negative target because an upward offset shows the footer; false animates back to 0.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadingMore = loadMore;
        animateOffset(loadMore ? -height(footerView) : 0);
    }

    public static int height(View view) {
        return view == null ? 0 : view.getMeasuredHeight();
    }

    /**
     * Picks the first child that is not the header or footer; with no such child it returns null,
     * and measure, layout and both can-checks then skip the content.
     */
    public View target() {
        if (target == null || target.getParent() != this) {
            target = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Takes both sizes from the specs whatever their mode; the content fills the padded area
     * exactly, while header and footer may use up to the full height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        View content = target();
        if (content != null) {
            content.measure(childWidth, MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        int wrap = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        if (headerView != null) {
            headerView.measure(childWidth, wrap);
        }
        if (footerView != null) {
            footerView.measure(childWidth, wrap);
        }
    }

    /**
     * Everything moves by offset. With offset 0 the header sits just above the padded top and the
     * footer just below the content, both outside the visible area; with a 100 px header and
     * offset 120 the header spans padding top +20 to +120.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        View content = target();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (headerView != null) {
            headerView.layout(left, top - height(headerView), left + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            int bottom = top + (content == null ? 0 : content.getMeasuredHeight());
            footerView.layout(left, bottom, left + footerView.getMeasuredWidth(), bottom + height(footerView));
        }
    }

    /**
     * A pull starts only when the content is already at its top, a listener exists and neither
     * refresh nor load is running.
     */
    public boolean canPull() {
        View content = target();
        return pullRefreshListener != null && !refreshing && !loadingMore && content != null && !content.canScrollVertically(-1);
    }

    /**
     * The mirror of canPull: the content must be unable to scroll further down.
     */
    public boolean canPush() {
        View content = target();
        return pushLoadMoreListener != null && !refreshing && !loadingMore && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the last move, so slow drags still cross the
                // slop.
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPull()) || (dy < -touchSlop && canPush())) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /**
     * Handles the gesture after interception, or from the start when no child took the down event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Returning true claims the rest of the gesture only when a pull or push is
                // possible from here.
                return canPull() || canPush();
            case MotionEvent.ACTION_MOVE:
                // Distance is absolute from downY, so the offset tracks the finger directly; when
                // it is 0 or its direction cannot be used, the offset keeps its last value.
                int distance = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (distance > 0 && canPull()) {
                    setOffset(distance);
                    pullRefreshListener.onPullDistance(distance);
                    // Tells the listener whether releasing now would refresh: true once the offset
                    // reaches the header height.
                    pullRefreshListener.onPullEnable(distance >= height(headerView));
                } else if (distance < 0 && canPush()) {
                    setOffset(distance);
                    pushLoadMoreListener.onPushDistance(-distance);
                    pushLoadMoreListener.onPushEnable(-distance >= height(footerView));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * With a 100 px header, an offset of 120 starts a refresh and settles at 100, while 80 springs
     * back to 0; a header of height 0 never triggers a refresh. The flag is set before the
     * listener runs, so new drags are blocked from the start.
     */
    public void release() {
        if (offset > 0 && pullRefreshListener != null && offset >= height(headerView) && height(headerView) > 0) {
            refreshing = true;
            animateOffset(height(headerView));
            pullRefreshListener.onRefresh();
        } else if (offset < 0 && pushLoadMoreListener != null && -offset >= height(footerView) && height(footerView) > 0) {
            loadingMore = true;
            animateOffset(-height(footerView));
            pushLoadMoreListener.onLoadMore();
        } else {
            animateOffset(0);
        }
    }

    /**
     * requestLayout makes onLayout place the children again at the new offset.
     */
    public void setOffset(int value) {
        offset = value;
        requestLayout();
    }

    /**
     * Runs over 200 ms from the current offset, setting it on each frame.
     */
    public void animateOffset(int to) {
        ValueAnimator animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        animator.start();
    }
}
