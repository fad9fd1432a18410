// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the player with its controls (start button, seek bar,
// times, loading, top/bottom bars, found in the layout by their GSY ids), the progress timer, and the
// full-screen / small-window copies of itself.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.lang.reflect.Constructor;

public abstract class GSYBaseVideoPlayer extends GSYVideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    protected static final int DISMISS_CONTROL_TIME = 2500;
    protected static final int PROGRESS_INTERVAL = 1000;

    protected View mStartButton;
    protected View mFullscreenButton;
    protected View mBackButton;
    protected View mLoadingProgressBar;
    protected View mThumbImageViewLayout;
    protected View mSmallClose;
    protected SeekBar mProgressBar;
    protected SeekBar mBottomProgressBar;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected int mBufferPoint;
    protected boolean mTouchingProgressBar;
    protected boolean mPostProgress;
    protected boolean mPostDismiss;
    protected boolean mNeedShowWifiTip = true;
    protected boolean mIsTouchWiget = true;
    protected boolean mShowPauseCover;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mFirstTouch;
    protected int mThreshold = 80;
    protected float mDownX;
    protected float mDownY;
    protected long mDownPosition;
    protected long mSeekTimePosition;
    protected int mGestureDownVolume;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected GSYBaseVideoPlayer mFullPlayer;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress();
            }
            if (mPostProgress) {
                postDelayed(this, PROGRESS_INTERVAL);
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
            mPostDismiss = false;
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mStartButton = findViewById(idOf("start"));
        mFullscreenButton = findViewById(idOf("fullscreen"));
        mBackButton = findViewById(idOf("back"));
        mLoadingProgressBar = findViewById(idOf("loading"));
        mThumbImageViewLayout = findViewById(idOf("thumb"));
        mSmallClose = findViewById(idOf("small_close"));
        View progress = findViewById(idOf("progress"));
        mProgressBar = progress instanceof SeekBar ? (SeekBar) progress : null;
        View bottomProgress = findViewById(idOf("bottom_progressbar"));
        mBottomProgressBar = bottomProgress instanceof SeekBar ? (SeekBar) bottomProgress : null;
        View title = findViewById(idOf("title"));
        mTitleTextView = title instanceof TextView ? (TextView) title : null;
        View current = findViewById(idOf("current"));
        mCurrentTimeTextView = current instanceof TextView ? (TextView) current : null;
        View total = findViewById(idOf("total"));
        mTotalTimeTextView = total instanceof TextView ? (TextView) total : null;
        View top = findViewById(idOf("layout_top"));
        mTopContainer = top instanceof ViewGroup ? (ViewGroup) top : null;
        View bottom = findViewById(idOf("layout_bottom"));
        mBottomContainer = bottom instanceof ViewGroup ? (ViewGroup) bottom : null;
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(this);
            mTextureViewContainer.setOnTouchListener(this::onSurfaceTouch);
        }
    }

    /**
     * Gestures on the video: a horizontal drag seeks, a vertical drag on the right half sets the volume and on the
     * left half the brightness (full screen, or always when touch widgets are on); a tap stays a click.
     */
    protected boolean onSurfaceTouch(View v, android.view.MotionEvent event) {
        // No double tap is detected in this stub, so touchDoubleUp is never reached from a
        // gesture, unlike GSYVideoPlayer, whose gesture detector calls it on a double tap to pause
        // or resume.
        if (!mIsTouchWiget && !mIfCurrentIsFullscreen) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case android.view.MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                mFirstTouch = true;
                return false;
            case android.view.MotionEvent.ACTION_MOVE: {
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                if (!mChangePosition && !mChangeVolume && !mBrightness && (absDeltaX > mThreshold || absDeltaY > mThreshold)) {
                    cancelProgressTimer();
                    touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
                }
                touchSurfaceMove(deltaX, deltaY, y);
                return mChangePosition || mChangeVolume || mBrightness;
            }
            case android.view.MotionEvent.ACTION_UP:
            case android.view.MotionEvent.ACTION_CANCEL: {
                boolean handled = mChangePosition || mChangeVolume || mBrightness;
                if (mChangePosition && getDuration() > 0) {
                    seekTo(mSeekTimePosition);
                    if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                        mVideoAllCallBack.onTouchScreenSeekPosition(mOriginUrl, mTitle, this);
                    }
                } else if (mChangeVolume && mVideoAllCallBack != null && isCurrentMediaListener()) {
                    mVideoAllCallBack.onTouchScreenSeekVolume(mOriginUrl, mTitle, this);
                } else if (mBrightness && mVideoAllCallBack != null && isCurrentMediaListener()) {
                    mVideoAllCallBack.onTouchScreenSeekLight(mOriginUrl, mTitle, this);
                }
                if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                    startProgressTimer();
                }
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                return handled;
            }
            default:
                return false;
        }
    }

    /** Chooses what a drag does: seeking (horizontal), or volume (right half) / brightness (left half). */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        int screenWidth = getWidth();
        if (absDeltaX >= mThreshold) {
            mChangePosition = true;
            mDownPosition = getCurrentPositionWhenPlaying();
        } else {
            if (mDownX < screenWidth * 0.5f) {
                mBrightness = true;
            } else {
                mChangeVolume = true;
                mGestureDownVolume = mAudioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
            }
        }
    }

    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        if (mChangePosition) {
            int duration = getDuration();
            mSeekTimePosition = (long) (mDownPosition + deltaX * duration / width);
            mSeekTimePosition = Math.max(0, Math.min(duration, mSeekTimePosition));
        } else if (mChangeVolume) {
            int max = mAudioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
            float deltaV = -deltaY * max * 3f / height;
            int volume = (int) Math.max(0, Math.min(max, mGestureDownVolume + deltaV));
            mAudioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, volume, 0);
            showVolumeDialog(-deltaY, max == 0 ? 0 : volume * 100 / max);
        } else if (mBrightness) {
            Activity activity = CommonUtil.scanForActivity(getContext());
            if (activity != null) {
                android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                float current = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
                lp.screenBrightness = Math.max(0.01f, Math.min(1f, current - deltaY / height / 10f));
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    /** Shows the volume being set by a drag; the plain player shows nothing. */
    protected void showVolumeDialog(float deltaY, int volumePercent) {
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, java.io.File cachePath, java.util.Map<String, String> mapHeadData, String title) {
        boolean set = super.setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
        if (set && mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        return set;
    }

    @Override
    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
        }
        prepareVideo();
        startDismissControlViewTimer();
    }

    /** What a click on the start button does: play, pause, resume or replay by state. */
    public void clickStartIcon() {
        if (mOriginUrl == null || mOriginUrl.length() == 0) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (mCurrentState == CURRENT_STATE_NORMAL && isShowNetConfirm()) {
                showWifiDialog();
                return;
            }
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            prepareVideo();
        }
    }

    /** Starts playing from the start button (normal or error state). */
    protected void startButtonLogic() {
        if (mVideoAllCallBack != null) {
            if (mCurrentState == CURRENT_STATE_ERROR) {
                mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
        }
        prepareVideo();
    }

    public boolean isNeedShowWifiTip() {
        return mNeedShowWifiTip;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    /** Whether to ask before playing a network video over a mobile network. */
    protected boolean isShowNetConfirm() {
        return mOriginUrl != null && !mOriginUrl.startsWith("file") && !mOriginUrl.startsWith("android.resource")
                && !CommonUtil.isWifiConnected(getContext()) && isNeedShowWifiTip();
    }

    protected void showWifiDialog() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            startButtonLogic();
            return;
        }
        new android.app.AlertDialog.Builder(activity)
                .setMessage("\u5f53\u524d\u975e wifi \u7f51\u7edc\uff0c\u7ee7\u7eed\u64ad\u653e\uff1f")
                .setPositiveButton("\u7ee7\u7eed\u64ad\u653e", (dialog, which) -> {
                    dialog.dismiss();
                    startButtonLogic();
                })
                .setNegativeButton("\u53d6\u6d88", (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /** Puts the player back to its normal (not started) state and UI. */
    public void initUIState() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /**
     * The flag is stored but never read in this stub, so no paused frame is shown, unlike
     * GSYVideoPlayer, which keeps the frame it captured on pause and shows it.
     */
    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    /** Shows view (a cover image) in the thumb area of the layout while not playing. */
    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout instanceof ViewGroup && view != null) {
            ViewGroup thumb = (ViewGroup) mThumbImageViewLayout;
            thumb.removeAllViews();
            thumb.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) {
                backFromFull(getContext());
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == mTextureViewContainer) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
                }
            }
            startDismissControlViewTimer();
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if ((state == CURRENT_STATE_NORMAL && isCurrentMediaListener()) || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR) {
            mHadPrepared = false;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
                if (isCurrentMediaListener()) {
                    cancelProgressTimer();
                    getGSYVideoManager().releaseMediaPlayer();
                    mBufferPoint = 0;
                    mSaveChangeViewTIme = 0;
                }
                resetProgressAndTime();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                startProgressTimer();
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                startProgressTimer();
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_ERROR:
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().releaseMediaPlayer();
                }
                cancelProgressTimer();
                changeUiToError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                if (mProgressBar != null) {
                    mProgressBar.setProgress(100);
                }
                if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                    mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                }
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            default:
                break;
        }
        updateStartImage();
    }

    protected void setVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void changeUiToNormal() {
        setVisible(mTopContainer, VISIBLE);
        setVisible(mBottomContainer, INVISIBLE);
        setVisible(mStartButton, VISIBLE);
        setVisible(mLoadingProgressBar, INVISIBLE);
        setVisible(mThumbImageViewLayout, VISIBLE);
        setVisible(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToPreparingShow() {
        setVisible(mTopContainer, VISIBLE);
        setVisible(mBottomContainer, VISIBLE);
        setVisible(mStartButton, INVISIBLE);
        setVisible(mLoadingProgressBar, VISIBLE);
        setVisible(mThumbImageViewLayout, INVISIBLE);
        setVisible(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setVisible(mTopContainer, VISIBLE);
        setVisible(mBottomContainer, VISIBLE);
        setVisible(mStartButton, VISIBLE);
        setVisible(mLoadingProgressBar, INVISIBLE);
        setVisible(mThumbImageViewLayout, INVISIBLE);
        setVisible(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        changeUiToPlayingShow();
    }

    protected void changeUiToPlayingBufferingShow() {
        setVisible(mTopContainer, VISIBLE);
        setVisible(mBottomContainer, VISIBLE);
        setVisible(mStartButton, INVISIBLE);
        setVisible(mLoadingProgressBar, VISIBLE);
        setVisible(mThumbImageViewLayout, INVISIBLE);
        setVisible(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToCompleteShow() {
        setVisible(mTopContainer, VISIBLE);
        setVisible(mBottomContainer, VISIBLE);
        setVisible(mStartButton, VISIBLE);
        setVisible(mLoadingProgressBar, INVISIBLE);
        setVisible(mThumbImageViewLayout, VISIBLE);
        setVisible(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToError() {
        setVisible(mTopContainer, INVISIBLE);
        setVisible(mBottomContainer, INVISIBLE);
        setVisible(mStartButton, VISIBLE);
        setVisible(mLoadingProgressBar, INVISIBLE);
        setVisible(mThumbImageViewLayout, INVISIBLE);
        setVisible(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToClear() {
        setVisible(mTopContainer, INVISIBLE);
        setVisible(mBottomContainer, INVISIBLE);
        setVisible(mStartButton, INVISIBLE);
        setVisible(mLoadingProgressBar, INVISIBLE);
        setVisible(mThumbImageViewLayout, INVISIBLE);
    }

    protected void changeUiToPrepareingClear() {
        changeUiToClear();
        setVisible(mLoadingProgressBar, VISIBLE);
    }

    protected void changeUiToPlayingClear() {
        changeUiToClear();
        setVisible(mBottomProgressBar, VISIBLE);
    }

    protected void changeUiToPauseClear() {
        changeUiToClear();
        setVisible(mBottomProgressBar, VISIBLE);
    }

    protected void changeUiToPlayingBufferingClear() {
        changeUiToClear();
        setVisible(mLoadingProgressBar, VISIBLE);
        setVisible(mBottomProgressBar, VISIBLE);
    }

    protected void changeUiToCompleteClear() {
        changeUiToClear();
        setVisible(mStartButton, VISIBLE);
        setVisible(mThumbImageViewLayout, VISIBLE);
        setVisible(mBottomProgressBar, VISIBLE);
    }

    /** Hides the controls (after the dismiss timer), leaving what the state still needs. */
    protected void hideAllWidget() {
        setVisible(mBottomContainer, INVISIBLE);
        setVisible(mTopContainer, INVISIBLE);
        setVisible(mBottomProgressBar, VISIBLE);
        setVisible(mStartButton, INVISIBLE);
    }

    protected void updateStartImage() {
        if (mStartButton != null) {
            mStartButton.setSelected(mCurrentState == CURRENT_STATE_PLAYING);
        }
    }

    protected void touchDoubleUp() {
        if (!mHadPlay) {
            return;
        }
        clickStartIcon();
    }

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mPostDismiss = true;
        postDelayed(dismissControlTask, DISMISS_CONTROL_TIME);
    }

    protected void cancelDismissControlViewTimer() {
        mPostDismiss = false;
        removeCallbacks(dismissControlTask);
    }

    protected void startProgressTimer() {
        cancelProgressTimer();
        mPostProgress = true;
        postDelayed(progressTask, 300);
    }

    protected void cancelProgressTimer() {
        mPostProgress = false;
        removeCallbacks(progressTask);
    }

    protected void setTextAndProgress() {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, mBufferPoint, position, duration);
        }
        if (!mTouchingProgressBar && mProgressBar != null && progress != 0) {
            mProgressBar.setProgress(progress);
        }
        if (mProgressBar != null && mBufferPoint > 0) {
            mProgressBar.setSecondaryProgress(mBufferPoint);
        }
        if (mBottomProgressBar != null && progress != 0) {
            mBottomProgressBar.setProgress(progress);
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
        }
        if (mCurrentTimeTextView != null && position > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
        }
    }

    protected void resetProgressAndTime() {
        mBufferPoint = 0;
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPAREING) {
            if (percent != 0) {
                mBufferPoint = percent;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
            }
        }
        if (getGSYVideoManager() != null && mHadPlay) {
            seekTo((long) seekBar.getProgress() * getDuration() / 100);
        }
    }

    public void seekTo(long position) {
        try {
            if (getGSYVideoManager() != null && position > 0) {
                getGSYVideoManager().seekTo(position);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public int getBuffterPoint() {
        return mBufferPoint;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void clearCurrentCache() {
        if (getGSYVideoManager() != null && getGSYVideoManager().isCacheFile() && mCache) {
            getGSYVideoManager().clearCache(getContext(), mCachePath, mUrl);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelProgressTimer();
        cancelDismissControlViewTimer();
    }

    @Override
    public void onCompletion() {
        cancelProgressTimer();
        super.onCompletion();
    }

    public int getFullId() {
        return GSYVideoManager.FULLSCREEN_ID;
    }

    public int getSmallId() {
        return GSYVideoManager.SMALL_ID;
    }

    private ViewGroup getRootViewGroup() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        return activity == null ? null : (ViewGroup) activity.findViewById(android.view.Window.ID_ANDROID_CONTENT);
    }

    private GSYBaseVideoPlayer newPlayerOfMyClass(Context context, boolean fullFlag) {
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor = getClass().getConstructor(Context.class, Boolean.class);
            return constructor.newInstance(context, fullFlag);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void cloneParams(GSYBaseVideoPlayer to) {
        to.mPlayTag = mPlayTag;
        to.mPlayPosition = mPlayPosition;
        to.mSpeed = mSpeed;
        to.mLooping = mLooping;
        to.mCache = mCache;
        to.mCachePath = mCachePath;
        to.mOriginUrl = mOriginUrl;
        to.mUrl = mUrl;
        to.mTitle = mTitle;
        to.mMapHeadData = mMapHeadData;
        to.mHadPlay = mHadPlay;
        to.mHadPrepared = mHadPrepared;
        to.mVideoAllCallBack = mVideoAllCallBack;
        to.mGSYVideoProgressListener = mGSYVideoProgressListener;
        to.mCurrentState = mCurrentState;
        to.mBufferPoint = mBufferPoint;
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(mTitle);
        }
    }

    /** Plays on in a full-screen copy of this player laid over the activity's content. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored in this stub, and the bars stay shown, unlike
        // GSYVideoPlayer, which hides them when these are true.
        ViewGroup root = getRootViewGroup();
        if (root == null) {
            return null;
        }
        View old = root.findViewById(getFullId());
        if (old != null) {
            root.removeView(old);
        }
        GSYBaseVideoPlayer full = newPlayerOfMyClass(context, true);
        if (full == null) {
            return null;
        }
        full.setId(getFullId());
        cloneParams(full);
        mSaveChangeViewTIme = System.currentTimeMillis();
        root.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getGSYVideoManager().setLastListener(this);
        getGSYVideoManager().setListener(full);
        full.addTextureView();
        full.setStateAndUi(mCurrentState);
        mFullPlayer = full;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /** Leaves full screen: removes the copy and gives the player back to this view. */
    public boolean backFromFull(Context context) {
        ViewGroup root = getRootViewGroup();
        if (root == null) {
            return false;
        }
        View full = root.findViewById(getFullId());
        if (full == null) {
            return false;
        }
        root.removeView(full);
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.lastListener() != null) {
            GSYVideoView back = manager.lastListener() instanceof GSYVideoView ? (GSYVideoView) manager.lastListener() : null;
            manager.setListener(manager.lastListener());
            manager.setLastListener(null);
            if (back instanceof GSYBaseVideoPlayer) {
                GSYBaseVideoPlayer player = (GSYBaseVideoPlayer) back;
                player.mCurrentState = full instanceof GSYVideoView ? ((GSYVideoView) full).getCurrentState() : player.mCurrentState;
                player.addTextureView();
                player.setStateAndUi(player.mCurrentState);
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, player);
                }
            }
        }
        return true;
    }

    /** Plays on in a small-window copy of this player at the bottom right of the activity. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored, and the copy cannot be dragged in this stub, unlike
        // GSYVideoPlayer, which takes the bars' heights into account when placing it and lets it
        // be dragged.
        ViewGroup root = getRootViewGroup();
        if (root == null) {
            return null;
        }
        View old = root.findViewById(getSmallId());
        if (old != null) {
            root.removeView(old);
        }
        GSYBaseVideoPlayer small = newPlayerOfMyClass(getContext(), true);
        if (small == null) {
            return null;
        }
        small.setId(getSmallId());
        cloneParams(small);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y, Gravity.END | Gravity.BOTTOM);
        root.addView(small, lp);
        getGSYVideoManager().setLastListener(this);
        getGSYVideoManager().setListener(small);
        small.addTextureView();
        small.setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterSmallWidget(mOriginUrl, mTitle, small);
        }
        return small;
    }
}
