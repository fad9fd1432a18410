/*
 * Wraps a string in a SpannableStringBuilder with one foreground color span over [start, end). The
 * span does not grow when text is inserted at either edge.
 */
package app.model;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {

    public static SpannableStringBuilder buildColoredText(String textValue, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textValue);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
