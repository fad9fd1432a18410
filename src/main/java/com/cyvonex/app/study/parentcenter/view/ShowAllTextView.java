/*
 * Cuts a share's text to a line limit after layout. setMyText shows the whole text and posts
 * cutToMaxLines. Once a layout exists, cutToMaxLines keeps the text up to the last allowed line,
 * less room for the ending, strips trailing newlines and appends the clickable full-text link.
 */
package com.cyvonex.app.study.parentcenter.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A share's text in the parent centre's lists: at most the given number of lines; a longer text is
 * cut at the end of the last line shown and ends in "...全文", a ShowAllSpan that calls the span
 * listener (the list opens the share).
 */
public class ShowAllTextView extends AppCompatTextView {
    private static final String SHOW_ALL = "全文";
    private static final String ELLIPSIS = "...";

    /**
     * The default means no limit, so nothing is cut until setMaxShowLines is called.
     */
    private int maxShowLines = Integer.MAX_VALUE;
    private CharSequence myText = "";
    private ShowAllSpan.OnSpanClickListener spanClickListener;

    public ShowAllTextView(Context context) {
        super(context);
    }

    public ShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxShowLines(int lines) {
        maxShowLines = lines;
    }

    public void setOnSpanClickListener(ShowAllSpan.OnSpanClickListener listener) {
        spanClickListener = listener;
    }

    /** Shows the text whole, then cuts it once it is laid out and takes more lines than allowed. */
    public void setMyText(CharSequence text) {
        myText = text == null ? "" : text;
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(myText);
        // Posted so it runs after layout, when getLayout can report the line count.
        post(this::cutToMaxLines);
    }

    private void cutToMaxLines() {
        Layout layout = getLayout();
        // Skips when the text has changed since the post, including after a cut, so a cut text is
        // never cut again.
        if (layout == null || layout.getLineCount() <= maxShowLines || !myText.toString().contentEquals(getText())) {
            return;
        }
        int end = layout.getLineEnd(maxShowLines - 1);
        // room for "...全文" on the last line
        end = Math.max(0, Math.min(end, myText.length()) - (ELLIPSIS.length() + SHOW_ALL.length() + 1));
        SpannableStringBuilder cut = new SpannableStringBuilder(myText.subSequence(0, end));
        // Trailing newlines are removed so the ellipsis sits on the text's last line rather than
        // on an empty one.
        while (cut.length() > 0 && cut.charAt(cut.length() - 1) == '\n') {
            cut.delete(cut.length() - 1, cut.length());
        }
        cut.append(ELLIPSIS);
        int start = cut.length();
        cut.append(SHOW_ALL);
        cut.setSpan(new ShowAllSpan(getContext(), view -> {
            if (spanClickListener != null) {
                spanClickListener.onClick(view);
            }
        }), start, cut.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(cut);
    }
}
