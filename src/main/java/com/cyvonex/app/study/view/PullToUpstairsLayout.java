/*
 * Pull-down header container. Dragging down while no content child can scroll further up grows
 * stretchableView by two thirds of the finger travel, and every other child moves down by the same
 * amount through its top margin. Touches are taken by onInterceptTouchEvent only after
 * setPullDownImage has loaded an image. onTouchEvent turns moves into handleScroll calls and the
 * final up or cancel into stopPull. On release, the height is compared with thresholds recomputed
 * in onLayout to choose one of three outcomes. The header either collapses, holds at
 * refreshingHeight and calls onStartRefresh, or animates to the full layout height. At full height
 * setState calls onGoUpstairs once and collapses the header a second later.
 */
package com.cyvonex.app.study.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.cyvonex.app.framework.view.AutoSizeView;
import com.cyvonex.app.study.R;

import ui.DensityUtils;
import statusbar.StatusBarUtils2;

import java.io.File;

import app.event.ScrollEventPoster;

public class PullToUpstairsLayout extends FrameLayout implements NestedScrollingParent3 {

    /**
     * Used by isOnPulling: a stretchable view only 1 px tall still counts as not pulled.
     */
    private static final int INITAIL_HEIGHT = 1;

    private View stretchableView; //可伸缩的view
    private NestedScrollingParentHelper parentHelper;
    /**
     * Set in onInterceptTouchEvent once a move qualifies as a pull, and kept true until
     * onTouchEvent sees the gesture end.
     */
    private boolean isPulling;
    /**
     * These are starting values only; onLayout replaces them with one fifth and two fifths of this
     * layout's height.
     */
    private int distanceForReleaseToRefresh = 300;
    private int distanceForReleaseToUpstairs = 600;
    /**
     * Height the header holds while refreshing. onLayout does not recompute it, so it stays at 300
     * px while the thresholds scale with the layout.
     */
    private int refreshingHeight = 300;
    private boolean isRefreshing;

    /**
     * 头部container
     */
    private View rootView;
    private AutoSizeView headView;
    private TextView discribeTextView;
    private View downIconView;
    private ImageView downImageView;
    private View downIconHintView;
    /**
     * Last pointer y, rounded to the nearest pixel and shared by onInterceptTouchEvent and
     * onTouchEvent, so each move is measured from the last position either method saw.
     */
    private int mLastPointerY;
    private int mScrollPointerId;
    private Listener mListener;
    /**
     * Elapsed-realtime reading taken when a refresh starts; compliteRefreshDelay uses it to keep
     * the refresh visible for a minimum time.
     */
    private long refreshStartTime;
    /**
     * Gate for touch interception, set only by setPullDownImage.
     */
    private boolean canUpstairs = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True for the second after onGoUpstairs fires. While it is set, handleScroll ignores drags
     * and setState does not fire the callback again.
     */
    private boolean isWaittingOpenUpstairsPage = false;

    public PullToUpstairsLayout(@NonNull Context context) {
        this(context, null);
    }

    public PullToUpstairsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToUpstairsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public PullToUpstairsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 根据自身高度计算刷新与上楼的触发距离
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: a 1000 px tall layout gives a refresh threshold of 200 px and an upstairs
        // threshold of 400 px.
        distanceForReleaseToRefresh = getHeight() / 5;
        distanceForReleaseToUpstairs = getHeight() * 2 / 5;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sets the header container's top margin to minus the header's measured height, so the
        // container starts above this layout's top edge. The margin is set after measuring and
        // takes effect when the children are laid out.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        int headHeight = headView.getMeasuredHeight();
        layoutParams.topMargin = -headHeight;
    }

    private void init() {
        parentHelper = new NestedScrollingParentHelper(this);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_upstairs, this, true);
        headView = findViewById(R.id.layout_upstaires);
        rootView = findViewById(R.id.rootView);
        stretchableView = findViewById(R.id.stretchableView);
        discribeTextView = rootView.findViewById(R.id.text_discribe);
        downIconView = rootView.findViewById(R.id.icon_down);
        downImageView = rootView.findViewById(R.id.image);
        downIconHintView = rootView.findViewById(R.id.icon_upstairs_down_hint);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // 保证头部根控件始终排在最后
        if (null != rootView && rootView != child){
            // Re-adding the header calls this method again with the header as the child, and the
            // identity check stops the recursion there. Being last means the header is drawn above
            // the content children.
            removeView(rootView);
            addView(rootView);
        }

    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Declines every nested scroll, so a scrolling child's nested scroll is not routed to this
        // layout; pulling arrives through onInterceptTouchEvent and onTouchEvent instead.
        return false;
    }

    /**
     * Turns a delta in scroll convention, where a positive dy shrinks the header, into a new
     * header height and returns how much of dy it used. Example: at height 100, dy -30 gives 100 +
     * 20 = 120 and all -30 is used. At height 10, dy 30 gives a raw height of -10, which is
     * clamped to 0, and 30 + (-10) = 20 is used. Integer division truncates toward zero, so a 1 px
     * delta changes nothing.
     */
    private int handleScroll(int dy, int type) {
        ScrollEventPoster.publishScrollState(true);
        // While an animation or the post-upstairs wait is running, the whole delta counts as used
        // and the height is left alone.
        if (animator != null && animator.isRunning() || isWaittingOpenUpstairsPage)
            return dy;
        ViewGroup.LayoutParams lp = stretchableView.getLayoutParams();
        int newHeight = lp.height - dy * 2 / 3; //手指在屏幕上的滑动距离的2/3
        int consumeY; //返回给系统的消耗距离

        if (newHeight < 0) {
            consumeY = dy + newHeight; //反向滑动的时候y需要补齐
            newHeight = 0;
        } else {
            consumeY = dy;
        }

        // For non-touch (fling) input a growing height is dropped, so momentum can only shrink the
        // header, but the delta is still reported as used.
        if (type != ViewCompat.TYPE_TOUCH && newHeight > lp.height) {
            // 惯性滑动时不再向下拉伸
            consumeY = dy;
        } else {
            handlePull(newHeight);
        }
        return consumeY;
    }


    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        ViewGroup.LayoutParams lp = stretchableView.getLayoutParams();
        // With the header closed, the pre-scroll leaves everything to the child so that its
        // content scrolls first.
        if (lp.height <= 0) { //高度小于等于0，全部交给父view处理
            return;
        }
        consumed[1] = handleScroll(dy, type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        ViewGroup.LayoutParams lp = stretchableView.getLayoutParams();
        // Only leftover downward scroll with the header closed is taken here, which opens the
        // header once the child has reached its top.
        if (dyUnconsumed < 0 && lp.height <= 0) {
            //手指+向下滑动dyConsumed==0 dyUnconsumed<0
            consumed[1] = handleScroll(dyUnconsumed, type);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, null);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
        // A running animation is left to finish at the height it was sent to; otherwise the
        // release decides the final height.
        if (animator != null && animator.isRunning())
            return;
        stopPull();
    }

    private ValueAnimator animator;

    /**
     * Updates the hint animation, text and arrow for a header height, and fires the go-upstairs
     * step at the full layout height. While refreshing it shows only the refreshing text and
     * returns, skipping the thresholds and the go-upstairs check. Example with a 1000 px layout:
     * 150 shows the pull text, 300 the release-to-refresh text, 450 the upstairs text with the
     * arrow, and 1000 calls onGoUpstairs.
     */
    private void setState(int stretchlayoutHeight, boolean isHintInit) {
        if (isRefreshing) {
            discribeTextView.setText("正在刷新");
            downIconView.setVisibility(View.GONE);
            return;
        }
        if (isHintInit) {
            downIconHintView.setVisibility(View.VISIBLE);
            downIconHintView.setBackgroundResource(R.drawable.icon_upstairs_down_hint);
            AnimationDrawable background = (AnimationDrawable) downIconHintView.getBackground();
            background.start();

            discribeTextView.setVisibility(INVISIBLE);
        } else {
            try {
                // The cast or the stop call fails when the background is not an AnimationDrawable.
                // That failure is swallowed, so the hint is still hidden below.
                AnimationDrawable background = (AnimationDrawable) downIconHintView.getBackground();
                background.stop();
            }catch (Exception e){

            }
            downIconHintView.setVisibility(GONE);
            discribeTextView.setVisibility(VISIBLE);
        }
        if (stretchlayoutHeight >= getHeight()) {
            // The flag limits the callback to one call per visit to full height. The delayed task
            // then sets the header straight to 0, without animation, and clears the flag.
            if (isWaittingOpenUpstairsPage) {
                return;
            }
            if (mListener != null) {
                mListener.onGoUpstairs();
            }
            // 一秒后收起头部
            isWaittingOpenUpstairsPage = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlePull(0);
                    isWaittingOpenUpstairsPage = false;
                }
            }, 1000);
        } else if (stretchlayoutHeight > distanceForReleaseToUpstairs) {
            discribeTextView.setText("下拉访问前往二楼");
            downIconView.setVisibility(View.VISIBLE);
        } else if (stretchlayoutHeight > distanceForReleaseToRefresh) {
            discribeTextView.setText("松手刷新");
            downIconView.setVisibility(View.GONE);
        } else {
            discribeTextView.setText("下拉刷新");
            downIconView.setVisibility(View.GONE);
        }

    }

    /**
     * @param heigth 动画结束时的高度
     */
    private void startAnimator(final int heigth) {
        final int lastHeigth = stretchableView.getHeight();
        if (lastHeigth == heigth) {
            return;
        }
        // The duration is 0.3 ms per pixel of travel, so going from 1000 px to 0 takes 300 ms.
        // Each frame goes through handlePull so the margins and hint follow. Keeping the animator
        // in the field lets handleScroll and onStopNestedScroll see that it is running.
        animator = ObjectAnimator.ofFloat(lastHeigth, heigth).setDuration((long) (Math.abs(lastHeigth - heigth) * 0.3));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                handlePull((int) animatedValue);
            }
        });
        animator.start();
    }

    /**
     * Picks where the header settles after a release and animates it there. Example with a 1000 px
     * layout: released at 450 it goes to 1000, at 300 it goes to refreshingHeight and starts a
     * refresh, at 150 it goes to 0. During a refresh it goes to refreshingHeight, or stays where
     * it is if already lower.
     */
    private void stopPull() {
        ScrollEventPoster.publishScrollState(false);
        int lastHeigth = stretchableView.getHeight();
        int stopHeight = 0;
        if (isRefreshing) {
            stopHeight = Math.min(refreshingHeight, lastHeigth);
        } else if (lastHeigth > distanceForReleaseToUpstairs) {
            stopHeight = getHeight();
        } else if (lastHeigth > distanceForReleaseToRefresh) {
            stopHeight = refreshingHeight;
            // The flag and the start time are set before the listener runs, so
            // compliteRefreshDelay measures from this moment.
            isRefreshing = true;
            refreshStartTime = SystemClock.elapsedRealtime();
            mListener.onStartRefresh();
        }
        startAnimator(stopHeight);
    }

    /**
     * Applies a header height directly, without animation. The change is added to every other
     * child's top margin so the content moves with the header. Then the stretchable view takes the
     * new height and setState updates the hint. Example: going from 120 to 100 moves each content
     * child up by 20 px. The cast requires every child other than the header container to carry
     * margin layout params.
     */
    private void handlePull(int newHeight, boolean isHintInit) {
        ViewGroup.LayoutParams lp = stretchableView.getLayoutParams();
        int moveByY = newHeight - lp.height;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // 先把 新添加的控件 进行向下 偏移
            if (child != rootView) {
                ViewGroup.MarginLayoutParams childLayoutParams = (MarginLayoutParams) child.getLayoutParams();
                childLayoutParams.topMargin += moveByY;
                child.setLayoutParams(childLayoutParams);
            }
        }
        lp.height = newHeight;
        stretchableView.setLayoutParams(lp);

        setState(newHeight, isHintInit);

    }

    private void handlePull(int newHeight) {
        handlePull(newHeight, false);
    }

    /**
     * 触摸事件被 本布局 拦截掉
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a pull-down image nothing is intercepted, and touches go to the children.
        if (!canUpstairs)
            return false;
        int action = ev.getActionMasked();
        int actionIndex = ev.getActionIndex();
        int lastY = mLastPointerY;
        int dy;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mScrollPointerId = ev.getPointerId(actionIndex);
                // Adding 0.5f before the int cast rounds y to the nearest pixel.
                mLastPointerY = (int) (ev.getY(ev.findPointerIndex(mScrollPointerId)) + 0.5f);
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                mScrollPointerId = ev.getPointerId(actionIndex);
                mLastPointerY = (int) (ev.getY(ev.findPointerIndex(mScrollPointerId)) + 0.5f);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                mLastPointerY = (int) (ev.getY(ev.findPointerIndex(mScrollPointerId)) + 0.5f);
                dy = mLastPointerY - lastY;
                // Starts intercepting once the header is open, so that an upward drag can close
                // it, or once a downward drag begins while no child can scroll further up.
                if (stretchableView.getLayoutParams().height > 0 || (dy > 0 && isChildScrollToTop())) {
                    //dy > 0表示向下滑动，stretchableView.getLayoutParams().height > 0需要上滑关闭Header
                    isPulling = true;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (ev.getPointerId(actionIndex) == mScrollPointerId) {
                    // Pick a new pointer to pick up the slack.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    mScrollPointerId = ev.getPointerId(newIndex);
                    mLastPointerY = (int) (ev.getY(newIndex) + 0.5f);
                }
                break;
            }

        }
        // Stays true across later events until onTouchEvent handles up or cancel.
        return isPulling;
    }

    /**
     * 子控件是否都已滚动到顶部
     */
    private boolean isChildScrollToTop() {
        // Every child is checked, including the header container; any one child that can still
        // scroll up blocks the pull.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        final int actionIndex = ev.getActionIndex();
        int lastY = mLastPointerY;
        int dy;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mScrollPointerId = ev.getPointerId(actionIndex);
                mLastPointerY = (int) (ev.getY(ev.findPointerIndex(mScrollPointerId)) + 0.5f);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                mScrollPointerId = ev.getPointerId(actionIndex);
                mLastPointerY = (int) (ev.getY(ev.findPointerIndex(mScrollPointerId)) + 0.5f);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                mLastPointerY = (int) (ev.getY(ev.findPointerIndex(mScrollPointerId)) + 0.5f);
                dy = mLastPointerY - lastY;
                // The sign is flipped because a downward finger move (positive dy) must grow the
                // header, while handleScroll treats positive as shrinking.
                handleScroll(-dy, ViewCompat.TYPE_TOUCH);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (ev.getPointerId(actionIndex) == mScrollPointerId) {
                    // Pick a new pointer to pick up the slack.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    mScrollPointerId = ev.getPointerId(newIndex);
                    mLastPointerY = (int) (ev.getY(newIndex) + 0.5f);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Release or cancel settles the header and clears the pull flag, so the next
                // gesture starts without interception.
                stopPull();
                isPulling = false;
                break;
            }
        }
        // Returns true for every event, so this layout keeps the whole gesture once it has it.
        return true;
    }

    public void completeRefresh() {
        isRefreshing = false;
        startAnimator(0);
    }


    /**
     * Keeps the refresh visible for at least delayTime ms counted from refreshStartTime. Example:
     * with delayTime 1000 and a refresh started 400 ms ago, completion is posted for 600 ms later.
     * That delayed completion runs only if the activity is non-null and not finishing.
     */
    public void compliteRefreshDelay(final Activity refreshActivity, long delayTime) {
        long endTime = SystemClock.elapsedRealtime();
        long delay = endTime - refreshStartTime;
        if (delay >= delayTime) {
            completeRefresh();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshActivity != null && !refreshActivity.isFinishing())
                        completeRefresh();
                }
            }, delayTime - delay);
        }
    }

    public boolean isOnPulling() {
        return stretchableView.getLayoutParams().height > INITAIL_HEIGHT;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * Decodes only the file's bounds to set the header's aspect ratio, loads the file into the
     * header image with Glide, and returns whether pulling is now enabled. An empty path or any
     * exception disables pulling, and an empty path also clears the image.
     */
    public boolean setPullDownImage(String imageurl) {
        if (TextUtils.isEmpty(imageurl)) {
            canUpstairs = false;
            downImageView.setImageDrawable(null);
            return canUpstairs;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(imageurl, options);
            headView.setRatio(options.outWidth * 1.0f / options.outHeight);
            Glide.with(getContext()).load(new File(imageurl)).into(downImageView);
            canUpstairs = true;
        } catch (Exception e) {
            canUpstairs = false;
        }
        return canUpstairs;
    }

    /**
     * 出现 向下动画
     */
    public void showHint() {
        // Opens the header straight to the status bar height plus 20 dp and starts the animated
        // hint. The next handlePull stops the hint through setState.
        handlePull(StatusBarUtils2.getStatusBarHeight() + DensityUtils.dp2px(getContext(), 20f), true);
    }


    /**
     * onStartRefresh runs when a release lands in the refresh band; onGoUpstairs runs when the
     * header reaches the full layout height.
     */
    public interface Listener {
        void onStartRefresh();

        void onGoUpstairs();
    }
}
