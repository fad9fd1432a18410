/*
 * Tells ScrollTopAware callers that this drawer root is at the top only when its vertical scroll
 * offset is exactly zero.
 */
package com.cyvonex.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvonex.app.drawer.DrawerRootLayout;
import com.cyvonex.app.drawer.ScrollTopAware;

public class BabyCenterDrawerRoot extends DrawerRootLayout implements ScrollTopAware {
    public BabyCenterDrawerRoot(Context context) {
        super(context);
    }

    public BabyCenterDrawerRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BabyCenterDrawerRoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any offset other than zero, even one pixel, counts as not at the top.
     */
    @Override
    public boolean isScrolledToTop() {
        return (getScrollY() == 0);
    }
}
