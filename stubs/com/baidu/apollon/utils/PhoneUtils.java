// Stand-in for the Baidu wallet SDK (com.baidu.apollon.utils): app info.
package com.baidu.apollon.utils;

import android.content.Context;

public class PhoneUtils {
    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
