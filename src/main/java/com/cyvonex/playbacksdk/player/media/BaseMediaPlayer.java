/*
 * Base for players that keep prepared, seek-complete and buffering flags in public fields, read
 * and written through the IVKPlayer methods. The four listener setters do nothing here, so a
 * subclass that forwards listeners must override them. getMediaPlayer returns null and
 * setPrepared(IMediaPlayer) returns false until a subclass overrides them.
 */
package com.cyvonex.playbacksdk.player.media;

import android.widget.MediaController;

import com.cyvonex.playbacksdk.interfaces.IPlayStateListener;
import com.cyvonex.playbacksdk.interfaces.IVKPlayer;
import com.cyvonex.playbacksdk.player.Role;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class BaseMediaPlayer implements MediaController.MediaPlayerControl, IVKPlayer, IPlayStateListener {

    /**
     * Shared state that subclasses and callers read directly; setSeek writes seekComplete, so
     * isSeekComplete returns whatever setSeek last stored.
     */
    public boolean prepared, seekComplete,buffering;

    public Role role;

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isSeekComplete() {
        return seekComplete;
    }

    @Override
    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    @Override
    public void setSeek(boolean seek) {
        this.seekComplete = seek;
    }



    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {

    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {

    }


    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {

    }

    public IMediaPlayer getMediaPlayer() {
        return null;
    }

    @Override
    public boolean setPrepared(IMediaPlayer mp) {
        return false;
    }
}
