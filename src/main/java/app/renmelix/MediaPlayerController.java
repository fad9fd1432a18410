/*
 * Manages a pool of video players inside one container, each found by using its URL as its view
 * tag, plus one dedicated audio player, and reports their state, progress and readiness to an
 * IClassCallback. The constructor inflates the layout and calls bindCallback, which registers this
 * controller with the callback and builds the shared listeners. playMedia, preloadMedias and
 * prepareMedia create or reuse pooled players. The selected player gets the shared listeners and
 * becomes currentPlayer, while every other child is detached, hidden and paused.
 * PlayerStateListener turns player states into numeric status codes and starts or cancels a Timer
 * task that posts the playing position to the looper thread. URLs queued by cancelPreloadMedias
 * are released on the next prepareMedia call, except the current and target players.
 */
package app.renmelix;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.cyvonex.zalrera.media.R;

import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.zalrera.h5media.player.EmptyPlayer;
import com.cyvonex.zalrera.h5media.protocol.IClassCallback;
import com.cyvonex.zalrera.media.callback.BufferingUpdateListener;
import com.cyvonex.zalrera.media.callback.OnStateListener;
import com.cyvonex.zalrera.media.callback.PreparedListener;
import com.cyvonex.zalrera.media.callback.RenderViewListener;
import com.cyvonex.zalrera.media.callback.WifiDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import control.PlayerControl;

import player.ChatCallback;

import video.PlayerManagerHelper;

import util.LogUtils;

public class MediaPlayerController extends PlayerControl {

    /**
     * Shared by every log call in the class, including those in PlayerStateListener and the
     * anonymous listeners.
     */
    private static final String TAG = "EmptyPlayer";

    /**
     * Base period for progress polling; startProgressUpdates divides it by speed, so 2.0x polls
     * every 125 ms and 0.5x every 500 ms.
     */
    private static final int PLAYER_POLL_INTERVAL_MS = 250;

    /** 媒体播放器容器 */
    public final RelativeLayout playerContainer;
    /** 音频专用播放器 */
    public final EmptyPlayer audioPlayer;
    /** 黑色遮罩视图 */
    public final View blackView;
    /** 当前音频 URL */
    public String currentUrl;
    /** UI 线程 Handler */
    public final Handler handler;

    // 基础组件
    public final Context context;
    /**
     * The shared media listeners below are built by initListeners, attached to a player by
     * bindPlayerListeners and removed again by detachPlayerListeners.
     */
    public PlayerStateListener statusListener;
    public ChatCallback videoCallback;
    public RenderViewListener renderViewListener;
    public WifiDialogListener wifiDialogListener;
    /**
     * The player that control commands act on; it is set only by bindPlayerListeners and read
     * through getCurrentPlayer.
     */
    public EmptyPlayer currentPlayer;
    /**
     * Set by bindCallback; status, time, readiness, video size and Wi-Fi dialog events all go
     * through it.
     */
    public IClassCallback callback;

    // 缓存管理
    /** seek 位置缓存，key=视频url，value=seek位置 */
    public Map<String, Long> seekPositions = new HashMap<>();
    /** 待取消的视频 url 列表 */
    public List<String> cancelList = new ArrayList<>();

    // 播放控制
    /** 播放速度 */
    public float speed = 1;
    /** 是否首次播放 */
    public boolean firstPlay = true;

    // 定时器
    public TimerTask progressTask;
    /**
     * Created lazily by getOrCreateTimer; stopAllTimers cancels it and sets it to null, because a
     * cancelled Timer cannot schedule again.
     */
    public Timer timer;

    /**
     * Clears the container before inflating into it, so the child lookups below find only the
     * views from this layout.
     */
    public MediaPlayerController(Context context, ViewGroup containerView, IClassCallback callback) {
        // 清理父视图旧状态
        containerView.removeAllViews();

        this.context = context;

        // 1. 填充布局
        LayoutInflater.from(context)
                .inflate(R.layout.dk_media_fragment_multi_player, containerView, true);

        // 2. 查找子视图
        blackView = containerView.findViewById(R.id.multi_black_view);
        // playerContainer starts empty apart from the layout; every pooled player added later is
        // found in it by findViewWithTag(url).
        audioPlayer = containerView.findViewById(R.id.empty_player_audio);
        playerContainer = containerView.findViewById(R.id.multi_player_parent);

        // 3. 初始化 Handler
        handler = new Handler(Looper.myLooper());

        // 4. 初始化音频播放器
        audioPlayer.setTag("audio");
        // The audio player is set to ignore the Wi-Fi dialog and show no error dialog, so it never
        // raises UI of its own.
        audioPlayer.setPlayPosition(1);
        audioPlayer.isClearScreenOn(false);
        audioPlayer.setShowErrorDialog(false);
        audioPlayer.setIgnoreWifiDialog(true);

        // 5. 绑定回调并初始化监听器
        bindCallback(callback);
    }

    // 开启进度通知
    public final void startProgressUpdates() {
        // Cancelling the old task first keeps only one poller on the shared timer, since this runs
        // on every PLAYING state and on every rate change.
        cancelTask(progressTask);
        progressTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread; posting to handler moves the
                // player reads and the callback onto the looper thread the controller was built
                // on.
                handler.post(this::updateProgress);
            }

            private void updateProgress() {
                // Time is reported only while PLAYING, so during pause or buffering the front end
                // keeps its last value.
                if (getCurrentPlayer() != null && getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                    GSYVideoViewBridge vb = getCurrentPlayer().getGSYVideoManager();
                    callback.updateMediaTime(vb.getCurrentPosition(), vb.getDuration(), currentPlayer.getUrl());
                    LogUtils.logError(TAG, "gsyVideoManager.getCurrentPosition():" + vb.getCurrentPosition() + "  getUrl:" + currentPlayer.getUrl());
                }
            }
        };

        // A speed of zero or below falls back to 250 ms, so the division never uses zero; for
        // example, speed 1.5 gives (int)(250/1.5) = 166 ms.
        int delay = speed > 0 ? (int) (PLAYER_POLL_INTERVAL_MS / speed) : PLAYER_POLL_INTERVAL_MS;
        // An initial delay of zero makes the first report arrive at once.
        getOrCreateTimer().schedule(progressTask, 0, delay);
    }

    // 监听实时缓存，待百分之多少缓冲以后回调给前端 准备好的事件
    public final void waitForBuffering(EmptyPlayer videoPlayer, float limitPercent) {
        // The buffered percentage is compared with limitPercent, which comes from
        // calculateBufferLimit.
        int bufferPoint = videoPlayer.getBuffterPoint();
        LogUtils.logError(TAG, "setBufferListener bufferPoint:" + bufferPoint);
        // If the buffer is already past the limit, readiness is reported at once; otherwise a
        // listener waits for the buffer to reach it.
        if (bufferPoint > limitPercent) {
            LogUtils.logError(TAG, "media ready");
            callback.mediaReady(videoPlayer.getUrl());
        } else {
            videoPlayer.setBufferingUpdateListener(new BufferingUpdateListener() {

                @Override
                public void onUpdate(int percent) {
                    LogUtils.logError(TAG, "onUpdate percent:" + percent);
                    // Once the limit is reached, readiness is reported and the listener
                    // unregisters itself, so it fires only once per wait.
                    if (callback != null && percent >= limitPercent) {
                        LogUtils.logInfo(TAG, "media ready");
                        callback.mediaReady(videoPlayer.getUrl());
                        videoPlayer.setBufferingUpdateListener(null);
                    }
                }

                @Override
                public void onBufferEnd() {
                    LogUtils.logInfo(TAG, "onBufferEnd");
                    // If buffering ends before the limit is reached, the media still counts as
                    // ready, because no more data will arrive to reach it.
                    if (callback != null) {
                        callback.mediaReady(videoPlayer.getUrl());
                        videoPlayer.setBufferingUpdateListener(null);
                    }
                }

                @Override
                public void onError() {
                    LogUtils.logError(TAG, "onError");
                    if (callback != null) {
                        // On an error, readiness is reported with a null URL; the listener stays
                        // registered.
                        callback.mediaReady(null);
                    }
                }
            });
        }
    }

    /**
     * 绑定回调接口并初始化监听器
     *
     * @param callback IClassCallback 实例
     */
    public final void bindCallback(IClassCallback callback) {
        // The callback is stored before the next calls, because the listeners built afterwards
        // read this field when they fire.
        this.callback = callback;
        // Hands this controller to the callback so it can issue the overridden commands such as
        // playMedia, seek and rate.
        callback.canControl(this);
        initListeners();
        setupAudioPlayer();
    }

    // 绑定播放回调
    public final void bindPlayerListeners(EmptyPlayer player) {
        // Makes this player the target of play, pause, seek, rate and cancel, and of the status
        // reports made through currentPlayer.
        currentPlayer = player;
        player.setStatusListener(statusListener);
        player.addVideoAllCallBack(videoCallback);
        player.setRenderViewListener(renderViewListener);
        player.setWifiDialogListener(wifiDialogListener);
    }

    /**
     * Ignores URLs that have no pooled player. The buffer limit needs the duration, so if the
     * player is still NORMAL or PREPARING the wait is put off until onPrepared.
     */
    public final void seekWhenPrepared(String usrl, long time) {
        EmptyPlayer targetPlayer = (EmptyPlayer) playerContainer.findViewWithTag(usrl);
        if (null == targetPlayer) {
            return;
        }
        int currentState = targetPlayer.getCurrentState();
        if (currentState != GSYVideoView.CURRENT_STATE_NORMAL && currentState != GSYVideoView.CURRENT_STATE_PREPAREING) {
            LogUtils.logError(TAG, "addPreparedListener no");
            waitForBuffering(targetPlayer, calculateBufferLimit(targetPlayer, time));
        } else {
            LogUtils.logError(TAG, "addPreparedListener yes");
            targetPlayer.addPreparedListener(new PreparedListener() {
                @Override
                public void onPrepared() {
                    LogUtils.logError(TAG, "addPreparedListener over");
                    waitForBuffering(targetPlayer, calculateBufferLimit(targetPlayer, time));
                    // Removing itself after the first onPrepared keeps a later re-prepare from
                    // starting a second buffering wait.
                    targetPlayer.removePreparedListener(this);
                }
            });
        }
    }

    // 配置播放器为活动状态
    public final void setupActivePlayer(EmptyPlayer player) {
        // 不显示错误弹层
        player.setShowErrorDialog(false);
        // 不忽略WifiDialog
        player.setIgnoreWifiDialog(false);
        // 禁用WifiDialog允许播放
        player.setWifiDialogAllowPlay(false);
    }

    /** 取消当前音频 */
    @Override
    public void audioCancel() {
        // releaseVideos stops the audio; currentUrl is kept, so audioPlay can start the same URL
        // again.
        LogUtils.logDebug(TAG, "执行 audioCancel 协议");
        if (audioPlayer != null) {
            audioPlayer.releaseVideos();
        }
    }

    /** 播放当前音频 */
    @Override
    public void audioPlay() {
        LogUtils.logDebug(TAG, "执行 audioPlay 协议");
        // Does nothing until audioSetUrl has stored a non-empty URL.
        if (!TextUtils.isEmpty(currentUrl) && audioPlayer != null) {
            audioPlayer.setStartAfterPrepared(true);
            audioPlayer.startPlay(currentUrl);
        }
    }

    /**
     * 设置并播放音频
     *
     * @param url             音频地址
     * @param immediatelyPlay 是否立即播放
     */
    @Override
    public void audioSetUrl(String url, boolean immediatelyPlay) {
        LogUtils.logDebug(TAG, "执行 audioSetUrl 协议 tag:" + url);
        // Immediate mode starts playback directly. Otherwise the player is set up and prepared
        // with startAfterPrepared false, so it loads without playing until audioPlay is called.
        if (immediatelyPlay && audioPlayer != null) {
            audioPlayer.setStartAfterPrepared(true);
            audioPlayer.startPlay(url);
            currentUrl = url;
        } else if (audioPlayer != null) {
            audioPlayer.setUp(url, true, "");
            audioPlayer.setStartAfterPrepared(false);
            audioPlayer.startPrepare();
            currentUrl = url;
        }
    }

    @Override
    public void cancel() {
        LogUtils.logDebug(TAG, "执行 cancel 协议 tag:" + (getCurrentPlayer() != null ? getCurrentPlayer().getTag() : null));
        // Releases the current player and removes its view, so a later playMedia for that URL will
        // not find it and will preload a new player.
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().releaseVideos();

            // 从缓存移除
            if (currentPlayer != null) {
                playerContainer.removeView(currentPlayer);
            }
        }
    }

    @Override
    public void cancelPreloadMedias(String[] urls) {
        LogUtils.logDebug(TAG, "执行 cancelPreloadMedias 协议");

        // A null or empty array returns before logging the cache state.
        if (urls == null || urls.length == 0) {
            return;
        }

        for (String url : urls) {
            LogUtils.logError(TAG, "新增cancelPreloadMedias:" + url);
            // Duplicates are skipped. The URLs are only recorded here; releaseUnusedPlayers does
            // the actual release during the next prepareMedia.
            if (!cancelList.contains(url)) {
                cancelList.add(url);
            }
        }

        logCacheState();
    }


    /**
     * Example: cancelList is [A, B, C], A is current and url is C. B is released and removed, and
     * the list becomes [A, C]. Queued URLs with no pooled player are dropped.
     */
    public final void releaseUnusedPlayers(String url) {
        String currentCacheUrl = null;
        String targetCacheUrl = null;

        // 选中当前播放的和准备好的视频在此不操作
        EmptyPlayer willPlayPlayer = playerContainer.findViewWithTag(url);

        for (String cancelUrl : cancelList) {
            EmptyPlayer player = (EmptyPlayer) playerContainer.findViewWithTag(cancelUrl);
            if (player == null) {
                continue;
            }

            if (currentPlayer == player) {
                LogUtils.logError(TAG, "cancelmeida: no 当前视频" + cancelUrl);
                currentCacheUrl = cancelUrl;
                continue;
            }

            if (willPlayPlayer == player) {
                LogUtils.logError(TAG, "cancelmeida: no 准备播放的视频" + cancelUrl);
                targetCacheUrl = cancelUrl;
                continue;
            }

            LogUtils.logError(TAG, "cancelmeida:" + cancelUrl);
            player.releaseVideos();
            playerContainer.removeView(player);
        }

        // The current and target URLs are put back after clearing, so they are considered again on
        // the next call.
        cancelList.clear();

        if (currentCacheUrl != null) {
            cancelList.add(currentCacheUrl);
        }

        if (targetCacheUrl != null) {
            cancelList.add(targetCacheUrl);
        }

        logCacheState();
    }

    /**
     * Accepts null. A cancelled TimerTask cannot be rescheduled, which is why startProgressUpdates
     * always builds a new one.
     */
    public final void cancelTask(final TimerTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    public final void stopAllTimers() {
        // The timer is cancelled and set to null, so getOrCreateTimer makes a fresh one if
        // progress updates restart.
        cancelTask(progressTask);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the audio player, the whole pool and the timers, then empties the static
        // managers map from PlayerManagerHelper that logCacheState lists.
        if (audioPlayer != null) {
            audioPlayer.releaseVideos();
        }
        releaseAllPlayers();
        stopAllTimers();
        PlayerManagerHelper.managers.clear();
    }

    /**
     * Counterpart of bindPlayerListeners; it does not change currentPlayer.
     */
    public final void detachPlayerListeners(EmptyPlayer player) {
        player.setStatusListener(null);
        player.clearVideoCallBack();
        player.setRenderViewListener(null);
        player.setWifiDialogListener(null);
    }

    /** 暂停当前视频播放 */
    @Override
    public void pause() {
        LogUtils.logDebug(TAG, "执行 pause 协议");
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().onVideoPause();
        }
    }

    /** 继续播放当前视频 */
    @Override
    public void play() {
        LogUtils.logDebug(TAG, "执行 play 协议 tag:" + (getCurrentPlayer() != null ? getCurrentPlayer().getTag() : null));
        if (getCurrentPlayer() == null) {
            return;
        }

        // Acts only when PAUSE. With a position above zero it resumes through clickStartIcon; at
        // position zero it restarts with startPlayLogic if a URL is set. Other states are ignored.
        if (getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
            long currentPosition = getCurrentPlayer().getGSYVideoManager().getCurrentPosition();
            LogUtils.logDebug(TAG, "play : currentPosition：" + currentPosition);
            if (currentPosition > 0) {
                getCurrentPlayer().clickStartIcon();
            } else if (!TextUtils.isEmpty(getCurrentPlayer().getUrl())) {
                getCurrentPlayer().startPlayLogic();
            }
        }
    }

    /**
     * 播放指定视频
     *
     * @param url         视频地址
     * @param startMillis 起始时间（毫秒）
     */
    @Override
    public void playMedia(String url, long startMillis) {
        LogUtils.logDebug(TAG, "执行 playMedia 协议");

        // 隐藏黑色遮罩
        blackView.setVisibility(View.INVISIBLE);

        // 查找目标播放器
        EmptyPlayer player = (EmptyPlayer) playerContainer.findViewWithTag(url);

        // Each child is cast to EmptyPlayer, so the container must hold only players.
        if (player != null) {
            int total = playerContainer.getChildCount();

            for (int i = 0; i < total; i++) {
                EmptyPlayer child = (EmptyPlayer) playerContainer.getChildAt(i);

                // Exactly one child, the one tagged with url, is activated; every other child is
                // detached, hidden and paused.
                if (child == player) {
                    // 选中的播放器
                    playMediaSelectedPlayer(child, url, startMillis);
                } else {
                    // 暂停其他播放器
                    playMediaOtherPLayer(child);
                }
            }
        } else {

            // 播放器不存在，先预加载
            LogUtils.logError(TAG, "playMedia:没有找到缓存的播放器，先执行preload方式");
            // Active mode creates the player with the listeners already bound and adds it to the
            // container, so the recursive call finds it by tag and takes the branch above.
            preloadPlayers(new String[]{url}, true, startMillis);

            // 递归调用播放
            playMedia(url, startMillis);
        }

        // Cleared after the first playMedia, so playMediaSelectedPlayer arms the one-shot loading
        // delay only on later plays.
        firstPlay = false;
    }

    /**
     * Uses the background settings, so a hidden player cannot bring up the Wi-Fi dialog.
     */
    private void playMediaOtherPLayer(EmptyPlayer player) {
        LogUtils.logError(TAG, "playMedia:其他的buffer:" + player.getBuffterPoint() + "  url:" + player.getTag());
        detachPlayerListeners(player);
        player.setVisibility(View.INVISIBLE);

        // 配置为后台播放模式
        configureBackgroundPlayer(player);
        player.onVideoPause();
    }

    /**
     * Binds the listeners and applies the active settings before starting playback, so the state
     * changes caused by starting are reported.
     */
    private void playMediaSelectedPlayer(EmptyPlayer player, String url, long startMillis) {
        // 优先使用 prepareMedia 缓存的 seek 位置
        Long cachedSeek = seekPositions.get(url);
        // A position cached by prepareMedia wins over startMillis. For example, prepareMedia(u,
        // 5000) followed by playMedia(u, 0) seeks to 5000. Entries stay until reset.
        long seekTo = cachedSeek != null ? cachedSeek : startMillis;
        LogUtils.logError(TAG, "playmedia time:" + startMillis);
        LogUtils.logError(TAG, "playMedia:当前选中播放的buffer:" + player.getBuffterPoint() + "seek:" + seekTo + "  url:" + player.getTag());


        // 绑定回调
        bindPlayerListeners(player);

        // 配置播放器
        setupActivePlayer(player);

        // 显示播放器
        player.setVisibility(View.VISIBLE);

        // 开始播放
        if (player.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
            // A paused player is sought and then resumed with clickStartIcon.
            player.seekTo(seekTo);
            if (seekTo > 0) {
                if (firstPlay) {
                    // 第一次播放，跳过
                    LogUtils.logError(TAG, "setPostLoadingDelayOnce 第一次播放，跳过:" + seekTo);
                } else {
                    // 非首次播放，忽略 seek 引起的一次缓冲事件
                    LogUtils.logError(TAG, "setPostLoadingDelayOnce 两次以上播放，执行:" + seekTo);
                    // The one-shot flag is checked in PlayerStateListener's BUFFERING_START
                    // branch, which clears it and skips that single buffering status.
                    player.setPostLoadingDelayOnce(true);
                }
            }
            player.clickStartIcon();
            LogUtils.logError(TAG, "playMedia:clickStartIcon");
        } else if (player.getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING) {
            // While preparing, the position is stored for when playback starts, and then the
            // player is resumed.
            player.setSeekOnStart(seekTo);
            player.onVideoResume();
            LogUtils.logError(TAG, "playMedia:onVideoResume");
        } else if (player.getCurrentState() != GSYVideoView.CURRENT_STATE_PLAYING) {
            // Any other state except PLAYING restarts with the stored seek; an already playing
            // player is left as it is, with no seek.
            player.setSeekOnStart(seekTo);
            player.startPlayLogic();
            LogUtils.logError(TAG, "playMedia:startPlayLogic");
        }


        // 检查视频准备状态
        boolean isPrepared = player.isPrepared();

        // Size is sent now only if the video is prepared and has a render view; otherwise the
        // renderViewListener bound above reports it.
        if (isPrepared && player.getRenderView() != null) {
            View videoView = player.getRenderView();

            if (callback != null) {
                callback.videoInfo(videoView.getWidth(), videoView.getHeight());
            }
        }
    }

    /**
     * 预加载多个视频
     *
     * @param urls 视频地址数组
     */
    @Override
    public void preloadMedias(String[] urls) {
        LogUtils.logDebug(TAG, "执行 preloadMedias 协议");
        // Inactive mode binds no listeners, and the seek of 0 only matters for a single-URL array.
        preloadPlayers(urls, false, 0);
    }

    /**
     * 预处理视频：预加载并移除之前取消的视频
     *
     * @param url       视频地址
     * @param startTime 起始时间（毫秒）
     */
    @Override
    public void prepareMedia(String url, long startTime) {
        LogUtils.logDebug(TAG, "执行 prepareMedia 协议");

        // The steps run in this order: cache the seek, make sure a pooled player exists, start the
        // buffering wait on it, then release cancelled players while sparing this URL.
        LogUtils.logError(TAG, "prepareMedia:" + url + "  time:" + startTime);

        // 缓存 seek 位置
        seekPositions.put(url, startTime);

        // 预加载播放器
        preloadPlayers(new String[]{url}, false, startTime);

        // 等待缓冲完成后回调
        seekWhenPrepared(url, startTime);

        // 清理缓存
        releaseUnusedPlayers(url);
    }

    /**
     * Returns the buffer percentage needed to cover the start position plus 5 points, capped at
     * 99. For example, 30000 ms of 120000 ms gives 25 + 5 = 30, and 118000 of 120000 gives 98.3 +
     * 5, which becomes 99.
     */
    public final float calculateBufferLimit(EmptyPlayer targetPlayer, long startTime) {
        long totalDuration = targetPlayer.getDuration();
        float progress = 100L * startTime * 1.0f / totalDuration;
        float limit = progress + 5;
        LogUtils.logInfo(TAG, "getLimitPercent:" + limit + "   time:" + startTime + "  duration:" + totalDuration);
        if (limit >= 99) {
            return 99;
        }
        return limit;
    }

    /**
     * Shared by all progress tasks; at most one timer exists at a time.
     */
    public final Timer getOrCreateTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    /**
     * 设置播放速率
     *
     * @param speed 播放速率，0表示暂停，正数表示播放速度
     */
    @Override
    public void rate(float speed) {
        // getCurrentPlayer() may still be null here, before the null check below.
        LogUtils.logDebug(TAG, "执行 rate 协议 tag:" + (getCurrentPlayer() != null ? getCurrentPlayer().getTag() : null));

        // The speed is stored before the restart so the new polling period uses it; the PLAYING
        // branch of PlayerStateListener also re-applies it to the player.
        this.speed = speed;
        startProgressUpdates();

        if (getCurrentPlayer() == null) {
            return;
        }

        // Zero pauses. A positive speed first resumes a paused player and then sets the rate. A
        // negative speed only changes the stored speed and the polling.
        if (speed == 0) {
            pause();
        } else if (speed > 0) {
            if (getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                play();
            }
            // 传递倍速播放参数
            getCurrentPlayer().setSpeedPlaying(speed, false);
        }
    }

    // 重置
    @Override
    public void reset() {
        // The pool is released only when a player is current; the seek cache is always cleared,
        // while cancelList and the audio player are left as they are.
        if (getCurrentPlayer() != null) {
            releaseAllPlayers();
        }
        seekPositions.clear();
    }

    public final EmptyPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    /** 跳转到指定播放位置 */
    @Override
    public void seek(float seekTime) {
        // seekTime is in milliseconds and is cast to long, which drops any fraction.
        EmptyPlayer videoPlayer = getCurrentPlayer();
        if (videoPlayer == null) {
            LogUtils.logDebug(TAG, "执行 seek 协议 tag: videoPlayer null");
            return;
        }
        LogUtils.logDebug(TAG, "执行 seek 协议 tag:" + videoPlayer.getTag());

        // Before the player is prepared, the position is stored as its start point, since there is
        // nothing to seek yet.
        if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL
                || videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING) {

            videoPlayer.setSeekOnStart((long) seekTime);
        } else {
            if (seekTime == 0) {
                // A seek to 0 on a started player restarts playback instead of seeking.
                videoPlayer.startPlayLogic();
                // 多视频seek到0时，为了防止seek错误，直接执行startPlayLogic开始播放
                LogUtils.logDebug(TAG, "多视频seek到0,为了防止seek错误，直接startPlayLogic开始播放");
            } else {
                videoPlayer.seekTo((long) seekTime);
            }
        }
    }

    // 初始化音频播放器
    public final void setupAudioPlayer() {
        // TYPE_AUDIO makes setState report through updateAudioStatus and skip the progress timer.
        final PlayerStateListener periodAudioListener = new PlayerStateListener(PlayerStateListener.TYPE_AUDIO);

        final ChatCallback audioCallback = new ChatCallback() {
            @Override
            public void onPrepared(String tag, Object... objects) {
                if (callback != null) {
                    // Status 1 means prepared, the same code videoCallback sends for media.
                    callback.updateAudioStatus(1, audioPlayer.getUrl());
                }
            }
        };

        audioPlayer.addVideoAllCallBack(audioCallback);
        audioPlayer.setStatusListener(periodAudioListener);
        // The fixed play tag keeps the audio player apart from the pooled video players, which use
        // their URL as play tag.
        audioPlayer.setPlayTag("single_audio");
        audioPlayer.setPlayPosition(1);

        configureBackgroundPlayer(audioPlayer);
    }

    public final void initListeners() {
        // Only the media status listener is shared; each player made current by
        // bindPlayerListeners receives these same instances.
        statusListener = new PlayerStateListener(PlayerStateListener.TYPE_MEDIA);

        videoCallback = new ChatCallback() {
            @Override
            public void onPrepared(String tag, Object... objects) {
                if (callback != null) {
                    // The prepared status carries the URL of currentPlayer.
                    callback.updateMediaStatus(1, currentPlayer.getUrl());
                }
            }
        };

        // Only active players show the dialog, because setupActivePlayer turns off
        // setIgnoreWifiDialog while the background settings leave it on.
        wifiDialogListener = new WifiDialogListener() {
            @Override
            public void showDialog(Dialog dialog) {
                callback.showWifiDialog(dialog);
            }

            @Override
            public void dismissDialog(boolean state) {
                callback.dismissWifiDialog(state);
            }
        };

        // Render view size changes go through notifyVideoInfo, which checks the callback for null.
        renderViewListener = this::notifyVideoInfo;
    }

    private void notifyVideoInfo(int width, int height) {
        if (callback != null) {
            callback.videoInfo(width, height);
        }
    }

    // 配置播放器为后台播放模式
    public final void configureBackgroundPlayer(EmptyPlayer player) {
        // 不显示错误弹层
        player.setShowErrorDialog(false);
        // 忽略WifiDialog
        player.setIgnoreWifiDialog(true);
        // 禁用WifiDialog允许播放
        player.setWifiDialogAllowPlay(false);
    }

    /**
     * 预加载播放器
     *
     * @param urls         视频地址数组
     * @param activeMode   是否以活动模式预加载
     * @param activeSeekMs seek位置
     */
    public final void preloadPlayers(String[] urls, boolean activeMode, long activeSeekMs) {
        // Each URL either re-seeks its existing pooled player or gets a new one; the index is used
        // only for logging.
        for (int i = 0; i < urls.length; i++) {
            String url = urls[i];
            EmptyPlayer player = (EmptyPlayer) playerContainer.findViewWithTag(url);

            if (player != null) {
                handleAlreadyPreloadedPlayer(player, activeSeekMs, i, url);
            } else {
                // The array length is passed so that the start seek is applied only when a single
                // URL is preloaded.
                createAndPreparePlayer(url, urls.length, activeMode, activeSeekMs);
            }
        }
    }

    private void handleAlreadyPreloadedPlayer(EmptyPlayer player, long seekMs, int index, String url) {
        LogUtils.logError(TAG, "preloadMedias:已经preload过，仅做seek处理:" + index + url);

        int state = player.getCurrentState();
        // Before the player is prepared, the position is stored for start; after that, it is
        // sought directly.
        if (state == GSYVideoView.CURRENT_STATE_NORMAL || state == GSYVideoView.CURRENT_STATE_PREPAREING) {
            player.setSeekOnStart(seekMs);
            LogUtils.logError(TAG, "preloadMedias setSeekOnStart:" + seekMs);
        } else {
            player.seekTo(seekMs);
            LogUtils.logError(TAG, "preloadMedias seekTo:" + seekMs);
        }
    }

    // 创建新播放器并加入缓存容器
    private void createAndPreparePlayer(String url, int totalCount, boolean activeMode, long activeSeekMs) {
        LogUtils.logError(TAG, "preloadMedias:初始化一个播放器" + url);

        // New players start in background mode and are made active only when playMedia selects
        // them.
        final EmptyPlayer newPlayer = new EmptyPlayer(context);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        newPlayer.setLayoutParams(layoutParams);
        newPlayer.setVisibility(View.VISIBLE);
        // Keeping the last frame leaves an image on a paused player.
        newPlayer.setKeepLastFrame(true);

        // 配置播放器为后台播放模式
        configureBackgroundPlayer(newPlayer);

        // The view tag is what every findViewWithTag lookup in this class matches.
        newPlayer.setTag(url);
        newPlayer.setPlayTag(url);

        // 绑定回调
        if (activeMode) {
            // In active mode the new player becomes currentPlayer at once, with the shared
            // listeners attached.
            bindPlayerListeners(newPlayer);
        }


        newPlayer.setUp(url, true, "");

        // Batch preloads start at the beginning; only a single-URL preload uses activeSeekMs.
        if (totalCount == 1) {
            newPlayer.setSeekOnStart(activeSeekMs);
            LogUtils.logError(TAG, "new preloadMedias setSeekOnStart:" + activeSeekMs);
        }

        // Starting and then pausing at once begins loading but leaves the player in a non-playing
        // state, which playMediaSelectedPlayer handles later.
        newPlayer.startPlayLogic();
        newPlayer.onVideoPause();

        // 添加到容器
        playerContainer.addView(newPlayer, 0);
    }

    public final void logCacheState() {
        // Logs the pool tags, the queued cancel URLs and the keys of the static managers map.
        LogUtils.logError(TAG, "=============start start start 当前剩余缓存数:" + playerContainer.getChildCount() + "  =============");

        for (int i = 0; i < playerContainer.getChildCount(); i++) {
            View child = playerContainer.getChildAt(i);
            LogUtils.logError(TAG, "缓存" + i + ":" + child.getTag());
        }

        for (int i = 0; i < cancelList.size(); i++) {
            LogUtils.logError(TAG, "取消列表" + i + ":" + cancelList.get(i));
        }

        int i = 0;
        for (Map.Entry<String, ?> entry : PlayerManagerHelper.managers.entrySet()) {

            LogUtils.logError(TAG, "key:" + i + ":" + entry.getKey());
            i++;
        }

        LogUtils.logError(TAG, "=============end end end当前剩余缓存数:" + playerContainer.getChildCount() + "  =============");
    }

    public final void releaseAllPlayers() {
        if (playerContainer == null) {
            return;
        }

        // The count is read once, and the views are removed only after the loop, so the indices
        // stay valid while each player is released.
        int count = playerContainer.getChildCount();

        for (int i = 0; i < count; i++) {
            EmptyPlayer player = (EmptyPlayer) playerContainer.getChildAt(i);
            player.releaseVideos();
        }

        playerContainer.removeAllViews();
    }

    /**
     * Maps player states to numeric codes: 2 for preparing or buffering, 3 for playing, 4 for
     * paused, 5 for completed, 6 for an error and -1 for anything else. mediaType chooses media or
     * audio reporting.
     */
    public class PlayerStateListener implements OnStateListener {

        public static final int TYPE_MEDIA = 0;
        public static final int TYPE_AUDIO = 1;

        public final int mediaType;

        public PlayerStateListener(int mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public void setState(int state) {
            LogUtils.logInfo(TAG, "state:" + state + " type:" + mediaType + "  tag:" + (getCurrentPlayer() != null ? getCurrentPlayer().getTag() : null));
            switch (state) {
                case GSYVideoView.CURRENT_STATE_NORMAL:
                    if (mediaType == TYPE_MEDIA) {
                        // NORMAL sends no status; for media it only stops the progress polling.
                        cancelTask(progressTask);
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_PREPAREING:
                    if (mediaType == TYPE_MEDIA) {
                        callback.updateMediaStatus(2, currentPlayer.getUrl());
                    } else if (mediaType == TYPE_AUDIO) {
                        callback.updateAudioStatus(2, audioPlayer.getUrl());
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING:
                    if (mediaType == TYPE_MEDIA) {
                        // Re-applies the stored speed each time playback starts, so a rate set
                        // before the start takes effect, then begins polling progress.
                        getCurrentPlayer().setSpeedPlaying(speed, false);
                        callback.updateMediaStatus(3, currentPlayer.getUrl());
                        startProgressUpdates();
                    } else {
                        callback.updateAudioStatus(3, audioPlayer.getUrl());
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                    if (mediaType == TYPE_MEDIA) {
                        // 忽略 seek 后延迟 loading 产生的一次缓冲事件
                        if (getCurrentPlayer().isDelayLoadingStatus()) {
                            getCurrentPlayer().setPostLoadingDelayOnce(false);
                            LogUtils.logError(TAG, "setPostLoadingDelayOnce 忽略本次发送的seek缓存事件");
                        } else {
                            callback.updateMediaStatus(2, currentPlayer.getUrl());
                        }
                    } else {
                        callback.updateAudioStatus(2, audioPlayer.getUrl());
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_PAUSE:
                    if (mediaType == TYPE_MEDIA) {
                        callback.updateMediaStatus(4, currentPlayer.getUrl());
                    } else {
                        callback.updateAudioStatus(4, audioPlayer.getUrl());
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                    if (mediaType == TYPE_MEDIA) {
                        // Reports the time as duration of duration so the front end shows the end,
                        // then sends status 5 and stops polling.
                        long duration = getCurrentPlayer().getGSYVideoManager().getDuration();
                        LogUtils.logError(TAG, "CURRENT_STATE_AUTO_COMPLETE  duration:" + duration);
                        callback.updateMediaTime(duration, duration, getCurrentPlayer().getUrl());
                        callback.updateMediaStatus(5, currentPlayer.getUrl());
                        cancelTask(progressTask);
                    } else {
                        callback.updateAudioStatus(5, audioPlayer.getUrl());
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_ERROR:
                    if (mediaType == TYPE_MEDIA) {
                        // An error reports status 6 and stops progress polling.
                        callback.updateMediaStatus(6, currentPlayer.getUrl());
                        cancelTask(progressTask);
                    } else {
                        callback.updateAudioStatus(6, audioPlayer.getUrl());
                    }
                    break;
                default:
                    // Any unlisted state is reported as -1.
                    if (mediaType == TYPE_MEDIA) {
                        callback.updateMediaStatus(-1, currentPlayer.getUrl());
                    } else {
                        callback.updateAudioStatus(-1, audioPlayer.getUrl());
                    }
                    break;
            }
        }
    }
}
