/*
 * A video player view that gets its playback manager from PlaybackCustomManager under a key built
 * from a fixed prefix, mPlayPosition and mPlayTag, so several players can each use their own
 * manager. Every method that reaches the manager goes through getKey(): getGSYVideoManager,
 * releaseVideos and backFromFull. The position and tag should therefore be set before any of these
 * is called. Otherwise the key is built from default values and an error is logged. The
 * accurate-seek flag is passed along with the key each time the manager is fetched.
 */
package com.cyvonex.aiplayback.gsymedia.player;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.aiplayback.gsymedia.manager.PlaybackCustomManager;

public class PBMultiVideoPlayer extends PBBaseVkPlayer {

    /**
     * Read on every getGSYVideoManager call and handed to PlaybackCustomManager with the key; on
     * by default.
     */
    private boolean mEnableAccurateSeek = true;//是否开启精准跳转

    public PBMultiVideoPlayer(Context context) {
        super(context);
    }

    public PBMultiVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PBMultiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static final String TAG = "MultiVideo";

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // The manager is looked up twice with the same key and flag: first to give it the
        // application context, then to return it to the base player.
        PlaybackCustomManager.getCustomManager(getKey(), mEnableAccurateSeek).initContext(getContext().getApplicationContext());
        return PlaybackCustomManager.getCustomManager(getKey(), mEnableAccurateSeek);
    }

    @Override
    public void releaseVideos() {
        // Releases everything the manager tracks under this player's key before tearing down this
        // view's player.
        PlaybackCustomManager.releaseAllVideos(getKey());
        destroyPlayer();
    }

    @Override
    public int getFullId() {
        return PlaybackCustomManager.FULLSCREEN_ID;
    }

    @Override
    public int getSmallId() {
        return PlaybackCustomManager.SMALL_ID;
    }

    @Override
    public boolean backFromFull(Context context) {
        return PlaybackCustomManager.backFromWindowFull(context, getKey());
    }

    public String getKey() {
        // Both checks only log an error and the key is still returned; for example, position 3 and
        // tag "list" give "MultiVideo3list".
        if (mPlayPosition == -22)
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        if (TextUtils.isEmpty(mPlayTag))
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        return TAG + mPlayPosition + mPlayTag;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Replaces the inherited listener with one whose body is empty, so audio focus changes
        // cause no action in this player.
        onAudioFocusChangeListener = focusChange -> {
        };
    }

    public boolean isEnableAccurate() {
        return mEnableAccurateSeek;
    }

    /**
     * 开启精准seek功能
     */
    public void enableAccurateSeek(boolean accurate) {
        this.mEnableAccurateSeek = accurate;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return super.startWindowFullscreen(context, actionBar, statusBar);
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The cast relies on the base class building the small window as this same player type;
        // its start button is hidden and the field set to null, so later code touching
        // mStartButton on that copy must expect null.
        PBMultiVideoPlayer gsyBaseVideoPlayer = (PBMultiVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        gsyBaseVideoPlayer.mStartButton.setVisibility(GONE);
        gsyBaseVideoPlayer.mStartButton = null;
        return gsyBaseVideoPlayer;
    }
}
