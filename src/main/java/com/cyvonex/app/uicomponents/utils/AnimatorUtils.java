/*
 * Builds ObjectAnimators for scale, translation, alpha and rotation on a View. Each is created
 * with a null target and then given the view through setTarget. The create methods return an
 * animator that has not started. The start methods call start() immediately and return the
 * animator so the caller can cancel it. createPulseAnimator and createShakeAnimator set no target,
 * so the caller must call setTarget before starting them. Every method uses a linear interpolator
 * except startBounceScaleAnimator, which uses a bounce interpolator.
 */
package com.cyvonex.app.uicomponents.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

public class AnimatorUtils {


    /**
     * 属性动画（缩放）
     */
    public static ObjectAnimator createScaleAnimator(View view, int duration, int delay, float... values) {
        // The same values drive both axes, giving a uniform scale; for example, 0f, 1f grows the
        // view from nothing to full size.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("ScaleX", values);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("ScaleY", values);
        // With a single value, ObjectAnimator takes the start value from the target when the
        // animator starts, which works because setTarget is called before it is returned.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder((Object) null, pvhX, pvhY);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.setStartDelay(delay);
        anim.setTarget(view);
        return anim;
    }

    /**
     * The 20 keyframes are spread evenly over 3000 ms, so each step takes about 158 ms (3000/19).
     * The scale reaches 1.05 only at keyframes 8 and 11, which is about 1263 ms and 1737 ms: two
     * quick pulses near the middle with the view at rest otherwise. REVERSE with INFINITE plays it
     * back and forth until it is cancelled.
     */
    public static ObjectAnimator createPulseAnimator() {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("ScaleX",
                1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.05f, 1.0f, 1.0f, 1.05f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("ScaleY",
                1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.05f, 1.0f, 1.0f, 1.05f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder((Object) null, pvhX, pvhY);
        anim.setDuration(3000);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }


    /**
     * The 21 values make 20 steps of 80 ms over 1600 ms. The view swings between -25 and 25
     * degrees for the first 8 steps (640 ms), then stays at 0 for 960 ms. RESTART with INFINITE
     * repeats this wiggle-and-pause until it is cancelled.
     */
    public static ObjectAnimator createShakeAnimator() {
        ObjectAnimator clockwiseAnimator = ObjectAnimator.ofFloat(null, "rotation",
                0f, -25f, 0f, 25f, 0f, -25f, 0f, 25f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);
        clockwiseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        clockwiseAnimator.setRepeatMode(ValueAnimator.RESTART);
        clockwiseAnimator.setInterpolator(new LinearInterpolator());
        clockwiseAnimator.setDuration(1600);
        return clockwiseAnimator;
    }

    /**
     * 属性动画（平移X轴）
     */
    @NonNull
    public static ObjectAnimator createTranslationXAnimator(View view, int duration, int delay, float... values) {
        // translationX is an offset in pixels from the view's layout position. For example, values
        // 0f, 100f move the view 100 px to the right.
        ObjectAnimator translateInAnim = ObjectAnimator.ofFloat(null, "translationX", values);
        translateInAnim.setInterpolator(new LinearInterpolator());
        translateInAnim.setDuration(duration);
        translateInAnim.setStartDelay(delay);
        translateInAnim.setTarget(view);
        return translateInAnim;
    }

    /**
     * 属性动画（平移Y轴）
     */
    @NonNull
    public static ObjectAnimator createTranslationYAnimator(View view, int duration, int delay, float... values) {
        ObjectAnimator translateInAnim = ObjectAnimator.ofFloat(null, "translationY", values);
        translateInAnim.setInterpolator(new LinearInterpolator());
        translateInAnim.setDuration(duration);
        translateInAnim.setStartDelay(delay);
        translateInAnim.setTarget(view);
        return translateInAnim;
    }


    /**
     * 属性动画（透明度）
     */
    public static ObjectAnimator startAlphaAnimator(View view, int duration, int delay, float... values) {
        // Unlike the create methods, this starts at once. The returned animator lets the caller
        // cancel it.
        ObjectAnimator translateInAnim = ObjectAnimator.ofFloat(null, "alpha", values);
        translateInAnim.setInterpolator(new LinearInterpolator());
        translateInAnim.setDuration(duration);
        translateInAnim.setStartDelay(delay);
        translateInAnim.setTarget(view);
        // 开始动画
        translateInAnim.start();
        return translateInAnim;
    }

    /**
     * 属性动画（透明度），结束后隐藏View
     */
    public static ObjectAnimator startFadeOutAndHide(final View view, int duration, int delay, float... values) {
        // Sets the view to GONE when the animation ends. Cancelling also reaches onAnimationEnd,
        // so a cancelled fade hides the view as well. Nothing here makes the view visible again,
        // so the caller must do that before showing it again.
        ObjectAnimator translateInAnim = ObjectAnimator.ofFloat(null, "alpha", values);
        translateInAnim.setInterpolator(new LinearInterpolator());
        translateInAnim.setDuration(duration);
        translateInAnim.setStartDelay(delay);
        translateInAnim.setTarget(view);
        translateInAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translateInAnim.start();
        return translateInAnim;
    }


    public static ObjectAnimator startRotateAnimator(View view, int duration, int delay, float... values) {
        // Repeats forever, restarting from the first value each time. For example, 0f, 360f spins
        // the view continuously until the caller cancels the returned animator.
        ObjectAnimator translateInAnim = ObjectAnimator.ofFloat(null, "rotation", values);
        translateInAnim.setInterpolator(new LinearInterpolator());
        translateInAnim.setDuration(duration);
        translateInAnim.setStartDelay(delay);
        translateInAnim.setTarget(view);
        translateInAnim.setRepeatCount(ValueAnimator.INFINITE);
        // 开始动画
        translateInAnim.start();
        return translateInAnim;
    }


    public static ObjectAnimator startScaleAnimator(View view, int duration, int delay, float... values) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("ScaleX", values);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("ScaleY", values);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder((Object) null, pvhX, pvhY);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.setStartDelay(delay);
        anim.setTarget(view);
        anim.start();
        return anim;
    }

    /**
     * BounceInterpolator makes the scale settle on the last value with a few bounces instead of
     * arriving at a constant speed.
     */
    public static ObjectAnimator startBounceScaleAnimator(View view, int duration, int delay, float... values) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("ScaleX", values);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("ScaleY", values);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder((Object) null, pvhX, pvhY);
        anim.setInterpolator(new BounceInterpolator());
        anim.setDuration(duration);
        anim.setStartDelay(delay);
        anim.setTarget(view);
        anim.start();
        return anim;
    }


    /**
     * 属性动画（平移X轴）
     */
    public static ObjectAnimator startTranslationXAnimator(View view, int duration, int delay, float... values) {
        ObjectAnimator translateInAnim = ObjectAnimator.ofFloat(null, "translationX", values);
        translateInAnim.setInterpolator(new LinearInterpolator());
        translateInAnim.setDuration(duration);
        translateInAnim.setStartDelay(delay);
        translateInAnim.setTarget(view);
        // 开始动画
        translateInAnim.start();
        return translateInAnim;
    }

    /**
     * 属性动画（平移Y轴）
     */
    public static ObjectAnimator startTranslationYAnimator(View view, int duration, int delay, float... values) {
        // Reuses the unstarted animator from createTranslationYAnimator and only adds the start
        // call.
        ObjectAnimator translateInAnim = createTranslationYAnimator(view, duration, delay, values);
        // 开始动画
        translateInAnim.start();
        return translateInAnim;
    }

}
