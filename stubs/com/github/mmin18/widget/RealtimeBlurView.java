// Stand-in for com.github.mmin18:realtimeblurview (not served by the registry): a view that would
// draw a blurred copy of what lies under it. Here it draws its overlay colour only.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {

    public int overlayColor = 0xAAFFFFFF;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view whose content is blurred; subclasses point it at another window.
     */
    protected View getActivityDecorView() {
        return getRootView();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(overlayColor);
    }
}
