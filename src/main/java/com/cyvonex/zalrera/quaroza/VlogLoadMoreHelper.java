/*
 * Adds a pull-up-to-load-more gesture to the last page of a ViewPager2, driven by touch events
 * that the owner forwards to onTouchEvent. Once the finger moves up on the final item, the footer
 * view is shown and the pager itself is scrolled by the finger delta, kept between 0 and
 * maxOverscroll. On release past a 50dp threshold it calls the listener once, sets loading and
 * eases the pager to 50dp so the footer stays visible; otherwise it eases back to 0, where the
 * footer is hidden. finishLoadMore ends a load by cancelling any ongoing drag, clearing the
 * gesture state and returning the scroll to 0.
 */
package com.cyvonex.zalrera.quaroza;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.melderio.cyvonex.engine.utils.TipsManager;

public class VlogLoadMoreHelper {

    public interface Listener {
        void onLoadMore();
    }

    public final ViewPager2 pager;
    public final View footerView;
    public final Context context;
    public final RecyclerView.Adapter<?> adapter;
    public final Listener loadMoreListener;
    /**
     * Upper clamp in pixels (100dp) for the pager's scrollY during a drag; it is also the distance
     * that maps to a 300 ms settle animation.
     */
    public final int maxOverscroll;
    /**
     * Set by a triggering release and cleared only by finishLoadMore, so the listener cannot fire
     * twice for one load.
     */
    public boolean loading = false;
    /**
     * -1 means there is no reference point yet; DOWN or the first MOVE sets it.
     */
    public float lastRawY = -1;
    /**
     * Becomes true when the hint is shown; while it is true, MOVE events scroll the pager and
     * onTouchEvent consumes them.
     */
    public boolean dragging;
    public boolean hintShown;
    public ValueAnimator scrollAnimator;

    public VlogLoadMoreHelper(
            ViewPager2 pager,
            View footerView,
            Listener loadMoreListener
    ) {
            this.pager = pager;
            this.context = pager.getContext();;
            this.maxOverscroll = TipsManager.dp2px(context, 100);
            // The adapter is read once here; if the pager has none at construction, onTouchEvent
            // always returns false.
            this.adapter = pager.getAdapter();
            this.loadMoreListener = loadMoreListener;
            this.footerView = footerView;
    }

    public void finishLoadMore(boolean force) {
        // Does nothing unless a load was triggered, so repeated or stray calls do no harm.
        if (!loading) return;

        // If the finger is still down, a synthetic ACTION_CANCEL ends the pager's own handling of
        // that gesture.
        if (dragging) {
            MotionEvent cancelEvent = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL,
                    0f, 0f, 0);

            pager.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();
        }

        resetState();

        // force eases the pager back over time; otherwise any running animation is stopped and the
        // pager jumps straight to 0.
        if (force) {
            animateScrollTo(pager, 0);
        } else {
            if (scrollAnimator.isStarted()) {
                scrollAnimator.cancel();
            }
            if(pager.getScrollY() > 0) {
                pager.scrollTo(0, 0);
            }
        }

        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null) return false;

        final int currentItem = pager.getCurrentItem();
        // On any page but the last, events pass through untouched so normal paging works.
        if(currentItem != adapter.getItemCount() - 1) {
            // 不是最后一个
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // After resetState no reference point exists, so this MOVE only records its
                // position and is consumed.
                if (lastRawY < 0) {
                    lastRawY = ev.getRawY();
                    return true;
                }

                // Negative when the finger moves up, which is the direction that pulls the footer
                // into view.
                float dy = ev.getRawY() - lastRawY;

                // 处理 hint 显示
                if (pager.getCurrentItem() == adapter.getItemCount() - 1) {
                    // Fires once per gesture: either the finger moved up, or the pager is still
                    // offset from an earlier pull.
                    if ((dy < 0 || pager.getScrollY() > 0) && !hintShown) {
                        footerView.setVisibility(View.VISIBLE);
                        dragging = true;
                        hintShown = true;
                    }
                }

                lastRawY = ev.getRawY();

                if (dragging) {
                    // Finger moving up gives negative dy, which increases scroll. With
                    // maxOverscroll 300px: scrollY 40 and dy +60 gives 40-60 ≤ 0, so the pager
                    // snaps to 0; scrollY 290 and dy -20 gives 310 > 300, so it clamps to 300.
                    if (pager.getScrollY() - (int) dy <= 0) {
                        pager.scrollTo(0, 0);
                    } else if (pager.getScrollY() - dy > maxOverscroll) {
                        pager.scrollTo(0, maxOverscroll);
                    } else {
                        pager.scrollBy(0, (int) -dy);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The caller inspects this same event after this method returns, so it sees
                    // CANCEL instead of UP whenever a drag took place.
                    ev.setAction(MotionEvent.ACTION_CANCEL);

                    int triggerBase = TipsManager.dp2px(context, 50);
                    if (pager.getScrollY() > 0 && pager.getScrollY() > triggerBase) {
                        if (!loading) {
                            loadMoreListener.onLoadMore();
                            loading = true;
                        }
                        // The pager settles at the trigger height, leaving the footer visible
                        // while the load runs.
                        animateScrollTo(pager, triggerBase);
                    } else {
                        animateScrollTo(pager, 0);
                    }
                }
                // Because state is reset before returning, an UP event is never reported as
                // consumed.
                resetState();
                break;
        }
        return dragging;
    }

    /**
     * Clears only per-gesture fields; loading survives until finishLoadMore.
     */
    public final void resetState() {
        dragging = false;
        hintShown = false;
        lastRawY = -1;
    }

    /**
     * Duration scales with distance: settling from 100dp to 50dp takes 150 ms, and a full 100dp to
     * 0 takes 300 ms.
     */
    public void animateScrollTo(View pager, int targetY) {
        // 缓慢滚动至targetY
        if (scrollAnimator != null && scrollAnimator.isStarted()) {
            scrollAnimator.cancel();
        }
        int scrollY = this.pager.getScrollY() - targetY;
        scrollAnimator = ValueAnimator.ofInt(this.pager.getScrollY(), targetY);
        scrollAnimator.setRepeatCount(0);
        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollAnimator.setDuration((long) ((scrollY * 300f) / maxOverscroll));
        scrollAnimator.addUpdateListener(animation -> applyAnimatedScroll(pager, animation));
        scrollAnimator.start();
    }

    private void applyAnimatedScroll(View pager, ValueAnimator animation) {
        // 缓慢滚动至targetY
        int value = (int) animation.getAnimatedValue();
        pager.scrollTo(0,value);
        // The footer is hidden only when an animation actually reaches 0.
        if(value == 0) {
            footerView.setVisibility(View.GONE);
        }
    }
}
