/*
 * Extends the standard GSY video player with listener hooks for buffering, seeks, state changes,
 * render size and prepare events, plus a check for stalled playback. setStateAndUi is the hub: it
 * forwards each state to the OnStateListener, can resume once after a pause, and calls
 * exePlayingCheck, which starts a 5-second timer while playing if status checking is on. The timer
 * hops back through mHandler and fires PlayingListener.onError when both the last surface update
 * and the entry into playing are more than 5 seconds old. releaseVideos, destroyPlayer and
 * auto-completion stop that timer. Subclasses supply onPlayError, which changeUiToError feeds with
 * a message that depends on network availability.
 */
package com.cyvonex.appengine.media;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cyvonex.appengine.media.callback.BufferingUpdateListener;
import com.cyvonex.appengine.media.callback.OnStateListener;
import com.cyvonex.appengine.media.callback.PreparedListener;
import com.cyvonex.appengine.media.callback.RenderViewListener;
import com.cyvonex.zalrera.gsyvideoplayer.MediaVideoManager;
import com.cyvonex.zalrera.gsyvideoplayer.utils.PlayerLogUtils;
import com.cyvonex.zalrera.gsyvideoplayer.utils.VideoPlayerUtils;
import com.cyvonex.zalrera.gsyvideoplayer.utils.NetworkUtils;
import com.cyvonex.zalrera.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseEnginePlayer extends StandardGSYVideoPlayer {

  private static final String TAG = "EngineBaseMediaPlayer";
  public static final int DEFAULT_PLAYER_STATUS = -1;
  private List<PreparedListener> mPreparedListeners = new ArrayList<>();
  private BufferingUpdateListener mBufferListener;
  private SeekOverListener mSeekOverListener;
  private PlayingListener mPlayingListener;
  private OnStateListener mOnStateListener;
  private RenderViewListener mRenderViewListener;

  private boolean mIsKeepLastFrame; //是否保持最后一帧视频画面
  //播放状态检测；
  private boolean mIsCheckPlayingStatus;//是否检测播放状态
  private boolean mIsStartCheck;
  private TimerTask mTimerTask;
  private Timer mTimer;
  /**
   * Bound to the looper of the thread that builds the view; checkError runs there instead of on
   * the Timer thread.
   */
  private Handler mHandler = new Handler();
  private long mPlayingStatusTime = -1;  //进入播放状态的时间
  /**
   * Stamped on every surface update; while it is still -1, checkError sees a huge gap and treats
   * the surface as stale.
   */
  private long mSurfaceUpdateTime = -1;
  private boolean mIsResumeOnPause;
  private boolean mIsClearScreenOn = true;  //播放完成时 是否清理屏幕常亮
  /**
   * Main-looper handler, used only to queue additions to mPreparedListeners.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  public BaseEnginePlayer(Context context, Boolean fullFlag) {
    super(context, fullFlag);
  }

  public BaseEnginePlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseEnginePlayer(Context context) {
    super(context);
  }

  @Override
  public void init(Context context) {
    super.init(context);
  }

  @Override
  public int getLayoutId() {
    return R.layout.player_base_video_layout_standard;
  }

  /**
   * 设置播放类型
   *
   * @param type
   */
  public void setType(ScaleType type) {
    // The codes go to a static method of VideoPlayerUtils, not to this instance.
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
    }
  }

  @NonNull
  public String checkUrl(String url) {
    if (url == null) {
      url = "";
    }
    return url;
  }

  /**
   * 设置资源并自动播放
   *
   * @param url 播放链接
   */
  public void startPlay(String url) {
    startPlay(checkUrl(url), ScaleType.TYPE_DEFAULT);
  }

  public void startPlay(String url, ScaleType type) {
    // The scale type is applied only after playback has been set up and started.
    setUp(checkUrl(url), true, "");
    startPlayLogic();
    setType(type);
  }

  public void setKeepLastFrame(boolean keepLastFrame) {
    this.mIsKeepLastFrame = keepLastFrame;
  }

  public void setSeekOverListener(SeekOverListener seekOverListener) {
    this.mSeekOverListener = seekOverListener;
  }

  public void setPlayingErrorListener(PlayingListener listener) {
    this.mPlayingListener = listener;
  }

  public void setPlayingStatusCheck(boolean status) {
    this.mIsCheckPlayingStatus = status;
  }

  public void setBufferingUpdateListener(BufferingUpdateListener bufferListener) {
    this.mBufferListener = bufferListener;
  }

  public void setStatusListener(OnStateListener listener) {
    this.mOnStateListener = listener;
  }

  public OnStateListener getStatusListenr() {
    return mOnStateListener;
  }

  public void setRenderViewListener(RenderViewListener listener) {
    this.mRenderViewListener = listener;
  }

  /**
   * 是否播放完成时取消相关
   *
   * @param clearScreenOn 播放完成时 是否清理屏幕常亮
   */
  public void isClearScreenOn(boolean clearScreenOn) {
    this.mIsClearScreenOn = clearScreenOn;
  }

  public String getUrl() {
    return mOriginUrl;
  }

  @Override
  public void changeUiToError() {
    super.changeUiToError();
    String tip = NetworkUtils.isNetAvailable(mContext) ? "数据异常，请稍后重试" : "网络异常，检查一下网络连接吧";
    onPlayError(tip);
  }

  /**
   * 播放错误
   *
   * @param errorMsg
   */
  public abstract void onPlayError(String errorMsg);

  @Override
  public void onBufferingUpdate(int percent) {
    super.onBufferingUpdate(percent);
    if (mBufferListener != null) {
      mBufferListener.onUpdate(percent);
    }
  }

  @Override
  public void onAutoCompletion() {
    // This replaces the parent's completion handling entirely and enters the auto-complete state.
    // Unlike onCompletion, it keeps the manager's main listener and video size and stops the
    // playing check.
    setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);

    mSaveChangeViewTIme = 0;
    mCurrentPosition = 0;

    // Unless the last frame should stay visible, the render view is removed so the finished frame
    // disappears.
    if (!mIsKeepLastFrame && mTextureViewContainer.getChildCount() > 0) {
      mTextureViewContainer.removeAllViews();
    }

    if (!mIfCurrentIsFullscreen) {
      getGSYVideoManager().setLastListener(null);
    }
    mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);

    if (mIsClearScreenOn) {
      ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    releaseNetWorkState();

    if (mVideoAllCallBack != null && isCurrentMediaListener()) {
      PlayerLogUtils.logMessage("onAutoComplete");
      mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
    }

    if (mIsCheckPlayingStatus) {
      destroyPlayingCheck();
    }
  }

  @Override
  public void onCompletion() {
    // A plain completion resets to the normal state and, outside fullscreen, detaches both manager
    // listeners and zeroes the stored video size.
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
    mSurfaceUpdateTime = System.currentTimeMillis();
  }

  @Override
  public void onError(int what, int extra) {
    super.onError(what, extra);

    // Every error still goes through super; only the -192 code is also reported to the buffering
    // listener.
    if (what == -192) {
      if (mBufferListener != null) {
        mBufferListener.onError();
      }
    }
  }

  @Override
  public void releaseVideos() {
    super.releaseVideos();
    destroyPlayer();
  }

  public void destroyPlayer() {
    destroyPlayingCheck();
  }


  private void exePlayingCheck() {
    if (!mIsCheckPlayingStatus) {
      return;
    }
    // Each state change that arrives while playing restamps mPlayingStatusTime, so the 5-second
    // window restarts. Any other state sets it to -1, which makes checkError skip without stopping
    // the timer.
    if (getCurrentState() == CURRENT_STATE_PLAYING) {
      startCheck();
      mPlayingStatusTime = System.currentTimeMillis();
    } else {
      mPlayingStatusTime = -1;
    }
  }

  /**
   * 开启检测定时器
   */
  private void startCheck() {
    // mIsStartCheck keeps repeated PLAYING states from scheduling duplicate tasks.
    if (!mIsCheckPlayingStatus || mIsStartCheck) {
      return;
    }
    if (mTimer == null) {
      // A new Timer is needed after destroyPlayingCheck because a cancelled java.util.Timer cannot
      // schedule again.
      mTimer = new Timer();
    }
    mTimerTask = new TimerTask() {
      @Override
      public void run() {
        mHandler.post(() -> checkError());
      }
    };
    // The first run is immediate and later runs come every 5000 ms.
    mTimer.schedule(mTimerTask, 0, 5000L);
    mIsStartCheck = true;

  }

  /**
   * 错误判定 播放状态下
   */
  private void checkError() {
    if (getCurrentState() == CURRENT_STATE_PLAYING) {
      long now = System.currentTimeMillis();
      long surfaceOffTime = now - mSurfaceUpdateTime;
      boolean unUpdate = (surfaceOffTime > 5000);
      long playingOffTime = mPlayingStatusTime;
      // Example: at now=20000, a surface update at 14000 gives 6000 > 5000, and playing since
      // 12000 gives 8000 > 5000, so onError fires. A surface update at 16000 (4000 ms ago)
      // suppresses it.
      if (unUpdate && playingOffTime > 0 && (now - playingOffTime > 5000)) {
        if (mPlayingListener != null) {
          mPlayingListener.onError();
        }
      }
    }
  }

  /**
   * 下一次状态为暂停时自动恢复播放，仅对下一次状态变化生效
   */
  public void setNextStatusResume(boolean resume) {
    this.mIsResumeOnPause = resume;
  }

  @Override
  public void setStartAfterPrepared(boolean startAfterPrepared) {
    super.setStartAfterPrepared(startAfterPrepared);
  }

  @Override
  public void setStateAndUi(int state) {
    if (state == CURRENT_STATE_ERROR) {
      // The long position is truncated to int and stored before the state changes, for subclasses
      // or callers to read.
      mErrorPositionWhenPlaying = (int) getCurrentPositionWhenPlaying();
    }
    super.setStateAndUi(state);
    if (mOnStateListener != null) {
      mOnStateListener.setState(state);
    }
    // The flag is cleared after every state change whether or not it was used, so it affects only
    // the very next state.
    if (getCurrentState() == CURRENT_STATE_PAUSE && mIsResumeOnPause) {
      onVideoResume();
    }
    mIsResumeOnPause = false;
    // This runs last so the check sees the state that super just applied.
    exePlayingCheck();
  }

  /**
   * 判断是否已准备完成
   */
  public boolean isPrepared() {
    return mHadPrepared;
  }


  @Override
  public void addTextureView() {
    super.addTextureView();
    // The global-layout listener removes itself after its first call, so onGetSize fires once for
    // each texture view added, with its laid-out size.
    if (mRenderViewListener != null && mTextureView.getView() != null) {
      View view = mTextureView.getView();
      view.getViewTreeObserver()
          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              mRenderViewListener.onGetSize(view.getWidth(), view.getHeight());
              view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
          });
    }
  }

  /**
   * 销毁定时器
   */
  private void destroyPlayingCheck() {
    if (mTimerTask != null) {
      mTimerTask.cancel();
    }
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    mIsStartCheck = false;
  }

  /**
   * 添加播放器预处理监听
   *
   * @param listener
   */
  public void addPreparedListener(PreparedListener listener) {
    // The add is queued at the front of the main looper and the removal goes through View.post.
    // Neither changes the list immediately, so a change requested during the loop in onPrepared
    // does not happen mid-iteration on that thread. A listener added twice is notified twice, and
    // each removal drops only one copy.
    handler.postAtFrontOfQueue(() -> mPreparedListeners.add(listener));
  }

  /**
   * 移除播放器预处理监听
   *
   * @param listener
   */
  public void removePreparedListener(PreparedListener listener) {
    post(() -> mPreparedListeners.remove(listener));
  }

  @Override
  public void startPrepare() {
    super.startPrepare();
  }

  /**
   * 播放预处理
   */
  @Override
  public void onPrepared() {
    super.onPrepared();
    // Listeners are called in the order they were added, after super has handled prepare.
    for (PreparedListener listener : mPreparedListeners) {
      listener.onPrepared();
    }
  }

  public View getRenderView() {
    return mTextureView.getView();
  }

  @Override
  public boolean setUp(String url, boolean cacheWithPlay, String cachePath) {
    // The url is normalised here as well, so a setUp call that bypasses startPlay also never
    // passes null.
    return super.setUp(checkUrl(url), cacheWithPlay, null, cachePath);
  }

  public void setMute(boolean mute) {
    GSYVideoViewBridge manager = getGSYVideoManager();
    // Mute works only when the manager is MediaVideoManager; otherwise setMute does nothing and
    // isMute returns false.
    if (manager instanceof MediaVideoManager) {
      ((MediaVideoManager) manager).setMute(mute);
    }
  }

  public boolean isMute() {
    boolean mute = false;
    GSYVideoViewBridge manager = getGSYVideoManager();
    if (manager instanceof MediaVideoManager) {
      mute = ((MediaVideoManager) manager).isMute();
    }
    return mute;
  }


  public interface SeekOverListener {
    void seekOver();
  }

  public interface PlayingListener {
    void onError();
  }

  /**
   * Written in setStateAndUi when the state becomes an error; it keeps its last value until the
   * next error.
   */
  public int mErrorPositionWhenPlaying;


}
