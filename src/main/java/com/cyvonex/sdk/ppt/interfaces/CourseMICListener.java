package com.cyvonex.sdk.ppt.interfaces;

/**
 * Outgoing courseware requests for sound effects, mixing and mic state, each carried as an
 * unparsed JSON string.
 */
public interface CourseMICListener {
    /**
     * 播放用户md5或bell
     * @param json
     */
    void sendPlayEffect(String json);

    /**
     * 混音通知
     * @param json
     */
    void sendMicMixMusic(String json);

    /**
     * 是否需要开启麦克风
     * @param json
     */
    void sendRequireMicVolume(String json);

    /**
     * 课件信令
     * @param json
     */
    void sendXLForCoursewareSignal(String json);
}
