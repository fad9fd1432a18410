/*
 * Controller contract combining the playback player and listener setters with URL setup,
 * preparation, position bounds and sync info, plus buffering and readiness calls that each take an
 * IMediaPlayer argument.
 */
package com.cyvonex.playbacksdk.interfaces;

import com.cyvonex.playbacksdk.player.sync.SyncInfo;

import java.util.List;

import url.UrlManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IVKPlaybackController extends IPlaybackPlayer,IPlayStateListener {

    void setUrls(List<UrlManager.VideoUrl> urls);

    void prepare();

    void checkPlayer();

    int[] getMinAndMaxPosition();

    SyncInfo getSyncInfo();

    boolean bufferEnd(IMediaPlayer player);

    void playerWait(IMediaPlayer player);

    void bufferStart(IMediaPlayer player);

    boolean isPrepared(IMediaPlayer player);

    String getMediaName(IMediaPlayer player);
}
