/*
 * Text view that centers short text and start-aligns wrapped text, deciding again after each
 * layout pass.
 */
package com.cyvonex.zalrera.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AutoAlignTextView extends AppCompatTextView {

    public AutoAlignTextView(@NonNull Context context) {
        super(context);
    }

    public AutoAlignTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAlignTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Zero lines, as before any text is laid out, falls in this branch and is centered. Two or
        // more lines align to the start and stay centered vertically.
        if (getLineCount() <= 1) {
            setGravity(Gravity.CENTER);
        } else {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }
}
