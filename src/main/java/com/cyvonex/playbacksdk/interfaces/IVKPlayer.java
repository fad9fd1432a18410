/*
 * Single-player contract tracking prepared and seek flags, with buffering hooks, a URL setter, a
 * player check, retry and release.
 */
package com.cyvonex.playbacksdk.interfaces;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IVKPlayer {
    void setPrepared(boolean prepared);

    void setSeek(boolean seek);

    boolean isPrepared();

    boolean isSeekComplete();

    /**
     * Unlike the flag setter above, this overload takes a player and returns a boolean.
     */
    boolean setPrepared(IMediaPlayer player);

    boolean bufferEnd(IMediaPlayer player);

    void bufferStart(IMediaPlayer player);

    void checkPlayer();

    void setUrl(String url);

    void release();

    void retry();
}
