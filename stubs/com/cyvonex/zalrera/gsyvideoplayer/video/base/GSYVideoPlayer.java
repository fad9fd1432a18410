package com.cyvonex.zalrera.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvonex.zalrera.gsyvideoplayer.MediaVideoManager;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: a player bound to the shared media manager.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        MediaVideoManager.instance().initContext(getContext().getApplicationContext());
        return MediaVideoManager.instance();
    }

    @Override
    public int getFullId() {
        return MediaVideoManager.FULLSCREEN_ID;
    }

    @Override
    public int getSmallId() {
        return MediaVideoManager.SMALL_ID;
    }
}
