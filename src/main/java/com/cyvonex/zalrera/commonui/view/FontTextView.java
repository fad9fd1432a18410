/*
 * Text view that always draws in bold. Each constructor asks Typeface.create for the bold style of
 * the typeface the view already has, so a family set by style or XML is kept and only the weight
 * changes. The one-argument constructor goes through the two-argument one.
 */
package com.cyvonex.zalrera.commonui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in the practice and score screens: a bold face for the figures.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
    }
}
