/*
 * dp2px hands off to ScreenUtils.dip2px. getRealDensity falls back to the app context, then to 1.
 * A density of 2.0 means 1 dp is 2 px.
 */
package com.cyvonex.appengine.utils;

import android.content.Context;

/** Screen density and dp conversion. */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dip2px(context, dp);
    }

    public static float getRealDensity(Context context) {
        Context c = context != null ? context : ApplicationHelper.getAppContext();
        return c == null ? 1f : c.getResources().getDisplayMetrics().density;
    }
}
