/*
 * Receiving side for video frames and online or offline signals, with no audio or lifecycle calls.
 */
package com.cyvonex.sdk.player.interfaces;

/**
 * 播放数据接收者
 */

public interface PlayDataReceiver {

    /**
     * 视频下线
     */
    void offLine();

    /**
     * 视频上线
     */
    void onLine();

    void pushVideoData(byte[] data, int width, int height);//push视频数据
}
