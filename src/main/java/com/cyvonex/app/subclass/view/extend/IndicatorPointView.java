/*
 * Draws one page-indicator dot whose layout size follows its selected state: a selected dot is
 * 12dp wide by 5dp high, and an unselected one is 5dp square. The size is written into the layout
 * params from the parent when the view is attached and whenever setSelected changes the state.
 * Without such params it has no effect.
 */
package com.cyvonex.app.subclass.view.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.cyvonex.app.subclass.R;

import util.DensityUtils2;

public class IndicatorPointView extends View {

    private int selectedWidth, selectedHeight;
    private int unselectedWidth, unselectedHeight;

    public IndicatorPointView(Context context) {
        this(context, null);
    }

    public IndicatorPointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IndicatorPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setBackgroundResource(R.drawable.m_sub_indicator_point_bg);
        selectedWidth = DensityUtils2.dpToPx(context, 12);
        unselectedWidth = unselectedHeight = DensityUtils2.dpToPx(context, 5);
        // The selected height reuses the 5dp unselected value, so the selected dot is a wider pill
        // of the same height.
        selectedHeight = unselectedWidth;
    }

    private void resetSize() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the view has a parent there are no params, and onAttachedToWindow applies the
        // size later.
        if (lp == null) {
            return;
        }
        if (isSelected()) {
            lp.width = selectedWidth;
            lp.height = selectedHeight;
        } else {
            lp.width = unselectedWidth;
            lp.height = unselectedHeight;
        }
        requestLayout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        resetSize();
    }

    @Override
    public void setSelected(boolean selected) {
        // Returning early on an unchanged state avoids a layout request each time the whole dot
        // row is refreshed.
        if (selected == isSelected()) {
            return;
        }
        super.setSelected(selected);
        resetSize();
    }
}
