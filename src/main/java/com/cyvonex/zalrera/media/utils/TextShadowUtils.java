/*
 * Adds a small semi-transparent black shadow to a text view, with blur radius 3 and offset one
 * pixel down; null is ignored.
 */
package com.cyvonex.zalrera.media.utils;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Gives subtitle and time texts drawn over video a soft dark shadow, so they stay readable on
 * light frames.
 */
public class TextShadowUtils {

    public static void applyTextShadow(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setShadowLayer(3f, 0f, 1f, Color.parseColor("#99000000"));
    }
}
