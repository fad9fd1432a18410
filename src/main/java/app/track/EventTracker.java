/*
 * Splits a JSON payload into an event name and its properties and hands both to the Sensors Data
 * SDK. The name key is left out of the copy, so it is never sent as a property. Payloads without a
 * name are ignored, and SDK exceptions are only printed.
 */
package app.track;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Sends one analytics event: the event name is under "event_id_", every other key is a property.
 */
public class EventTracker {

    public static final String KEY_EVENT_ID = "event_id_";

    public static void logEvent(JSONObject params) {
        if (params == null) {
            return;
        }
        String eventId = params.optString(KEY_EVENT_ID, "");
        if (eventId.isEmpty()) {
            return;
        }
        JSONObject properties = new JSONObject();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (KEY_EVENT_ID.equals(key)) {
                continue;
            }
            try {
                // A key that fails to copy is skipped, and the rest are still sent.
                properties.put(key, params.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            SensorsDataAPI.sharedInstance().track(eventId, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
