package com.cyvonex.zalrera.media.utils;

import org.json.JSONException;
import org.json.JSONObject;

import app.track.EventTracker;

/**
 * Reports player events (set-up, errors) with the media url.
 */
public class PlayerTrackUtils {

    public static final String EVENT_PLAY_MEDIA = "adult_master_app_media_play";

    /**
     * @param message what happened (for example "setUp" or the error text shown)
     * @param url     the media url
     * @param type    null for a normal event, "error" for a failure
     */
    public static void trackPlayMedia(String message, String url, String type) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventTracker.KEY_EVENT_ID, EVENT_PLAY_MEDIA);
            params.put("content", message);
            params.put("url", url);
            if (type != null) {
                params.put("type", type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }
}
