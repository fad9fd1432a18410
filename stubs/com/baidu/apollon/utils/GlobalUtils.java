// Stand-in for the Baidu wallet SDK (com.baidu.apollon.utils): short toasts.
package com.baidu.apollon.utils;

import android.content.Context;
import android.widget.Toast;

public class GlobalUtils {
    public static void toast(Context context, CharSequence msg) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
