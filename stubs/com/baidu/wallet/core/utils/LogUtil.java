// Stand-in for the Baidu wallet SDK (com.baidu.wallet.core.utils): log through android.util.Log.
package com.baidu.wallet.core.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("BaiduWallet", String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
