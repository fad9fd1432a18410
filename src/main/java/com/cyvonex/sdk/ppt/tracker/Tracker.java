/*
 * Process-wide relay of tracking events: one static ITracker receives every JSON object passed to
 * track(), and trackEvent() builds that object from a type plus an optional url and message. With
 * no tracker set, events are dropped.
 */
package com.cyvonex.sdk.ppt.tracker;

import android.text.TextUtils;

import com.cyvonex.sdk.ppt.utils.L;

import org.json.JSONObject;

//埋点信息
public class Tracker {
    public static ITracker tracker;

    public static void setTracker(ITracker tracker) {
        Tracker.tracker = tracker;
    }

    public static void track(JSONObject track) {
        if (tracker != null) {
            tracker.onTrack(track);
        }
    }

    //埋点触发事件
    public static void trackEvent(String url, String type, String msg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            // Null or empty url and msg are left out, e.g. trackEvent(null, "load_timer", "add")
            // sends {"type":"load_timer","msg":"add"}.
            if (!TextUtils.isEmpty(url)) {
                jsonObject.put("url", url);
            }
            if (!TextUtils.isEmpty(msg)) {
                jsonObject.put("msg", msg);
            }
            track(jsonObject);
        } catch (Exception e) {
            L.i("pptTrack", e.toString());
        }
    }


}
