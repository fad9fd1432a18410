/*
 * Provides a FrameLayout whose height is derived from its width by a ratio, read from XML
 * attributes or set in code. When the ratio is zero or negative, it measures like a plain
 * FrameLayout.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cyvonex.engine.suits.vkloginui.R;

public class AutoSizeView extends FrameLayout {

    public static final int MODE_AUTO_HEIGHT = 0;
    public static final int MODE_AUTO_WIDTH = 1;

    private int   mMode = MODE_AUTO_HEIGHT;
    /**
     * Width divided by height. The default 0.0 turns the sizing off, and the single-argument
     * constructor skips init, so the ratio stays 0 until setRatio is called.
     */
    private float mRatio;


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

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.login_AutoSizeView);
        mMode = a.getInt(R.styleable.login_AutoSizeView_vklogin_mode, MODE_AUTO_HEIGHT);
        mRatio = a.getFloat(R.styleable.login_AutoSizeView_ratio, 0.0f);
        // Recycling returns the TypedArray for reuse; the values it held are already copied into
        // the fields.
        a.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio <= 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int wm = View.MeasureSpec.getMode(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        int hm = View.MeasureSpec.getMode(heightMeasureSpec);

        // height follows the width by the configured ratio
        int newHeight = (int) (w / mRatio);
        // Only a bounded width (EXACTLY or AT_MOST) forces an exact height; for example, width 300
        // with ratio 1.5 gives height 200. An UNSPECIFIED width keeps the parent's height spec,
        // and under AT_MOST the maximum width is the one divided.
        super.onMeasure(widthMeasureSpec, (wm == View.MeasureSpec.AT_MOST || wm == View.MeasureSpec.EXACTLY) ? View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        // No relayout is requested here, so the new ratio applies at the next measure pass.
        this.mRatio = ratio;
    }

    public void setRatioMode(int ratioMode) {
        this.mMode = ratioMode;
    }

}
