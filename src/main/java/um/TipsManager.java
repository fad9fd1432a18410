/*
 * Sends one "parent_app_video_play" analytics event per finished viewing. It carries the viewer's
 * login id, the video, its length, the position reached, the watch time and the source type.
 */
package um;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放统计：一次观看结束时上报观看的用户、视频、时长及来源。
 */
public class TipsManager {

    public static final String EVENT_VIDEO_PLAY = "parent_app_video_play";

    /**
     * @param videoDuration   视频总时长（秒）
     * @param playedDuration  播放到的位置（秒）
     * @param realWatchLength 页面停留的观看时长（秒）
     */
    public static void reportVideoPlay(String loginId, long videoId, int videoDuration, int playedDuration,
                                       long realWatchLength, int sourceType) {
        JSONObject properties = new JSONObject();
        // If any put fails, the event is not sent at all.
        try {
            properties.put("login_id", loginId);
            properties.put("video_id", videoId);
            properties.put("video_duration", videoDuration);
            properties.put("played_duration", playedDuration);
            properties.put("watch_length", realWatchLength);
            // sourceType goes out as the raw integer the caller passed.
            properties.put("source_type", sourceType);
        } catch (JSONException e) {
            return;
        }
        SensorsDataAPI.sharedInstance().track(EVENT_VIDEO_PLAY, properties);
    }
}
