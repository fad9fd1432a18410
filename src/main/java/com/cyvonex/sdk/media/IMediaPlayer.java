package com.cyvonex.sdk.media;

/**
 * Playback lifecycle for a media source.
 */
public interface IMediaPlayer {

    // 开始播放媒体
    void start();

    // 停止播放
    void stop();

    // 重新刷新播放资源
    void refresh();

    // 释放播放资源
    void release();

}
