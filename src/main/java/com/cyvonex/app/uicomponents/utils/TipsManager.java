/*
 * A single static pass-through to ViewAnimations.createAlpha: duration, offset and the alpha
 * values go on unchanged, and the animator it builds is returned to the caller.
 */
package com.cyvonex.app.uicomponents.utils;

import android.animation.ObjectAnimator;
import android.view.View;

import app.ui.ViewAnimations;

/**
 * Fade used when a view dialog appears.
 */
public class TipsManager {

    public static ObjectAnimator animateAlpha(View view, int duration, int offset, float... values) {
        return ViewAnimations.createAlpha(view, duration, offset, values);
    }
}
