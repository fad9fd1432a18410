/*
 * Controls are looked up by resource name in whatever layout init inflated, so with no layout
 * every control field stays null and the show-state, progress and listener code skips them.
 * Gesture, dialog and icon hooks are left empty here, where the library acts on them.
 */
package com.cyvonex.zalrera.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: the control layer (start button, progress
 * bar, progress timer, UI states) of a player view.
 */
public abstract class GSYVideoControlView extends GSYVideoView implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    public int mDismissControlTime = 2500;
    public long mDownPosition;
    public boolean mPostProgress = false;
    public boolean mPostDismiss = false;
    public boolean mChangePosition;
    public boolean mChangeVolume;
    public boolean mBrightness;
    public boolean mHadSeekTouch;
    public boolean mShowVKey;
    public boolean mHideKey = true;
    public boolean mNeedShowWifiTip = true;
    public boolean mThumbPlay;
    public boolean mLockCurScreen;
    public View mStartButton;
    public View mThumbImageView;
    public View mLoadingProgressBar;
    public SeekBar mProgressBar;
    public ImageView mFullscreenButton;
    public ImageView mLockScreen;
    public ImageView mBackButton;
    public ViewGroup mBottomContainer;
    public ViewGroup mTopContainer;
    public RelativeLayout mThumbImageViewLayout;

    private final Handler controlHandler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress(0);
            }
            if (mPostProgress) {
                controlHandler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                hideAllWidget();
            }
        }
    };

    public GSYVideoControlView(Context context) {
        super(context);
    }

    public GSYVideoControlView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The library's control views, looked up by their ids in the player's layout.
        mStartButton = findControl("start", View.class, mStartButton);
        mProgressBar = findControl("progress", SeekBar.class, mProgressBar);
        mFullscreenButton = findControl("fullscreen", ImageView.class, mFullscreenButton);
        mBackButton = findControl("back", ImageView.class, mBackButton);
        mLockScreen = findControl("lock_screen", ImageView.class, mLockScreen);
        mBottomContainer = findControl("layout_bottom", ViewGroup.class, mBottomContainer);
        mTopContainer = findControl("layout_top", ViewGroup.class, mTopContainer);
        mThumbImageViewLayout = findControl("thumb", RelativeLayout.class, mThumbImageViewLayout);
        mLoadingProgressBar = findControl("loading", View.class, mLoadingProgressBar);
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    public void setStateAndUi(int state) {
        mCurrentState = state;
        resolveUIState(state);
        if (state == CURRENT_STATE_PLAYING) {
            startProgressTimer();
        } else if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR || state == CURRENT_STATE_AUTO_COMPLETE) {
            cancelProgressTimer();
        }
    }

    public void resolveUIState(int state) {
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false and handles nothing, so swipes never seek or change volume or brightness
        // as the library's touch handling does.
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHadSeekTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHadSeekTouch = false;
        if (getGSYVideoManager() != null && mHadPlay) {
            long time = seekBar.getProgress() * getDuration() / 100;
            getGSYVideoManager().seekTo(time);
        }
    }

    public void startProgressTimer() {
        cancelProgressTimer();
        mPostProgress = true;
        controlHandler.postDelayed(progressTask, 300);
    }

    public void cancelProgressTimer() {
        mPostProgress = false;
        controlHandler.removeCallbacks(progressTask);
    }

    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mPostDismiss = true;
        controlHandler.postDelayed(dismissControlTask, mDismissControlTime);
    }

    public void cancelDismissControlViewTimer() {
        mPostDismiss = false;
        controlHandler.removeCallbacks(dismissControlTask);
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setTextAndProgress(int secProgress) {
        setTextAndProgress(secProgress, false);
    }

    public void setTextAndProgress(int secProgress, boolean forceChange) {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        long progress = position * 100 / (duration == 0 ? 1 : duration);
        setProgressAndTime(progress, secProgress, position, duration, forceChange);
    }

    /**
     * Moves only the seek bar; no current-time or total-time text is written, unlike the library.
     */
    public void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
        if (mProgressBar == null) {
            return;
        }
        if (!mHadSeekTouch && (progress != 0 || forceChange)) {
            mProgressBar.setProgress((int) progress);
        }
        if (secProgress > 0) {
            setSecondaryProgress(secProgress);
        }
    }

    public void setSecondaryProgress(long secProgress) {
        if (mProgressBar != null && secProgress > 0 && !getGSYVideoManager().isPlaying()) {
            mProgressBar.setSecondaryProgress((int) secProgress);
        }
    }

    public void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
    }

    public void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageView = view;
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view);
        }
    }

    private <T extends View> T findControl(String name, Class<T> type, T current) {
        if (current != null) {
            return current;
        }
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    /**
     * Returns 0 where the library falls back to its own enlarge drawable; getShrinkImageRes
     * likewise returns 0 instead of the shrink drawable.
     */
    public int getEnlargeImageRes() {
        return 0;
    }

    public int getShrinkImageRes() {
        return 0;
    }

    public boolean isNeedShowWifiTip() {
        return mNeedShowWifiTip;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void onClickUiToggle(MotionEvent e) {
    }

    public void touchDoubleUp(MotionEvent e) {
        clickStartIcon();
    }

    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    public void touchSurfaceUp() {
    }

    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }

    public void dismissProgressDialog() {
    }

    /**
     * Always false; the library asks for confirmation when a non-file url would play off Wi-Fi
     * with the tip enabled.
     */
    public boolean isShowNetConfirm() {
        return false;
    }

    /**
     * Starts playback at once instead of showing the library's confirmation dialog.
     */
    public void showWifiDialog() {
        startPlayLogic();
    }

    public void updateStartImage() {
    }

    public void hideAllWidget() {
    }

    public void changeUiToNormal() {
    }

    public void changeUiToPreparingShow() {
    }

    public void changeUiToPlayingShow() {
    }

    public void changeUiToPauseShow() {
    }

    public void changeUiToError() {
    }

    public void changeUiToCompleteShow() {
    }

    public void changeUiToPlayingBufferingShow() {
    }
}
