// Stand-in for the Baidu wallet SDK (com.baidu.apollon.utils): guards a button against double clicks (a second click within 500 ms).
package com.baidu.apollon.utils;

import android.os.SystemClock;

public class CheckUtils {
    private static long lastClick;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
