// Stand-in for Huawei HMS Analytics (com.huawei.hms.analytics): one analytics instance. No HMS here: events are
// only logged locally.
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

public class HiAnalyticsInstance {
    private String channel;

    HiAnalyticsInstance() {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void onEvent(String eventId, Bundle params) {
        if (HiAnalyticsTools.logEnabled) {
            Log.d("HiAnalytics", "event " + eventId + " channel=" + channel + " " + params);
        }
    }
}
