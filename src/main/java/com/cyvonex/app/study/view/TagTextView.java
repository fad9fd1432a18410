/*
 * Small single-line tag label whose look is fixed at construction. It gets a gray hex text color,
 * a tag background drawable, 6 dp horizontal and 2 dp vertical padding, and 11 sp text. Text that
 * does not fit ends in an ellipsis. setTagTextColor can later override the initial color.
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

public class TagTextView extends AppCompatTextView {
    public TagTextView(Context context) {
        super(context);
        init(context);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Dropping font padding keeps the label's height close to the text plus its 2 dp padding.
        this.setIncludeFontPadding(false);
        setTextColor(Color.parseColor("#FF979DA6"));
        setBackgroundResource(R.drawable.m_study_bg_recommend_teacher_age);
        int verticalPadding = DisplayUtils2.dp2px(context, 2);
        int horizontalPadding = DisplayUtils2.dp2px(context, 6);
        this.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // The one-argument setTextSize takes scaled pixels, so the size follows the user's font
        // scale.
        this.setTextSize(11);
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
