/*
 * Sends one analytics event, page_trigger_viptrack, with a single event_id property through the
 * analytics SDK's shared instance. If building the properties throws a JSONException, the stack
 * trace is printed and no event is sent.
 */
package app.brirorio;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class PageExposureTracker {

    public static void trackPageExposure(Context context){
        JSONObject properties = new JSONObject();
        try {
            properties.put("event_id","visual_track_watch(埋点页曝光埋点)");
            SensorsDataAPI.sharedInstance(context).track("page_trigger_viptrack",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
