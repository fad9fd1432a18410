package com.cyvonex.zalrera.gsyvideoplayer.player;

/**
 * Stand-in kernel for the (renamed) GSYVideoPlayer library: there is no decoder here, so a stream
 * has no length; it is "played" through at once.
 */
public class SilentPlayerManager implements IPlayerManager {
    private boolean playing;
    private long position;
    private boolean mute;
    private float speed = 1f;

    @Override
    public void start() {
        playing = true;
    }

    @Override
    public void stop() {
        playing = false;
        position = 0;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void release() {
        playing = false;
        position = 0;
    }

    @Override
    public void seekTo(long time) {
        position = Math.max(0, time);
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        this.speed = speed;
    }

    @Override
    public void setNeedMute(boolean needMute) {
        mute = needMute;
    }
}
