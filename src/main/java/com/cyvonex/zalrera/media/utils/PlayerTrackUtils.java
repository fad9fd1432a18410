/*
 * Builds one JSONObject per analytics event and hands it to EventTracker.logEvent, with the event
 * id under EventTracker.KEY_EVENT_ID and the details under fixed keys. The vlog events share
 * trackVlog, which sends a single key with a string value; trackPlayMedia and trackFlowView add
 * several fields. A failing put is printed, and the event is still sent with the fields added so
 * far.
 */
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
            // org.json's put removes the key when the value is null, so a null message or url is
            // left out rather than sent.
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

    /**
     * Vlog player events: opening a vlog, the vlog review and its steps, the review's end, the
     * speed and subtitle switches, unlocking a course and going to its lesson.
     */
    public static void trackVlogReview(String message) {
        trackVlog("adult_master_app_vlog_open", "content", message);
    }

    public static void trackVlogReviewAlt(String message) {
        trackVlog("adult_master_app_vlog_review_open", "content", message);
    }

    public static void trackReviewFinished(String roundId) {
        trackVlog("adult_master_app_vlog_review_finish", "round_id", roundId);
    }

    public static void trackSpeedToggle(float speed) {
        // The speed is sent as text, so 1.25f becomes "1.25"; course ids are sent as strings as
        // well.
        trackVlog("adult_master_app_vlog_speed_click", "speed", String.valueOf(speed));
    }

    public static void trackSubtitleToggle(String subtitle) {
        trackVlog("adult_master_app_vlog_subtitle_click", "subtitle", subtitle);
    }

    public static void trackUnlockClick(long courseId) {
        trackVlog("adult_master_app_vlog_unlock_click", "course_id", String.valueOf(courseId));
    }

    public static void trackGoToLesson(long courseId) {
        trackVlog("adult_master_app_vlog_lesson_click", "course_id", String.valueOf(courseId));
    }

    /**
     * The vlog list's viewing when it closes: hours watched (three decimals) and the furthest
     * 1-based position reached.
     */
    public static void trackFlowView(float duration, int maxPos) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventTracker.KEY_EVENT_ID, "adult_master_app_vlog_flow_view");
            // Putting a NaN or infinite duration throws JSONException, so the event then goes out
            // without duration and max_position.
            params.put("duration", duration);
            params.put("max_position", maxPos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }

    private static void trackVlog(String eventId, String key, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put(EventTracker.KEY_EVENT_ID, eventId);
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.logEvent(params);
    }
}
