/*
 * Binds each player view to its own manager in PlayerManagerHelper, keyed by a string built from
 * the play position and play tag. getGSYVideoManager, backFromFull and releaseVideos each look up
 * or release that manager through getKey, so mPlayPosition and mPlayTag need to be set before
 * playback to keep views apart. The accurate-seek flag is passed into every manager lookup.
 * Audio-focus changes are silenced, and the small floating copy has its start button hidden.
 */
package com.cyvonex.zalrera.media.player;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cyvonex.zalrera.gsyvideoplayer.utils.PlayerLogUtils;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoViewBridge;

import video.PlayerManagerHelper;

public class MultiVideoPlayer extends WifiChangePlayer {


    private static final String TAG = "MultiVideo";

    /**
     * Passed with the key on every manager lookup; it defaults to accurate seeking.
     */
    private boolean mEnableAccurateSeek = true;

    public MultiVideoPlayer(final Context context, final Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MultiVideoPlayer(Context context) {
        super(context);
    }

    public MultiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean backFromFull(Context context) {
        return PlayerManagerHelper.exitFullscreen(context, getKey());
    }

    public void enableAccurateSeek(boolean enable) {
        mEnableAccurateSeek = enable;
    }

    @Override
    public int getFullId() {
        return PlayerManagerHelper.FULLSCREEN_ID;
    }
    
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Initializes the keyed manager with the application context rather than the view's
        // context, then returns the same keyed manager from a second lookup.
        PlayerManagerHelper.getManager(getKey(),mEnableAccurateSeek).initContext(getContext().getApplicationContext());
        return PlayerManagerHelper.getManager(getKey(),mEnableAccurateSeek);
    }

    public String getKey() {
        // These checks only log; the key is still built. For example, position 3 and tag "feed"
        // give "MultiVideo3feed".
        if (mPlayPosition == -22) {
            PlayerLogUtils.e(getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            PlayerLogUtils.e(getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return TAG + mPlayPosition + mPlayTag;
    }

    @Override
    public int getSmallId() {
        return PlayerManagerHelper.SMALL_ID;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // 忽略音频焦点变化
        onAudioFocusChangeListener = new OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };

    }

    public boolean isEnableAccurate() {
        return mEnableAccurateSeek;
    }

    @Override
    public void releaseVideos() {
        // Releases the manager registered under this view's key and then destroys the player,
        // without calling super.releaseVideos.
        PlayerManagerHelper.releasePlayer(getKey());
        destroyPlayer();
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        MultiVideoPlayer smallVideo = (MultiVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        // The floating copy is shown without a start button. Because the field is nulled after
        // hiding, later code on that copy must tolerate a null mStartButton.
        smallVideo.mStartButton.setVisibility(GONE);
        smallVideo.mStartButton = null;
        return smallVideo;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer temp = super.startWindowFullscreen(context, actionBar, statusBar);

        return temp;
    }
}
