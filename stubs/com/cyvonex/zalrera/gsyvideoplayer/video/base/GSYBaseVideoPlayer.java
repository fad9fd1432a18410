package com.cyvonex.zalrera.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: full-screen and small-window switching. The
 * stand-in keeps the same view (no window of its own) and only tracks the flags.
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    public boolean mLockLand = false;
    public boolean mAutoFullWithSize = false;
    public boolean mShowFullAnimation = true;
    public boolean mRotateViewAuto = true;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getFullId();

    public abstract int getSmallId();

    /**
     * Returns this after firing onEnterFullscreen; the library returns the newly created
     * full-screen player instead.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mIfCurrentIsFullscreen = true;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, this);
        }
        return this;
    }

    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterSmallWidget(mOriginUrl, mTitle, this);
        }
        return this;
    }

    public void hideSmallVideo() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitSmallWidget(mOriginUrl, mTitle, this);
        }
    }

    public boolean backFromFull(Context context) {
        if (!mIfCurrentIsFullscreen) {
            return false;
        }
        mIfCurrentIsFullscreen = false;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
        return true;
    }

    /** Full screen is shown in this same view here, so while full screen it is its own full window player. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return (mIfCurrentIsFullscreen && this instanceof GSYVideoPlayer) ? (GSYVideoPlayer) this : null;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public boolean isShowFullAnimation() {
        return mShowFullAnimation;
    }

    /**
     * Always false; the library works this out from the video's width, height and rotation.
     */
    public boolean isVerticalVideo() {
        return false;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }
}
