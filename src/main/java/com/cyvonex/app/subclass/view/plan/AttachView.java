/*
 * Lets the user drag the view inside its parent and, when a drag ends, slides it horizontally to
 * the nearer left or right edge. ACTION_DOWN caches the parent's size and window position, which
 * ACTION_MOVE uses to track and clamp the view and ACTION_UP uses to pick the edge. Once a move
 * passes a small distance, the gesture counts as a drag, and the base View then gets ACTION_CANCEL
 * instead of the real events, so no press or click fires.
 */
package com.cyvonex.app.subclass.view.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * 附着于父 view 边缘可吸附的 View
 */
public class AttachView extends View {

    private final String TAG = "AttachView";

    //父 view 宽
    private int mRootMeasuredWidth = 0;
    //父 view 高
    private int mRootMeasuredHeight = 0;
    //父 view 在窗口中的顶部 y 坐标
    private int mRootTopY = 0;
    //父 view 在窗口中的左侧 x 坐标
    private int mRootLeftX = 0;
    //当前是否发生拖拽
    private boolean isDrug = false;

    //上次的 x y 坐标
    private float mLastRawX;
    private float mLastRawY;


    public AttachView(Context context) {
        this(context, null);
    }

    public AttachView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable makes the base onTouchEvent claim ACTION_DOWN, so later events of the
        // gesture keep coming to this view.
        setClickable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true whatever super returns keeps every gesture with this view.
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchRawX = event.getRawX();
        float touchRawY = event.getRawY();
        //判断当前手势是拖拽还是点击事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts as a possible click; once set, the flag stays set until the
                // next ACTION_DOWN.
                isDrug = false;
                mLastRawX = touchRawX;
                mLastRawY = touchRawY;
                // Parent bounds are read once per gesture; with no parent, the fields keep the
                // previous gesture's values, initially zero.
                ViewGroup viewGroup = (ViewGroup) getParent();
                if (viewGroup != null) {
                    int[] viewWindowLacation = new int[2];
                    viewGroup.getLocationInWindow(viewWindowLacation);
                    mRootMeasuredHeight = viewGroup.getMeasuredHeight();
                    mRootMeasuredWidth = viewGroup.getMeasuredWidth();
                    mRootTopY = viewWindowLacation[1];
                    mRootLeftX = viewWindowLacation[0];
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves outside the cached parent rectangle are ignored, including the
                // last-position update, so a finger that leaves and re-enters makes the view jump
                // by the whole distance.
                if (touchRawX >= mRootLeftX && touchRawX <= (mRootLeftX + mRootMeasuredWidth)) {
                    if (touchRawY >= mRootTopY && touchRawY <= (mRootTopY + mRootMeasuredHeight)) {
                        float diffX = touchRawX - mLastRawX;
                        float diffY = touchRawY - mLastRawY;
                        //根据滑动距离判断当前是否发生了拖拽
                        if (!isDrug) {
                            // A move under 2 px from the last point does not start a drag, yet the
                            // view is still shifted by that delta below.
                            if (Math.sqrt(diffX * diffX + diffY * diffY) < 2) {
                                isDrug = false;
                            } else {
                                isDrug = true;
                            }
                        }
                        //坐标变换位移计算
                        float x = getX() + diffX;
                        float y = getY() + diffY;
                        // With parent width 1000 and view width 100, maxX is 900, so x 950 is
                        // clamped to 900 and x -20 to 0.
                        float maxX = mRootMeasuredWidth - getWidth();
                        float maxY = mRootMeasuredHeight - getHeight();
                        x = x < 0 ? 0 : x > maxX ? maxX : x;
                        y = y < 0 ? 0 : y > maxY ? maxY : y;
                        setX(x);
                        setY(y);
                        mLastRawX = touchRawX;
                        mLastRawY = touchRawY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //离手时,满足拖拽条件就自动吸附向最近的边缘
                if (isDrug) {
                    // Integer division: a parent width of 1001 gives 500.
                    float centerX = mRootMeasuredWidth / 2;
                    // Snaps to the left or right edge by the finger's last position within the
                    // parent, not by the view's center.
                    if (mLastRawX - mRootLeftX <= centerX) {
                        animate().setInterpolator(new LinearInterpolator())
                                .setDuration(200).x(0).start();
                    } else {
                        animate().setInterpolator(new LinearInterpolator())
                                .setDuration(200).x(mRootMeasuredWidth - getWidth())
                                .start();
                    }
                }
                break;
            default:
                break;
        }

        //不是拖拽就按照源逻辑进行处理
        if (isDrug) {
            // A drag reaches the base handler as a cancel, so it clears pressed state and skips
            // the click; the obtained copy is recycled afterwards.
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
