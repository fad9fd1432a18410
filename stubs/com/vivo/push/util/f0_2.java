// Stand-in for the vivo push SDK (com.vivo.push), under the shrunk name its callers in this tree use: its log.
package com.vivo.push.util;

import android.util.Log;

public final class f0_2 {
    private static final String TAG = "VivoPush";

    private f0_2() {
    }

    public static void m(String msg) {
        Log.i(TAG, msg);
    }

    public static void c(String tag, Throwable e) {
        Log.e(TAG, tag, e);
    }

    public static void e(int code, String msg) {
        Log.e(TAG, code + ": " + msg);
    }
}
