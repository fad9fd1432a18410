/*
 * Draws a ring of twelve rounded spokes and turns it in 30-degree steps while a ValueAnimator
 * runs. The update listener stores the snapped value in angle and invalidates, and draw rotates
 * the canvas by angle. start adds this as the update listener and starts the animator; stop
 * removes the listeners and cancels it.
 */
package app.ui.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends ColoredDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    public ValueAnimator animator;
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public int angle = 0;
    public Path path = new Path();

    public SpinnerDrawable() {
        // Runs linearly (null interpolator) from 30 to 3600 over 10 s, which gives 119 ticks of 30
        // degrees at about 84 ms each, repeating forever.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int w = bounds.width();
        int h = bounds.height();
        // Spoke half-thickness, never below 1 px. For example, w=44 gives f=2, a capsule from x=34
        // to x=42 centred vertically; the path is rebuilt only when the size changes.
        float f = Math.max(1f, w / 22f);

        if (cachedWidth != w || cachedHeight != h) {
            path.reset();
            path.addCircle(w - f, h / 2f, f, Path.Direction.CW);
            path.addRect(w - f * 5, h / 2f - f, w - f, h / 2f + f, Path.Direction.CW);
            path.addCircle(w - f * 5, h / 2f, f, Path.Direction.CW);

            cachedWidth = w;
            cachedHeight = h;
        }
        canvas.save();
        canvas.rotate(angle, w / 2f, h / 2f);
        // Each spoke is rotated before it is drawn, so the first lands at angle+30; alpha rises by
        // 17 per spoke, starting at 85.
        for (int i = 0; i < 12; i++) {
            paint.setAlpha((i + 5) * 17);
            canvas.rotate(30, w / 2f, h / 2f);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // snap to 30-degree steps so the spinner ticks
        angle = (int) animation.getAnimatedValue() / 30 * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
