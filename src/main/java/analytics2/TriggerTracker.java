/*
 * Builds app_trigger events from a trigger id plus string parameters and sends them through
 * SensorsTracker.trackEventWithProperties, so they carry none of the common data that
 * SensorsTracker.track adds.
 */
package analytics2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TriggerTracker {
    public static final String EVENT_APP_TRIGGER = "app_trigger";
    public static final String KEY_TRIGGER_ID = "trigger_id";

    /**
     * app_trigger事件
     *
     * @param event
     */
    public static void trackAppTrigger(Context context, TriggerEvent event) {
        // A null event sends nothing.
        if (null == event) {
            return;
        }
        SensorsTracker.trackEventWithProperties(context, EVENT_APP_TRIGGER, event.toJson());
    }

    public static class TriggerEvent {
        public Map<String, String> params;// 参数
        public String triggerId;// 事件ID

        public TriggerEvent(String triggerId) {
            params = new HashMap<String, String>();
            this.triggerId = triggerId;
        }

        /**
         * A null key or value is dropped without notice, a repeated key keeps the last value, and
         * returning this allows chained calls.
         */
        public TriggerEvent addParam(String key, String value) {
            if (value != null && key != null) {
                params.put(key, value);
            }
            return this;
        }

        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    object.put(entry.getKey(), entry.getValue());
                }
                // The id is put after the params, so a param named trigger_id is replaced unless
                // triggerId is null.
                if (triggerId != null) {
                    object.put(KEY_TRIGGER_ID, triggerId);
                }
            } catch (JSONException e) {
            }
            return object;
        }
    }
}
