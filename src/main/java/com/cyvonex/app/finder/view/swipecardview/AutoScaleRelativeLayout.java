/*
 * RelativeLayout whose height follows its measured width times a ratio, read from the
 * m_finder_widthHeightRate attribute or defaulting to 0.773.
 */
package com.cyvonex.app.finder.view.swipecardview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvonex.app.finder.R;

public class AutoScaleRelativeLayout extends RelativeLayout {

    private float widthHeightRate = 0.773F;

    public AutoScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.m_finder_card, 0, 0);
        widthHeightRate = typedArray.getFloat(R.styleable.m_finder_card_m_finder_widthHeightRate, widthHeightRate);
        typedArray.recycle();
    }

    public AutoScaleRelativeLayout(Context context) {
        // Both shorter constructors go through the three-argument one, so the ratio attribute is
        // read whichever constructor is used.
        this(context, null);
    }

    public AutoScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Measures once to learn the width, then measures again with an exact height of width times
     * the ratio. For example, 400 px wide gives (int)(400 × 0.773) = 309 px high. The same height
     * is also written into the layout params.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = (int) (width * widthHeightRate);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        // Measured again at that height, so this pass already has it and no new layout is requested.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
