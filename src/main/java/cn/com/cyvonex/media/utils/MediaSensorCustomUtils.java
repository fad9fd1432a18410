/*
 * Reports media playback analytics through SensorsTracker, sending the window label and media URL
 * as event properties with either an action supplied by the caller or one derived from a numeric
 * player state.
 */
package cn.com.cyvonex.media.utils;

import studycommon.sensors.SensorsTracker;

import java.util.HashMap;

public class MediaSensorCustomUtils {

    public static void onPlayMedia(String window,String url,String action){
        HashMap<String, String> map = new HashMap<>();
        map.put("media_message",window);
        map.put("media_url",url);
        SensorsTracker.trackEvent("study_center_play_media",action,map);
    }

    public static void onPlayStatus(String window, String url, int type){
        HashMap<String, String> map = new HashMap<>();
        map.put("media_message",window);
        map.put("media_url",url);
        String action;
        // Maps the player state code to a Chinese label that becomes the event action; codes
        // outside the listed cases, such as 4 or -1, fall through to the default label.
        switch (type) {
            case 0:
                action="初始状态";
                break;
            case 1:
                action="资源请求、准备中";
                break;
            case 2:
                action="缓冲中";
                break;
            case 3:
                action="播放中";
                break;
            case 5:
                action="暂停";
                break;
            case 6:
                action="自动播放结束";
                break;
            case 7:
                action="发生错误";
                break;
            default:
                action="其他状态";
        }

        SensorsTracker.trackEvent("study_center_play_media_status",action,map);
    }
}
