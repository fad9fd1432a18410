// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a player manager: one media player (ijk's, which plays through android.media.MediaPlayer
// here) and the view listening to it; the player's events reach the listener on the main thread, in order.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {
    public static final int BUFFER_TIME_OUT_ERROR = -192;

    protected Context context;
    protected final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    protected WeakReference<GSYMediaPlayerListener> listener;
    protected WeakReference<GSYMediaPlayerListener> lastListener;
    protected IMediaPlayer mediaPlayer;
    protected String playTag = "";
    protected int playPosition = -22;
    protected int currentVideoWidth;
    protected int currentVideoHeight;
    protected int lastState;
    protected int bufferPoint;
    protected boolean needMute;
    protected boolean cacheFile;
    protected float speed = 1f;

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (mediaPlayer != null) {
            float v = needMute ? 0f : 1f;
            mediaPlayer.setVolume(v, v);
        }
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener == null ? null : lastListener.get();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener == null ? null : new WeakReference<>(lastListener);
    }

    @Override
    public String getPlayTag() {
        return playTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * The player is built and prepared right on the caller's thread, and the cache and cachePath
     * arguments are ignored, so cacheFile stays false, unlike GSYVideoPlayer, which prepares on
     * its own handler thread and can play through a caching proxy.
     */
    @Override
    public void prepare(final String url, final Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath) {
        releaseMediaPlayer();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        bufferPoint = 0;
        this.speed = speed;
        cacheFile = false;
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> post(() -> {
            if (needMute) {
                mp.setVolume(0f, 0f);
            }
            GSYMediaPlayerListener l = listener();
            if (l != null) {
                l.onPrepared();
            }
        }));
        player.setOnCompletionListener(mp -> post(() -> {
            GSYMediaPlayerListener l = listener();
            if (l != null) {
                l.onAutoCompletion();
            }
        }));
        player.setOnBufferingUpdateListener((mp, percent) -> post(() -> {
            bufferPoint = percent;
            GSYMediaPlayerListener l = listener();
            if (l != null) {
                l.onBufferingUpdate(percent);
            }
        }));
        player.setOnSeekCompleteListener(mp -> post(() -> {
            GSYMediaPlayerListener l = listener();
            if (l != null) {
                l.onSeekComplete();
            }
        }));
        player.setOnErrorListener((mp, what, extra) -> {
            post(() -> {
                GSYMediaPlayerListener l = listener();
                if (l != null) {
                    l.onError(what, extra);
                }
            });
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            post(() -> {
                GSYMediaPlayerListener l = listener();
                if (l != null) {
                    l.onInfo(what, extra);
                }
            });
            return false;
        });
        player.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> post(() -> {
            currentVideoWidth = width;
            currentVideoHeight = height;
            GSYMediaPlayerListener l = listener();
            if (l != null) {
                l.onVideoSizeChanged();
            }
        }));
        try {
            player.setLooping(loop);
            if (mapHeadData != null && !mapHeadData.isEmpty() && context != null) {
                player.setDataSource(context, Uri.parse(url), mapHeadData);
            } else {
                player.setDataSource(url);
            }
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            post(() -> {
                GSYMediaPlayerListener l = listener();
                if (l != null) {
                    l.onError(IMediaPlayer.MEDIA_ERROR_IO, 0);
                }
            });
        }
    }

    private void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainThreadHandler.post(r);
        }
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        bufferPoint = 0;
    }

    @Override
    public void setCurrentVideoHeight(int currentVideoHeight) {
        this.currentVideoHeight = currentVideoHeight;
    }

    @Override
    public void setCurrentVideoWidth(int currentVideoWidth) {
        this.currentVideoWidth = currentVideoWidth;
    }

    @Override
    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    @Override
    public void setDisplay(Surface surface) {
        if (mediaPlayer != null && (surface == null || surface.isValid())) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void releaseSurface(Surface surface) {
        if (surface != null) {
            surface.release();
        }
    }

    /**
     * soundTouch is ignored in this stub, unlike GSYVideoPlayer's ijk player manager, which turns
     * on the player's soundtouch option when it is true.
     */
    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        this.speed = speed;
        if (mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mediaPlayer).setSpeed(speed);
        }
    }

    @Override
    public int getLastState() {
        return lastState;
    }

    @Override
    public void setLastState(int lastState) {
        this.lastState = lastState;
    }

    @Override
    public boolean isCacheFile() {
        return cacheFile;
    }

    /**
     * Empty body: nothing is cleared in this stub, unlike GSYVideoPlayer, which deletes the url's
     * cached file through its cache manager.
     */
    @Override
    public void clearCache(Context context, File cacheDir, String url) {
    }

    @Override
    public int getBufferedPercentage() {
        return bufferPoint;
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }
}
