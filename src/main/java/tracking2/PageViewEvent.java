/*
 * Builds and sends one $pageview analytics event. A Builder collects key/value pairs into a
 * JSONObject. build adds the URL under $url, while buildWithSuffix stores it under event_id_
 * instead and sets no $url. track passes the properties to ParentAppTracker, and does nothing for
 * a null context.
 */
package tracking2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.ParentAppTracker;

/**
 * 页面浏览事件             [$pageview]
 */
public class PageViewEvent {

    public static final String PAGEVIEW_EVENT = "$pageview";
    public JSONObject properties;

    public PageViewEvent(JSONObject properties) {
        this.properties = properties;
    }

    public void track(Context context) {
        if (context == null) {
            return;
        }
        ParentAppTracker.trackSensorEvent(context, PAGEVIEW_EVENT, properties);
    }

    public static class Builder {

        public String url;
        /**
         * The built event shares this object rather than a copy, so puts made after build also
         * show up in the built event.
         */
        public JSONObject properties = new JSONObject();

        public Builder(String url) {
            this.url = url;
        }

        public static Builder create(String url) {
            return new Builder(url);
        }

        public PageViewEvent build() {
            try {
                properties.put("$url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new PageViewEvent(properties);
        }

        public PageViewEvent buildWithSuffix() {
            try {
                properties.put("event_id_", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new PageViewEvent(properties);
        }

        /**
         * If the JSONObject rejects a value, the pair is skipped without any trace, and chaining
         * continues.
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
