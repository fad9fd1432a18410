/*
 * Sets a LinearGradient shader on the text view's paint and redraws it. The work is posted to the
 * view's queue so it runs after layout, when the width or height used as the gradient's end point
 * is known.
 */
package com.cyvonex.zalrera.media.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

/**
 * Paints a text view's letters with a two-colour gradient, top to bottom or left to right, once
 * the view knows its size.
 */
public class TextGradientUtils {

    public static void applyVerticalGradient(TextView textView, String startColor, String endColor) {
        apply(textView, startColor, endColor, true);
    }

    public static void applyHorizontalGradient(TextView textView, String startColor, String endColor) {
        apply(textView, startColor, endColor, false);
    }

    private static void apply(final TextView textView, final String startColor, final String endColor, final boolean vertical) {
        if (textView == null) {
            return;
        }
        textView.post(() -> {
            // Vertical runs from (0,0) to (0,height) and horizontal from (0,0) to (width,0); CLAMP
            // fills beyond the ends with the end colours. The colour strings are parsed only when
            // the posted task runs.
            float w = vertical ? 0 : textView.getWidth();
            float h = vertical ? textView.getHeight() : 0;
            Shader shader = new LinearGradient(0, 0, w, h, Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP);
            textView.getPaint().setShader(shader);
            textView.invalidate();
        });
    }
}
