/*
 * Callback pair for reporting buffering progress as an integer percent and for signalling a
 * playback error.
 */
package com.cyvonex.appengine.media.callback;

public interface BufferingUpdateListener {
    /**
     * 视频缓冲状态发生变化时回调
     * @param percent
     */
    void onUpdate(int percent);

    /**
     * 视频播放出错
     */
    void onError();
}
