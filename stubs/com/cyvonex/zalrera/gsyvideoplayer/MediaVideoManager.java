package com.cyvonex.zalrera.gsyvideoplayer;

import android.view.View;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: the shared media manager (GSYVideoManager).
 */
public class MediaVideoManager extends VideoBaseManager {

    /**
     * Ids are generated at run time here, whereas GSYVideoPlayer takes them from its own layout
     * resources.
     */
    public static final int FULLSCREEN_ID = View.generateViewId();
    public static final int SMALL_ID = View.generateViewId();

    private static MediaVideoManager videoManager;

    public static synchronized MediaVideoManager instance() {
        if (videoManager == null) {
            videoManager = new MediaVideoManager();
        }
        return videoManager;
    }

    public void setMute(boolean mute) {
        needMute = mute;
        if (mediaPlayerManager != null) {
            mediaPlayerManager.setNeedMute(mute);
        }
    }

    public boolean isMute() {
        return needMute;
    }
}
