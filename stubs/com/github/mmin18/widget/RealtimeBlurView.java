// Stand-in for RealtimeBlurView (com.github.mmin18.widget): a view over the content behind it. No blur is made
// here: it draws its translucent overlay colour, which keeps what is below readable but muted.
package com.github.mmin18.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    /**
     * Fixed in this stub; the library reads it from the realtimeOverlayColor attribute, so a
     * colour set in layout has no effect here.
     */
    private final int mOverlayColor = 0xAAFFFFFF;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The decor view of the window whose content is shown below this view. */
    protected View getActivityDecorView() {
        Context ctx = getContext();
        for (int i = 0; i < 4 && !(ctx instanceof Activity) && ctx instanceof ContextWrapper; i++) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return ctx instanceof Activity ? ((Activity) ctx).getWindow().getDecorView() : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mOverlayColor);
    }
}
