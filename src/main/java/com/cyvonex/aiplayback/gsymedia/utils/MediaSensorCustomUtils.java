/*
 * Puts a media description and URL into a map inside a SensorBean and posts it on the default
 * EventBus, for any subscriber that records media events.
 */
package com.cyvonex.aiplayback.gsymedia.utils;

import com.cyvonex.aiplayback.widget.bean.SensorBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MediaSensorCustomUtils {

    public static void onPlayMedia(String mediaDesc, String mediaUrl, String currentPlayTime) {
        HashMap<String, String> map = new HashMap<>();
        map.put("media_message", mediaDesc);
        map.put("media_url", mediaUrl);

        SensorBean sensorBean = new SensorBean();
        sensorBean.map = map;
        EventBus.getDefault().post(sensorBean);
    }

}
