// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh): a layout that holds a content view
// with a header above it and a footer below it; pulling the content past its edge moves them in, and a
// release past the header's (footer's) height starts a refresh (load) until finishRefresh (finishLoadMore).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private View contentView;
    private int headerHeight;
    private int footerHeight;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    private ScrollBoundaryDecider boundaryDecider;
    private RefreshState state = RefreshState.None;
    private int spinner;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(RefreshState newState) {
            notifyState(newState);
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(100);
        footerHeight = dp(60);
    }

    /** Children (the content) fill the layout unless they ask otherwise. */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
                refreshHeader.onInitialized(kernel, headerHeight, maxDrag(headerHeight));
            } else if (child instanceof RefreshFooter && refreshFooter == null) {
                refreshFooter = (RefreshFooter) child;
                refreshFooter.onInitialized(kernel, footerHeight, maxDrag(footerHeight));
            } else if (contentView == null) {
                contentView = child;
            }
        }
    }

    private View content() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!isHeaderOrFooter(child)) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    private boolean isHeaderOrFooter(View v) {
        return (refreshHeader != null && v == refreshHeader.getView()) || (refreshFooter != null && v == refreshFooter.getView());
    }

    private static int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), LayoutParams.MATCH_PARENT);
            int ch;
            if (refreshHeader != null && child == refreshHeader.getView()) {
                ch = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
            } else if (refreshFooter != null && child == refreshFooter.getView()) {
                ch = MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY);
            } else {
                LayoutParams lp = child.getLayoutParams();
                ch = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                        lp != null ? lp.height : LayoutParams.MATCH_PARENT);
            }
            child.measure(cw, ch);
            if (!isHeaderOrFooter(child)) {
                maxW = Math.max(maxW, child.getMeasuredWidth());
                maxH = Math.max(maxH, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width : resolveSize(maxW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : resolveSize(maxH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (refreshHeader != null && child == refreshHeader.getView()) {
                // The header always slides in with the content, whatever its getSpinnerStyle
                // answers; the library also honours other styles, such as FixedBehind and Scale,
                // where the header does not move with the content.
                int y = top + Math.max(spinner, 0) - h;
                child.layout(left, y, left + w, y + h);
            } else if (refreshFooter != null && child == refreshFooter.getView()) {
                int y = bottom + Math.min(spinner, 0);
                child.layout(left, y, left + w, y + h);
            } else {
                child.layout(left, top + spinner, left + w, top + spinner + h);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && (state == RefreshState.None) && (dy > 0 ? canPullDown() : canPullUp())) {
                    dragging = true;
                    downY = ev.getY() - (dy > 0 ? touchSlop : -touchSlop);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return state == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && state == RefreshState.None && (dy > 0 ? canPullDown() : canPullUp())) {
                    dragging = true;
                }
                // No horizontal moves are reported here, so onHorizontalDrag is never called,
                // while the library calls it on a header or footer that supports horizontal drag.
                if (dragging) {
                    // The finger's travel is scaled linearly by half and then clamped at 2.5 times
                    // the header or footer height; the library instead eases the drag along a
                    // damping curve toward that limit.
                    int offset = (int) (dy * DRAG_RATE);
                    if (offset > 0 && enableRefresh) {
                        moveSpinner(Math.min(offset, maxDrag(headerHeight)), true);
                        notifyState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else if (offset < 0 && enableLoadMore) {
                        moveSpinner(Math.max(offset, -maxDrag(footerHeight)), true);
                        notifyState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    } else {
                        moveSpinner(0, true);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canPullDown() {
        View c = content();
        if (!enableRefresh || c == null) {
            return enableRefresh;
        }
        return boundaryDecider != null ? boundaryDecider.canRefresh(c) : !c.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View c = content();
        if (!enableLoadMore || c == null) {
            return enableLoadMore;
        }
        return boundaryDecider != null ? boundaryDecider.canLoadMore(c) : !c.canScrollVertically(1);
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            if (state == RefreshState.PullDownToRefresh) {
                notifyState(RefreshState.PullDownCanceled);
            } else if (state == RefreshState.PullUpToLoad) {
                notifyState(RefreshState.PullUpCanceled);
            }
            moveSpinner(0, false);
            notifyState(RefreshState.None);
        }
    }

    private void startRefresh() {
        notifyState(RefreshState.RefreshReleased);
        if (refreshHeader != null) {
            refreshHeader.onReleased(this, headerHeight, maxDrag(headerHeight));
        }
        moveSpinner(headerHeight, false);
        notifyState(RefreshState.Refreshing);
        if (refreshHeader != null) {
            refreshHeader.onStartAnimator(this, headerHeight, maxDrag(headerHeight));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        notifyState(RefreshState.LoadReleased);
        if (refreshFooter != null) {
            refreshFooter.onReleased(this, footerHeight, maxDrag(footerHeight));
        }
        moveSpinner(-footerHeight, false);
        notifyState(RefreshState.Loading);
        if (refreshFooter != null) {
            refreshFooter.onStartAnimator(this, footerHeight, maxDrag(footerHeight));
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadMore(this);
        }
    }

    private void moveSpinner(int offset, boolean isDragging) {
        if (offset == spinner && offset != 0) {
            return;
        }
        // The spinner jumps straight to its target and a relayout follows, so the release, the
        // settling at the header or footer height and the return to zero happen with no animation,
        // unlike the library, which animates these moves.
        spinner = offset;
        if (offset >= 0 && refreshHeader != null) {
            refreshHeader.onMoving(isDragging, headerHeight == 0 ? 0 : offset * 1f / headerHeight, offset, headerHeight, maxDrag(headerHeight));
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderMoving(refreshHeader, isDragging, headerHeight == 0 ? 0 : offset * 1f / headerHeight, offset, headerHeight, maxDrag(headerHeight));
            }
        }
        if (offset <= 0 && refreshFooter != null) {
            int o = -offset;
            refreshFooter.onMoving(isDragging, footerHeight == 0 ? 0 : o * 1f / footerHeight, o, footerHeight, maxDrag(footerHeight));
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterMoving(refreshFooter, isDragging, footerHeight == 0 ? 0 : o * 1f / footerHeight, o, footerHeight, maxDrag(footerHeight));
            }
        }
        requestLayout();
    }

    private void notifyState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, old, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, old, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, old, newState);
        }
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        headerHeight = dp(dp);
        if (refreshHeader != null) {
            refreshHeader.onInitialized(kernel, headerHeight, maxDrag(headerHeight));
        }
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        footerHeight = dp(dp);
        if (refreshFooter != null) {
            refreshFooter.onInitialized(kernel, footerHeight, maxDrag(footerHeight));
        }
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            header.onInitialized(kernel, headerHeight, maxDrag(headerHeight));
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.onInitialized(kernel, footerHeight, maxDrag(footerHeight));
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        boundaryDecider = decider;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing && !state.isHeader()) {
            return this;
        }
        notifyState(RefreshState.RefreshFinish);
        int delay = refreshHeader != null ? refreshHeader.onFinish(this, success) : 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveSpinner(0, false);
                notifyState(RefreshState.None);
            }
        }, Math.max(delay, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state != RefreshState.Loading && !state.isFooter()) {
            return this;
        }
        notifyState(RefreshState.LoadFinish);
        int delay = refreshFooter != null ? refreshFooter.onFinish(this, success) : 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveSpinner(0, false);
                notifyState(RefreshState.None);
            }
        }, Math.max(delay, 0));
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
