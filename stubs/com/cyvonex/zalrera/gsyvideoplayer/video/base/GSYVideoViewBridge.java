package com.cyvonex.zalrera.gsyvideoplayer.video.base;

import com.cyvonex.zalrera.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.cyvonex.zalrera.gsyvideoplayer.player.IPlayerManager;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: the media manager a player view drives.
 */
public interface GSYVideoViewBridge {
    GSYMediaPlayerListener listener();
    GSYMediaPlayerListener lastListener();
    void setListener(GSYMediaPlayerListener listener);
    void setLastListener(GSYMediaPlayerListener lastListener);
    String getPlayTag();
    void setPlayTag(String playTag);
    int getPlayPosition();
    void setPlayPosition(int playPosition);
    void prepare(String url, java.util.Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, java.io.File cachePath, String overrideExtension);
    IPlayerManager getPlayer();
    void releaseMediaPlayer();
    void start();
    void stop();
    void pause();
    void seekTo(long time);
    long getCurrentPosition();
    long getDuration();
    boolean isPlaying();
    void setSpeed(float speed, boolean soundTouch);
    void setCurrentVideoWidth(int width);
    void setCurrentVideoHeight(int height);
}
