// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the shared player manager of the plain (non-multi) players.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager extends GSYVideoBaseManager {
    /**
     * Generated at runtime here, unlike GSYVideoPlayer, which uses resource ids.
     */
    public static final int SMALL_ID = android.view.View.generateViewId();
    public static final int FULLSCREEN_ID = android.view.View.generateViewId();

    private static GSYVideoManager videoManager;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }
}
