/*
 * Gives views a short scale animation on touch while keeping their normal click handling.
 * setScaleTouch either clears a view's touch and click listeners or installs both. The touch
 * listener starts one animation on press and, on release or cancel, ends it and starts another.
 */
package com.cyvonex.appengine.videoshooting.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ScaleClickUtils {

    /**
     * Starts a 100 ms linear scale from 1.2 to 1.0 on both axes and returns the animator so the
     * touch listener can end it on release.
     */
    private static ObjectAnimator downAnimator(View v) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("ScaleX", 1.2f, 1.0f),
                PropertyValuesHolder.ofFloat("ScaleY", 1.2f, 1.0f));
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        return animator;
    }

    /**
     * Runs from 1.2 down to 1.0, so the view returns to its normal size after release.
     */
    private static void upAnimator(View v) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("ScaleX", 1.2f, 1.0f),
                PropertyValuesHolder.ofFloat("ScaleY", 1.2f, 1.0f));
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setScaleTouch(View.OnClickListener listener, View... views) {
        for (View v : views) {
            if (listener == null) {
                v.setOnTouchListener(null);
                v.setOnClickListener(null);
            } else {
                setTouch(v);
                v.setOnClickListener(listener);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private static void setTouch(View... views) {
        for (View v : views) {
            // Each view gets its own listener instance, so the stored press animator is not shared
            // between views.
            v.setOnTouchListener(new View.OnTouchListener() {
                private ObjectAnimator downAnimator;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downAnimator = downAnimator(view);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (downAnimator != null) {
                            // end() jumps the press animation to its final values before the
                            // release animation starts, so the two animators do not drive the
                            // scale together.
                            downAnimator.end();
                        }
                        upAnimator(view);
                    }
                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling still runs and the click listener fires.
                    return false;
                }
            });
        }
    }
}
