/*
 * Sends one analytics event through the Sensors SDK's shared instance. Its string properties are
 * copied into a JSON object, and the description is added to them.
 */
package studycommon.sensors;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The study pages' tracker: an event name, its description and string properties, sent through the
 * Sensors SDK.
 */
public class SensorsTracker {

    public static void track(String eventName, String description, Map<String, String> properties) {
        JSONObject json = new JSONObject();
        try {
            // A null map is allowed, and then the event carries only the description.
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            // This is put after the map, so a "description" key in the properties is overwritten
            // by this argument.
            json.put("description", description);
        } catch (JSONException e) {
            // the event goes out with what was put so far
        }
        SensorsDataAPI.sharedInstance().track(eventName, json);
    }

    public static void trackEvent(String eventName, String description, Map<String, String> properties) {
        track(eventName, description, properties);
    }
}
