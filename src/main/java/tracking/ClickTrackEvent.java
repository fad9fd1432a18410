/*
 * Builds a JSON property set with an event id and sends it as one "page_click_viptrack" analytics
 * event through ParentAppTracker.
 */
package tracking;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.ParentAppTracker;

/**
 * viptrack 点击事件
 */
public class ClickTrackEvent {

    public static final String CLICK_EVENT = "page_click_viptrack";
    public static final String KEY_EVENT_ID = "event_id";

    public JSONObject properties;

    public ClickTrackEvent(JSONObject properties) {
        this.properties = properties;
    }

    public void track(Context context) {
        // Without a context, nothing is sent.
        if (context == null) {
            return;
        }
        ParentAppTracker.trackSensorEvent(context, CLICK_EVENT, properties);
    }

    public static class Builder {

        public String eventId;
        /**
         * The built event receives this same object, so puts made after build still change that
         * event's properties.
         */
        public JSONObject properties = new JSONObject();

        public Builder(String eventId) {
            this.eventId = eventId;
        }

        public static Builder create(String eventId) {
            return new Builder(eventId);
        }

        public ClickTrackEvent build() {
            try {
                // This is put last, so an "event_id" key set through put is overwritten by the
                // builder's id.
                properties.put(KEY_EVENT_ID, eventId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ClickTrackEvent(properties);
        }

        public Builder put(String key, Object value) {
            try {
                // A pair that JSONObject rejects is dropped without notice, and the chain goes on.
                properties.put(key, value);
            } catch (JSONException e) {
            }
            return this;
        }
    }
}
