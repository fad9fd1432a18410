/*
 * Extends ViewPager so that paging by touch can be switched off with setLocked, and so that an
 * IllegalArgumentException thrown while deciding whether to intercept a touch is logged instead of
 * propagating.
 */
package com.cyvonex.app.ppt;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFix extends ViewPager {

    /**
     * While true, both touch overrides return false, so the pager neither takes nor consumes
     * gestures and swiping between pages stops.
     */
    private boolean locked = false;

    public ViewPagerFix(Context context) {
        super(context);
    }

    public ViewPagerFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked)
            return false;

        boolean result = false;
        // On IllegalArgumentException the stack trace is printed and result stays false, so the
        // event goes on to the child views.
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked)
            return false;
        else
            return super.onTouchEvent(event);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
