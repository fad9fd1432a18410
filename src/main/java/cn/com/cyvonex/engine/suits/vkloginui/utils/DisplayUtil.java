/*
 * Converts dp to whole pixels by the screen density, adding 0.5 before truncating: 7 dp at density
 * 1.5 gives 10.5 + 0.5, so 11.
 */
package cn.com.cyvonex.engine.suits.vkloginui.utils;

import android.content.Context;

/**
 * Unit conversion for the login views.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
