/*
 * Draws one indicator dot whose size follows its selected state: a wide bar when selected, a small
 * square otherwise. Size changes go through the layout params the parent assigned, so nothing
 * resizes until the view has a parent.
 */
package com.cyvonex.app.module_services.expresstool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.cyvonex.app.module_services.R;

import uiutils.DensityUtils;

public class IndicatorPointView extends View {

    private int unselectedWidth, unselectedHeight, selectedHeight, selectedWidth;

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
        setBackgroundResource(R.drawable.m_services_indicator_point_bg);

        // The selected size is 12dp by 5dp and the unselected size is 5dp by 5dp, converted to
        // pixels once for this context.
        this.selectedWidth = DensityUtils.dp2px(context, 12.0F);
        this.selectedHeight = this.unselectedHeight = DensityUtils.dp2px(context, 5.0F);
        this.unselectedWidth = this.unselectedHeight;
    }

    private void resetSize() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the view is added to a parent there are no layout params to change;
        // onAttachedToWindow applies the size later.
        if (lp == null) {
            return;
        }
        if (isSelected()) {
            lp.width = this.selectedWidth;
            lp.height = this.selectedHeight;
        } else {
            lp.width = this.unselectedWidth;
            lp.height = this.unselectedHeight;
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
        // Skips unchanged states, so the repeated calls from refreshPageSelected do not request a
        // new layout.
        if (selected == isSelected()) {
            return;
        }
        super.setSelected(selected);
        resetSize();
    }
}
