/*
 * Shows a string in a TextView and colors one matching substring with a fixed foreground color
 * when it occurs.
 */
package app.common3;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public final class TextHighlighter {

    private TextHighlighter() {
    }

    public static void highlightText(String text, String highLightText, TextView textView) {

        if (!text.contains(highLightText)) {
            textView.setText(text);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF6600"));
            // Only the first occurrence is colored. For text "a-b-a" and highlight "a", the span
            // covers 0 to 1. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
            // uncolored.
            builder.setSpan(foregroundColorSpan, text.indexOf(highLightText),
                    text.indexOf(highLightText) + highLightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(builder);
        }

    }

}
