/*
 * Builds StaticLayouts that copy a TextView's text, paint and spacing settings at a given width,
 * so the line count of the text can be measured without laying out the view. createStaticLayout
 * uses the older constructor. createBuiltLayout uses StaticLayout.Builder and also copies break
 * strategy, hyphenation, justification, max lines and ellipsizing. countVisibleLines measures with
 * the builder version.
 */
package app.util4;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextLayoutUtils {

    public static StaticLayout createStaticLayout(TextView textView, int maxWidth) {
        // The last argument is the ellipsized width, set to maxWidth; this constructor applies no
        // max-lines limit.
        return new StaticLayout(textView.getText(), 0, textView.getText().length(), textView.getPaint(),
                maxWidth,
                Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding(),
                textView.getEllipsize(),
                maxWidth);
    }

    public static StaticLayout createBuiltLayout(TextView textView, int maxWidth) {
        // StaticLayout.Builder needs API 23.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0,
                        textView.getText().length(), textView.getPaint(), maxWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setJustificationMode exists only from API 26.
            builder.setJustificationMode(textView.getJustificationMode());
        }

        // Ellipsizing is copied only when the view has no KeyListener, and it then uses the full
        // layout width.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(maxWidth);
        }

        return builder.build();
    }

    public static int countVisibleLines(TextView textView, int maxWidth) {
        // The layout gets the width left after compound padding on each side. For example, 300 px
        // with 16 px on each side is laid out at 268 px.
        int textWidth = maxWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        StaticLayout builtLayout= createBuiltLayout(textView, textWidth);

        int lineCount = builtLayout.getLineCount();
        // The count is capped at maxLines: 5 wrapped lines with maxLines 3 gives 3, and with -1
        // the full count is returned.
        return textView.getMaxLines() == -1 ? lineCount : Math.min(textView.getMaxLines(), lineCount);
    }

}
