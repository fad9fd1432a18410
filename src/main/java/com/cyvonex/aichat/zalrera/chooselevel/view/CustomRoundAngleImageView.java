/*
 * Clips an image view's drawing to a rectangle with rounded corners of a 16 dp radius. onLayout
 * stores the view's size in width and height, and onDraw builds the clip path from them before the
 * image view draws. Clipping therefore starts only after a layout pass has set those sizes.
 */
package com.cyvonex.aichat.zalrera.chooselevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melderio.cyvonex.engine.utils.DensityUtils;

public class CustomRoundAngleImageView extends AppCompatImageView {

    private int dip;
    public float width, height;

    public CustomRoundAngleImageView(Context context) {
        this(context, (AttributeSet) null);
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        dip = DensityUtils.dp2px(context, 16.0F);
        // Below API 18, hardware-accelerated canvases do not support clipPath, so on those
        // versions the view draws in a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clip the image to a rectangle with rounded corners of radius dip
        if (width >= dip && height > dip) {
            // Each corner is a quadratic curve whose control point is the corner itself. With dip
            // 48 and a 300 x 200 view, the top edge runs from (48,0) to (252,0), then curves
            // through (300,0) to (300,48).
            Path path = new Path();
            path.moveTo(dip, 0);
            path.lineTo(width - dip, 0);
            path.quadTo(width, 0, width, dip);
            path.lineTo(width, height - dip);
            path.quadTo(width, height, width - dip, height);
            path.lineTo(dip, height);
            path.quadTo(0, height, 0, height - dip);
            path.lineTo(0, dip);
            path.quadTo(0, 0, dip, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }
}
