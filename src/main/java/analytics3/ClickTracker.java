/*
 * Reports click analytics. A caller builds a ClickEvent with a click id and chains addParam calls
 * to collect string properties. It then passes the event to track, which serializes it with toJson
 * and hands the JSON to ParentAppTracker.trackSensorEvent under the event name "app_click". A null
 * event is dropped, and the context is passed through without a check.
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
 * 点击事件追踪
 */
public class ClickTracker {

    public static final String CLICK_EVENT = "app_click";

    public static final String CLICK_ID = "click_id";

    /**
     * 记录点击事件
     */
    public static void track(Context context, ClickEvent clickEvent) {
        if (clickEvent == null) {
            return;
        }

        ParentAppTracker.trackSensorEvent(context, CLICK_EVENT, clickEvent.toJson());
    }

    public static class ClickEvent {
        public Map<String, String> params;
        public String clickId;

        public ClickEvent(String clickId) {
            this.params = new HashMap<>();
            this.clickId = clickId;
        }

        public JSONObject toJson() {
            JSONObject properties = new JSONObject();
            try {
                // A JSONException ends this copy loop early, and the partly filled object is still
                // returned.
                Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    properties.put(entry.getKey(), entry.getValue());
                }

                // Written after the params, so it replaces a param with the same key. For example,
                // params {click_id=a} with clickId "b" yield click_id "b". A null clickId leaves
                // any such param in place.
                if (clickId != null) {
                    properties.put(CLICK_ID, clickId);
                }
            } catch (JSONException e) {
                // do nothing
            }

            return properties;
        }

        /**
         * Drops the pair if either key or value is null, so entries added here never carry nulls
         * into toJson. Returns this for chaining.
         */
        public ClickEvent addParam(String key, String value) {
            if (value != null && key != null) {
                params.put(key, value);
            }

            return this;
        }
    }
}
