/*
 * A video player view built on StandardGSYVideoPlayer that adds listener fan-out, a stall
 * watchdog, buffering, prepare, seek and state hooks, full-screen wiring and scale-type selection.
 * Player callbacks reach any number of VideoAllCallBack listeners through one dynamic proxy
 * registered with the superclass, which reads mCallbackList live. The watchdog compares two
 * timestamps: mPlayingStatusTime, refreshed by setStateAndUi through exePlayingCheck, and
 * mSurfaceUpdateTime, refreshed by onSurfaceUpdated. A Timer posts checkError to the view's
 * handler every 5 seconds. mCallbackList is created in init, so the add, remove and clear callback
 * methods depend on init having run first.
 */
package com.cyvonex.zalrera.media.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.cyvonex.zalrera.media.R;

import com.cyvonex.zalrera.gsyvideoplayer.MediaVideoManager;
import com.cyvonex.zalrera.gsyvideoplayer.listener.VideoAllCallBack;
import com.cyvonex.zalrera.gsyvideoplayer.utils.VideoPlayerUtils;
import com.cyvonex.zalrera.gsyvideoplayer.utils.NetworkUtils;
import com.cyvonex.zalrera.gsyvideoplayer.utils.OrientationUtils;
import com.cyvonex.zalrera.gsyvideoplayer.utils.PlayerLogUtils;
import com.cyvonex.zalrera.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.zalrera.media.callback.BufferingUpdateListener;
import com.cyvonex.zalrera.media.callback.OnStateListener;
import com.cyvonex.zalrera.media.callback.PreparedListener;
import com.cyvonex.zalrera.media.callback.RenderViewListener;
import com.cyvonex.zalrera.media.constant.ScaleType;
import com.cyvonex.zalrera.media.utils.FullScreenHelper;
import com.cyvonex.zalrera.media.utils.PlayerTrackUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import util.LogUtils;

import player.ChatCallback;

import exo.Exo2Player;

import factory.PlayerManager;

public class BaseVKPlayer extends StandardGSYVideoPlayer {

    private OnChangeScreenStatusListener screenStatusListener;
    /**
     * When true, changeUiToError records a tracking event whose message depends on whether the
     * network is available.
     */
    private boolean mShowErrorDialog = false;
    private boolean mIsClearScreenOn = true;
    /**
     * When false, onAutoCompletion removes the render view from its container.
     */
    private boolean mIsKeepLastFrame = false;
    /**
     * One-shot flag: if the next setStateAndUi lands on PAUSE it calls onVideoResume; every
     * setStateAndUi call clears it.
     */
    private boolean mIsResumeOnPause = false;

    private PlayingListener mPlayingListener;
    /**
     * Gates the watchdog; startCheck and exePlayingCheck do nothing while it is false.
     */
    private boolean mIsCheckPlayingStatus;
    private RenderViewListener mRenderViewListener;
    /**
     * The proxy handed to the superclass; it stays null until the first non-null
     * addVideoAllCallBack, and clear or remove can set it back to null.
     */
    private VideoAllCallBack callBack;
    private List<VideoAllCallBack> mCallbackList;
    private SeekOverListener mSeekOverListener;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so
     * checkError runs there rather than on the Timer thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Time of the last setStateAndUi that found the player PLAYING; -1 otherwise, which keeps
     * playingAbnormal false in checkError.
     */
    private long mPlayingStatusTime = -1;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Stops startCheck from scheduling a second task while one is active; destroyPlayingCheck
     * resets it.
     */
    private boolean mIsStartCheck;
    /**
     * Starting at -1 makes current minus this value huge, so checkError sees the surface as stale
     * until the first surface update.
     */
    private long mSurfaceUpdateTime = -1;
    /**
     * Main-looper handler used by the posted add and remove methods for prepared listeners.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final List<PreparedListener> mPreparedListeners = new ArrayList<>();

    private OnStateListener mOnStateListener;
    private OrientationUtils orientationUtils;

    private BufferingUpdateListener mBufferListener;
    public static final int DEFAULT_PLAYER_STATUS = -1;
    /**
     * Captured when the state becomes PLAYING and reused in onAutoCompletion for the final
     * progress report.
     */
    public long mDuration;
    /**
     * True between info codes 701 and 702; onError also clears it.
     */
    public boolean inBuffer;

    /**
     * Maps null to "" so setUp never receives a null URL.
     */
    @NonNull
    private String checkUrl(String url) {
        return url == null ? "" : url;
    }

    public BaseVKPlayer(Context context) {
        super(context);
    }

    public BaseVKPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BaseVKPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dk_media_media_common_player_layout;
    }

    @Deprecated
    public void setKeepLastFrame(boolean keepLastFrame) {
        mIsKeepLastFrame = keepLastFrame;
    }

    @Deprecated
    public void isClearScreenOn(boolean isClearScreenOn) {
        mIsClearScreenOn = isClearScreenOn;
    }

    public void setSeekOverListener(SeekOverListener listener) {
        mSeekOverListener = listener;
    }

    /**
     * Arms mIsResumeOnPause; the next setStateAndUi consumes it whatever state it sets.
     */
    public void setNextStatusResume(boolean rusume) {
        mIsResumeOnPause = rusume;
    }

    public boolean isPrepared() {
        return mHadPrepared;
    }

    public void setScreenStatusListener(OnChangeScreenStatusListener listener) {
        screenStatusListener = listener;
    }

    /**
     * Stops the watchdog, then disables, releases and drops the orientation helper so the next
     * setUpWithFull creates a fresh one.
     */
    @Override
    public void releaseVideos() {
        super.releaseVideos();
        destroyPlayer();
        if (orientationUtils != null) {
            orientationUtils.setEnable(false);
            orientationUtils.release();
            orientationUtils = null;
        }
    }


    @Override
    public void addTextureView() {
        super.addTextureView();
        // A size is reported only if the listener was set before the texture view was added, and
        // only once, after the first layout pass.
        if (mRenderViewListener != null && mTextureView.getView() != null) {
            View view = mTextureView.getView();
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRenderViewListener.onGetSize(view.getWidth(), view.getHeight());
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);//销毁监听
                }
            });
        }
    }

    public View getRenderView() {
        return mTextureView.getView();
    }

    /**
     * Only stops the watchdog timer.
     */
    public void destroyPlayer() {
        destroyPlayingCheck();
    }

    public void setPlayingErrorListener(PlayingListener playingErrorListener) {
        mPlayingListener = playingErrorListener;
    }

    /**
     * Example: while PLAYING, with the last surface update 7000 ms ago and the last PLAYING state
     * set 6000 ms ago, both gaps exceed 5000, so onError fires. If either gap is 5000 or less,
     * nothing happens.
     */
    private void checkError() {
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            long current = System.currentTimeMillis();
            boolean isAbnormal = (current - mSurfaceUpdateTime) > 5000;
            boolean playingAbnormal = (mPlayingStatusTime > 0 && (current - mPlayingStatusTime) > 5000);
            LogUtils.logDebug("ReplayVideoControl", "检测异常状态逻辑：mPlayingStatusTime:" + mPlayingStatusTime + "  mSurfaceUpdateTime: " + mSurfaceUpdateTime + "  current:" + current + "  " + getTag());
            if (isAbnormal && playingAbnormal && mPlayingListener != null) {
                LogUtils.logErrorWithReport("ReplayVideoControl", "发现异常播放状态==================需要处理：mPlayingStatusTime:" + mPlayingStatusTime + "  mSurfaceUpdateTime: " + mSurfaceUpdateTime + "  current:" + current + "  " + getTag(), true);
                mPlayingListener.onError();
            }
        }
    }

    /**
     * 添加监听，所有回调事件都会分发给已添加的监听
     */
    public void addVideoAllCallBack(VideoAllCallBack back) {
        // A null listener returns before any proxy is built; removeVideoCallBack relies on this.
        if (back == null) {
            return;
        }

        // Later additions only append, because the existing proxy walks mCallbackList on each
        // call.
        mCallbackList.add(back);
        if (callBack == null) {
            callBack = (VideoAllCallBack) Proxy.newProxyInstance(VideoAllCallBack.class.getClassLoader(), new Class[]{VideoAllCallBack.class}, new InvocationHandler() {
                private final ChatCallback defaultCallBack = new ChatCallback();

                @Override
                public Object invoke(Object o, Method method, Object[] args) throws Throwable {
                    // Every registered callback gets the event first; the return value comes from
                    // a default ChatCallback, so listener return values are dropped. A listener may
                    // remove itself while called (the chat's end-of-clip callback), so a copy is walked.
                    for (VideoAllCallBack callback : new ArrayList<>(mCallbackList)) {
                        method.invoke(callback, args);
                    }
                    return method.invoke(defaultCallBack, args);
                }
            });

            // Registered with the superclass only when a new proxy is built, that is on the first
            // add and on the first add after callBack was reset to null.
            super.setVideoAllCallBack(callBack);
        }
    }

    /**
     * Runs on the Timer's thread and only posts the real check to mHandler.
     */
    private class PlayingCheckTask extends TimerTask {
        @Override
        public void run() {
            mHandler.post(this::checkStatus);
        }

        private void checkStatus() {
            checkError();
        }
    }

    /**
     * The first check runs at once (delay 0), then every 5000 ms. A new task is made on each start
     * because a cancelled TimerTask cannot be scheduled again.
     */
    private void startCheck() {
        if (!mIsCheckPlayingStatus || mIsStartCheck) {
            return;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimerTask = new PlayingCheckTask();
        mTimer.schedule(mTimerTask, 0, 1000 * 5);
        LogUtils.logDebug("ReplayVideoControl", "检测异常状态开始 tag:" + getTag());
        mIsStartCheck = true;
    }

    private void destroyPlayingCheck() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        // A cancelled Timer cannot accept new tasks, so it is set to null and startCheck builds a
        // new one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mIsStartCheck = false;
        LogUtils.logDebug("ReplayVideoControl", "检测异常状态结束 tag:" + getTag());
    }

    public void setUpWithFull(final String url) {
        setUpWithFull(url, "");
    }

    /**
     * Forces the default scale type and sets up full-screen. If the layout has no full-screen
     * button it returns right after setup, with no orientation helper or full-screen listener.
     */
    public void setUpWithFull(final String url, final String title) {
        setUp(checkUrl(url), true, title);
        setType(ScaleType.TYPE_DEFAULT);

        ImageView backImage = getFullscreenButton();
        if (backImage == null) return;

        //外部辅助的旋转，帮助全屏
        if (orientationUtils == null) {
            // The cast requires getActivityContext to return an Activity. The helper starts
            // disabled, so rotation happens only through resolveByClick.
            orientationUtils = new OrientationUtils((Activity) getActivityContext(), BaseVKPlayer.this);
            orientationUtils.setEnable(false);
        }

        //直接横屏
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orientationUtils != null) {
                    orientationUtils.resolveByClick();
                }
                startWindowFullscreen(getActivityContext(), true, true);
            }
        });

        // Keeps FullScreenHelper.fullScreenPlayer pointing at this view while it is full-screen
        // and returns orientation to portrait when it exits.
        addVideoAllCallBack(new ChatCallback() {
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                FullScreenHelper.fullScreenPlayer = BaseVKPlayer.this;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
                FullScreenHelper.fullScreenPlayer = null;
            }
        });

        setLockLand(false);
        setAutoFullWithSize(true);
    }

    /**
     * Picks the Exo2 player class through the static PlayerManager before setup;
     * startPlayWithLastType itself keeps whatever class was last set.
     */
    public void startPlayWithExo2(String url) {
        PlayerManager.setPlayerClass(Exo2Player.class);
        startPlayWithLastType(url);
    }

    public void startPlayWithFull(String url) {
        setUpWithFull(url, "");
        startPlayLogic();
    }

    public void startPlayWithFull(String url, String title) {
        setUpWithFull(url, title);
        startPlayLogic();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    /**
     * Every setUp through this overload sends a fixed Referer header and passes null as the third
     * argument. The tracking call receives the raw URL before the null check.
     */
    @Override
    public boolean setUp(String url, boolean changeState, String videoTitle) {
        PlayerTrackUtils.trackPlayMedia("setUp", url, null);
        Map<String, String> header = new HashMap<>();
        header.put("Referer", "http://www.videoschool.example");
        return setUp(checkUrl(url), changeState, null, header, videoTitle);
    }

    @Override
    public void setStartAfterPrepared(boolean state) {
        super.setStartAfterPrepared(state);
    }

    @Override
    public void startPrepare() {
        super.startPrepare();
    }

    public void startPlayWithLastType(String url) {
        setStartAfterPrepared(true);
        setUp(checkUrl(url), true, "");
        startPlayLogic();
    }

    /**
     * Clears any player class picked earlier, for example by startPlayWithExo2; the scale type is
     * applied after startPlayLogic.
     */
    public void startPlay(String url, ScaleType scaleType) {
        PlayerManager.setPlayerClass(null);
        setUp(checkUrl(url), true, "");
        startPlayLogic();
        setType(scaleType);
    }

    /**
     * Only the three listed enum values change the scale passed to VideoPlayerUtils; any other
     * value leaves it unchanged. A null type throws NullPointerException from the switch.
     */
    public void setType(ScaleType type) {
        switch (type) {
            case TYPE_MATCH:
                VideoPlayerUtils.setScaleType(-4);
                break;
            case TYPE_FULL:
                VideoPlayerUtils.setScaleType(4);
                break;
            case TYPE_DEFAULT:
                VideoPlayerUtils.setScaleType(0);
                break;
            default:
                break;
        }
    }


    public void startPlay(String url) {
        setStartAfterPrepared(true);
        startPlay(checkUrl(url), ScaleType.TYPE_DEFAULT);
    }

    @Override
    public void onInfo(final int what, final int extra) {
        super.onInfo(what, extra);
        LogUtils.logDebug("EmptyPlayer", "onInfo what:" + what + " extra:" + extra);
        // 701 and 702 are the standard Android MediaPlayer buffering-start and buffering-end info
        // codes.
        if (what == 701) {
            inBuffer = true;
            if (mBufferListener != null) {
                mBufferListener.onBufferStart();
            }
        } else if (what == 702) {
            inBuffer = false;
            if (mBufferListener != null) {
                mBufferListener.onBufferEnd();
            }
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        LogUtils.logDebug("EmptyPlayer", "onBufferingUpdate percent:" + percent + " mBufferListener: " + mBufferListener);
        if (mBufferListener != null) {
            mBufferListener.onUpdate(percent);
        }
    }

    public void setBufferingUpdateListener(BufferingUpdateListener listener) {
        mBufferListener = listener;
    }

    /**
     * The add runs on the main thread ahead of pending messages rather than at once. A listener
     * can therefore register from inside onPrepared's loop without changing the list while it is
     * being iterated.
     */
    public void addPreparedListener(final PreparedListener listener) {
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                mPreparedListeners.add(listener);
            }
        });
    }

    /**
     * Changes the list right away on the calling thread; calling it from inside onPrepared would
     * change the list mid-iteration.
     */
    public void addPreparedListenerNow(PreparedListener listener) {
        mPreparedListeners.add(listener);
    }

    public void removePreparedListener(final PreparedListener listener) {
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                mPreparedListeners.remove(listener);
            }
        });
    }

    public void removePreparedListenerNow(PreparedListener listener) {
        mPreparedListeners.remove(listener);
    }

    /**
     * Runs on every setStateAndUi, so each state set while PLAYING pushes mPlayingStatusTime
     * forward and starts the watchdog if needed.
     */
    private void exePlayingCheck() {
        if (!mIsCheckPlayingStatus) {
            return;
        }
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            startCheck();
            mPlayingStatusTime = System.currentTimeMillis();
        } else {
            mPlayingStatusTime = -1;
        }
    }

    public void setShowErrorDialog(boolean showErrorDialog) {
        mShowErrorDialog = showErrorDialog;
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        if (mShowErrorDialog) {
            PlayerTrackUtils.trackPlayMedia(NetworkUtils.isNetAvailable(mContext) ? "数据异常，请稍后重试" : "网络异常，检查一下网络连接吧", getUrl(), "error");
        }
    }

    public void setRenderViewListener(RenderViewListener listener) {
        mRenderViewListener = listener;
    }

    public void setPlayingStatusCheck(boolean isCheck) {
        mIsCheckPlayingStatus = isCheck;
    }

    @Override
    public void onError(int what, int extra) {
        // inBuffer is cleared so an error during buffering does not leave it stuck true; only code
        // -192 is passed on to the buffer listener.
        super.onError(what, extra);
        String msg = "onError:" + what + "  " + extra + " tag:" + getTag() + "  playTag:" + getPlayTag();
        LogUtils.logDebug("EmptyPlayer", msg);
        PlayerTrackUtils.trackPlayMedia(msg, getUrl(), "error");
        inBuffer = false;
        if (what == -192 && mBufferListener != null) {
            mBufferListener.onError();
        }

    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Feeds the surface side of the watchdog comparison.
        mSurfaceUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        if (mSeekOverListener != null) {
            mSeekOverListener.seekOver();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Walks the list directly; changes made during the walk should go through the posted add
        // and remove methods.
        for (PreparedListener listener : mPreparedListeners) {
            listener.onPrepared();
        }
    }

    /**
     * Does not call super.onAutoCompletion; this method performs the completion steps itself and
     * stops the watchdog when checking is enabled.
     */
    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (!mIsKeepLastFrame && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        // The last-listener link on the manager is detached only when this view is not
        // full-screen.
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mContext instanceof Activity) {
            try {
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        releaseNetWorkState();
        // The completion callback fires only when this view is the manager's current media
        // listener.
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            PlayerLogUtils.logMessage("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        mHadPlay = false;
        if (mIsCheckPlayingStatus) {
            LogUtils.logError("ReplayVideoControl", "onAutoCompletion  destroyPlayingCheck tag:" + getTag());
            destroyPlayingCheck();
        }
        //当前是是完成
        if (mGSYVideoProgressListener != null) {
            // Passes mDuration as both of the last two arguments, reporting progress at the end of
            // the clip.
            mGSYVideoProgressListener.onProgress(0, 0, mDuration, mDuration);
        }
    }

    @Override
    public void setStateAndUi(int state) {
        // Order matters: the state listener hears the new state first, then the one-shot resume
        // check runs, then the flag is cleared, and the watchdog updates last.
        super.setStateAndUi(state);
        if (mOnStateListener != null) {
            mOnStateListener.setState(state);
        }
        if (getCurrentState() == CURRENT_STATE_PAUSE
                && mIsResumeOnPause) {
            LogUtils.logError("EmptyPlayer", " mIsResumeOnPause 生效===================tag:" + getTag());
            onVideoResume();
        } else if(getCurrentState() == CURRENT_STATE_PLAYING) {
            mDuration = getDuration();
        }
        mIsResumeOnPause = false;
        exePlayingCheck();
    }


    /**
     * Has no effect unless the manager is a MediaVideoManager; in that case isMute also reports
     * false.
     */
    public void setMute(boolean bMute) {
        GSYVideoViewBridge manager = this.getGSYVideoManager();
        if (manager instanceof MediaVideoManager)
            ((MediaVideoManager) manager).setMute(bMute);
    }

    public boolean isMute() {
        GSYVideoViewBridge manager = this.getGSYVideoManager();
        if (manager instanceof MediaVideoManager) {
            return ((MediaVideoManager) manager).isMute();
        }
        return false;
    }

    /**
     * Empties the list and drops the proxy reference, so the next add builds and registers a new
     * proxy.
     */
    public void clearVideoCallBack() {
        mCallbackList.clear();
        callBack = null;
    }

    /**
     * When the last listener is removed, the proxy reference is reset. The following
     * addVideoAllCallBack(null) returns at once, so no new proxy is built until a real listener is
     * added.
     */
    public void removeVideoCallBack(VideoAllCallBack back) {
        mCallbackList.remove(back);
        if (mCallbackList.size() == 0) {
            callBack = null;
            addVideoAllCallBack(null);
        }
    }

    @Override
    public void setVideoAllCallBack(VideoAllCallBack back) {
        super.setVideoAllCallBack(back);
    }

    public interface SeekOverListener {
        void seekOver();
    }

    public interface PlayingListener {
        void onError();
    }

    public interface OnChangeScreenStatusListener {
        void onEnterFullScreen();
        void onQuitFullScreen();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // mCallbackList exists only from this point; the callback add, remove and clear methods
        // need it.
        mCallbackList = new ArrayList<>();
    }


    public OnStateListener getStatusListenr() {
        return mOnStateListener;
    }


    public void setStatusListener(OnStateListener statusListener) {
        mOnStateListener = statusListener;
    }

    /**
     * Source of the URL used in the error and tracking messages.
     */
    public String getUrl() {
        return mOriginUrl;
    }

}
