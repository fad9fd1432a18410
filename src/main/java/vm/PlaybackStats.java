/*
 * Builds JSON property objects for two video playback events and hands each one to
 * ParentAppTracker.trackSensorEvent under a fixed event name. The two static methods share no
 * state and can be called in any order.
 */
package vm;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.ParentAppTracker;

/**
 * 视频播放进度与播放时长的统计上报。
 */
public class PlaybackStats {

    public static final String EVENT_PLAY_PROGRESS = "parent_app_video_play_progress";
    public static final String EVENT_PLAY_TIME = "parent_app_video_play_time";

    /**
     * @param duration 视频时长（秒）
     * @param played   已播放到的位置（秒）
     */
    public static void reportProgress(Context context, int duration, int played, String url) {
        // When any put throws, the method returns before tracking, so the event is dropped rather
        // than sent with partial properties.
        JSONObject properties = new JSONObject();
        try {
            properties.put("duration", duration);
            properties.put("played", played);
            // The "$url" key is passed as written, dollar sign included.
            properties.put("$url", url);
        } catch (JSONException e) {
            return;
        }
        ParentAppTracker.trackSensorEvent(context, EVENT_PLAY_PROGRESS, properties);
    }

    /**
     * @param playLength 播放时长（毫秒）
     * @param startTime  开始播放的时间（毫秒时间戳）
     */
    public static void reportPlayTime(Context context, String videoKey, long playLength, long startTime) {
        // This follows the same drop-on-failure pattern as reportProgress: no event is sent unless
        // all three properties were put.
        JSONObject properties = new JSONObject();
        try {
            properties.put("video_key", videoKey);
            properties.put("play_length", playLength);
            properties.put("start_time", startTime);
        } catch (JSONException e) {
            return;
        }
        ParentAppTracker.trackSensorEvent(context, EVENT_PLAY_TIME, properties);
    }
}
