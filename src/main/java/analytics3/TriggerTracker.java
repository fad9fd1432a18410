/*
 * Reports trigger analytics the same way clicks are reported. A TriggerEvent is built with a
 * trigger id and filled through chained addParam calls. track then serializes it with toJson and
 * passes it to ParentAppTracker.trackSensorEvent under "app_trigger". A null event is dropped, and
 * the context is not checked.
 */
package analytics3;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.ParentAppTracker;

/**
 * 监测事件追踪
 */
public class TriggerTracker {
    public static final String TRIGGER_EVENT = "app_trigger";

    public static final String TRIGGER_ID = "trigger_id";

    public static void track(Context context, TriggerEvent triggerEvent) {
        if (triggerEvent == null) {
            return;
        }

        ParentAppTracker.trackSensorEvent(context, TRIGGER_EVENT, triggerEvent.toJson());
    }

    public static class TriggerEvent {
        public Map<String, String> params;
        public String triggerId;

        public TriggerEvent(String triggerId) {
            this.params = new HashMap<>();
            this.triggerId = triggerId;
        }

        public JSONObject toJson() {
            JSONObject properties = new JSONObject();
            try {
                // A JSONException ends this loop early, and whatever was already put is returned.
                Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    properties.put(entry.getKey(), entry.getValue());
                }

                // Written last, so it overrides a param keyed "trigger_id". For example, params
                // {trigger_id=x} with triggerId "y" give "y".
                if (triggerId != null) {
                    properties.put(TRIGGER_ID, triggerId);
                }
            } catch (JSONException e) {
                // do nothing
            }

            return properties;
        }

        /**
         * Ignores the pair if key or value is null, and returns this so calls can be chained.
         */
        public TriggerEvent addParam(String key, String value) {
            if (value != null && key != null) {
                params.put(key, value);
            }

            return this;
        }
    }
}
