/*
 * Row of small indicator dots with a divider drawable between neighbours. setPointCount rebuilds
 * all dots unselected, and setCurrentPosition then marks one dot as selected; it does nothing
 * until dots exist.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyvonex.app.uicomponents.R;

import com.cyvonex.app.uicomponents.utils.DensityUtils;

public class PointsView extends LinearLayout {
    /**
     * Number of dots built by resetPoints; zero or a negative count builds none.
     */
    private int mPointCount;

    public PointsView(Context context) {
        super(context);
        init();
    }

    public PointsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Dividers appear only between dots, so the drawable spaces them without a gap at either
        // end.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        Drawable drawable = getResources().getDrawable(R.drawable.lib_ui_components_shape_divider_pointslayout);
        setDividerDrawable(drawable);
    }

    private void resetPoints() {
        // Old dots are removed first, so repeated calls replace the row instead of appending to
        // it.
        removeAllViews();
        for (int i = 0; i < mPointCount; i++) {
            View point = new View(getContext());
            point.setBackgroundResource(R.drawable.lib_ui_components_bg_point);
            point.setSelected(false);
            // Each dot is a fixed 6 by 6 dp square converted to pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 6f), DensityUtils.dp2px(getContext(), 6f));
            addView(point, lp);
        }
    }

    public void setCurrentPosition(int position) {
        // An out-of-range position, including any call before setPointCount, leaves the current
        // selection unchanged.
        if (position < 0 || position >= getChildCount()) {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (position == i) {
                childAt.setSelected(true);
            } else {
                childAt.setSelected(false);
            }
        }
    }

    public void setPointCount(int pointCount) {
        mPointCount = pointCount;
        resetPoints();
    }
}
