package com.cyvonex.zalrera.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvonex.zalrera.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.cyvonex.zalrera.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.cyvonex.zalrera.gsyvideoplayer.listener.VideoAllCallBack;
import com.cyvonex.zalrera.gsyvideoplayer.render.view.GSYRenderView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library, which no registry serves: the player view's
 * state machine (url, state, callbacks) on top of a GSYVideoViewBridge media manager.
 */
public abstract class GSYVideoView extends FrameLayout implements GSYMediaPlayerListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public int mCurrentState = -1;
    public int mPlayPosition = -22;
    public int mBackUpPlayingBufferState = -1;
    public long mCurrentPosition;
    public long mSeekOnStart = -1;
    public long mSaveChangeViewTIme = 0;
    public float mSpeed = 1;
    public boolean mStartAfterPrepared = true;
    public boolean mPauseBeforePrepared = false;
    public boolean mReleaseWhenLossAudio = true;
    public boolean mHadPlay = false;
    public boolean mHadPrepared = false;
    public boolean mIfCurrentIsFullscreen = false;
    public boolean mLooping = false;
    public boolean mCache = false;
    public boolean mEnableAccurateSeek = true;
    public Context mContext;
    public AudioManager mAudioManager;
    public String mUrl;
    public String mOriginUrl;
    public String mTitle;
    public String mPlayTag = "";
    public File mCachePath;
    public Map<String, String> mMapHeadData = new HashMap<>();
    public VideoAllCallBack mVideoAllCallBack;
    public GSYVideoProgressListener mGSYVideoProgressListener;
    public GSYRenderView mTextureView = new GSYRenderView();
    public ViewGroup mTextureViewContainer;
    public Handler mInnerHandler = new Handler(Looper.getMainLooper());

    /**
     * Ignores every focus change; the library's listener pauses or releases playback when focus is
     * lost.
     */
    public AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
    };

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (getLayoutId() != 0) {
            try {
                LayoutInflater.from(context).inflate(getLayoutId(), this);
            } catch (RuntimeException e) {
                // a layout whose custom views can't be built leaves an empty player
            }
        }
        View container = findViewById(getTextureContainerId());
        if (container instanceof ViewGroup) {
            mTextureViewContainer = (ViewGroup) container;
        } else {
            mTextureViewContainer = new FrameLayout(context);
        }
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    /**
     * These four network hooks do nothing; the library registers a connectivity watcher through
     * them.
     */
    public void createNetWorkState() {
    }

    public void listenerNetWorkState() {
    }

    public void unListenerNetWorkState() {
    }

    public void releaseNetWorkState() {
    }

    /**
     * Returns View.NO_ID, so init never finds a container and mTextureViewContainer is a detached
     * FrameLayout unless a subclass overrides this; the library looks up its surface_container
     * view.
     */
    public int getTextureContainerId() {
        return View.NO_ID;
    }

    public abstract int getLayoutId();

    public abstract GSYVideoViewBridge getGSYVideoManager();

    public Context getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, (File) null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, cachePath, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mOriginUrl = url;
        mUrl = url;
        mTitle = title;
        if (mapHeadData != null) {
            mMapHeadData.clear();
            mMapHeadData.putAll(mapHeadData);
        }
        if (isCurrentMediaListener() && (System.currentTimeMillis() - mSaveChangeViewTIme) < 2000) {
            return false;
        }
        mCurrentState = CURRENT_STATE_NORMAL;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setStateAndUi(int state) {
        mCurrentState = state;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (getGSYVideoManager() != null) {
            getGSYVideoManager().setSpeed(speed, false);
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    /** Playback speed while playing; soundTouch keeps the pitch. */
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        mSpeed = speed;
        if (getGSYVideoManager() != null) {
            getGSYVideoManager().setSpeed(speed, soundTouch);
        }
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public boolean isCurrentMediaListener() {
        return getGSYVideoManager() != null && getGSYVideoManager().listener() == this;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    public void prepareVideo() {
        startPrepare();
    }

    public void startPrepare() {
        // Unlike the library, the window is not flagged to keep the screen on before preparing,
        // and the last prepare argument is always null.
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager == null) {
            return;
        }
        if (manager.listener() != null && manager.listener() != this) {
            manager.listener().onCompletion();
        }
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        mBackUpPlayingBufferState = -1;
        manager.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    public void startButtonLogic() {
        if (mVideoAllCallBack != null && mCurrentState == CURRENT_STATE_NORMAL) {
            mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
        } else if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
        }
        prepareVideo();
    }

    public void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
            }
            onVideoResume(false);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButtonLogic();
        }
    }

    public long getCurrentPositionWhenPlaying() {
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) && getGSYVideoManager() != null) {
            return getGSYVideoManager().getCurrentPosition();
        }
        return mCurrentPosition;
    }

    public long getDuration() {
        return getGSYVideoManager() == null ? 0 : getGSYVideoManager().getDuration();
    }

    public void seekTo(long position) {
        if (getGSYVideoManager() != null && position > 0) {
            getGSYVideoManager().seekTo(position);
        }
    }

    public void release() {
        mSaveChangeViewTIme = 0;
        if (isCurrentMediaListener() && (System.currentTimeMillis() - mSaveChangeViewTIme) > 2000) {
            releaseVideos();
        }
    }

    public void releaseVideos() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager != null) {
            if (manager.listener() == this) {
                manager.setListener(null);
            }
            manager.releaseMediaPlayer();
        }
        mHadPrepared = false;
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    public void addTextureView() {
        if (mTextureViewContainer != null && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        // A plain View goes into the container, so no video picture is ever drawn; the library
        // adds a render view backed by a TextureView or SurfaceView.
        View view = new View(getContext());
        mTextureView.view = view;
        if (mTextureViewContainer != null) {
            mTextureViewContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPrepared = true;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        if (!mStartAfterPrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            onVideoPause();
            return;
        }
        startAfterPrepared();
    }

    public void startAfterPrepared() {
        if (getGSYVideoManager() != null) {
            getGSYVideoManager().start();
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (getGSYVideoManager() != null && mSeekOnStart > 0) {
            getGSYVideoManager().seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        addTextureView();
        mHadPlay = true;
        if (mPauseBeforePrepared) {
            onVideoPause();
            mPauseBeforePrepared = false;
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (mTextureViewContainer != null && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        mHadPlay = false;
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (mTextureViewContainer != null && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        // the manager's player is done with this view: it hears no more of it (a callback that
        // releases the manager's player again then finds no listener to tell)
        if (!mIfCurrentIsFullscreen && isCurrentMediaListener()) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onComplete(mOriginUrl, mTitle, this);
        }
        mHadPlay = false;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPAREING) {
            mBuffterPoint = percent;
        }
    }

    /** Buffered percentage last reported by the player. */
    public int mBuffterPoint;

    public int getBuffterPoint() {
        return mBuffterPoint;
    }

    public boolean isLooping() {
        return mLooping;
    }

    /** The stand-in caches nothing on disk; only the cache flag is reset. */
    public void clearCurrentCache() {
        mCache = false;
    }

    public void setSpeed(float speed, boolean soundTouch) {
        mSpeed = speed;
        if (getGSYVideoManager() != null) {
            getGSYVideoManager().setSpeed(speed, soundTouch);
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    /**
     * Does nothing, so buffering start and end never move the view into or out of
     * CURRENT_STATE_PLAYING_BUFFERING_START as the library's handler does; this class never passes
     * that state to setStateAndUi itself.
     */
    @Override
    public void onInfo(int what, int extra) {
    }

    /**
     * Empty; the library resizes its render view to the new video size here.
     */
    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void onBackFullscreen() {
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager != null && manager.isPlaying()) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            mCurrentPosition = manager.getCurrentPosition();
            manager.pause();
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(true);
    }

    @Override
    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoViewBridge manager = getGSYVideoManager();
            if (manager != null) {
                if (seek && mCurrentPosition > 0) {
                    manager.seekTo(mCurrentPosition);
                }
                manager.start();
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }
}
