/*
 * Every public method ends in send, which wraps one key/value pair in a JSONObject and hands it to
 * the Sensors Analytics singleton under the given event name. track is only another name for
 * trackEvent.
 */
package statistics;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * Events of the "last study" and "study plan" popups: the popup's data request result
 * ("success" / "falt") and the click on it, sent through Sensors Analytics.
 */
public final class StatisticsUtil {

    public static final String EVENT_POPUP_RESULT = "parent_app_study_popup_result";
    public static final String EVENT_POPUP_CLICK = "parent_app_study_popup_click";

    private StatisticsUtil() {
    }

    public static void trackEvent(Context context, String result) {
        // trackEvent(context, "success") sends the result event with {"result":"success"}.
        send(EVENT_POPUP_RESULT, "result", result);
    }

    public static void track(Context context, String result) {
        trackEvent(context, result);
    }

    public static void trackClick(Context context) {
        // The click event always carries {"content":"click"}.
        send(EVENT_POPUP_CLICK, "content", "click");
    }

    public static void send(String event, String key, String value) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(key, value);
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (Exception ignored) {
            // analytics must never break the popup
        }
    }
}
