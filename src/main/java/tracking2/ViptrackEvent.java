/*
 * Builds and sends one viptrack click event named page_click_viptrack. A Builder accumulates
 * properties in a JSONObject. build stores the event ID under event_id, and buildWithSuffix stores
 * it under event_id_. track forwards the properties to ParentAppTracker, and does nothing when the
 * context is null.
 */
package tracking2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.ParentAppTracker;

/**
 * viptrack 通用事件
 */
public class ViptrackEvent {

    public static final String EVENT_PAGE_CLICK = "page_click_viptrack";

    public static final String KEY_EVENT_ID = "event_id";
    public static final String KEY_EVENT_ID_SUFFIXED = "event_id_";

    public JSONObject properties;

    public ViptrackEvent(JSONObject properties) {
        this.properties = properties;
    }

    public void track(Context context) {
        if (context == null) {
            return;
        }
        ParentAppTracker.trackSensorEvent(context, EVENT_PAGE_CLICK, properties);
    }

    public static class Builder {

        public String eventId;
        /**
         * Each built event wraps this same object, so calling build and then buildWithSuffix on
         * one builder leaves both keys in every event it produced, and later puts change them too.
         */
        public JSONObject properties = new JSONObject();

        public Builder(String eventId) {
            this.eventId = eventId;
        }

        public static Builder create(String eventId) {
            return new Builder(eventId);
        }

        public ViptrackEvent build() {
            try {
                properties.put(KEY_EVENT_ID, eventId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ViptrackEvent(properties);
        }

        public ViptrackEvent buildWithSuffix() {
            try {
                properties.put(KEY_EVENT_ID_SUFFIXED, eventId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ViptrackEvent(properties);
        }

        /**
         * A put that the JSONObject rejects is ignored without logging, and the builder is
         * returned either way for chaining.
         */
        public Builder put(String key, Object value) {
            try {
                properties.put(key, value);
            } catch (JSONException e) {
            }
            return this;
        }
    }
}
