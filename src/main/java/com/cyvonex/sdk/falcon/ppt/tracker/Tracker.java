/*
 * Holds a single static ITracker and forwards each tracked JSON body to it; bodies are dropped
 * while no tracker is set.
 */
package com.cyvonex.sdk.falcon.ppt.tracker;

import org.json.JSONObject;

public class Tracker {

    public static ITracker tracker;

    /**
     * 设置埋点管理类
     *
     * @param tracker
     */
    public static void setTracker(ITracker tracker) {
        Tracker.tracker = tracker;
    }

    public static void track(JSONObject body) {
        // Without a registered tracker the call is a no-op, so callers never need to check.
        if (tracker != null) {
            tracker.onTrack(body);
        }
    }
}
