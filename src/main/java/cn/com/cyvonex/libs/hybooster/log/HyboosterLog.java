/*
 * Writes non-empty messages to logcat at error level under a fixed tag, only while HyBooster
 * reports debug mode.
 */
package cn.com.cyvonex.libs.hybooster.log;

import android.text.TextUtils;
import android.util.Log;

import cn.com.cyvonex.libs.hybooster.HyBooster;

public class HyboosterLog {

    private static final String TAG = "HyboosterLog";

    public static void print(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (HyBooster.getInstance().getDebugModel()) {
            Log.e(TAG, msg);
        }
    }
}
