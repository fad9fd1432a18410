// Stand-in for the Baidu wallet SDK (com.baidu.apollon.statistics): wallet statistics (logged only).
package com.baidu.apollon.statistics;

import android.util.Log;

public class PayStatisticsUtil {
    public static void onEvent(String event) {
        Log.d("PayStatisticsUtil", event);
    }

    public static void onEventWithValue(String event, String value) {
        Log.d("PayStatisticsUtil", event + "=" + value);
    }
}
