/*
 * Reports page views. A PageViewEvent is filled through the chained setters and addParam, then
 * track turns it into JSON with toJson. The JSON goes to ParentAppTracker.trackSensorEvent under
 * "app_pageview". Unlike the click and trigger trackers, track here also returns without sending
 * when the context is null.
 */
package analytics3;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.ParentAppTracker;

/**
 * PageView打点
 */

public class PageViewTracker {
    public static final String PAGE_EVENT = "app_pageview";
    public static final String PAGE_NAME = "page_name";
    public static final String FROM = "from";
    public static final String BEHAVIOR = "behavior";

    public static void track(Context context, PageViewEvent pageViewEvent) {
        if (context == null || pageViewEvent == null) {
            return;
        }
        ParentAppTracker.trackSensorEvent(context, PAGE_EVENT, pageViewEvent.toJson());
    }

    public static class PageViewEvent {
        public Map<String, String> params;
        public String pageName;
        public String from;
        public String behavior;

        /**
         * Creates the map on first use. Null keys and values are stored as given. A null key later
         * makes JSONObject.put throw, which ends the params copy in toJson.
         */
        public PageViewEvent addParam(String key, String value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
            return this;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                // Fixed fields are skipped when null or empty and go in before the params. A param
                // keyed "page_name", "from" or "behavior" therefore replaces that field. For
                // example, pageName "home" plus param page_name=list gives page_name "list".
                if (!TextUtils.isEmpty(pageName)) {
                    json.put(PAGE_NAME, pageName);
                }
                if (!TextUtils.isEmpty(from)) {
                    json.put(FROM, from);
                }
                if (!TextUtils.isEmpty(behavior)) {
                    json.put(BEHAVIOR, behavior);
                }
                if (params != null && !params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (JSONException e) {
                // On a JSONException the trace is printed and the partly built object is still
                // returned.
                e.printStackTrace();
            }
            return json;
        }

        public PageViewEvent setBehavior(String behavior) {
            this.behavior = behavior;
            return this;
        }

        public PageViewEvent setFrom(String from) {
            this.from = from;
            return this;
        }

        public PageViewEvent setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }
    }
}
