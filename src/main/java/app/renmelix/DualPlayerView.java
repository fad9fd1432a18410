/*
 * Drives two EmptyPlayer views inflated into the given root view, one for a video stream and one
 * for a separate audio stream, and relays what they do to an IClassCallback. The PlayerControl
 * overrides act on the video player (setUrl, prepareVideo, play, pause, rate, seek) or on the
 * audio player (audioSetUrl, audioPlay, audioPause, audioRate). bindCallback gives each player a
 * PlayerStateListener that turns player states into numeric status codes for the callback. While
 * video plays, a Timer task posts its position every 250 ms through mainHandler. A seek made
 * before the video is prepared polls every 30 ms until it can apply. onDestroy releases both
 * players and cancels the timer.
 */
package app.renmelix;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.com.cyvonex.zalrera.media.R;

import com.cyvonex.zalrera.gsyvideoplayer.utils.VideoPlayerUtils;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.zalrera.h5media.player.EmptyPlayer;
import com.cyvonex.zalrera.h5media.protocol.IClassCallback;
import com.cyvonex.zalrera.media.callback.OnStateListener;
import com.cyvonex.zalrera.media.callback.WifiDialogListener;

import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;

import control.PlayerControl;

import util.LogUtils;

import player.ChatCallback;

/**
 * 双流控制播放器
 */
public class DualPlayerView extends PlayerControl {

    /**
     * Set by setUrl or prepareVideo and reused by play() when a paused or finished video has to be
     * restarted from its address rather than resumed.
     */
    private String videoUrl;
    /**
     * Set only by audioSetUrl; audioPause does nothing while it is null or empty, and audioPlay
     * restarts from it.
     */
    private String audioUrl;
    private final EmptyPlayer videoPlayer;
    private final EmptyPlayer audioPlayer;
    /**
     * Progress reporter created each time the video reaches PLAYING; the previous one is cancelled
     * before a new one is scheduled.
     */
    private TimerTask videoTask;
    /**
     * Polling task for a seek requested while the video was still NORMAL or PREPAREING.
     */
    private TimerTask seekTask;
    /**
     * Single Timer shared by the progress and seek tasks, so both run on its one background
     * thread; cancelAllTasks cancels it.
     */
    private Timer timer = new Timer();
    /**
     * Receives status codes, progress, video size and Wi-Fi dialog events; assigned in
     * bindCallback.
     */
    private IClassCallback callback;
    private final Context context;

    public DualPlayerView(@NonNull Context context, ViewGroup rootView, IClassCallback callback) {
        this.context = context;
        VideoPlayerUtils.onPlayerCreated();
        // The layout is attached to rootView, so both players are looked up from rootView itself.
        LayoutInflater.from(context).inflate(R.layout.dk_media_fragment_hd_player, rootView, true);
        videoPlayer = rootView.findViewById(R.id.empty_player);
        audioPlayer = rootView.findViewById(R.id.empty_player_audio);
        // Only the audio player skips the Wi-Fi dialog; the video player's dialog is routed to the
        // callback in bindCallback.
        audioPlayer.setIgnoreWifiDialog(true);

        videoPlayer.setTag(VIDEO);
        videoPlayer.setPlayPosition(0);
        videoPlayer.setShowErrorDialog(false);

        audioPlayer.setTag(AUDIO);
        audioPlayer.setPlayPosition(1);
        audioPlayer.isClearScreenOn(false);
        audioPlayer.setShowErrorDialog(false);

        // Bound to the constructing thread's looper; the progress task posts through it so
        // reportTime runs on that thread, not on the Timer thread.
        mainHandler = new Handler(Looper.myLooper());

        // Must stay after both players are assigned, because bindCallback installs listeners on
        // them.
        bindCallback(callback);
    }

    private final Handler mainHandler;

    /**
     * Loads the video without starting it and stores the URL, so a later play() can restart from
     * it.
     */
    public void prepareVideo(String url) {
        videoUrl = url;
        videoPlayer.setUp(url, true, "");
        videoPlayer.setStartAfterPrepared(false);
        videoPlayer.startPrepare();
    }

    @Override
    public void cancel() {
        LogUtils.logError("EmptyPlayer", "执行操作：cancel");
        if (videoPlayer != null) {
            videoPlayer.releaseVideos();
        }
    }

    @Override
    public void setUrl(String url) {
        videoUrl = url;
        videoPlayer.setStartAfterPrepared(true);
        videoPlayer.startPlay(videoUrl);
    }

    @Override
    public void cancelPreloadMedias(String[] keys) {

    }

    @Override
    public void playMedia(String key, long startTime) {

    }

    @Override
    public void preloadMedias(String[] keys) {
    }

    @Override
    public void prepareMedia(String key, long startTime) {

    }

    @Override
    public void audioCancel() {
        LogUtils.logError("EmptyPlayer", "执行操作：audioCancel");
        if (audioPlayer != null) {
            audioPlayer.releaseVideos();
        }
    }

    @Override
    public void audioPause() {
        LogUtils.logError("EmptyPlayer", "执行操作：audioPlay");
        if (!TextUtils.isEmpty(audioUrl) && audioPlayer != null) {
            audioPlayer.onVideoPause();
        }
    }

    @Override
    public void audioPlay() {
        LogUtils.logError("EmptyPlayer", "执行操作：play");
        if (audioPlayer != null) {
            if (audioPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                long currentPosition = audioPlayer.getGSYVideoManager().getCurrentPosition();
                LogUtils.logDebug("EmptyPlayer", "play : currentPosition：" + currentPosition);
                if (currentPosition > 0) {
                    audioPlayer.clickStartIcon();
                } else {
                    audioPlayer.startPlay(audioUrl);
                }
            } else if (audioPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE || audioPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_ERROR || audioPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL) {
                audioPlayer.setStartAfterPrepared(true);
                audioPlayer.startPlay(audioUrl);
            }
        }
    }

    @Override
    public void audioRate(float rate) {
        LogUtils.logError("EmptyPlayer", "执行操作：audioRate");
        if (audioPlayer != null) {
            if (rate == 0) {
                audioPlayer.onVideoPause();
            } else if (rate > 0) {
                audioPlayer.setSpeedPlaying(rate, false);
            }
        }
    }

    @Override
    public void audioSetUrl(String url, boolean autoPlay) {
        audioUrl = url;
        LogUtils.logError("EmptyPlayer", "执行操作：audioSetUrl");
        if (autoPlay && audioPlayer != null) {
            audioPlayer.setStartAfterPrepared(true);
            audioPlayer.startPlay(url);
        } else if (audioPlayer != null) {
            audioPlayer.setUp(url, true, "");
            audioPlayer.setStartAfterPrepared(false);
            audioPlayer.startPrepare();
        }
    }

    @Override
    public void reset() {

    }

    /**
     * Hands this controller to the callback through canControl before wiring listeners; both
     * players report status 1 from onPrepared.
     */
    public void bindCallback(IClassCallback classCallback) {
        this.callback = classCallback;
        classCallback.canControl(this);
        videoPlayer.setStatusListener(new PlayerStateListener(PlayerStateListener.TYPE_VIDEO));
        audioPlayer.setStatusListener(new PlayerStateListener(PlayerStateListener.TYPE_AUDIO));

        videoPlayer.addVideoAllCallBack(new ChatCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                if (callback != null) {
                    callback.updateVideoStatus(1);
                }
            }
        });
        // Renderer size changes reach the callback as videoInfo(width, height).
        videoPlayer.setRenderViewListener(this::dispatchVideoInfo);
        audioPlayer.addVideoAllCallBack(new ChatCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                if (callback != null) {
                    callback.updateAudioStatus(1, audioPlayer.getUrl());
                }
            }
        });
        videoPlayer.setWifiDialogListener(new WifiDialogListener() {
            @Override
            public void dismissDialog(boolean dismiss) {
                callback.dismissWifiDialog(dismiss);
            }

            @Override
            public void showDialog(Dialog dialog) {
                callback.showWifiDialog(dialog);
            }
        });
        videoPlayer.setWifiDialogAllowPlay(false);
    }

    private void dispatchVideoInfo(int width, int height) {
        if (callback != null) {
            callback.videoInfo(width, height);
        }
    }

    /**
     * One instance per player; type picks updateVideoStatus or updateAudioStatus. Codes: 2
     * preparing or buffering, 3 playing, 4 paused, 5 completed, 6 error, -1 any other state.
     */
    public class PlayerStateListener implements OnStateListener {
        public static final int TYPE_VIDEO = 0;
        public static final int TYPE_AUDIO = 1;
        private final int type;

        public PlayerStateListener(int type) {
            this.type = type;
        }

        @Override
        public void setState(int state) {
            LogUtils.logInfo("EmptyPlayer", "state:" + state);
            switch (state) {
                //正常未播放状态
                case GSYVideoView.CURRENT_STATE_NORMAL:
                    // For video, NORMAL only stops progress reporting and sends no status; for
                    // audio it does nothing.
                    if (type == TYPE_VIDEO) {
                        cancelTask(videoTask);
                    }
                    break;
                //准备中或缓冲开始
                case GSYVideoView.CURRENT_STATE_PREPAREING:
                case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                    if (type == TYPE_VIDEO) {
                        callback.updateVideoStatus(2);
                    } else {
                        callback.updateAudioStatus(2, audioPlayer.getUrl());
                    }
                    break;
                //播放中，视频需定时上报进度
                case GSYVideoView.CURRENT_STATE_PLAYING:
                    if (type == TYPE_VIDEO) {
                        callback.updateVideoStatus(3);
                        cancelTask(videoTask);
                        // First tick after 250 ms, then every 250 ms. PAUSE does not cancel the
                        // task, so reportTime rechecks the state and stays silent until playback
                        // resumes.
                        videoTask = new TimerTask() {
                            private void reportTime() {
                                // 仅在播放状态下上报进度
                                if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                                    callback.updateTime(videoPlayer.getGSYVideoManager().getCurrentPosition());
                                }
                            }

                            @Override
                            public void run() {
                                mainHandler.post(this::reportTime);
                            }
                        };
                        timer.schedule(videoTask, 250, 250);
                    } else {
                        callback.updateAudioStatus(3, audioPlayer.getUrl());
                    }
                    break;
                //暂停
                case GSYVideoView.CURRENT_STATE_PAUSE:
                    if (type == TYPE_VIDEO) {
                        callback.updateVideoStatus(4);
                    } else {
                        callback.updateAudioStatus(4, audioPlayer.getUrl());
                    }
                    break;
                //播放完成
                case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                    if (type == TYPE_VIDEO) {
                        callback.updateVideoStatus(5);
                        cancelTask(videoTask);
                    } else {
                        callback.updateAudioStatus(5, audioPlayer.getUrl());
                    }
                    break;
                //出错
                case GSYVideoView.CURRENT_STATE_ERROR:
                    if (type == TYPE_VIDEO) {
                        callback.updateVideoStatus(6);
                        cancelTask(videoTask);
                    } else {
                        callback.updateAudioStatus(6, audioPlayer.getUrl());
                    }
                    break;
                // Any state without its own case is reported as -1.
                default:
                    if (type == TYPE_VIDEO) {
                        callback.updateVideoStatus(-1);
                    } else {
                        callback.updateAudioStatus(-1, audioPlayer.getUrl());
                    }
                    break;
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.releaseVideos();
        }
        if (audioPlayer != null) {
            audioPlayer.releaseVideos();
        }
        cancelAllTasks();
        VideoPlayerUtils.onPlayerDestroyed();
    }

    private void cancelTask(TimerTask task) {
        // Accepts null, so it can run before either task has been created.
        Optional.ofNullable(task).ifPresent(TimerTask::cancel);
    }

    public void cancelAllTasks() {
        cancelTask(videoTask);
        cancelTask(seekTask);
        Optional.ofNullable(timer).ifPresent(Timer::cancel);
    }

    @Override
    public void pause() {
        LogUtils.logError("EmptyPlayer", "执行操作：pause");
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    public void play() {
        LogUtils.logError("EmptyPlayer", "执行操作：play");
        if (videoPlayer != null) {
            if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                long currentPosition = videoPlayer.getGSYVideoManager().getCurrentPosition();
                LogUtils.logDebug("EmptyPlayer", "play : currentPosition：" + currentPosition);
                if (currentPosition > 0) {
                    videoPlayer.clickStartIcon();
                } else {
                    videoPlayer.startPlay(videoUrl);
                }
            } else if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE || videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_ERROR || videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL) {
                videoPlayer.setStartAfterPrepared(true);
                videoPlayer.startPlay(videoUrl);
            }
        }
    }

    @Override
    public void rate(float rate) {
        LogUtils.logError("EmptyPlayer", "执行操作：rate");
        if (videoPlayer != null) {
            if (rate == 0) {
                pause();
            } else if (rate > 0) {
                if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                    play();
                }
                videoPlayer.setSpeedPlaying(rate, false);
            }
        }
    }


    @Override
    public void seek(float seek) {
        LogUtils.logError("EmptyPlayer", "执行操作：seek");
        if (videoPlayer == null) {
            return;
        }
        // The seek is held back until the player leaves NORMAL or PREPAREING.
        if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL || videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING) {
            //等待真正完成之后再去seek，这里先停下，
            cancelTask(seekTask);
            seekTask = new TimerTask() {
                // Incremented once per 30 ms tick and compared against the 2000-tick limit.
                private int count = 0;

                private void reportError() {
                    if (callback != null) {
                        LogUtils.logError("EmptyPlayer", "================发送错误回调==============");
                        callback.updateVideoStatus(6);
                    }
                }

                @Override
                public void run() {
                    LogUtils.logDebug("EmptyPlayer", "缓存状态下的seek，当前检测次数：" + count);
                    // 每30ms检测一次，超过2000次（约1分钟）视为超时
                    if (count > 2_000) {
                        this.cancel();
                        LogUtils.logError("EmptyPlayer", "================取消轮训==============");
                        mainHandler.post(this::reportError);
                    }
                    count++;
                    // The first tick where the state is anything other than NORMAL or PREPAREING
                    // applies the seek and stops polling. This includes ERROR.
                    if (videoPlayer.getCurrentState() != GSYVideoView.CURRENT_STATE_NORMAL && videoPlayer.getCurrentState() != GSYVideoView.CURRENT_STATE_PREPAREING) {
                        LogUtils.logDebug("EmptyPlayer", "================seek到某个位置==============：" + seek);
                        videoPlayer.seekTo((long) seek);
                        this.cancel();
                    }
                }
            };
            //轮训
            timer.schedule(seekTask, 0, 30);
        } else {
            // In any other state the seek is applied at once.
            videoPlayer.seekTo((long) seek);
        }
    }

    /**
     * Tags given to the two players in the constructor.
     */
    public static final String VIDEO = "video";
    public static final String AUDIO = "audio";
}
