/*
 * Hosts a single draggable child that follows the finger inside this frame and snaps horizontally
 * to the nearer edge when released. The touch listener on the child keeps the last raw pointer
 * position, writes the step since then into dx and dy, and moveContentView applies that step as
 * clamped margins. On release or cancel, moveToSide animates the left margin to the left or right
 * edge. Small drift before a drag starts is ignored, so taps still reach the child's own click
 * handling.
 */
package com.cyvonex.app.homepage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class MovingWithTouchView extends FrameLayout {

    private String TAG = "MovingWithTouchView";

    /**
     * Step since the last handled pointer position, written by the touch listener and read by
     * moveContentView.
     */
    private float dx;
    private float dy;
    private float lastPositionX;
    private float lastPositionY;

    private View mContentView;
    /**
     * True once the current gesture has passed the tap threshold; reset on each down event.
     */
    private boolean hasMoved;


    public MovingWithTouchView(@NonNull Context context) {
        super(context);
    }

    public MovingWithTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MovingWithTouchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentView(View actionButton, FrameLayout.LayoutParams params) {
        // Only the first content view is attached; later calls are ignored.
        if (mContentView != null) {
            return;
        }
        mContentView = actionButton;
        addView(mContentView, params);
        mContentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Stops this frame and its ancestors, such as a scrolling parent, from
                // intercepting the gesture while the child is dragged.
                v.getParent().requestDisallowInterceptTouchEvent(true);

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        hasMoved = false;
                        lastPositionX = event.getRawX();
                        lastPositionY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        dx = event.getRawX() - lastPositionX;
                        dy = event.getRawY() - lastPositionY;
                        // Until the first real move, drift under 5 px on both axes counts as part
                        // of a tap; the last position is not updated, so drift accumulates, e.g.
                        // down at x 100, a move to 103 gives dx 3 and is ignored, a move to 106
                        // gives dx 6 and starts the drag.
                        boolean canQuickClick = !hasMoved && Math.abs(dx) < 5 && Math.abs(dy) < 5;

                        if (canQuickClick) {
                            break;
                        }

                        hasMoved = true;
                        lastPositionX = event.getRawX();
                        lastPositionY = event.getRawY();
                        moveContentView();
                        // Consuming moves keeps the child's own touch handling from reacting to
                        // the drag.
                        return true;

                    case MotionEvent.ACTION_UP:
                        // Snaps even when nothing moved; returning true after a drag keeps the
                        // release from firing a click, while false lets a tap through.
                        moveToSide();
                        if (hasMoved) {
                            return true;
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        moveToSide();
                        break;
                }
                return false;
            }
        });
    }

    private void moveContentView() {
        int w = mContentView.getWidth();
        int h = mContentView.getHeight();

        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        // Switches to top-left gravity once, seeding the margins from the child's current
        // position, so margins then act as absolute offsets.
        if (layoutParams.gravity != (Gravity.LEFT | Gravity.TOP)) {
            int left = mContentView.getLeft();
            int top = mContentView.getTop();
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
        }
        // Adds the step rounded to nearest, e.g. 2.6 becomes 3, and clamps so the child stays
        // inside the frame: with frame width 1080 and child width 200, margin 900 plus 30 becomes
        // 880.
        layoutParams.leftMargin = Math.min(getWidth() - w, Math.max(layoutParams.leftMargin + (int) Math.floor(dx + 0.5f), 0));
        layoutParams.topMargin = Math.min(getHeight() - h, Math.max(layoutParams.topMargin + (int) Math.floor(dy + 0.5f), 0));
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;
        mContentView.requestLayout();
    }

    private void moveToSide() {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        int left;
        int right;
        // Compares the child's center with the frame's center: a child at 600 with width 200 has
        // center 700, past 540 in a 1080 frame, so it goes to 880; otherwise it goes to 0.
        if (mContentView.getLeft() + mContentView.getWidth() / 2 > getWidth() / 2) {
            left = lp.leftMargin;
            right = getWidth() - mContentView.getWidth();
        } else {
            left = lp.leftMargin;
            right = 0;
        }
        // Only leftMargin is animated, over 100 ms; the vertical position stays where the drag
        // ended.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(left, right);
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int leftMargin = (int) animation.getAnimatedValue();
                lp.leftMargin = leftMargin;
                mContentView.requestLayout();
            }
        });


        valueAnimator.start();
    }

}
