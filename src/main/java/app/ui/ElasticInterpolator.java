/*
 * Maps animation progress to an exponentially decaying sine that overshoots and then settles at 1.
 */
package app.ui;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    public static final float DEFAULT_PERIOD = 0.4f;
    public final float period;

    public ElasticInterpolator() {
        this(DEFAULT_PERIOD);
    }

    public ElasticInterpolator(float period) {
        this.period = period;
    }

    /**
     * With period 0.4, input 0 gives 1·sin(-π/2)+1 = 0, and input 1 gives 2^-10·sin(4.5π)+1 ≈
     * 1.001.
     */
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - period / 4.0) * (2 * Math.PI) / period) + 1);
    }
}
