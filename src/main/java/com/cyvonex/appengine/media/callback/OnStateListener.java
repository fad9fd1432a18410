package com.cyvonex.appengine.media.callback;

/**
 * Single callback carrying the player's new state as an int code.
 */
public interface OnStateListener {

    /**
     * 播放器状态监听
     *
     * @param state 播放器的新状态
     */
    void setState(int state);
}
