// Stand-in for Huawei HMS Analytics (com.huawei.hms.analytics): its debug log switch.
package com.huawei.hms.analytics;

public class HiAnalyticsTools {
    static volatile boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
    }
}
