/*
 * Callbacks for the source going online or offline and for each parsed video frame.
 */
package com.cyvonex.sdk.player.interfaces;

public interface PushVideoListener {
    /**
     *  在线
     */
    void onLine();

    /**
     *  不在线
     */
    void offLine();

    /**
     * 解析成功视频流
     */
    void pushVideoData(byte[] bytes, int TYPE_VIDEO_FRAME, int sequence);
}
