/*
 * Reports the time since the shared start timestamp as a learn-trigger duration, then zeroes it so
 * each stay is sent only once.
 */
package app.tracking3;

import android.content.Context;

public class PageStayTimer {

    public static long startTime;

    public static void flushDuration(Context context) {
        if (startTime > 0) {
            // 统计学习中心的
            ParentTracking.trackLearnTrigger(context, System.currentTimeMillis() - startTime);
            startTime = 0;
        }
    }

}
