/*
 * Gives an animation a springy overshoot that settles at 1.
 */
package com.cyvonex.showtimeparent.widget;

import android.view.animation.Interpolator;

public class BoundInterpolator implements Interpolator {
    public final float faces;

    public BoundInterpolator(float faces) {
        this.faces = faces;
    }

    // 指数衰减的正弦曲线，形成回弹效果
    @Override
    public float getInterpolation(float input) {
        // At input 0 the sine term is -1, so the output is 0; faces sets the oscillation period.
        return (float) (Math.pow(2.0D, -10.0F * input)
                * Math.sin((input - faces / 4.0F) * (2.0D * Math.PI)
                / faces) + 1.0D);
    }
}
