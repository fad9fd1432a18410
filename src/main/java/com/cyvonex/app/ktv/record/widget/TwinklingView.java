/*
 * Shows a normal image while quiet. While active, it places a back image as background and
 * alternates two foreground images every 400 ms. The twinkle runnable reposts itself through the
 * view's own message queue until active is cleared.
 */
package com.cyvonex.app.ktv.record.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A KTV button that shows its normal image when quiet and, while its action runs, twinkles: over
 * its background image, two images take turns.
 */
public class TwinklingView extends AppCompatImageView {
    private static final long TWINKLE_MS = 400;

    private int normalImage;
    private int backImage;
    private final int[] twinklingImages = new int[2];
    private int frame;
    private boolean active;

    private final Runnable twinkle = new Runnable() {
        @Override
        public void run() {
            if (!active) {
                return;
            }
            // frame counts up from 0, so frames 0, 2, 4 show the first image and 1, 3, 5 the
            // second.
            setImageResource(twinklingImages[frame % 2]);
            frame++;
            postDelayed(this, TWINKLE_MS);
        }
    };

    public TwinklingView(Context context) {
        super(context);
    }

    public TwinklingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwinklingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNormalImage(int resId) {
        normalImage = resId;
        // While twinkling, the new image is only stored and is shown when quiet runs.
        if (!active) {
            setImageResource(resId);
        }
    }

    public void setTwinklingImage(int backResId, int activeResId1, int activeResId2) {
        backImage = backResId;
        twinklingImages[0] = activeResId1;
        twinklingImages[1] = activeResId2;
    }

    public void active() {
        // Any pending frame is removed first, so calling active twice does not run two alternating
        // loops.
        removeCallbacks(twinkle);
        active = true;
        frame = 0;
        setBackgroundResource(backImage);
        // The first frame is drawn at once rather than after 400 ms.
        twinkle.run();
    }

    public void quiet() {
        active = false;
        removeCallbacks(twinkle);
        // Clearing the background removes the back image that active set.
        setBackground(null);
        setImageResource(normalImage);
    }

    public boolean isActive() {
        return active;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending frame is removed so the runnable does not keep posting after the view leaves
        // its window.
        removeCallbacks(twinkle);
        super.onDetachedFromWindow();
    }
}
