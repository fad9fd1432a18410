package com.cyvonex.zalrera.gsyvideoplayer.listener;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: what the media manager reports to the view.
 */
public interface GSYMediaPlayerListener {
    void onPrepared();
    void onAutoCompletion();
    void onCompletion();
    void onBufferingUpdate(int percent);
    void onSeekComplete();
    void onError(int what, int extra);
    void onInfo(int what, int extra);
    void onVideoSizeChanged();
    void onBackFullscreen();
    void onVideoPause();
    void onVideoResume();
    void onVideoResume(boolean seek);
}
