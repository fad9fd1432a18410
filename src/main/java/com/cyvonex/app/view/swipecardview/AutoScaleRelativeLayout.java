/*
 * A RelativeLayout whose height follows from its measured width times an aspect ratio. The ratio
 * can be set through a styled attribute.
 */
package com.cyvonex.app.view.swipecardview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvonex.app.AppResources;

/**
 * 描述: 高宽比:重写onMeasure()设置
 */
public class AutoScaleRelativeLayout extends RelativeLayout {
    /**
     * 卡片高度与宽度之比
     */
    private float aspectRatio = 0.773f;


    public AutoScaleRelativeLayout(Context context) {
        this(context, null);
    }

    public AutoScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the ratio from the card styleable at index 2. When the attribute is absent, the
        // 0.773 default is kept.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.CardStyleable.card, 0, 0);
        aspectRatio = a.getFloat(2, aspectRatio);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass is made only to learn the width the parent allows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();    //获取宽度
        // The cast truncates. For example, a width of 1000 px at 0.773 gives a height of 773 px.
        int height = (int) (width * aspectRatio);
        //获取自己的LayoutParams，并设置高度(px值)
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;

        // Measured again at that height, so this pass already has it and no new layout is requested.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
