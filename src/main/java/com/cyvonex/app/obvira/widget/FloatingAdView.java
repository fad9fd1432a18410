/*
 * An image view that floats over its parent container. It can be dragged, snaps to the nearer side
 * edge and slides mostly out of view while a list scrolls. initPosition places it at the right
 * edge after layout. onTouchEvent tells taps from drags and animates the snap. onScroll slides it
 * into the half-hidden state and schedules showFull on a main-thread handler. The flags
 * isAttachLeft, isHalfHidden, isAnimating and isDragEnabled are shared by these paths; they decide
 * which edge a position targets and whether touches are handled. Edge positions come from the
 * parent cast to ViewGroup.
 */
package com.cyvonex.app.obvira.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.datetime.ImageLoader;

import com.cyvonex.app.module_obvira.R;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 悬浮广告控件
 *
 */
public class FloatingAdView extends AppCompatImageView {

    /**
     * The threshold is measured in raw pixels of finger travel from the down point. For example,
     * dx = 6 and dy = 6 give about 8.49, which counts as a drag.
     */
    private static final int DRAG_THRESHOLD = 8; // 滑动距离阈值：超过即判定为拖拽
    private static final int SHOW_DELAY = 500;
    private static final int ANIM_DURATION_HIDE = 150;  // 收缩/恢复动画时长
    private static final int ANIM_DURATION_ATTACH = 200; // 贴边动画时长
    
    // 贴边半隐藏状态下隐藏的宽度比例
    private static final float HIDDEN_RATIO = 0.6f;
    // 半透明状态透明度
    private static final float HIDDEN_ALPHA = 0.4f;

    // 拖动相关变量
    private float mLastRawX, mLastRawY;
    // 拖拽标志：是否越过阈值
    private boolean isDrag = false;
    // 本次触摸是否发生过拖动（包含回落到阈值以下的场景），用于 UP 时区分点击
    private boolean wasDragged = false;
    /**
     * The parent size is cached on touch down and in initPosition. The drag clamp and the snap
     * target use these cached values, not a fresh measurement.
     */
    private int mRootMeasuredWidth = 0;
    private int mRootMeasuredHeight = 0;
    private int mRootTopY = 0;

    // 贴边锁定标志
    private boolean isAttachLeft = false;

    // 贴边半隐藏状态标志
    private boolean isHalfHidden = false;

    // 动画执行标志
    private boolean isAnimating = false;

    // 拖动开关：列表滑动隐藏期间为 false，禁止拖拽
    private boolean isDragEnabled = true;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mShowRunnable = this::showFull;

    public FloatingAdView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 标记是否已初始化位置
    private boolean isPositionInitialized = false;

    public FloatingAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * 恢复完整显示
     */
    private void showFull() {
        // 如果既不是半隐藏状态也不在动画中，直接恢复拖动
        if (!isHalfHidden && !isAnimating) {
            isDragEnabled = true;
            return;
        }
        
        // Cancelling first stops a hide that is still running, so the restore starts from the
        // current x and alpha. The new listener replaces the hide listener, because
        // ViewPropertyAnimator keeps its listener across animations.
        animate().cancel();
        isAnimating = true;
        final float targetX = isAttachLeft ? 0f : ((ViewGroup) getParent()).getMeasuredWidth() - getWidth();
        animate().setInterpolator(new DecelerateInterpolator())
                .setDuration(ANIM_DURATION_HIDE)
                .alpha(1.0f)
                .x(targetX)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isHalfHidden = false;
                        isAnimating = false;
                        isDragEnabled = true;
                    }
                }).start();
    }

    /**
     * 立即恢复完整显示（用于打断动画）
     */
    private void showFullImmediate() {
        // Unlike showFull, this method jumps straight to the restored state and sets every flag at
        // once, so the touch that follows starts from a known position at the edge.
        animate().cancel();
        isAnimating = false;
        isHalfHidden = false;
        isDragEnabled = true;
        setAlpha(1.0f);
        float targetX = isAttachLeft ? 0f : ((ViewGroup) getParent()).getMeasuredWidth() - getWidth();
        setX(targetX);
    }

    /**
     * 初始化位置（默认贴右边）
     */
    public void initPosition() {
        // This is posted so it runs after layout, when the parent has measured sizes and
        // getWidth() is non-zero. If the view has no parent at that point, nothing changes.
        post(() -> {
            ViewGroup root = (ViewGroup) getParent();
            if (root == null) return;

            // 更新引用变量（供其他方法使用）
            mRootMeasuredWidth = root.getMeasuredWidth();
            mRootMeasuredHeight = root.getMeasuredHeight();

            // Later calls keep whichever edge the last snap chose instead of moving the view back
            // to the right.
            if (isPositionInitialized) {
                // 已初始化过：保持贴边位置
                setX(isAttachLeft ? 0 : mRootMeasuredWidth - getWidth());
            } else {
                // 首次初始化：设置为贴右边位置
                setX(mRootMeasuredWidth - getWidth());
                isAttachLeft = false;
                isPositionInitialized = true;
            }
            // 确保状态标志与实际位置一致
            isHalfHidden = false;
            isDragEnabled = true;
        });
    }

    /**
     * 加载网络图片到 ImageView
     *
     * @param imageUrl 图片的网络地址
     */
    public void loadImageFromUrl(String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }

        ImageLoader.loadImage(getContext(), imageUrl, this);
    }

    /**
     * 防止回收后仍然有消息回调
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending restore keeps showFull from running on a view that has left the
        // window.
        mHandler.removeCallbacks(mShowRunnable);
    }

    /**
     * 列表滑动时调用：半隐藏，延时后恢复完整显示
     */
    public void onScroll() {
        // Each call removes the pending restore and posts a new one, so the view reappears
        // SHOW_DELAY (500 ms) after the last scroll call, not the first.
        mHandler.removeCallbacks(mShowRunnable);
        // Touches are ignored until showFull, or the end of its animation, sets this back to true.
        isDragEnabled = false;
        // 如果当前不是半隐藏动画中，且不是拖动中，则开始隐藏
        if (!isHalfHidden && !isAnimating && !isDrag) {
            hideHalf();
        }
        mHandler.postDelayed(mShowRunnable, SHOW_DELAY);
    }

    /**
     * 拖动处理：点击不拖动，拖动后吸附左右较近一侧
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果拖动被禁用，不处理事件
        if (!isDragEnabled) {
            // Returning false leaves the event unconsumed, so no drag or click happens while the
            // view is hidden during scrolling.
            return false;
        }
        
        final float rawX = event.getRawX();
        final float rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                wasDragged = false;
                mHandler.removeCallbacks(mShowRunnable);
                isDragEnabled = true;
                // 如果当前处于半隐藏或动画状态，打断并恢复完整显示
                if (isHalfHidden || isAnimating) {
                    showFullImmediate();
                }
                mLastRawX = rawX;
                mLastRawY = rawY;

                // The parent's size and window position are captured here because the later move
                // and up events rely on them.
                ViewGroup root = (ViewGroup) getParent();
                if (root != null) {
                    int[] rootCoord = new int[2];
                    root.getLocationInWindow(rootCoord);
                    mRootMeasuredHeight = root.getMeasuredHeight();
                    mRootMeasuredWidth = root.getMeasuredWidth();
                    mRootTopY = rootCoord[1];
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                float dx = rawX - mLastRawX;
                float dy = rawY - mLastRawY;
                // mLastRawX and mLastRawY are not updated below the threshold, so dx and dy
                // measure total travel from the down point until the drag starts; after that they
                // are per-event deltas.
                if (!isDrag) {
                    // 未进入拖拽态：只有位移超过阈值才判定为拖拽
                    double move = Math.sqrt(dx * dx + dy * dy);
                    if (move >= DRAG_THRESHOLD) {
                        isDrag = true;
                        wasDragged = true;
                    }
                }
                if (!isDrag) {
                    // 尚未构成拖拽，不处理位置更新
                    return true;
                }

                // 拖拽态：正常移动
                float newX = getX() + dx;
                float newY = getY() + dy;
                // 限制移动范围
                float minX = 0;
                float maxX = mRootMeasuredWidth - getWidth();
                float minY = 0;
                float maxY = mRootMeasuredHeight - getHeight();
                // Clamps the position inside the parent. For example, a parent 1080 wide and a
                // view 200 wide allow x from 0 to 880.
                newX = Math.max(minX, Math.min(newX, maxX));
                newY = Math.max(minY, Math.min(newY, maxY));

                setX(newX);
                setY(newY);

                mLastRawX = rawX;
                mLastRawY = rawY;
                return true;

            case MotionEvent.ACTION_UP:
                // 吸附到左右较近侧
                if (isDrag) {
                    // 以最后一次拖动时的手指位置判定：更靠近左边就吸左侧
                    float centerX = mLastRawX;
                    float screenHalf = mRootMeasuredWidth / 2f;

                    if (centerX <= screenHalf) {
                        isAttachLeft = true;
                        // 左侧吸附，贴边动画
                        animate().setInterpolator(new LinearInterpolator())
                                .setDuration(ANIM_DURATION_ATTACH)
                                .x(0)
                                .setListener(null).start();
                    } else {
                        isAttachLeft = false;
                        // 右侧吸附，贴边动画
                        animate().setInterpolator(new LinearInterpolator())
                                .setDuration(ANIM_DURATION_ATTACH)
                                .x(mRootMeasuredWidth - getWidth())
                                .setListener(null).start();
                    }
                }
                isDrag = false;
                // 若本次发生过拖动（包含回落到阈值以下），不处理点击，仅复位状态
                if (wasDragged) {
                    wasDragged = false;
                    return true;
                }
                // 视为点击，触发 performClick，避免 Lint 警告
                performClick();
                return true;

            case MotionEvent.ACTION_CANCEL:
                // 事件被系统取消（如拦截/中断），复位拖拽状态
                isDrag = false;
                wasDragged = false;
                return true;
        }

        return super.onTouchEvent(event);
    }
    
    /**
     * 隐藏到贴边外（只露出40%）
     */
    private void hideHalf() {
        if (isAnimating) return;

        isAnimating = true;

        float width = getWidth();
        float targetX;

        // On the left side x becomes -width*0.6; on the right it becomes parent width - width +
        // width*0.6. For example, with a parent 1080 wide and a view 200 wide, x is -120 or 1000,
        // leaving 80 pixels visible either way.
        if (isAttachLeft) {
            targetX = -width * HIDDEN_RATIO;
        } else {
            // 右侧：向右移出父容器边缘
            targetX = ((ViewGroup) getParent()).getMeasuredWidth() - width + width * HIDDEN_RATIO;
        }

        // Alpha and x animate together over 150 ms, and isHalfHidden turns true only when the
        // slide ends.
        animate().setInterpolator(new DecelerateInterpolator())
                .setDuration(ANIM_DURATION_HIDE)
                .alpha(HIDDEN_ALPHA)
                .x(targetX)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isHalfHidden = true;
                        isAnimating = false;
                    }
                }).start();
    }

    /**
     *  加载 GIF 图标
     */
    @Deprecated
    private void loadGifIcon() {
        try {
            GifDrawable gifDrawable = 
                new GifDrawable(getResources(), R.drawable.common_home_floating_icon);
            gifDrawable.setLoopCount(0); // 0 表示无限循环播放
            setImageDrawable(gifDrawable);
        } catch (Exception e) {
            // GIF 加载失败时忽略
        }
    }
}
