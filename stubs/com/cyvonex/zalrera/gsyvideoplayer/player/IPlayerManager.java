package com.cyvonex.zalrera.gsyvideoplayer.player;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: one playback kernel.
 */
public interface IPlayerManager {
    void start();
    void stop();
    void pause();
    void release();
    void seekTo(long time);
    long getCurrentPosition();
    long getDuration();
    boolean isPlaying();
    void setSpeed(float speed, boolean soundTouch);
    void setNeedMute(boolean needMute);

    /** The kernel's media player; null where the manager has none. */
    default tv.danmaku.ijk.media.player.IMediaPlayer getMediaPlayer() {
        return null;
    }
}
