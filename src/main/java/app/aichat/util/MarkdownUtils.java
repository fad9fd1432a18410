/*
 * Turns a small markdown subset into a styled SpannableStringBuilder by editing the text in place.
 * It sizes and bolds '#' headings, bolds "***" and "**" runs (the triple ones also italic) and
 * italicises single "*" runs, deleting the marker characters as it goes. Markers with a backtick
 * directly on each side stay as literal text. Each pass rescans the current text, so later passes
 * see indexes already shifted by earlier deletions.
 */
package app.aichat.util;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import com.melderio.cyvonex.engine.utils.DisplayUtils;

import app.context.AppContext;

public class MarkdownUtils {

    /**
     * From Android P a TypefaceSpan can take a Typeface, so the bundled bold font asset is used
     * there; older versions fall back to the system bold style.
     */
    public static void applyBoldSpan(SpannableStringBuilder stringBuilder, int start, int end) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface semiBoldTypeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/Montserrat-Bold.otf");
            TypefaceSpan semiBoldSpan = new TypefaceSpan(semiBoldTypeface);
            stringBuilder.setSpan(semiBoldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static boolean isWrappedInBackticks(SpannableStringBuilder stringBuilder, String marker, int index) {
        // True only with a backtick right before the marker and right after it; the bound also
        // requires at least one more character after that closing backtick.
        return index - 1 >= 0 && stringBuilder.charAt(index - 1) == '`' &&
                index + marker.length() + 1 < stringBuilder.length() && stringBuilder.charAt(index + marker.length()) == '`';
    }

    public static void applyHeadings(SpannableStringBuilder spannableString) {
        int length = spannableString.length();
        int i = 0;
        while (i < length) {
            if (spannableString.charAt(i) == '#' && i + 1 < length && spannableString.charAt(i + 1) == ' ') {
                int start = i;
                int level = 1;
                // The match fires on the last '#' before the space, so counting '#' backwards
                // gives the level: "## Hi" matches at index 1, walks back to 0, and gets level 2.
                // The '#' need not start a line.
                while (start - 1 >= 0 && spannableString.charAt(start - 1) == '#') {
                    level++;
                    start--;
                }
                i += 2;
                while (i < length && spannableString.charAt(i) != '\n') {
                    i++;
                }

                // Level 1 gets 20dp, levels 2 and 3 get 18dp, and deeper levels get 16dp,
                // converted to pixels.
                int textSize = 16;
                if (level == 1) textSize = 20;
                else if (level == 2 || level == 3) textSize = 18;

                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), textSize));
                spannableString.setSpan(sizeSpan, start, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                applyBoldSpan(spannableString, start, i);

                // Removes the '#' run and its space. For "## Hi\nx" the span 0..5 shrinks to cover
                // "Hi", and i drops from 5 to 2, still on the newline.
                spannableString.delete(start, start + level + 1);
                length = spannableString.length();
                i = i - level - 1;
            } else {
                i++;
            }
        }
    }

    public static SpannableStringBuilder parseMarkdown(String markdownText) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(markdownText);
        applyHeadings(spannableString);
        // Triple markers must go before double ones, or "**" would match inside each "***".
        applyTripleAsteriskBold(spannableString);
        applyDoubleAsteriskBold(spannableString);
        applySingleAsteriskItalic(spannableString);
        return spannableString;
    }


    public static void applyDoubleAsteriskBold(SpannableStringBuilder stringBuilder) {
        int start = 0;
        while ((start = stringBuilder.toString().indexOf("**", start)) != -1) {
            if (isWrappedInBackticks(stringBuilder, "**", start)) {
                start += 1;
                continue;
            }

            String content = stringBuilder.toString();
            int end = content.indexOf("**", start + 2);
            if (end == -1) break;

            applyBoldSpan(stringBuilder, start, end);
            CharSequence boldText = stringBuilder.subSequence(start + 2, end);
            stringBuilder.replace(start, end + 2, boldText);

            // Resumes a little before the end of the now-unmarked text; indexOf treats a negative
            // start as 0.
            start = end - 3;
        }
    }

    public static void applyTripleAsteriskBold(SpannableStringBuilder stringBuilder) {
        int start = 0;
        while ((start = stringBuilder.toString().indexOf("***", start)) != -1) {
            if (isWrappedInBackticks(stringBuilder, "***", start)) {
                start += 1;
                continue;
            }

            String content = stringBuilder.toString();
            int end = content.indexOf("***", start + 3);
            if (end == -1) break;

            applyBoldSpan(stringBuilder, start, end);
            stringBuilder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence boldText = stringBuilder.subSequence(start + 3, end);
            stringBuilder.replace(start, end + 3, boldText);

            // For "a***b***c", start 1 and end 5 leave "abc", and the search restarts at 0.
            start = end - 5;
        }
    }


    public static void applySingleAsteriskItalic(SpannableStringBuilder stringBuilder) {
        int start = 0;
        while ((start = stringBuilder.toString().indexOf("*", start)) != -1) {
            // Opens only if the next character is not a space and the star is not
            // backtick-wrapped, so "a * b" keeps its star.
            if (start + 1 < stringBuilder.length() && stringBuilder.charAt(start + 1) != ' ' && !isWrappedInBackticks(stringBuilder, "*", start)) {
                int end = stringBuilder.toString().indexOf("*", start + 1);
                if (end == -1) break;

                // 检查这是否真的是一个斜体标记，而不是正文中的星号
                if (end - start >= 2) {
                    stringBuilder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    CharSequence italicText = stringBuilder.subSequence(start + 1, end);
                    stringBuilder.replace(start, end + 1, italicText);
                    start = end - 1; // 调整索引以考虑已经删除的星号
                } else {
                    // The two stars sit side by side, so both are skipped without styling.
                    start = end + 1;
                }
            } else {
                start += 1; // 跳过当前星号以寻找下一个
            }
        }
    }

}
