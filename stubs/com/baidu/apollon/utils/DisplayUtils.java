// Stand-in for the Baidu wallet SDK (com.baidu.apollon.utils): screen size.
package com.baidu.apollon.utils;

import android.content.Context;

public class DisplayUtils {
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
