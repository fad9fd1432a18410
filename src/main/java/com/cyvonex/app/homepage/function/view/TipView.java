/*
 * Renders a small badge from a tip description: text of up to two characters, the fixed word NEW,
 * a number string, or an empty 12dp dot. A missing tip, a missing type or an empty value hides the
 * badge instead. Because the view is reused across list cells, each call resets its size before
 * applying the new kind.
 */
package com.cyvonex.app.homepage.function.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cyvonex.app.homepage.function.data.FunctionInfo;
import com.cyvonex.app.utils.ui.DensityUtils;

public class TipView extends AppCompatTextView{

    public TipView(@NonNull Context context) {
        super(context);
    }

    public TipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTips(FunctionInfo.TipInfo tipInfo) {
        if(tipInfo == null) {
            setVisibility(GONE);
            return;
        }
        if(tipInfo.getType() == null) {
            setVisibility(GONE);
            return;
        }
        // Needs existing layout params, so the view must already sit in a parent, as it does when
        // inflated from a layout. Resetting to wrap content undoes the fixed 12dp size a previous
        // POINT tip may have set.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        switch (tipInfo.getType()) {
            case TEXT:
                String content = tipInfo.getValue();
                if(content != null) {
                    // Text longer than two characters is cut to its first two, so "Hello" shows
                    // "He". Null or empty text hides the badge.
                    if(content.length() > 2) {
                        content = content.substring(0, 2);
                    }
                }
                if(TextUtils.isEmpty(content)) {
                    setVisibility(GONE);
                } else {
                    setText(content);
                    setVisibility(VISIBLE);
                }
                break;

            case NEW:
                setText("NEW");
                setVisibility(VISIBLE);
                break;

            case NUMBER:
                if(TextUtils.isEmpty(tipInfo.getValue())) {
                    setVisibility(GONE);
                } else {
                    setText(tipInfo.getValue());
                    setVisibility(VISIBLE);
                }
                break;

            case POINT:
                setText("");
                // The dot's size is converted from 12dp to pixels, so it has the same physical
                // size on every screen density.
                layoutParams.width = DensityUtils.dp2px(getContext(), 12f);
                layoutParams.height = DensityUtils.dp2px(getContext(), 12f);
                setVisibility(VISIBLE);
                break;

            default:
                setVisibility(GONE);
        }
    }
}
