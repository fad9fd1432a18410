/*
 * Builds property animators for a View's scale, translation, alpha and rotation. Every builder
 * creates the animator with a null target and attaches the view afterwards with setTarget.
 * Duration is in milliseconds, offset becomes the start delay, and the values varargs are the
 * keyframes the property moves through. createScale, createTranslationX and createTranslationY
 * return unstarted animators for the caller to start or combine; every other method starts its
 * animator before returning it. The interpolator is linear unless a method sets another.
 */
package app.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

public class ViewAnimations {

    public static ObjectAnimator createScale(View view, int duration, int offset, float... values) {
        // ObjectAnimator derives the setter name by upper-casing the first letter, so "ScaleX"
        // resolves to setScaleX. The same values drive both axes, which keeps the scaling uniform.
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("ScaleX", values);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("ScaleY", values);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null, holderScaleX, holderScaleY);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(offset);
        // Not started here: the caller must call start() or add the animator to an AnimatorSet.
        objectAnimator.setTarget(view);
        return objectAnimator;
    }

    @NonNull
    public static ObjectAnimator createTranslationX(View view, int duration, int offset, float... values) {
        // translationX is an offset in pixels from the view's laid-out position, so values 0, 100
        // slide the view 100 px to the right.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(null, "translationX", values);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(offset);
        objectAnimator.setTarget(view);
        return objectAnimator;
    }

    @NonNull
    public static ObjectAnimator createTranslationY(View view, int duration, int offset, float... values) {
        // Vertical counterpart of createTranslationX, also returned unstarted.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(null, "translationY", values);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(offset);
        objectAnimator.setTarget(view);
        return objectAnimator;
    }

    /**
     * Both fades run for 500 ms at the same time: conceal goes from alpha 1 to 0 and reveal from 0
     * to 1. Visibility is not changed, so the concealed view stays in the layout at alpha 0.
     */
    public static void crossFade(View reveal, View conceal) {
        createAlpha(conceal, 500, 0, 1, 0);
        createAlpha(reveal, 500, 0, 0, 1);
    }

    public static ObjectAnimator createAlpha(View view, int duration, int offset, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(null, "alpha", values);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(offset);
        objectAnimator.setTarget(view);
        // Starts immediately, unlike the create-prefixed scale and translation builders.
        objectAnimator.start();
        return objectAnimator;
    }

    public static ObjectAnimator fadeOutAndHide(final View view, int duration, int offset, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(null, "alpha", values);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(offset);
        objectAnimator.setTarget(view);
        // The listener hides the view with GONE when the animation ends. Android also calls
        // onAnimationEnd after cancel(), so a cancelled fade hides the view too. Whether the view
        // actually fades out depends on the values passed, for example 1, 0.
        objectAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        objectAnimator.start();
        return objectAnimator;
    }

    public static ObjectAnimator spin(View view, int duration, int offset, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(null, "rotation", values);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(offset);
        objectAnimator.setTarget(view);
        // Repeats forever, so the returned animator is the only handle for cancelling it. With
        // values 0, 360 and a duration of 1000, the view turns once a second at constant speed.
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        return objectAnimator;
    }

    public static ObjectAnimator scaleWithInterpolator(View view, int duration, int offset, TimeInterpolator t, float... values) {
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("ScaleX", values);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("ScaleY", values);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null, holderScaleX, holderScaleY);
        // The caller's interpolator replaces the linear default.
        objectAnimator.setInterpolator(t);
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(offset);
        objectAnimator.setTarget(view);
        objectAnimator.start();
        return objectAnimator;
    }

    /**
     * Same as createScale, but started before returning.
     */
    public static ObjectAnimator scaleStart(View view, int duration, int offset, float... values) {
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("ScaleX", values);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("ScaleY", values);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null, holderScaleX, holderScaleY);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(offset);
        objectAnimator.setTarget(view);
        objectAnimator.start();
        return objectAnimator;
    }

    public static ObjectAnimator bounceScale(View view, int duration, int offset, float... values) {
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("ScaleX", values);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("ScaleY", values);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null, holderScaleX, holderScaleY);
        // BounceInterpolator makes the scale reach the end value and drop back in shrinking
        // bounces before it settles.
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(offset);
        objectAnimator.setTarget(view);
        objectAnimator.start();
        return objectAnimator;
    }

    public static ObjectAnimator elasticScale(View view, int duration, int offset, float amplitude, float... values) {
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("ScaleX", values);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("ScaleY", values);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null, holderScaleX, holderScaleY);
        // amplitude is passed as the interpolator's period. The sine completes 1/period cycles
        // over the run, so 0.4 gives 2.5 swings that shrink as 2^(-10t) before settling on the
        // last value.
        objectAnimator.setInterpolator(new ElasticInterpolator(amplitude));
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(offset);
        objectAnimator.setTarget(view);
        objectAnimator.start();
        return objectAnimator;
    }

    public static ObjectAnimator elasticScaleDefault(View view, int duration, int offset, float... values) {
        // Uses ElasticInterpolator.DEFAULT_PERIOD, which is 0.4.
        return elasticScale(view, duration, offset, ElasticInterpolator.DEFAULT_PERIOD, values);
    }

    public static ObjectAnimator scaleXOnly(View view, int duration, int offset, float... values) {
        // Only the X axis scales, so the height stays fixed. The accelerate-decelerate
        // interpolator eases in and out at both ends.
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("ScaleX", values);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null, holderScaleX);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(offset);
        objectAnimator.setTarget(view);
        objectAnimator.start();
        return objectAnimator;
    }

    public static ObjectAnimator translateX(View view, int duration, int offset, float... values) {
        // Same animation as createTranslationX, but started here.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(null, "translationX", values);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(offset);
        objectAnimator.setTarget(view);
        objectAnimator.start();
        return objectAnimator;
    }

    public static ObjectAnimator translateYStart(View view, int duration, int offset, float... values) {
        // Reuses createTranslationY and starts the result, so the two builders stay in step.
        ObjectAnimator drop = createTranslationY(view, duration, offset, values);
        drop.start();
        return drop;
    }
}
