/*
 * Measures the drawer container taller than its parent offers by the top drawer length, and damps
 * scroll speed more strongly as the scroll offset nears zero.
 */
package com.cyvonex.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvonex.app.drawer.DrawerContainerLayout;

public class BabyCenterDrawerContainer extends DrawerContainerLayout {

    public BabyCenterDrawerContainer(Context context) {
        super(context);
        init(context);
    }

    public BabyCenterDrawerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BabyCenterDrawerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the parent's measure mode but adds the top drawer length to the size, so this view
        // measures that much taller than offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec
                (MeasureSpec.getSize(heightMeasureSpec) + getTopDrawerLength(), MeasureSpec.getMode(heightMeasureSpec)));
    }


    @Override
    protected float scaleScrollSpeed(float speed) {
        if (getTopDrawerLength() != 0) {
            // Example: length 200, scrollY 100 gives ratio 0.5, f = 8 − 7·0.125 = 7.125 and speed
            // ×0.89; scrollY 0 gives ratio 1 and speed ×0.125. A zero length skips this, avoiding
            // division by zero.
            float drawerLength = (float) (getTopDrawerLength() - getScrollY()) / getTopDrawerLength();
            // factor falls from 1 to 1/8 as the ratio goes from 0 to 1
            float f;
            f = 8.0f - (drawerLength * (float)(drawerLength * 7.0f * drawerLength));
            speed *= f*0.125F;
        }
        return speed;
    }
}
