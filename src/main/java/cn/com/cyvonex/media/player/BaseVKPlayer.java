/*
 * Extends the standard GSY player with error handling, a retry that resumes from a saved position,
 * state and lifecycle listeners, and a watchdog for stalled playback. Every state change goes
 * through setStateAndUi. It records the change, forwards it to the OnStateListener, applies a
 * one-shot resume flag, and then starts or clears the watchdog. The watchdog is a Timer that posts
 * checkError to mHandler every 5 seconds once state 2 is entered. It reports through
 * PlayingListener when both the state-2 timestamp and the last surface update are older than 5
 * seconds. Completion, releaseVideos and destroyPlayer cancel the timer, and the error UI can
 * offer a dialog whose retry replays the current URL.
 */
package cn.com.cyvonex.media.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.callback.BufferingUpdateListener;
import cn.com.cyvonex.media.callback.OnStateListener;
import cn.com.cyvonex.media.callback.PreparedListener;
import cn.com.cyvonex.media.callback.RenderViewListener;
import cn.com.cyvonex.media.constant.ScaleType;
import cn.com.cyvonex.media.utils.MediaSensorCustomUtils;
import cn.com.cyvonex.widget.utils.bean.CommonDialogData;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import common.base.ui.widget.utils.ErrorDialog;
import common.base.ui.widget.utils.Logger2;

import video.player.manager.MuteVideoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 封装一些需要处理的事项：  包括 异常、seek 恢复、加入状态监听
 */
public class BaseVKPlayer extends StandardGSYVideoPlayer {
    public static final int DEFAULT_PLAYER_STATUS = -1;
    /**
     * When false, both completion paths remove every view from mTextureViewContainer, so the last
     * frame is not left on screen.
     */
    public boolean mIsKeepLastFrame;
    public boolean mShowErrorDialog = true;
    public boolean mIsClearScreenOn = true;
    /**
     * Created with the constructing thread's looper; watchdog ticks run on the Timer thread and
     * are posted here so checkError runs on this thread instead.
     */
    public Handler mHandler = new Handler();
    public Timer mTimer;
    /**
     * Time state 2 was last entered, or -1 whenever any other state is set; checkError treats -1
     * as no stall.
     */
    public long mPlayingStatusTime = -1;
    /**
     * Stays -1 until the first surface update, so before any frame the surface half of the stall
     * test is always true.
     */
    public long mSurfaceUpdateTime = -1;
    public boolean mIsCheckPlayingStatus;
    /**
     * Guards startCheck against scheduling a second task while one is running; only
     * destroyPlayingCheck clears it.
     */
    public boolean mIsStartCheck;
    public PlayingListener mPlayingListener;
    public List<PreparedListener> mPreparedListeners = new ArrayList<>();
    public OnStateListener mOnStateListener;
    public BufferingUpdateListener mBufferListener;
    /**
     * One-shot flag: setStateAndUi clears it on every call, so it only affects the very next state
     * change.
     */
    public boolean mIsResumeOnPause;
    public ErrorDialog mErrorDialog;
    /**
     * Captured when state 7 is set and used by the error dialog's retry to seek back.
     */
    public int mCurrentPositionWhenPlaying;
    public SeekOverListener mSeekOverListener;
    public TimerTask mTimerTask;
    public RenderViewListener mRenderViewListener;

    public BaseVKPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BaseVKPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVKPlayer(Context context) {
        super(context);
    }

    /**
     * Null becomes an empty string, so callers of setUp and startPlay never pass null down.
     */
    @NonNull
    private String checkUrl(String url) {
        return url != null ? url : "";
    }

    /**
     * Only stops the watchdog; playback resources are released by the base releaseVideos.
     */
    public void destroyPlayer() {
        destroyPlayingCheck();
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_base_video_layout_standard;
    }

    public View getRenderView() {
        return mTextureView.d();
    }

    public OnStateListener getStatusListenr() {
        return mOnStateListener;
    }

    public String getUrl() {
        return mOriginUrl;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * 播放结束时触发
     *
     * @param isClear 是否清除屏幕常亮标记
     */
    public void isClearScreenOn(boolean isClear) {
        mIsClearScreenOn = isClear;
    }

    /**
     * Returns false whenever the active manager is not a MuteVideoManager, so it also reads false
     * for managers that cannot mute.
     */
    public boolean isMute() {
        GSYVideoViewBridge videoManager = getGSYVideoManager();
        if (videoManager instanceof MuteVideoManager) {
            return ((MuteVideoManager) videoManager).isNeedMute();
        }
        return false;
    }

    public boolean isPrepared() {
        return mHadPrepared;
    }

    @Override
    public void onAutoCompletion() {
        // Unlike onCompletion, this clears only the last listener, notifies mVideoAllCallBack when
        // this player is the current listener, and stops the watchdog when checking is enabled.
        setStateAndUi(6);//更新播放状态
        mSaveChangeViewTIme = 0;//切换屏幕所以对象时，保存时间清空
        //播放位置清空
        mCurrentPosition = 0;
        if (!mIsKeepLastFrame && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mIsClearScreenOn)
            ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseNetWorkState();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        if (mIsCheckPlayingStatus) {
            Logger2.record("ReplayVideoControl", "onAutoCompletion  destroyPlayingCheck tag:" + getTag(), true);
            destroyPlayingCheck();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        if (mBufferListener != null) mBufferListener.onUpdate(percent);
    }

    @Override
    public void onCompletion() {
        // Resets state, position and the manager's video size without calling the all-callback;
        // setting state 0 also resets mPlayingStatusTime to -1, so the watchdog finds nothing to
        // report.
        setStateAndUi(0);
        mSaveChangeViewTIme = 0;
        //播放位置清空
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
        if (mIsClearScreenOn)
            ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseNetWorkState();
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        String error = "onError:" + what + "  " + extra + " tag:" + getTag() + "  playTag:" + getPlayTag();
        Logger2.print("EmptyPlayer", error);
        MediaSensorCustomUtils.onPlayMedia(error, getUrl(), "error");
        // Only error code -192 is forwarded to the buffering listener; other codes are just logged
        // and recorded.
        if (what == -192 && mBufferListener != null) {
            mBufferListener.onError();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Listeners are called in the order they were added.
        for (PreparedListener preparedListener : mPreparedListeners) {
            preparedListener.onPrepared();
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
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // This timestamp is the watchdog's evidence that frames are still arriving.
        mSurfaceUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void releaseVideos() {
        // Also stops the watchdog, so the Timer does not outlive a release.
        super.releaseVideos();
        destroyPlayer();
    }

    public void setBufferingUpdateListener(BufferingUpdateListener bufferListener) {
        this.mBufferListener = bufferListener;
    }

    /**
     * 播放结束时触发
     *
     * @param keepLastFrame false 清除画面
     */
    public void setKeepLastFrame(boolean keepLastFrame) {
        this.mIsKeepLastFrame = keepLastFrame;
    }

    public void setMute(boolean mute) {
        GSYVideoViewBridge videoManager = getGSYVideoManager();
        if (videoManager instanceof MuteVideoManager) {
            ((MuteVideoManager) videoManager).setNeedMute(mute);
        }
    }

    public void setNextStatusResume(boolean play) {
        mIsResumeOnPause = play;
    }

    /**
     * 重要！！！ 设置播放过程中检测是否有异常
     */
    public void setPlayingErrorListener(PlayingListener playingListener) {
        mPlayingListener = playingListener;
    }

    public void setPlayingStatusCheck(boolean checkPlayingStatus) {
        mIsCheckPlayingStatus = checkPlayingStatus;
    }

    /**
     * 尺寸变化回调
     */
    public void setRenderViewListener(RenderViewListener renderViewListener) {
        mRenderViewListener = renderViewListener;
    }

    public void setSeekOverListener(SeekOverListener seekOverListener) {
        mSeekOverListener = seekOverListener;
    }

    public void setShowErrorDialog(boolean showErrorDialog) {
        mShowErrorDialog = showErrorDialog;
    }

    @Override
    public void setStartAfterPrepared(boolean start) {
        super.setStartAfterPrepared(start);
    }

    /**
     * 状态监听
     */
    @Override
    public void setStateAndUi(int state) {
        // The position is read before the base call so a later retry can resume from where the
        // error happened.
        if (state == 7) {
            mCurrentPositionWhenPlaying = getCurrentPositionWhenPlaying();
        }
        super.setStateAndUi(state);
        // Logs the stream's maximum volume, not the current one, with -1 when there is no
        // AudioManager.
        int volume = mAudioManager != null ? mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : -1;
        MediaSensorCustomUtils.onPlayStatus("setStateAndUi currentSpeed:" + getSpeed() + " getDuration:" + getDuration() + "  volume:" + volume, getUrl(), state);
        if (mOnStateListener != null) {
            mOnStateListener.setState(state);
        }
        // Example: after setNextStatusResume(true), if the next change lands in state 5 the video
        // resumes at once; if it lands in any other state the flag is simply dropped.
        if (getCurrentState() == 5 && mIsResumeOnPause) {
            Logger2.record("EmptyPlayer", " mIsResumeOnPause 生效===================tag:" + getTag(), true);
            onVideoResume();
        }
        mIsResumeOnPause = false;
        // Runs after the listener and resume handling so the watchdog sees the final state of this
        // change.
        exePlayingCheck();
    }

    public void setStatusListener(OnStateListener listener) {
        mOnStateListener = listener;
    }

    /**
     * GSYVideoType.setShowType is a static setting, so the chosen scale type applies to every
     * player, not just this one.
     */
    public void setType(ScaleType type) {
        switch (type) {
            case TYPE_MATCH: {
                GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
                break;
            }
            case TYPE_DEFAULT: {
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                break;
            }
            case TYPE_FULL: {
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                break;
            }
        }
    }

    /**
     * 设置播放URL
     *
     * @param url           播放url
     * @param cacheWithPlay 是否边播边缓存
     * @param title         title
     */
    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // Delegates with a null cache path to the four-argument overload.
        MediaSensorCustomUtils.onPlayMedia("setUp", url, null);
        return setUp(checkUrl(url), cacheWithPlay, null, title);
    }

    @Override
    public void startPrepare() {
        super.startPrepare();
    }

    /**
     * Always caches while playing and uses an empty title; the scale type is applied after
     * playback logic starts.
     */
    public void startPlay(String url, ScaleType type) {
        setUp(checkUrl(url), true, "");
        startPlayLogic();
        setType(type);
    }

    public void startPlay(String url) {
        startPlay(checkUrl(url), ScaleType.TYPE_DEFAULT);
    }

    public void addPreparedListener(PreparedListener preparedListener) {
        mPreparedListeners.add(preparedListener);
    }

    public void removePreparedListener(PreparedListener preparedListener) {
        post(() -> mPreparedListeners.remove(preparedListener));
    }

    @Override
    public void addTextureView() {
        super.addTextureView();
        // The layout listener removes itself on the first layout, so the size is reported only
        // once for each texture view that is added.
        if (mRenderViewListener != null && mTextureView.d() != null) {
            final View showView = mTextureView.d();
            showView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRenderViewListener.onGetSize(showView.getWidth(), showView.getHeight());
                    showView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        if (mShowErrorDialog) {
            String message;
            if (NetworkUtils.isAvailable(mContext)) {
                message = "数据异常，请稍后重试";
            } else {
                message = "网络异常，检查一下网络连接吧";
            }
            MediaSensorCustomUtils.onPlayMedia(message, getUrl(), "error");
            showErrorDialog(message);
        }
    }

    /**
     * Example: state 2 entered at t=0 and last surface update at t=1000; a tick at t=7000 finds
     * gaps of 7000 and 6000 ms, both over 5000, so onError fires. Because each new entry into
     * state 2 resets mPlayingStatusTime, a reported stall means no state change for over 5
     * seconds.
     */
    private void checkError() {
        if (getCurrentState() == 2) {
            long now = System.currentTimeMillis();
            boolean isSurfaceError = now - mSurfaceUpdateTime > 5 * 1000;
            boolean isError = mPlayingStatusTime > 0 && now - mPlayingStatusTime > 5 * 1000;
            Logger2.print("ReplayVideoControl", "检测异常状态逻辑：mPlayingStatusTime:" + mPlayingStatusTime + "  mSurfaceUpdateTime: " + mSurfaceUpdateTime + "  current:" + now + "  " + getTag());
            if (isSurfaceError && isError) {
                if (mPlayingListener != null) {
                    Logger2.record("ReplayVideoControl", "发现异常播放状态==================需要处理：mPlayingStatusTime:" + mPlayingStatusTime + "  mSurfaceUpdateTime: " + mSurfaceUpdateTime + "  current:" + now + "  " + getTag(), true);
                    mPlayingListener.onError();
                }
            }
        }
    }

    /**
     * 停止 currentState=2 状态的检测
     */
    private void destroyPlayingCheck() {
        // The Timer is nulled because a cancelled java.util.Timer cannot schedule again;
        // startCheck then builds a fresh one.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mIsStartCheck = false;
        Logger2.print("ReplayVideoControl", "检测异常状态结束 tag:" + getTag());
    }

    /**
     * With checking disabled, neither the timer nor mPlayingStatusTime is touched.
     */
    private void exePlayingCheck() {
        if (!mIsCheckPlayingStatus) {
            return;
        }
        if (getCurrentState() == 2) {
            startCheck();
            // Restamped on every call that lands in state 2, even if the watchdog is already
            // running.
            mPlayingStatusTime = System.currentTimeMillis();
        } else {
            mPlayingStatusTime = -1;
        }
    }

    /**
     * One ErrorDialog helper is kept and reused, and createDialog may return null, in which case
     * nothing is shown.
     */
    private void showErrorDialog(String message) {
        if (mErrorDialog == null) {
            mErrorDialog = new ErrorDialog();
        }
        CommonDialogData data = new CommonDialogData();
        data.content = message;
        data.type = CommonDialogData.DialogType.SHOW_IMG_CRY;
        data.left = "取消";
        data.right = "重试";
        Dialog dialog = mErrorDialog.createDialog(mContext, data, true);
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        data.leftClick = (v) -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        data.rightClick = (v) -> {
            dialog.dismiss();
            // Zero or negative saved positions restart from the beginning instead of seeking.
            if (mCurrentPositionWhenPlaying > 0) {
                setSeekOnStart(mCurrentPositionWhenPlaying);
            }
            startPlay(getUrl());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
    }

    private void startCheck() {
        // The first tick runs at once, with delay 0, and the others follow every 5 seconds until
        // destroyPlayingCheck.
        if (mIsCheckPlayingStatus && !mIsStartCheck) {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(() -> {
                        checkError();
                    });
                }
            };
            mTimer.schedule(mTimerTask, 0, 5 * 1000);
            Logger2.print("ReplayVideoControl", "检测异常状态开始 tag:" + getTag());
            mIsStartCheck = true;
        }
    }

    /**
     * Called on mHandler's thread when checkError detects a stall.
     */
    public interface PlayingListener {
        void onError();
    }

    public interface SeekOverListener {
        void seekOver();
    }
}
