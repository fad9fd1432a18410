/*
 * Lets several players on one screen each use their own CustomManager instance, chosen by a key
 * built from TAG, the play position and the play tag. getGSYVideoManager, releaseVideos and
 * backFromFull all go through getKey, so position and tag must be set before playback or players
 * can share a manager. Audio focus changes are ignored by replacing the listener in init. The
 * small-window copy has its start button hidden and dropped.
 */
package cn.com.cyvonex.media.player;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.com.cyvonex.media.manager.CustomManager;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * 多竖向播放，单个自定义
 */

public class MultiVideoPlayer extends WifiChangePlayer {
    public static final String TAG = "MultiVideo";
    /**
     * Passed to CustomManager whenever this player looks up its manager.
     */
    public boolean mEnableAccurateSeek = true;

    public MultiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiVideoPlayer(Context context) {
        super(context);
    }

    public MultiVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * 全屏后，点击返回按键效果
     */
    @Override
    public boolean backFromFull(Context context) {
        return CustomManager.backFromWindowFull(context, getKey());
    }

    /**
     * 是否开启准确seek
     */
    public void enableAccurateSeek(boolean enable) {
        mEnableAccurateSeek = enable;
    }

    @Override
    public int getFullId() {
        return CustomManager.FULLSCREEN_ID;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // The manager is fetched by key twice, once to give it the application context and once to
        // return it, on every call.
        CustomManager.getCustomManager(getKey(), mEnableAccurateSeek).initContext(getContext().getApplicationContext());
        return CustomManager.getCustomManager(getKey(), mEnableAccurateSeek);
    }

    /**
     * 由 PlayPosition 与 PlayTag 组成的 key，未设置时打印错误日志
     */
    public String getKey() {
        // -22 is taken as never set; the key is still built, for example position 3 and tag "feed"
        // give "MultiVideo3feed".
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return TAG + mPlayPosition + mPlayTag;
    }

    @Override
    public int getSmallId() {
        return CustomManager.SMALL_ID;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Replaces the inherited focus listener with one that does nothing.
        onAudioFocusChangeListener = (focusChange) -> {
            //忽略音频焦点变化
        };
    }

    public boolean isEnableAccurate() {
        return mEnableAccurateSeek;
    }

    @Override
    public void releaseVideos() {
        // Does not call the base release; it releases only the videos under this player's key and
        // then stops the watchdog.
        CustomManager.releaseAllVideos(getKey());
        destroyPlayer();
    }

    /**
     * 小窗播放
     */
    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The cast throws if the base method returns anything other than a MultiVideoPlayer.
        MultiVideoPlayer smallPlayer = (MultiVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        //防止多开误触
        smallPlayer.mStartButton.setVisibility(View.GONE);
        smallPlayer.mStartButton = null;
        return smallPlayer;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return super.startWindowFullscreen(context, actionBar, statusBar);
    }
}
