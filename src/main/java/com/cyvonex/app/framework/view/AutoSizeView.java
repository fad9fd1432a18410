/*
 * FrameLayout that derives its height from its width and a width-to-height ratio, read from XML
 * attributes or set in code. When the ratio is not positive, or the width spec is unspecified, it
 * measures like a plain FrameLayout.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.app.framework.R;

public class AutoSizeView extends FrameLayout {

    public static final int MODE_AUTO_HEIGHT = 0;
    public static final int MODE_AUTO_WIDTH = 1;

    private int mMode = MODE_AUTO_HEIGHT;
    private float mRatio;

    /**
     * Skips attribute reading, so the ratio stays 0 and the view acts as a normal FrameLayout
     * until setRatio is called.
     */
    public AutoSizeView(@NonNull Context context) {
        super(context);
    }

    public AutoSizeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AutoSizeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.lib_framework_AutoSizeView);

        mMode = a.getInt(R.styleable.lib_framework_AutoSizeView_lib_framework_mode, MODE_AUTO_HEIGHT);
        mRatio = a.getFloat(R.styleable.lib_framework_AutoSizeView_lib_framework_ratio, 0);
        a.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int
            bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Guards the division below; a zero or negative ratio leaves measuring unchanged.
        if (mRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == View.MeasureSpec.EXACTLY || widthMode == View.MeasureSpec.AT_MOST) {
            // Example: a width of 300 px with ratio 1.5 forces an exact height of 200 px; the cast
            // drops any fraction, and an unspecified width keeps the given height spec.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (widthSize / mRatio), View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        // Read at the next measure pass.
        mRatio = ratio;
    }

    public void setRatioMode(int mode) {
        this.mMode = mode;
    }
}
