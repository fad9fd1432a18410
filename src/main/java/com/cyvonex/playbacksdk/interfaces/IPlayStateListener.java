/*
 * Lets a player wrapper accept ijkplayer error, info, prepared and completion listeners, one
 * setter per event.
 */
package com.cyvonex.playbacksdk.interfaces;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayStateListener {
    void setOnErrorListener(IMediaPlayer.OnErrorListener listener);
    void setOnInfoListener(IMediaPlayer.OnInfoListener listener);
    void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);
    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);
}
