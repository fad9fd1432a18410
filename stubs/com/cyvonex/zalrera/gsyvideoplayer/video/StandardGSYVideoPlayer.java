/*
 * Returns 0, so init inflates nothing and the controls toggled here stay null unless set; the
 * library's standard player returns its own layout.
 */
package com.cyvonex.zalrera.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: the standard player with its show/clear UI
 * states (start button, loading, bottom bar).
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void changeUiToNormal() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        updateStartImage();
    }

    @Override
    public void changeUiToPreparingShow() {
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
    }

    @Override
    public void changeUiToPlayingShow() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        updateStartImage();
    }

    @Override
    public void changeUiToPauseShow() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
    }

    @Override
    public void changeUiToCompleteShow() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        updateStartImage();
    }

    @Override
    public void changeUiToError() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    public void hideAllWidget() {
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }

    /**
     * Hides only the bottom bar and start button; the library's clear states also hide the top
     * bar, loading view and thumb.
     */
    public void changeUiToClear() {
        hideAllWidget();
    }

    public void changeUiToPlayingClear() {
        changeUiToClear();
    }

    public void changeUiToPauseClear() {
        changeUiToClear();
    }

    public void changeUiToPlayingBufferingClear() {
        changeUiToClear();
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
    }

    public void changeUiToCompleteClear() {
        changeUiToClear();
        setViewShowState(mStartButton, View.VISIBLE);
    }

    public void changeUiToPreparingClear() {
        changeUiToClear();
    }
}
