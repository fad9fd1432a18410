/*
 * A review player for vlogs that shows a loading view while buffering and, when paused, either a
 * start button or a pause tip. While playing, it reports position and duration to the progress
 * listener every 10 ms. vlogSeekTo chooses by player state: after completion it restarts and seeks
 * once prepared, while preparing it seeks once prepared, and otherwise it seeks at once. All of
 * these paths go through onPrepareOverSeek, which skips near seeks and allows at most one seek per
 * second. mPlayEnable, set on prepare or by setPlayEnable, gates both the start button and
 * vlogClickStart.
 */
package com.cyvonex.zalrera.h5media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import cn.com.cyvonex.zalrera.media.R;

import com.cyvonex.zalrera.media.callback.PreparedListener;

import app.util3.Logger;

public class VlogReviewPlayer extends EmptyPlayer {

    private static final String TAG = "VlogReviewPlayer";


    public VlogReviewPlayer(Context context) {
        super(context);
    }

    public VlogReviewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VlogReviewPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }


    /**
     * Used only for deferred seek actions, separate from the view's own post queue, which drives
     * the progress task.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The first two arguments are always 0. The task keeps rescheduling itself every 10 ms until
     * mPostProgress is cleared.
     */
    public Runnable vlogProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
                mGSYVideoProgressListener.onProgress(0, 0, getCurrentPositionWhenPlaying(), getDuration());
            }
            if (mPostProgress) {
                postDelayed(this, 10);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.vlog_review_player;
    }

    private View mLoading;
    private View mStart;
    private View mPauseTips;
    private boolean mPlayEnable;

    @Override
    public void init(Context context) {
        super.init(context);
        mLoading = findViewById(R.id.vlog_review_player_loading);
        mStart = findViewById(R.id.vlog_review_player_start);
        mPauseTips = findViewById(R.id.vlog_review_pause_tips);
    }

    @Override
    public void cancelProgressTimer() {
        // Clearing the flag also stops a run that is already executing from posting itself again.
        mPostProgress = false;
        removeCallbacks(vlogProgressTask);
    }

    @Override
    public void startProgressTimer() {
        // Cancels first so only one progress chain is ever queued.
        cancelProgressTimer();
        mPostProgress = true;
        postDelayed(vlogProgressTask, 10);
    }

    private boolean mShowPauseTips;

    /**
     * The new value is used only on the next pause update, since nothing is refreshed here.
     */
    public void setShowPauseTips(boolean showPauseTips) {
        mShowPauseTips = showPauseTips;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Preparing enables play even if setPlayEnable(false) was called earlier.
        mPlayEnable = true;
    }

    @Override
    public void setStateAndUi(int state) {
        // All three overlays are hidden first, and then the state decides which one to show.
        // Pausing also stops the progress reports.
        super.setStateAndUi(state);
        Logger.log(TAG, "state:" + state);
        mLoading.setVisibility(View.GONE);
        mStart.setVisibility(View.GONE);
        mPauseTips.setVisibility(View.GONE);
        if (state == CURRENT_STATE_PAUSE) {
            cancelProgressTimer();
            setPauseStateStartIcon();
        } else if (state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mLoading.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Acts only when paused. It shows the start button if play is enabled, otherwise the pause tip
     * if that is switched on, and otherwise nothing.
     */
    private void setPauseStateStartIcon() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mStart.setVisibility(GONE);
            mPauseTips.setVisibility(GONE);
            if (mPlayEnable) {
                mStart.setVisibility(VISIBLE);
            } else if (mShowPauseTips) {
                mPauseTips.setVisibility(VISIBLE);
            }
        }
    }

    private long mLastSeekTime;
    private Runnable mSeekAction;
    private PreparedListener mCompletePrepareListener;


    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }


    /**
     * A target of 0 is sent as 1 ms. Any deferred seek is cancelled first so that only the latest
     * target applies.
     */
    private void onPrepareOverSeek(long time) {
        if (time == 0) {
            time = 1;
        }
        long nowTime = System.currentTimeMillis();
        if (mSeekAction != null) {
            Logger.log(TAG, "移除之前的seek队列");
            mHandler.removeCallbacks(mSeekAction);
        }
        // Within 300 ms of the target while playing or paused counts as already there, so playback
        // only resumes.
        if ((getCurrentState() == CURRENT_STATE_PLAYING || getCurrentState() == CURRENT_STATE_PAUSE) && Math.abs(getCurrentPositionWhenPlaying() - time) <= 300) {
            // 已经在快进的目标位置
            Logger.log(TAG, "直接执行onVideoResume ========================" + mDuration);
            onVideoResume(false);
        } else {
            Logger.log(TAG, "real seek to:" + time);
            // 1秒内只做一次seek
            if (nowTime - mLastSeekTime > 1000) {
                seekTo(time);
                onVideoResume(false);
                Logger.log(TAG, "直接发送seek:" + time + "   mDuration:" + mDuration);
            } else {
                onVideoPause();
                long finalTime = time;
                mSeekAction = () -> {
                    Logger.log(TAG, "post执行seek ========================  mDuration:" + mDuration);
                    seekTo(finalTime);
                    onVideoResume(false);
                };
                mHandler.postDelayed(mSeekAction, 1000);
            }
            mLastSeekTime = nowTime;
        }
    }


    /**
     * Each prepared listener removes itself after one use. Keeping it in mCompletePrepareListener
     * lets a newer seek replace a pending one, so only the last target is applied after prepare.
     */
    public void vlogSeekTo(long time) {
        if (getCurrentState() == CURRENT_STATE_AUTO_COMPLETE) {
            //播放完成时，只有seek进度
            startPlayLogic();
            Logger.log(TAG, "mCompletePrepareListener  CURRENT_STATE_AUTO_COMPLETE ");
            if (mCompletePrepareListener != null) {
                removePreparedListenerNow(mCompletePrepareListener);
            }
            addPreparedListenerNow(mCompletePrepareListener = new PreparedListener() {
                @Override
                public void onPrepared() {
                    Logger.log(TAG, "onPrepared mCompletePrepareListener  CURRENT_STATE_AUTO_COMPLETE ");
                    onPrepareOverSeek(time);
                    removePreparedListener(this);
                }
            });
        } else if (getCurrentState() == CURRENT_STATE_PREPAREING) {
            if (mCompletePrepareListener != null) {
                removePreparedListenerNow(mCompletePrepareListener);
            }
            addPreparedListenerNow(mCompletePrepareListener = new PreparedListener() {
                @Override
                public void onPrepared() {
                    Logger.log(TAG, "onPrepared from prepare");
                    onPrepareOverSeek(time);
                    removePreparedListener(this);
                }
            });
        } else {
            // Drops any pending prepare-time seek so an older target cannot override this one.
            removePreparedListenerNow(mCompletePrepareListener);
            onPrepareOverSeek(time);
        }


    }

    @Override
    public void seekTo(long time) {
        super.seekTo(time);
    }

    /**
     * Refreshes the overlays at once, which matters when the player is already paused.
     */
    public void setPlayEnable(boolean enable) {
        mPlayEnable = enable;
        setPauseStateStartIcon();
    }

    /**
     * Toggles between playing and paused, and does nothing until play is enabled. A failed pause
     * or start is only printed, and the UI still switches state.
     */
    public void vlogClickStart() {
        if (!mPlayEnable) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            try {
                onVideoPauseAndCancelSeekResume();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PAUSE);

        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                getGSYVideoManager().start();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * A deferred seek would call onVideoResume, so it is cancelled here to keep a user pause from
     * being undone.
     */
    public void onVideoPauseAndCancelSeekResume() {
        if (mSeekAction != null) {
            mHandler.removeCallbacks(mSeekAction);
        }
        onVideoPause();
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String cachePath) {
        Logger.log(TAG, "URL:" + url);
        return super.setUp(url, cacheWithPlay, cachePath);
    }
}
