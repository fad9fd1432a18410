/*
 * Adapts a VKVideoView to the player interfaces, forwarding control calls such as start, pause,
 * seekTo and the position getters to the view. The view's underlying IMediaPlayer is captured
 * lazily, by checkPlayer or the first unprepared setPrepared call, and kept in mediaPlayer. Buffer
 * and prepared callbacks compare the player they receive against that instance by identity, so
 * events from any other player instance leave the flags unchanged.
 */
package com.cyvonex.playbacksdk.player.media;

import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.weidget.VKVideoView;

import app.playback.log.PlaybackLog;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VKMediaPlayer extends BaseMediaPlayer {

    private VKVideoView vkVideoView;
    private String tag;
    /**
     * Stays null until checkPlayer or setPrepared fetches it from the view; while it is null,
     * bufferStart ignores every non-null player.
     */
    private IMediaPlayer mediaPlayer;

    public VKMediaPlayer(VKVideoView parent, Role role) {
        tag = this.getClass().getSimpleName();
        this.vkVideoView = parent;
        this.role = role;
    }

    public static VKMediaPlayer createPlayer(VKVideoView parent, Role role) {
        return new VKMediaPlayer(parent, role);
    }

    @Override
    public boolean bufferEnd(IMediaPlayer mp) {
        // Not buffering counts as already ended, so the caller gets true without any player check.
        if(!buffering){
            return true;
        }
        // Example: after bufferStart(p) with p captured, bufferEnd(p) clears buffering and returns
        // true, while bufferEnd(q) for another instance returns false and leaves buffering set.
        if (mp == mediaPlayer) {
            buffering = false;
            return true;
        }
        return false;
    }

    @Override
    public void bufferStart(IMediaPlayer mp) {
        if (mp == mediaPlayer) {
            buffering = true;
        }
    }

    @Override
    public boolean canPause() {
        return vkVideoView.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return vkVideoView.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return vkVideoView.canSeekForward();
    }

    @Override
    public void checkPlayer() {
        // Only fills an empty reference; once set, later calls keep the instance already held.
        if(mediaPlayer == null){
            mediaPlayer = vkVideoView.getMediaPlayer();
        }
    }

    @Override
    public int getAudioSessionId() {
        return vkVideoView.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        return vkVideoView.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        return vkVideoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return vkVideoView.getDuration();
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    @Override
    public boolean isPlaying() {
        return vkVideoView.isPlaying();
    }

    @Override
    public void pause() {
        vkVideoView.pause();
    }

    @Override
    public void release() {
        vkVideoView.release(true);
    }

    @Override
    public void retry() {
        // Retrying is only a release of the view; nothing in this method reloads the URL.
        release();
    }

    @Override
    public void seekTo(int pos) {
        // Clears the prepared flag first, so isPrepared reports false until
        // setPrepared(IMediaPlayer) accepts the captured player again.
        setPrepared(false);
        vkVideoView.seekTo(pos);
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(l);
        vkVideoView.setOnCompletionListener(l);
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        super.setOnErrorListener(l);
        vkVideoView.setOnErrorListener(l);
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        super.setOnInfoListener(l);
        vkVideoView.setOnInfoListener(l);
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
        vkVideoView.setOnPreparedListener(l);
    }

    @Override
    public void setUrl(String url) {
        vkVideoView.setVideoPath(url);
    }

    @Override
    public boolean setPrepared(IMediaPlayer imp) {
        // Once prepared, any player argument, even a different instance, returns true without the
        // identity check.
        if (prepared) {
            return true;
        } else {
            if (mediaPlayer == null) {
                mediaPlayer = vkVideoView.getMediaPlayer();
            }
            // Only the exact instance held in mediaPlayer marks the player prepared; any other
            // instance is logged as an error and the method returns false.
            if (imp == mediaPlayer) {
                prepared = true;
                PlaybackLog.infoWithTag(tag, role + "---->prepared ok");
            } else {
                PlaybackLog.errorWithTag(tag, role + "------>not ok");
            }
        }
        return prepared;
    }

    @Override
    public void start() {
        vkVideoView.start();
    }


}
