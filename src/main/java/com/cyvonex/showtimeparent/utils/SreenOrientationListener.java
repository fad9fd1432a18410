/*
 * Maps raw device orientation readings to one of four rotations and animates a set of views
 * against that rotation. onOrientationChanged buckets the angle and, on a change, calls
 * animateRotation. That method hides the visibility views away from 0, notifies OnLisenerRoate,
 * and rotates every rotating view over 500 ms. As with any OrientationEventListener, callbacks
 * arrive only after enable() is called.
 */
package com.cyvonex.showtimeparent.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

import java.util.ArrayList;

public class SreenOrientationListener extends OrientationEventListener {

    public View[] rotatingViews;
    public int rotation;
    /**
     * previousRotation holds the last bucket sent to animateRotation and currentRotation the last
     * one it acted on. Both start at 0, which matches upright.
     */
    public int previousRotation = 0;
    public int currentRotation;
    public OnLisenerRoate rotateListener;
    public View[] visibilityViews;
    public final ArrayList<Animator> animators = new ArrayList<>();

    public SreenOrientationListener(Context context) {
        super(context);
    }

    public void setRotatingViews(View... views) {
        this.rotatingViews = views;
    }


    public void setViewsVisible(boolean visiable) {
        if (visibilityViews != null && visibilityViews.length > 0) {
            for (int i = 0; i < visibilityViews.length; i++) {
                visibilityViews[i].setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public void setVisibilityViews(View... views) {
        this.visibilityViews = views;
    }

    /**
     * 根据屏幕方向旋转旋转目标控件
     *
     * @param toRotation 待旋转角度
     */
    public void animateRotation(int toRotation) {
        // Repeated calls with the same target do nothing, so visibility, listener and animation
        // each fire once per change.
        if (currentRotation == toRotation) {return;}
        //0度显示，非0度隐藏
        setViewsVisible(toRotation == 0);
        if (rotateListener != null) {
            rotateListener.onRoate(toRotation);
        }
        int fromRotateAngle = 0;
        int toRotateAngle = 0;

        // Each case fixes the views' start angle for the current rotation and picks the end angle.
        // For example, 0 to 90 animates from 0 to -90, 90 to 270 from -90 to 90, and 180 to 90
        // from 180 to 270. The start angle comes from this table, not from the view's actual
        // rotation.
        switch (currentRotation) {
            case 0: //当前为竖向
                fromRotateAngle = 0;
                if (toRotation == 90) {
                    toRotateAngle = -90;
                } else if (toRotation == 180) {
                    toRotateAngle = 180;
                } else {
                    toRotateAngle = 90;
                }
                break;
            case 90://当前为向右旋转横向
                fromRotateAngle = -90;
                if (toRotation == 0) {
                    toRotateAngle = 0;
                } else if (toRotation == 270) {
                    toRotateAngle = 90;
                } else {
                    toRotateAngle = -180;
                }
                break;
            case 180:
                fromRotateAngle = 180;
                if (toRotation == 90) {
                    toRotateAngle = 270;
                } else if (toRotation == 0) {
                    toRotateAngle = 0;
                } else {
                    toRotateAngle = 90;
                }
                break;
            case 270:
                fromRotateAngle = 90;
                if (toRotation == 0) {
                    toRotateAngle = 0;
                } else if (toRotation == 90) {
                    toRotateAngle = -90;
                } else {
                    toRotateAngle = 180;
                }
                break;
        }
        currentRotation = toRotation;
        if (rotatingViews != null && rotatingViews.length > 0) {
            // The shared list is cleared first so that only this call's animators are played
            // together.
            animators.clear();
            for (int i = 0; i < rotatingViews.length; i++) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rotatingViews[i], "rotation", fromRotateAngle, toRotateAngle);
                animators.add(objectAnimator);
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            animatorSet.setDuration(500);
            animatorSet.start();
        }
    }

    public void setRotateListener(OnLisenerRoate rotateListener) {
        this.rotateListener = rotateListener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Readings in the gaps between bands, such as 30 or 130, leave rotation at its last value.
        // Small wobbles near a boundary therefore do not flip the views.
        if (orientation > 350 || orientation < 20) {
            rotation = 0;
        } else if (orientation > 70 && orientation < 110) {
            rotation = 90;
        } else if (orientation > 160 && orientation < 200) {
            rotation = 180;
        } else if (orientation > 250 && orientation < 300) {
            rotation = 270;
        }
        if (rotation != previousRotation) {
            animateRotation(rotation);
            previousRotation = rotation;
        }
    }

    public interface OnLisenerRoate {
        void onRoate(int angle);
    }
}
