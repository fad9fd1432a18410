/*
 * Stand-in for the maker's analytics SDK entry (analytics.sdk.event.tracker.AnalyticsTracker), which
 * no registry serves: only the member the show-time module calls; it hands the event on to SensorsData.
 */
package analytics.sdk.event.tracker;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class AnalyticsTracker {
    public static void track(Context context, String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }
}
