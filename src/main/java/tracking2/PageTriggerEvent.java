/*
 * Builds and sends one viptrack page-trigger analytics event. A Builder gathers key/value pairs
 * into a JSONObject. build then stores the event ID under event_id (buildWithSuffix uses event_id_
 * instead) and wraps that same object in the event. track hands the properties to ParentAppTracker
 * under the page_trigger_viptrack name, and does nothing for a null context.
 */
package tracking2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.ParentAppTracker;

/**
 * viptrack 页面触发事件
 */
public class PageTriggerEvent {

    public static final String PAGE_TRIGGER_EVENT = "page_trigger_viptrack";
    public static final String KEY_EVENT_ID  = "event_id";

    public JSONObject properties;

    public PageTriggerEvent(JSONObject properties) {
        this.properties = properties;
    }

    public void track(Context context) {
        if (context == null) {
            return;
        }
        ParentAppTracker.trackSensorEvent(context, PAGE_TRIGGER_EVENT, properties);
    }

    public static class Builder {

        public String eventId;
        /**
         * The built event holds this JSONObject itself, so later put calls or a second build also
         * change events that were already built.
         */
        public JSONObject properties = new JSONObject();

        public Builder(String eventId) {
            this.eventId = eventId;
        }

        public static Builder create(String eventId) {
            return new Builder(eventId);
        }

        public PageTriggerEvent build() {
            try {
                properties.put(KEY_EVENT_ID, eventId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new PageTriggerEvent(properties);
        }

        public PageTriggerEvent buildWithSuffix() {
            try {
                properties.put("event_id_", eventId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new PageTriggerEvent(properties);
        }

        /**
         * A value the JSONObject rejects is dropped silently, and the builder is still returned
         * for chaining.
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
