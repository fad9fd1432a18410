// Stand-in for ShapeBlurView (net.center.blurview): a blurred panel. No blur is made here: it draws a
// translucent white overlay over what is behind it.
package net.center.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class ShapeBlurView extends View {
    private static final int OVERLAY_COLOR = 0xAAFFFFFF;

    public ShapeBlurView(Context context) {
        super(context);
    }

    /**
     * Unlike ShapeBlurView, these attrs set no shape, corners or blur radius here.
     */
    public ShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(OVERLAY_COLOR);
    }
}
