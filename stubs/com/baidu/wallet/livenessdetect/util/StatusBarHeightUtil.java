// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.util): status bar height.
package com.baidu.wallet.livenessdetect.util;

import android.content.Context;

public class StatusBarHeightUtil {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
