/*
 * setIndicatorViewNum rebuilds the dots and selects the first; setCurrentIndex then recolours
 * every dot each time it is called, so only the current dot keeps the selected colour.
 */
package com.cyvonex.app.guide.imageguide;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of the static guide; the current page's dot is highlighted.
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final int COLOR_SELECTED = 0xFFF85415;
    private static final int COLOR_NORMAL = 0xFFDDDDDD;

    /**
     * -1 means no dot is selected yet; it is also reset there before each rebuild.
     */
    private int currentIndex = -1;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorViewNum(int num) {
        removeAllViews();
        // 8 dp in pixels: at density 2.0 each dot is 16 px with 8 px margins on both sides,
        // leaving 16 px between dots.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < num; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dot.setLayoutParams(params);
            addView(dot);
        }
        currentIndex = -1;
        // Always selects the first page after a rebuild; with num 0 the index becomes 0 although
        // there is no dot.
        setCurrentIndex(0);
    }

    /**
     * Each dot gets a new oval drawable; an index outside the dots leaves all of them grey but is
     * still stored.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == currentIndex ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setBackground(dot);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
