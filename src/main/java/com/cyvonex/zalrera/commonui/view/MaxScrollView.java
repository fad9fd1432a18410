/*
 * ScrollView whose measured height is capped at maxHeight pixels. onMeasure swaps the height spec
 * for AT_MOST maxHeight, so shorter content wraps and taller content stops at the cap and scrolls.
 * With maxHeight 400, content of 250 measures 250 and content of 900 measures 400.
 */
package com.cyvonex.zalrera.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that grows with its content up to maxHeight (no limit when 0).
 */
public class MaxScrollView extends ScrollView {

    public int maxHeight;

    public MaxScrollView(Context context) {
        super(context);
    }

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout makes a new cap take effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
