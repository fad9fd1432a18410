/*
 * Holds one mix-audio request from the page, built by AICourse.playRemix and sent inside
 * LivingVideoData; the numeric fields start at -1 until playRemix overwrites them with parsed
 * values.
 */
package com.cyvonex.studypad.aicourse.living.bean;

import com.taobao.weex.bridge.JSCallback;

import java.util.List;

public class MixAudioBean {
    public int action = -1;
    public int gid = -1;
    //混音地址
    public List<String> medias;
    public int event = -1;

    public String url;

    public JSCallback jsCallback;

    @Override
    public String toString() {
        return "MixAudioBean{" +
                "action=" + action +
                ", gid=" + gid +
                ", medias=" + medias +
                ", event=" + event +
                ", url='" + url +
                '}';
    }
}
