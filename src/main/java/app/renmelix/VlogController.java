/*
 * Shows one vlog video in an IjkVlogPlayer inflated into the given container and reports its
 * completion to an IClassCallback. vlogConfig first tears down any earlier vlog through
 * vlogRemove, which is onDestroy: it releases the player, empties the container and calls
 * ScreenUtils.update with true. It then inflates a fresh layout, configures the player from the
 * VLogBean and leaves it loaded but paused. When playback completes in full screen, vlogComplete
 * is held back until full screen is exited. The other PlayerControl overrides act only once a
 * player or view exists.
 */
package app.renmelix;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cyvonex.zalrera.media.R;

import com.cyvonex.zalrera.h5media.bean.VLogBean;
import com.cyvonex.zalrera.h5media.protocol.IClassCallback;
import com.cyvonex.zalrera.media.constant.ScaleType;
import com.cyvonex.zalrera.media.player.IjkVlogPlayer;
import com.cyvonex.zalrera.media.utils.PlayerTrackUtils;

import control.PlayerControl;

import com.melderio.cyvonex.engine.utils.ScreenUtils;

import player.ChatCallback;

public class VlogController extends PlayerControl {
    private final Context context;
    private final ViewGroup container;
    @Nullable
    protected IjkVlogPlayer vlogPlayer = null;
    protected final IClassCallback callback;
    /**
     * Attached to the container while a vlog is shown; removeAllViews in onDestroy detaches it,
     * which isVlogAgain and onVlogBackPress test.
     */
    private View vlogView;

    public VlogController(@NonNull Context context, ViewGroup container, IClassCallback callback) {
        this.context = context;
        this.container = container;
        this.callback = callback;
        this.callback.canControl(this);
    }

    @Override
    public boolean isVlogAgain() {
        return vlogView != null && vlogView.getParent() != null && vlogPlayer != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vlogPlayer != null) {
            vlogPlayer.releaseVideos();
        }
        container.removeAllViews();
        if (context instanceof Activity) {
            ScreenUtils.update((Activity) context, true);
        }
    }

    @Override
    public void vlogConfig(VLogBean bean) {
        super.vlogConfig(bean);
        PlayerTrackUtils.trackVlogReview("打开vlog视频");
        // A container not yet laid out aborts before anything is removed or inflated.
        if (container.getHeight() <= 0) {
            PlayerTrackUtils.trackVlogReview("打开vlog视频错误 mRootView.getHeight()=0");
            return;
        }
        // Empties the container, so vlogView has no parent afterwards and the block below inflates
        // a fresh view each time.
        vlogRemove();
        if (context instanceof Activity) {
            ScreenUtils.update((Activity) context, false);
        }

        if (vlogView == null || vlogView.getParent() == null) {
            // Container height over width decides the type: 2400x1080 gives 2.22, above 16/9, so
            // 0; 1600x1080 gives 1.48, so 1.
            if ((container.getHeight() * 1.0f / container.getWidth()) > (16 / 9f)) {
                IjkVlogPlayer.sVerticalType = 0;
            } else {
                IjkVlogPlayer.sVerticalType = 1;
            }
            IjkVlogPlayer.isScreenVertical = true;
            //只能添加一次
            vlogView = LayoutInflater.from(context).inflate(R.layout.dk_media_h5view_vlog, container, false);
            container.addView(vlogView);
            vlogPlayer = container.findViewById(R.id.vlog_player);
            vlogPlayer.needShowThumb = true;
            vlogPlayer.setPlayTag("TAG_VLOG_SINGLE");
            vlogPlayer.setVlogTag(String.valueOf(vlogPlayer.hashCode()));
            vlogPlayer.setPlayPosition(0);
            vlogPlayer.setType(ScaleType.TYPE_FULL);
            if (vlogPlayer.getBackButton() != null) {
                vlogPlayer.getBackButton().setVisibility(View.INVISIBLE);
            }
        }

        if (vlogPlayer == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        // The video counts as vertical when videoOrientation is 0.
        vlogPlayer.setThumbImage(bean.coverImgUrl, bean.videoOrientation == 0);
        vlogPlayer.setSubTitleWithJson(bean.srtUrls, true);
        vlogPlayer.setSpeedData();
        vlogPlayer.setUpWithFull(bean.videoUrl);
        vlogPlayer.setShowFullAnimation(false);
        if (!vlogPlayer.isVerticalVideo()) {
            vlogPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        } else {
            vlogPlayer.getFullscreenButton().setVisibility(View.INVISIBLE);
        }

        vlogPlayer.resetScale();
        vlogPlayer.addVideoAllCallBack(new ChatCallback() {
            // Set on completion in full screen, so onQuitFullscreen reports vlogComplete only
            // after a real completion and not after a manual exit.
            boolean completed = false;

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                completed = true;
                if (vlogPlayer.isIfCurrentIsFullscreen()) {
                    // Clicking the full-window fullscreen button exits full screen, which leads to
                    // onQuitFullscreen reporting the completion.
                    vlogPlayer.getFullWindowPlayer().getFullscreenButton().performClick();
                } else {
                    callback.vlogComplete();
                    completed = false;
                }

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                if (vlogPlayer.getFullWindowPlayer() != null && vlogPlayer.getBackButton() != null) {
                    vlogPlayer.getBackButton().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (completed) {
                    callback.vlogComplete();
                    completed = false;
                }
                if (vlogPlayer.getBackButton() != null) {
                    vlogPlayer.getBackButton().setVisibility(View.INVISIBLE);
                }
            }
        });

        // Starting and then pausing at once leaves the video loaded but paused; vlogResume resumes
        // it.
        vlogPlayer.startPlayLogic();
        vlogPlayer.onVideoPause();
    }

    @Override
    public void vlogRemove() {
        onDestroy();
    }

    @Override
    public void vlogPause() {
        super.pause();
        if (vlogPlayer != null) {
            vlogPlayer.onVideoPause();
        }
    }

    @Override
    public void vlogResume() {
        if (vlogPlayer != null) {
            vlogPlayer.onVideoResume();
        }

    }

    @Override
    public boolean onVlogBackPress() {
        if (vlogView != null && vlogView.getParent() != null) {
            vlogRemove();
            return true;
        }
        return false;
    }

    @Override
    public void setTopProgress(View topProgress) {
        if (vlogPlayer != null) {
            vlogPlayer.setTopProgress(topProgress);
        }
    }

}
