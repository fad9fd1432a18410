/*
 * Playback contract: callers set an error listener, push video frames and PCM audio, signal online
 * or offline, then start, stop and release.
 */
package com.cyvonex.sdk.player.interfaces;

import androidx.annotation.Keep;

@Keep
public interface IPlay {
    void setOnPlayErrorListener(OnPlayErrorListener2 playErrorListener);

    void pushVideoData(byte[] videoData, int width, int height);//push视频数据

    void pushPcmData(int size, byte[] data);//push pcm音频数据

    void onLine();//视频上线

    void offLine();//视频下线

    void start();

    void stop();

    void release();

}
