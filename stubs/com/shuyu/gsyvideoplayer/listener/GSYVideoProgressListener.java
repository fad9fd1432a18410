// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the play progress, told about once a second while playing.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
