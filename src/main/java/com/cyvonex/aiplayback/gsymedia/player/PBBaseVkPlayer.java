/*
 * Extends the GSY standard video player with listener hooks, scale-mode selection, an error toast
 * and a stall watchdog. State changes flow through setStateAndUi, which forwards each state to the
 * state listener and consumes the one-shot resume-on-pause flag. It also records when playing
 * began, and entering the playing state starts a five-second timer that posts checkError to the
 * view's handler. onSurfaceUpdated stamps the last frame time, and checkError reports a stall
 * through PlayingListener when both stamps are over five seconds old. The watchdog runs only after
 * setPlayingStatusCheck(true), and it stops on auto-completion or releaseVideos.
 */
package com.cyvonex.aiplayback.gsymedia.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.aiplayback.R;
import com.cyvonex.aiplayback.gsymedia.callback.PBBufferingUpdateListener;
import com.cyvonex.aiplayback.gsymedia.callback.PBOnStateListener;
import com.cyvonex.aiplayback.gsymedia.callback.PBPreparedListener;
import com.cyvonex.aiplayback.gsymedia.callback.PBRenderViewListener;
import com.cyvonex.aiplayback.gsymedia.constant.PBClassStatus;
import com.cyvonex.aiplayback.gsymedia.constant.PBScaleType;
import com.cyvonex.aiplayback.gsymedia.utils.MediaSensorCustomUtils;
import com.cyvonex.aiplayback.widget.utils.PBLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PBBaseVkPlayer extends StandardGSYVideoPlayer {

    public static final int DEFAULT_PLAYER_STATUS = PBClassStatus.UnKnow;

    /**
     * One-shot flag: the next setStateAndUi call resumes playback if that call lands on pause,
     * then clears the flag either way.
     */
    private boolean mIsResumeOnPause;

    /**
     * When true, completion leaves the render view in its container so the last frame stays
     * visible.
     */
    private boolean mIsKeepLastFrame;

    private boolean mShowErrorDialog = true;

    private PBRenderViewListener mRenderViewListener;

    private PBBufferingUpdateListener mBufferListener;

    /**
     * Every listener here is called on each onPrepared, and removal is deferred through post.
     */
    private List<PBPreparedListener> mPreparedListeners = new ArrayList<>();

    private int mCurrentPositionWhenPlaying;

    private SeekOverListener mSeekOverListener;

    private PBOnStateListener mOnStateListener;

    private PlayingListener mPlayingListener;

    private Timer mTimer;

    private TimerTask mTimerTask;

    /**
     * Created on the constructing thread, so checkError runs on that thread's looper rather than
     * on the timer thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Time playback last entered the playing state, or -1 in any other state; at -1, checkError
     * never reports a stall.
     */
    private long mPlayingStatusTime = -1;

    /**
     * Time of the last surface frame update; while it is still -1, checkError treats the surface
     * as stale.
     */
    private long mSurfaceUpdateTime = -1;

    private boolean mIsCheckPlayingStatus;

    private boolean mIsClearScreenOn = true;

    /**
     * Prevents scheduling a second timer task while one is running; only destroyPlayingCheck
     * resets it.
     */
    private boolean mIsStartCheck;

    public PBBaseVkPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PBBaseVkPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PBBaseVkPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_base_video_layout_standard;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        if (mBufferListener != null) {
            mBufferListener.onUpdate(percent);
        }
    }

    @Override
    public void setStartAfterPrepared(boolean start) {
        super.setStartAfterPrepared(start);
    }

    /**
     * Reports the raw url to the media sensor hook, then delegates with a Referer header added and
     * a null url replaced by an empty string.
     */
    @Override
    public boolean setUp(String url, boolean changeState, String title) {
        MediaSensorCustomUtils.onPlayMedia("setUp", url, null);

        Map<String, String> header = new HashMap<>();
        header.put("Referer","http://www.playback.example");

        return setUp(checkUrl(url), changeState, null, header, title);

    }

    @Override
    public void startPrepare() {
        super.startPrepare();
    }

    @Override
    public void setStateAndUi(int state) {
        // Stores the position before the superclass applies the error state.
        if (state == GSYVideoView.CURRENT_STATE_ERROR) {// 播放错误的回调方法，可能不是最终状态
            mCurrentPositionWhenPlaying = getCurrentPositionWhenPlaying();
        }
        super.setStateAndUi(state);
        // Every state is forwarded to the listener after the superclass updates the UI, including
        // repeats.
        if (mOnStateListener != null) {
            mOnStateListener.setState(state);
        }

        // Reads the state the superclass actually applied, not the requested one.
        if (getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE && mIsResumeOnPause) {
            PBLog.e("EmptyPlayer", " mIsResumeOnPause 生效===================" + "tag:" + getTag());
            onVideoResume();
        }

        // Clearing the flag here makes a resume request apply only to the very next state change,
        // even when that change is not a pause.
        mIsResumeOnPause = false;

        // Runs on every state change, so the playing timestamp is refreshed on entering playing
        // and reset to -1 on leaving it.
        exePlayingCheck();

    }

    @Override
    public void addTextureView() {
        super.addTextureView();

        // The size listener must be set before the texture view is added; otherwise no size is
        // reported.
        if (mRenderViewListener != null && mTextureView.getShowView() != null) {
            View showView = mTextureView.getShowView();
            showView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRenderViewListener.onGetSize(showView.getWidth(), showView.getHeight());
                    // The listener removes itself after the first layout, so the size is reported
                    // only once per added view.
                    showView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        if (mShowErrorDialog) {
            String errorMessage;

            // The text depends on connectivity: a data error when the network is up, a network
            // error otherwise. It is logged and shown as a long toast.
            if (NetworkUtils.isAvailable(mContext)) {
                errorMessage = "数据异常，请稍后重试";
            } else {
                errorMessage = "网络异常，检查一下网络连接吧";
            }

            MediaSensorCustomUtils.onPlayMedia(errorMessage, getUrl(), "error");
            showErrorDialog(errorMessage);
        }
    }

    /**
     * The scale type is applied after playback starts. setType stores it through static
     * GSYVideoType calls, so it is not kept on this instance.
     */
    public void startPlay(String url, PBScaleType scaleType) {
        setUp(checkUrl(url), true, "");
        startPlayLogic();
        setType(scaleType);
    }

    public void startPlay(String url) {
        startPlay(checkUrl(url), PBScaleType.TYPE_DEFAULT);
    }

    public String getUrl() {
        return mOriginUrl;
    }

    public void setType(PBScaleType type) {
        switch (type) {
            case TYPE_DEFAULT:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                break;
            case TYPE_FULL:
                GSYVideoType.setShowType(4);
                break;
        case TYPE_MATCH:
            GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
        }
    }

    public View getRenderView() {
        return mTextureView.getShowView();
    }

    /**
     * Only stops the stall watchdog; releasing the media is left to releaseVideos.
     */
    public void destroyPlayer() {
        destroyPlayingCheck();
    }

    private void exePlayingCheck() {
        if (!mIsCheckPlayingStatus) {
            return;
        }

        boolean isPlaying = (getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);

        // Each entry into playing restamps the time. For example, entering playing at 10000 ms
        // makes a stall reportable from 15001 ms if no frame arrives.
        if (isPlaying) {
            startCheck();
            mPlayingStatusTime = System.currentTimeMillis();
        } else {
            mPlayingStatusTime = -1;

        }
    }

    private void checkError() {
        if (getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {

            int height = getHeight();
            int width = getWidth();

            // Skips the check while the view has no size or is not visible, so a hidden player is
            // never reported.
            if (height <= 0 || width <= 0 || getVisibility() != View.VISIBLE) {//view 不可见
                PBLog.d("ReplayVideoControl", "view不可见，取消检测");
                return;
            }

            long currentTime = System.currentTimeMillis();

            // While mSurfaceUpdateTime is still -1 this is always true, so a surface that never
            // delivered a frame counts as stale.
            boolean isSurfaceUpdateDied = currentTime - mSurfaceUpdateTime > 5000;

            // Example: a playing stamp of 10000 with a current time of 15500 gives 5500 > 5000, so
            // the playing status is stale; a stamp of -1 never is.
            boolean isPlayingStatusDied = mPlayingStatusTime > 0 && (currentTime - mPlayingStatusTime > 5000);

            PBLog.d("ReplayVideoControl",
                    "检测异常状态逻辑：" + "mPlayingStatusTime:" + mPlayingStatusTime + "  mSurfaceUpdateTime: " + mSurfaceUpdateTime + "  current:" + currentTime + "  " + getTag());

            // Both stamps must be stale. The error then fires on every five-second tick while the
            // condition holds, and only if a PlayingListener is set.
            if (isSurfaceUpdateDied && isPlayingStatusDied) {
                if (mPlayingListener != null) {
                    PBLog.e("ReplayVideoControl", "发现异常播放状态==================需要处理：" + "mPlayingStatusTime:" + mPlayingStatusTime + "  mSurfaceUpdateTime: " + mSurfaceUpdateTime + "  current:" + currentTime + "  "+ getTag(), true);
                    mPlayingListener.onError();
                }
            }
        }
    }

    private void startCheck() {
        if (!mIsCheckPlayingStatus) {
            return;
        }

        // Returning early keeps repeated entries into playing from adding more tasks to the timer.
        if (mIsStartCheck) {
            return;
        }

        if (mTimer == null) {
            mTimer = new Timer();
        }

        // A new task is created on each start because a cancelled TimerTask cannot be scheduled
        // again.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> checkError());
            }
        };
        // The first run is immediate, then one follows every 5000 ms. The task only posts to
        // mHandler, so checkError touches the view on the handler's thread.
        mTimer.schedule(mTimerTask, 0, 5 * 1000);

        PBLog.d("ReplayVideoControl", "检测异常状态开始" + " tag:" + getTag());

        mIsStartCheck = true;

    }

    private void destroyPlayingCheck() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }

        // The timer is cancelled and dropped because a cancelled Timer accepts no new tasks;
        // startCheck then creates a fresh one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mIsStartCheck = false;

        PBLog.d("ReplayVideoControl", "检测异常状态结束" + " tag:" + getTag());


    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        String message = "onError:" + what + "  " + extra + " tag:" + getTag() + "  playTag:" + getPlayTag();
        PBLog.d("EmptyPlayer", message);
        MediaSensorCustomUtils.onPlayMedia(message, getUrl(), "error");

        // Only this error code reaches the buffering listener; other codes are only logged and
        // reported to the sensor hook.
        if (what == -192 && mBufferListener != null) {
            mBufferListener.onError();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Listeners run in registration order, and a listener added twice is called twice.
        for (PBPreparedListener listener : mPreparedListeners) {
            listener.onPrepared();
        }
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        if (mSeekOverListener != null) {
            mSeekOverListener.seekOver();
        }
    }

    @Override
    public void onAutoCompletion() {
        // Handles completion here without calling the superclass method, entering the
        // auto-complete state first so the state listener sees it before cleanup.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (!mIsKeepLastFrame && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        // getActivityContext must return an Activity here, or the cast throws; clearing is skipped
        // after isClearScreenOn(false).
        if (mIsClearScreenOn) {
            ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        releaseNetWorkState();
        // The completion callback fires only while this view is the manager's current media
        // listener.
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }


        // Stops the watchdog so a finished video is not reported as stalled.
        if (mIsCheckPlayingStatus) {
            PBLog.e("ReplayVideoControl", "onAutoCompletion  destroyPlayingCheck"  + " tag:" + getTag());
            destroyPlayingCheck();
        }

    }

    @Override
    public void onCompletion() {
        // Unlike auto-completion, this returns to the normal state, detaches both manager
        // listeners when not fullscreen, zeroes the stored video size and fires no completion
        // callback.
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;

        if (!mIsKeepLastFrame && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        getGSYVideoManager().setCurrentVideoHeight(0);
        getGSYVideoManager().setCurrentVideoWidth(0);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mIsClearScreenOn) {
            ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        releaseNetWorkState();

    }

    public void setStatusListener(PBOnStateListener listener) {
        mOnStateListener = listener;
    }

    public PBOnStateListener getStatusListenr() {
        return mOnStateListener;
    }

    public boolean isPrepared() {
        return mHadPrepared;
    }

    public void addPreparedListener(PBPreparedListener listener) {
        mPreparedListeners.add(listener);
    }

    public void removePreparedListener(PBPreparedListener listener) {
        // Removal is posted so a listener can remove itself from inside onPrepared without
        // changing the list during iteration.
        post(() -> mPreparedListeners.remove(listener));
    }

    public void isClearScreenOn(boolean isClearScreenOn) {
        mIsClearScreenOn = isClearScreenOn;
    }

    public void setBufferingUpdateListener(PBBufferingUpdateListener listener) {
        mBufferListener = listener;
    }

    public void setRenderViewListener(PBRenderViewListener listener) {
        mRenderViewListener = listener;
    }

    /**
     * Affects only the next setStateAndUi call.
     */
    public void setNextStatusResume(boolean isResume) {
        this.mIsResumeOnPause = isResume;
    }

    public void setKeepLastFrame(boolean isKeep) {
        mIsKeepLastFrame = isKeep;
    }

    public void setShowErrorDialog(boolean showErrorDialog) {
        mShowErrorDialog = showErrorDialog;
    }

    private void showErrorDialog(String string) {
        Toast.makeText(mContext, string, Toast.LENGTH_LONG).show();
    }

    public void setSeekOverListener(SeekOverListener listener) {
        this.mSeekOverListener = listener;
    }

    public void setPlayingErrorListener(PlayingListener listener) {
        mPlayingListener = listener;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Stamps each frame update; checkError treats more than 5000 ms since the last stamp as a
        // stalled surface.
        mSurfaceUpdateTime = System.currentTimeMillis();
    }

    /**
     * Must be enabled before playback enters playing, because the timer starts only from a state
     * change.
     */
    public void setPlayingStatusCheck(boolean isCheckPlayingStatus) {
        mIsCheckPlayingStatus = isCheckPlayingStatus;
    }

    public void setMute(boolean isMute) {
        GSYVideoViewBridge gsyVideoManager = getGSYVideoManager();

        // Mute takes effect only when the manager is a GSYVideoBaseManager; otherwise the call does nothing.
        if (gsyVideoManager instanceof GSYVideoBaseManager) {
            ((GSYVideoBaseManager) gsyVideoManager).setNeedMute(isMute);
        }
    }

    /**
     * Reports false whenever the manager is not a GSYVideoBaseManager.
     */
    public boolean isMute() {
        GSYVideoViewBridge gsyVideoManager = getGSYVideoManager();

        if (gsyVideoManager instanceof GSYVideoBaseManager) {
            return ((GSYVideoBaseManager) gsyVideoManager).isNeedMute();
        }

        return false;
    }

    /**
     * Called by checkError when both the playing stamp and the surface stamp are older than five
     * seconds.
     */
    public interface PlayingListener {
        void onError();
    }

    /**
     * Called after each completed seek.
     */
    public interface SeekOverListener {
        void seekOver();
    }

    @Override
    public void releaseVideos() {
        // Releases the videos first, then stops the watchdog timer.
        super.releaseVideos();
        destroyPlayer();
    }
    @NonNull
    private String checkUrl(String url) {
        // Null becomes an empty string, so setUp and the sensor hook never receive null.
        return (url == null) ? "" : url;
    }
}
