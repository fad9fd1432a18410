/*
 * Routes analytics events and channel setup to the HMS analytics SDK behind one static flag. The
 * flag starts false, so calls are dropped until setEnabled(true) runs, and setEnabled has to come
 * before initChannel or logEvent for them to do anything.
 */
package app.analytics.huawei;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;

/**
 * 华为分析
 */
public class HuaweiAnalyticsHelper {
    public static boolean enabled = false;//是否启用

    public static void setEnabled(boolean enabled) {
        HuaweiAnalyticsHelper.enabled = enabled;
    }

    public static void logEvent(Context context, String tag, Bundle bundle) {
        if (enabled) {//启用后在记录
            HiAnalytics.getInstance(context).onEvent(tag, bundle);
        }
    }

    public static void initChannel(Context context, boolean isHuawei) {
        if (enabled) {//启用后在记录
            // SDK logging is switched on only when isHuawei is true, but once the flag is enabled
            // the channel string is set on every device.
            if (isHuawei) {
                HiAnalyticsTools.enableLog();
            }
            HiAnalytics.getInstance(context).setChannel("AppGallery");
        }
    }
}
