package com.cyvonex.zalrera.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvonex.zalrera.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.cyvonex.zalrera.gsyvideoplayer.model.VideoOptionModel;
import com.cyvonex.zalrera.gsyvideoplayer.player.IPlayerManager;
import com.cyvonex.zalrera.gsyvideoplayer.player.SilentPlayerManager;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library, which no registry serves: the media manager
 * between a player view and its playback kernel (getPlayerManager()). Events go back to the view
 * on the main thread; a kernel that reports no length completes as soon as it starts, one with a
 * length at its end.
 */
public abstract class VideoBaseManager implements GSYVideoViewBridge {

    public Context context;
    public IPlayerManager mediaPlayerManager;
    public List<VideoOptionModel> optionModelList = new ArrayList<>();
    public int bufferPoint;
    public String playTag = "";
    public int playPosition = -22;
    public boolean needMute = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WeakReference<GSYMediaPlayerListener> listener;
    private WeakReference<GSYMediaPlayerListener> lastListener;

    public void init() {
        // This only drops the kernel, whereas GSYVideoPlayer's manager starts its background media
        // handler thread in init.
        mediaPlayerManager = null;
    }

    public void initContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public IPlayerManager getPlayerManager() {
        return factory.PlayerManager.create();
    }

    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        bufferPoint = percentsAvailable;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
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

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension) {
        // Headers, cache, cache path, extension and optionModelList are ignored, and onPrepared is
        // posted straight away, whereas GSYVideoPlayer passes them to its kernel and reports
        // prepared only when the kernel is ready.
        if (mediaPlayerManager != null) {
            mediaPlayerManager.release();
        }
        mediaPlayerManager = getPlayerManager();
        if (mediaPlayerManager instanceof SilentPlayerManager) {
            ((SilentPlayerManager) mediaPlayerManager).open(url);
        }
        looping = loop;
        mediaPlayerManager.setNeedMute(needMute);
        mediaPlayerManager.setSpeed(speed, false);
        mainHandler.post(() -> {
            GSYMediaPlayerListener current = listener();
            if (current != null) {
                current.onPrepared();
            }
        });
    }

    /**
     * Message 0 carries a GSYModel to prepare (as prepare() does).
     */
    public void sendMessage(android.os.Message msg) {
        // Every other message is dropped, whereas GSYVideoPlayer's manager also sets the display
        // and releases the player through messages.
        if (msg != null && msg.what == 0 && msg.obj instanceof com.cyvonex.zalrera.gsyvideoplayer.model.GSYModel) {
            com.cyvonex.zalrera.gsyvideoplayer.model.GSYModel model = (com.cyvonex.zalrera.gsyvideoplayer.model.GSYModel) msg.obj;
            prepare(model.getUrl(), model.getMapHeadData(), model.isLooping(), model.getSpeed(), model.isCache(), model.getCachePath(), model.getOverrideExtension());
        }
    }

    @Override
    public IPlayerManager getPlayer() {
        return mediaPlayerManager;
    }

    @Override
    public void releaseMediaPlayer() {
        if (mediaPlayerManager != null) {
            mediaPlayerManager.release();
            mediaPlayerManager = null;
        }
        bufferPoint = 0;
    }

    @Override
    public void start() {
        if (mediaPlayerManager == null) {
            return;
        }
        mediaPlayerManager.start();
        if (mediaPlayerManager.getDuration() <= 0) {
            final IPlayerManager started = mediaPlayerManager;
            mainHandler.post(() -> {
                GSYMediaPlayerListener current = listener();
                if (current != null && started == mediaPlayerManager) {
                    started.stop();
                    current.onAutoCompletion();
                }
            });
        } else {
            mainHandler.removeCallbacks(endCheck);
            mainHandler.postDelayed(endCheck, 100);
        }
    }

    private boolean looping;

    /** A stream with a length ends there (or starts again when looping). */
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            IPlayerManager kernel = mediaPlayerManager;
            if (kernel == null || !kernel.isPlaying()) {
                return;
            }
            if (kernel.getCurrentPosition() >= kernel.getDuration()) {
                if (looping) {
                    kernel.seekTo(0);
                } else {
                    kernel.stop();
                    GSYMediaPlayerListener current = listener();
                    if (current != null) {
                        current.onAutoCompletion();
                    }
                    return;
                }
            }
            mainHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void stop() {
        if (mediaPlayerManager != null) {
            mediaPlayerManager.stop();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayerManager != null) {
            mediaPlayerManager.pause();
        }
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayerManager != null) {
            mediaPlayerManager.seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayerManager == null ? 0 : mediaPlayerManager.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayerManager == null ? 0 : mediaPlayerManager.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayerManager != null && mediaPlayerManager.isPlaying();
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        if (mediaPlayerManager != null) {
            mediaPlayerManager.setSpeed(speed, soundTouch);
        }
    }

    public int currentVideoWidth;
    public int currentVideoHeight;

    public void setCurrentVideoWidth(int width) {
        currentVideoWidth = width;
    }

    public void setCurrentVideoHeight(int height) {
        currentVideoHeight = height;
    }
}
