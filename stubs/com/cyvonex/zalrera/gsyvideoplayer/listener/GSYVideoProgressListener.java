package com.cyvonex.zalrera.gsyvideoplayer.listener;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: playback progress.
 */
public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
