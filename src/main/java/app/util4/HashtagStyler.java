/*
 * Turns text with #-delimited segments into a SpannableStringBuilder in which each pair of # marks
 * is removed and the text between them is styled. The styling is bold, using a bundled font on API
 * 28+ and a bold StyleSpan below that, or orange. Both methods walk a plain String copy alongside
 * the spannable and delete the same characters from each, so their indexes stay aligned. A final
 * unpaired # is left in place.
 */
package app.util4;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

public class HashtagStyler {
    public static SpannableStringBuilder applyBoldHashtags(Context context, String text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        int startIndex = 0;

        while ((startIndex = text.indexOf('#', startIndex)) != -1) {
            // Searching from startIndex + 1 finds the closing mark of the pair that starts at
            // startIndex.
            int endIndex = text.indexOf('#', startIndex + 1);

            if (endIndex == -1) break; // 確保有成對的 #
            // 设置粗体样式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The font is loaded from assets again for every pair found.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-SemiBold.otf");
                // The TypefaceSpan constructor that takes a Typeface needs API 28, hence the
                // version check.
                spannable.setSpan(new TypefaceSpan(typeface), startIndex+1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex+1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The closing # is deleted first, because deleting the opening one first would move
            // endIndex one place to the left.
            spannable.delete(endIndex, endIndex + 1);
            spannable.delete(startIndex, startIndex+1);
            // 更新文本和索引
            text = text.replaceFirst("#", "");
            text = text.replaceFirst("#", "");
            // With both marks gone, the search resumes inside the segment just styled, which holds
            // no #. For example, "a#bc#d" becomes "abcd" with "bc" styled, and the next search
            // starts at 4 - 2 = 2.
            startIndex = endIndex - 2;
        }

        return spannable;
    }


    public static SpannableStringBuilder applyOrangeHashtags(Context context, String text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        int startIndex = 0;

        while ((startIndex = text.indexOf('#', startIndex)) != -1) {
            int endIndex = text.indexOf('#', startIndex + 1);

            if (endIndex == -1) break; // 確保有成對的 #

            // The orange colour is parsed again for every pair; apart from that, the walk is the
            // same as in applyBoldHashtags.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5B19")), startIndex + 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.delete(endIndex, endIndex + 1);
            spannable.delete(startIndex, startIndex + 1);
            // 更新文本和索引
            text = text.replaceFirst("#", "");
            text = text.replaceFirst("#", "");
            startIndex = endIndex - 2;
        }

        return spannable;
    }
}
