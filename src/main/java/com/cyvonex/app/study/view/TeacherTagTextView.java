/*
 * Compact single-line tag label styled at construction with a fixed hex text color, its own tag
 * background drawable, 3 dp horizontal and 2 dp vertical padding, and 9 sp text. Overflowing text
 * is cut with a trailing ellipsis, and setTagTextColor replaces the initial color.
 */
package com.cyvonex.app.study.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvonex.app.study.R;

import app.common2.DisplayUtils2;

public class TeacherTagTextView extends AppCompatTextView {
    public TeacherTagTextView(Context context) {
        super(context);
        init(context);
    }

    public TeacherTagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TeacherTagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Dropping font padding keeps the small label tight around its text and padding.
        this.setIncludeFontPadding(false);
        this.setTextColor(Color.parseColor("#FFFF6422"));
        this.setBackgroundResource(R.drawable.m_study_teacher_tag);
        int verticalPadding = DisplayUtils2.dp2px(context, 2);
        int horizontalPadding = DisplayUtils2.dp2px(context, 3);
        this.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // The one-argument setTextSize takes scaled pixels, so the 9 sp size follows the user's
        // font scale.
        this.setTextSize(9);
        this.setSingleLine();
        this.setMaxLines(1);
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTagText(String tag) {
        this.setText(tag);
    }


    public void setTagTextColor(int color) {
        this.setTextColor(color);
    }
}
