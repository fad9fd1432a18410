/*
 * Lays out and drives a set of media windows inside one RelativeLayout: each window holds a native
 * file player, a GL view for pushed YUV frames and an avatar image. Calls from the base control
 * arrive as lists of Media keyed by mid; each call looks up the live entry in the shared medias
 * map, acts on the views and reports back through IClassCallback. Create and config calls merge
 * unset fields from the previous config, apply size, visibility and background, then re-sort
 * children by zIndex around an optional pinned view. Native player state changes start or stop a
 * shared one-second progress timer. onDestroy releases players and cancels the timer.
 */
package app.renmelix;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.com.cyvonex.zalrera.media.R;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.webview.HyperResponse;
import com.cyvonex.sdk.player.views.GlVideoView;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.zalrera.h5media.bean.BaseConfig;
import com.cyvonex.zalrera.h5media.bean.Media;
import com.cyvonex.zalrera.h5media.player.EmptyPlayer;
import com.cyvonex.zalrera.h5media.protocol.IClassCallback;
import com.cyvonex.zalrera.h5media.ui.CornerRelativeLayout;
import com.cyvonex.zalrera.media.callback.OnStateListener;
import com.cyvonex.zalrera.media.player.BaseVKPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import control.BaseMediaControl;
import com.cyvonex.appengine.utils.DeviceUtils;
import util.LogUtils;

public class ClassMediaPlayer extends BaseMediaControl {

    /**
     * Media.type value that marks a window fed by skPushVideoData; type 0 is the native
     * file-player path used by the play, seek, pause and prepare calls.
     */
    public static final int TYPE_LIVE = 3;

    /**
     * Must be an Activity: the constructor and onDestroy cast it to reach the window flags.
     */
    public final Context context;

    /**
     * Inflated root that owns every window view; children are tagged with their mid, and sortViews
     * expects exactly one child per medias entry.
     */
    public final RelativeLayout container;

    /**
     * Receives status, progress and seek reports; registered with this instance in the
     * constructor.
     */
    public final IClassCallback callback;

    /**
     * Live windows keyed by mid; incoming Media objects from the bridge are only used to look up
     * entries here.
     */
    public SparseArray<Media> medias = new SparseArray<>();

    /**
     * Shared timer thread for all progress tasks; once cancelled in onDestroy it cannot schedule
     * again, so startProgress must not run after that.
     */
    public Timer progressTimer = new Timer();
    /**
     * At most one active progress task per mid; cancelled tasks stay in the map until replaced by
     * the next startProgress for that mid.
     */
    public SparseArray<TimerTask> progressTasks = new SparseArray<>();

    /**
     * Counts every accepted frame push, matched or not, and triggers a summary log on each
     * multiple of 800.
     */
    public int pushFrameCount = 0;

    /**
     * Created without a Looper argument, so it posts to the thread that constructs this object;
     * startProgress relies on that being the main thread.
     */
    public final Handler mainHandler = new Handler();

    /**
     * Cumulative pushes per uid after the preview remap; nothing in this class clears it.
     */
    public HashMap<String, Integer> pushCountByUid = new HashMap<>();

    /**
     * Set by skHostJson; replaces the uid "preview" in skPushVideoData once known.
     */
    public String hostUserId;

    public static final int MODE_FIXED = 0;
    public static final int MODE_DEFAULT = 0;

    public View pinnedView;

    /**
     * Replaces everything in viewGroup with the inflated container and keeps the screen on. A
     * pinned view is moved into the container only if it currently has a parent; it is then
     * registered under mid -10000 with zIndex 0 and a detached placeholder View as its wrapper, so
     * medias and container counts stay equal for sortViews.
     */
    public ClassMediaPlayer(Context context, ViewGroup viewGroup, IClassCallback callback, View pinnedView) {
        LogUtils.setEmptyPlayerTag("EmptyPlayer");
        this.context = context;
        this.callback = callback;
        callback.canControl(this);
        viewGroup.removeAllViews();
        this.container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dk_media_fragment_class_player, viewGroup,
                false);
        viewGroup.addView(this.container);
        if (pinnedView != null) {
            this.pinnedView = pinnedView;
            ViewGroup parent = (ViewGroup) pinnedView.getParent();
            if (parent != null) {
                parent.removeView(pinnedView);
                Media sMedia = new Media();
                sMedia.mid = -10000;
                BaseConfig config = new BaseConfig();
                config.zIndex = 0;
                sMedia.config = config;
                View view = new View(context);
                sMedia.glPlayerWrapper = view;
                // Tag must match the map key, since destroy, sort and log code read each child's
                // tag back as an Integer mid.
                pinnedView.setTag(sMedia.mid);
                this.container.addView(pinnedView);
                medias.put(sMedia.mid, sMedia);
            }
        }
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Starts or continues playback of type-0 windows, choosing by player state: paused seeks then
     * restarts via clickStartIcon, preparing or buffering seeks then resumes, playing does
     * nothing, and any other state starts the url from scratch with a start offset. Times are
     * seconds, so time 12.5 becomes a 12500 ms seek; a negative time skips seeking.
     */
    @Override
    public void skPlayMedias(List<Media> medias) {
        super.skPlayMedias(medias);
        logMedias("skPlayMedias", medias);
        if (medias == null) {
            return;
        }
        for (int i = 0; i < medias.size(); i++) {
            Media media = medias.get(i);
            Media cMedia = this.medias.get(media.mid);
            if (cMedia == null) {
                continue;
            }
            if (cMedia.type == 0) {
                cMedia.url = media.url;
                cMedia.time = media.time;
                EmptyPlayer nativePlayer = cMedia.player;
                // Listener must be attached before the player changes state, or status and
                // progress reports for this window would be missed.
                ensureStatusListener(cMedia);
                // Shows the native player layer and hides the GL frame view and avatar for the
                // duration of file playback.
                cMedia.player.setVisibility(View.VISIBLE);
                cMedia.glPlayer.setVisibility(View.INVISIBLE);
                cMedia.skImg.setVisibility(View.INVISIBLE);
                int currentState = nativePlayer.getCurrentState();
                if (currentState == GSYVideoView.CURRENT_STATE_PAUSE) {
                    if (cMedia.time >= 0) {
                        nativePlayer.seekTo((long) (cMedia.time * 1000));
                    }
                    nativePlayer.clickStartIcon();
                    LogUtils.logErrorWithReport("EmptyPlayer", "playMedia:clickStartIcon  " + cMedia.toString(), true);
                } else if (currentState == GSYVideoView.CURRENT_STATE_PREPAREING || currentState == GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START) {
                    if (cMedia.time >= 0) {
                        nativePlayer.seekTo((long) (cMedia.time * 1000));
                    }
                    nativePlayer.onVideoResume();
                    LogUtils.logErrorWithReport("EmptyPlayer", "playMedia:onVideoResume   " + cMedia.toString(), true);
                } else if (currentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                    LogUtils.logErrorWithReport("EmptyPlayer", "playMedia:什么都没有执行到  player currentState：" + currentState + "  " + cMedia.toString(), true);
                } else {
                    if (cMedia.time >= 0) {
                        // Other states have no prepared stream to seek, so the offset is handed to
                        // the player to apply when playback starts.
                        nativePlayer.setSeekOnStart((long) (cMedia.time * 1000));
                    }
                    nativePlayer.startPlay(cMedia.url);
                    LogUtils.logErrorWithReport("EmptyPlayer", "playMedia:startPlayLogic   " + cMedia.toString(), true);
                }
            }
        }
    }

    @Override
    public void skHostJson(String hostJson) {
        super.skHostJson(hostJson);
        try {
            JSONObject jsonObject = new JSONObject(hostJson);
            this.hostUserId = jsonObject.get("userId").toString();
            LogUtils.logDebugWithReport("EmptyPlayer", "设置host中的userid:" + this.hostUserId, true);
        } catch (Exception e) {
            LogUtils.logErrorWithReport("EmptyPlayer", "hostJson解析异常" + e.toString(), true);
        }
    }

    /**
     * Seeks every known type-0 window in the batch and tracks completion per mid in a shared flag
     * array, so onSeekOver can tell when the whole batch has finished. A negative time is clamped
     * to 0 in the caller's Media, and a 0 ms target is raised to 1 ms (time 0 gives seekData 1).
     */
    @Override
    public void skSeek(List<Media> playerWindows, final int seekValue) {
        logMedias("skSeek", playerWindows);
        super.skSeek(playerWindows, seekValue);
        if (playerWindows == null) {
            return;
        }
        int length = playerWindows.size();
        final SparseBooleanArray booleen = new SparseBooleanArray();
        for (int i = 0; i < length; i++) {
            Media media = playerWindows.get(i);
            Media cMedia = medias.get(media.mid);
            if (cMedia == null) {
                continue;
            }
            if (cMedia.type == 0) {
                booleen.put(cMedia.mid, false);
                if (media.time < 0) {
                    media.time = 0f;
                }
                float seekData = media.time * 1000;
                if (seekData <= 0) {
                    seekData = 1;
                }
                cMedia.player.seekTo((long) seekData);
                LogUtils.logDebug("EmptyPlayer", " native seekTo:" + seekData + cMedia.toString());
                // Attached after seekTo; the listener captures this batch's flag array and
                // seekValue.
                cMedia.player.setSeekOverListener(() -> onSeekOver(cMedia, booleen, seekValue));
            }
        }
    }

    /**
     * Reports one finished seek, marks its mid done, and once every flag in the batch is true also
     * reports skAllSeekOver with this last media and the original seekValue. Callback exceptions
     * are caught so the flag update and listener removal still run; removing the listener keeps a
     * later seek from reporting into this stale batch.
     */
    private void onSeekOver(Media cMedia, SparseBooleanArray booleen, int seekValue) {
        LogUtils.logError("EmptyPlayer", "callback rpSeekOver: current:" + cMedia.player.getGSYVideoManager().getCurrentPosition() + cMedia.toString());
        try {
            callback.skSeekOver(cMedia);
        } catch (Exception e) {
            LogUtils.logError("EmptyPlayer", "skSeekOver error");
        }
        booleen.put(cMedia.mid, true);
        boolean all = true;
        for (int j = 0; j < booleen.size(); j++) {
            if (!booleen.valueAt(j)) {
                all = false;
                break;
            }
        }
        if (all) {
            LogUtils.logDebug("EmptyPlayer", "all seek over");
            try {
                callback.skAllSeekOver(cMedia, seekValue);
            } catch (Exception e) {
                LogUtils.logError("EmptyPlayer", "skSeekOver error");
            }
        }
        cMedia.player.setSeekOverListener(null);
    }

    @Override
    public void skPause(List<Media> medias) {
        logMedias("skPause", medias);
        super.skPause(medias);
        if (medias == null) {
            return;
        }
        for (int i = 0; i < medias.size(); i++) {
            Media media = medias.get(i);
            Media cMedia = this.medias.get(media.mid);
            if (cMedia == null) {
                continue;
            }
            if (cMedia.type == 0) {
                cMedia.player.onVideoPause();
            }
        }
    }

    @Override
    public void skResume(List<Media> medias) {
        logMedias("skResume", medias);
        super.skResume(medias);
        if (medias == null) {
            return;
        }
        for (int i = 0; i < medias.size(); i++) {
            Media media = medias.get(i);
            Media cMedia = this.medias.get(media.mid);
            if (cMedia == null) {
                continue;
            }
            if (cMedia.type == 0) {
                cMedia.player.onVideoResume();
            }
        }
    }

    @Override
    public void skPrepareMedias(List<Media> medias) {
        super.skPrepareMedias(medias);
        logMedias("skPrepareMedias", medias);
        if (medias == null) {
            return;
        }
        for (int i = 0; i < medias.size(); i++) {
            Media media = medias.get(i);
            Media cMedia = this.medias.get(media.mid);
            if (cMedia == null) {
                continue;
            }
            if (cMedia.type == 0) {
                EmptyPlayer nativePlayer = cMedia.player;
                if (nativePlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL ||
                        nativePlayer.getCurrentState() == BaseVKPlayer.DEFAULT_PLAYER_STATUS) {
                    cMedia.url = media.url;
                    cMedia.nativeMediaReadyTime = media.time;
                    nativePlayer.setUp(cMedia.url, true, "");
                    nativePlayer.startPlayLogic();
                    nativePlayer.onVideoPause();
                } else {
                    LogUtils.logDebugWithReport("EmptyPlayer", "正在准备中，跳过：" + cMedia.toString(), true);
                }
            }
        }
    }

    @Override
    public void skDestroyAllMedias() {
        super.skDestroyAllMedias();
        LogUtils.logDebugWithReport("EmptyPlayer", "skDestroyAllMedias:  start ", true);
        int pinnedViewIndex = container.indexOfChild(pinnedView);
        List<View> remove = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (pinnedViewIndex == i) {
                continue;
            }
            remove.add(container.getChildAt(i));
        }
        for (int i = 0; i < remove.size(); i++) {
            View v = remove.get(i);
            Integer tag = (Integer) v.getTag();
            // Assumes every non-pinned child has an Integer tag with a matching medias entry.
            Media pop = medias.get(tag);
            medias.remove(tag);
            container.removeView(v);
            if (pop.type == 0) {
                EmptyPlayer player = pop.player;
                player.releaseVideos();
            }
        }
        LogUtils.logDebugWithReport("EmptyPlayer", "skDestroyAllMedias剩余窗口:" + container.getChildCount() + "  map:" + medias.size(), true);
    }

    @Override
    public void skDestroyMedia(List<Media> medias) {
        super.skDestroyMedia(medias);
        logMedias("skDestroyMedia", medias);
        if (medias == null) {
            return;
        }
        for (int i = 0; i < medias.size(); i++) {
            Media media = medias.get(i);
            Media cMedia = this.medias.get(media.mid);
            if (cMedia == null) {
                continue;
            }
            container.removeView(cMedia.glPlayerWrapper);
            this.medias.remove(cMedia.mid);
            if (cMedia.type == 0) {
                EmptyPlayer player = cMedia.player;
                player.releaseVideos();
            }
        }
        LogUtils.logDebugWithReport("EmptyPlayer", "skDestroyMedia剩余窗口:" + container.getChildCount() + "  map:" + this.medias.size(), true);
    }

    @Override
    public void skCreateMedia(List<Media> playerWindows, JSCallback callback) {
        super.skCreateMedia(playerWindows, callback);
        logMedias("skCreateMedia", playerWindows);
        if (playerWindows == null) {
            return;
        }
        for (int i = 0; i < playerWindows.size(); i++) {
            Media media = playerWindows.get(i);
            BaseConfig config = media.config;
            Media.VideoInfo videoInfo = media.videoInfo;

            if (config == null) {
                continue;
            }
            if (config.rect == null) {
                continue;
            }
            if (videoInfo != null) {
                // A real stream id from videoInfo overrides the config's; the default marker keeps
                // whatever the config already holds, which mergeConfig may fill from the old
                // config.
                if (!"DEFAULT_STREAM_ID".equals(videoInfo.streamId)) {
                    LogUtils.logDebug("EmptyPlayer", "设置streamId" + media.toString() + "videoInfo.streamId");
                    config.streamId = videoInfo.streamId;
                }
            }

            View playerWindowLayout;
            if (container.findViewWithTag(media.mid) != null) {
                playerWindowLayout = container.findViewWithTag(media.mid);
                Media remove = this.medias.get(media.mid);
                LogUtils.logDebug("EmptyPlayer", "skCreateMedia 复制属性" + media.toString());
                mergeConfig(remove.config, media.config);
            } else {
                playerWindowLayout = LayoutInflater.from(context)
                        .inflate(R.layout.dk_media_h5_media_sk_item, container, false);
                if (media.config.zIndex > 0) {
                    container.addView(playerWindowLayout, container.getChildCount());
                } else {
                    container.addView(playerWindowLayout, 0);
                }
            }
            // Rebinds view references on every call, so a reused layout's player, GL view and
            // avatar are carried into the new Media object.
            media.glPlayerWrapper = playerWindowLayout;
            GlVideoView glSurfaceView = playerWindowLayout.findViewById(R.id.sk_media);
            media.glPlayer = glSurfaceView;
            media.player = playerWindowLayout.findViewById(R.id.sk_native_media);
            media.skImg = playerWindowLayout.findViewById(R.id.sk_user_img);
            playerWindowLayout.setTag(media.mid);
            this.medias.put(media.mid, media);
            applyConfig(media, playerWindowLayout);
            if (media.type == 0) {
                EmptyPlayer player = media.player;
                setupPlayer(media, player);
            }
        }
        sortViews();
        if (callback != null) {
            LogUtils.logDebugWithReport("EmptyPlayer", "createMedia 开始执行回调", true);
            callback.invoke(new HyperResponse(200, new JSONObject()));
        } else {
            LogUtils.logDebug("EmptyPlayer", "createMeida callback null 不执行回调");
        }
    }

    @Override
    public void skOnlyConfig(List<BaseConfig> configList) {
        super.skOnlyConfig(configList);
        if (configList == null) {
            LogUtils.logDebugWithReport("EmptyPlayer", "skOnlyConfig medias null", true);
            return;
        }
        List<Media> medias = buildMediasFromConfigs(configList);
        skConfig(medias);
    }

    @Override
    public void skConfig(List<Media> medias) {
        logMedias("skConfig", medias);
        super.skConfig(medias);
        if (medias == null) {
            return;
        }
        // medias size 可能为 0
        if (medias.size() > 0) {
            for (int i = 0; i < medias.size(); i++) {
                Media media = medias.get(i);
                Media cMedia = this.medias.get(media.mid);
                if (cMedia == null) {
                    continue;
                }
                if (media.config == null) {
                    continue;
                }
                mergeConfig(cMedia.config, media.config);
                cMedia.config = media.config;
                applyConfig(cMedia, cMedia.glPlayerWrapper);
            }
        }
        sortViews();
    }

    @Override
    public void skPushVideoData(String uid, byte[] yuvData, int width, int height) {
        super.skPushVideoData(uid, yuvData, width, height);
        if (yuvData == null || yuvData.length == 0) {
            LogUtils.logDebugWithReport("EmptyPlayer", "数据异常 yuvData null", true);
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            LogUtils.logDebugWithReport("EmptyPlayer", "数据异常 uid为null", true);
            return;
        }
        if ("preview".equals(uid) && !TextUtils.isEmpty(hostUserId)) {
            uid = hostUserId;
        }
        Media media = null;
        for (int i = 0; i < medias.size(); i++) {
            Media m = medias.valueAt(i);
            if (uid.equals(m.config.streamId)) {
                if (m.type == TYPE_LIVE) {
                    media = m;
                    break;
                } else {
                    LogUtils.logErrorWithReport("EmptyPlayer", "数据异常,直播流推送到了本地播放器", true);
                }
            }
        }
        if (media != null) {
            LogUtils.logDebug("pushData", "skPushVideoData start: uid" + uid + " width:" + width + " height:" + height + " size:" + yuvData.length + "  media:" + media.toString());
            // Drawing needs both the window and its current GL view attached; replaceGlView can
            // swap the GL view, so the current reference is checked rather than a cached one.
            if (media.glPlayerWrapper.getParent() == null) {
                LogUtils.logErrorWithReport("EmptyPlayer", "数据异常，父类不存在，无法渲染", true);
                return;
            }
            if (media.glPlayer.getParent() == null) {
                LogUtils.logErrorWithReport("EmptyPlayer", "数据异常，父类不存在，无法渲染", true);
                return;
            }
            media.glPlayer.pushVideoData(yuvData, width, height);
            // A live frame switches the window to the GL layer, hiding the native player and
            // avatar.
            media.glPlayer.setVisibility(View.VISIBLE);
            media.player.setVisibility(View.INVISIBLE);
            media.skImg.setVisibility(View.INVISIBLE);
        }
        pushFrameCount += 1;
        Integer countByUid = pushCountByUid.get(uid);
        if (countByUid != null) {
            countByUid += 1;
            pushCountByUid.put(uid, countByUid);
        } else {
            pushCountByUid.put(uid, 1);
        }
        // With 800 as the period, the summary logs on push 800, 1600 and so on, listing every
        // window's streamId and mid plus the cumulative per-uid counts.
        if (pushFrameCount % 800 == 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("推流数据 uid:").append(uid).append("  data width:").append(width).append("  data height:").append(height)
                    .append("  size:").append(yuvData.length).append("  |  ");
            builder.append("当前窗口流数据汇总:  ");
            for (int i = 0; i < medias.size(); i++) {
                Media m = medias.valueAt(i);
                String streamId = m.config.streamId;
                builder.append(i).append("   streamId:").append(streamId).append("   media.mid:").append(m.mid);
            }
            builder.append("  |  ").append("当前窗口数据:");
            if (media != null) {
                builder.append("  player width:").append(media.glPlayer.getWidth())
                        .append("   player height:").append(media.glPlayer.getHeight()).
                        append(" player is visible:").append((media.glPlayer.getVisibility() == View.VISIBLE))
                        .append(" player mid:").append(media.mid)
                        .append("  |   ");
            } else {
                builder.append("没有找到对应的学生");
            }
            builder.append("历史流数据汇总: ").append(pushCountByUid.toString());
            LogUtils.logDebugWithReport("EmptyPlayer", builder.toString(), true);
        }
    }

    @NonNull
    public final List<Media> buildMediasFromConfigs(List<BaseConfig> configList) {
        List<Media> medias = new ArrayList<>();
        for (int i = 0; i < configList.size(); i++) {
            BaseConfig baseConfig = configList.get(i);
            Media media = this.medias.get(baseConfig.mid);
            if (media != null) {
                Media newMedia = new Media();
                newMedia.mid = media.mid;
                newMedia.config = baseConfig;
                newMedia.type = media.type;
                medias.add(newMedia);
            }
        }
        return medias;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        skDestroyAllMedias();
        ((Activity) this.context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        for (int i = 0; i < progressTasks.size(); i++) {
            progressTasks.valueAt(i).cancel();
        }
    }

    /**
     * Installs a status listener only if the player has none, so repeated play calls don't replace
     * it.
     */
    public final void ensureStatusListener(Media media) {
        if (media.player.getStatusListenr() == null) {
            MediaStatusListener listener = new MediaStatusListener(media);
            media.player.setStatusListener(listener);
        }
    }

    /**
     * Prepares a new type-0 player: no kept last frame, error and Wi-Fi dialogs suppressed, the
     * media's text as play tag and its mid as play position.
     */
    public final void setupPlayer(Media media, EmptyPlayer player) {
        player.setKeepLastFrame(false);
        configurePlayerDialogs(player);
        player.setPlayTag(media.toString());
        player.setPlayPosition(media.mid);
        player.isClearScreenOn(false);
    }

    public final void configurePlayerDialogs(EmptyPlayer player) {
        player.setShowErrorDialog(false);
        player.setIgnoreWifiDialog(true);
        player.setWifiDialogAllowPlay(false);
    }

    /**
     * Replaces the window's GlVideoView with a fresh one at index 0 of the wrapper, keeping the
     * same id and visibility and filling the wrapper. Called after every view move in sortViews;
     * later frame pushes reach the new instance because media.glPlayer is updated.
     */
    public final void replaceGlView(Media media) {
        ViewGroup viewGroup = (ViewGroup) media.glPlayerWrapper;
        viewGroup.removeView(media.glPlayer);
        GlVideoView glVideoView = new GlVideoView(context);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        glVideoView.setId(R.id.sk_media);
        glVideoView.setLayoutParams(layoutParams);
        glVideoView.setVisibility(media.glPlayer.getVisibility());
        viewGroup.addView(glVideoView, 0);
        media.glPlayer = glVideoView;
    }

    /**
     * Fills fields the incoming config left unset from the previous config: zIndex uses the -20000
     * marker, numeric fields use negative values, colors and images use null, and streamId uses
     * the default marker. For example incoming corner -1 with old corner 8 becomes 8, but a
     * negative old value is not copied.
     */
    public final void mergeConfig(BaseConfig bConfig, BaseConfig config) {
        if (config.zIndex == -20000) {
            config.zIndex = bConfig.zIndex;
            LogUtils.logDebug("EmptyPlayer", "====如果没有传递zIndex值，那么复用之前的值===");
        }

        if (config.corner < 0 && bConfig.corner >= 0) {
            config.corner = bConfig.corner;
            LogUtils.logDebug("EmptyPlayer", "====如果没有传递corner值，那么复用之前的值===");
        }

        if (config.hidden < 0 && bConfig.hidden >= 0) {
            config.hidden = bConfig.hidden;
            LogUtils.logDebug("EmptyPlayer", "====如果没有传递hidden值，那么复用之前的值===");
        }

        if (config.mute < 0 && bConfig.mute >= 0) {
            config.mute = bConfig.mute;
            LogUtils.logDebug("EmptyPlayer", "====如果没有传递mute值，那么复用之前的值===");
        }

        if (config.playMode < 0 && bConfig.playMode >= 0) {
            config.playMode = bConfig.playMode;
            LogUtils.logDebug("EmptyPlayer", "====如果没有传递playMode值，那么复用之前的值===");
        }


        if (config.bgColor == null && bConfig.bgColor != null) {
            config.bgColor = bConfig.bgColor;
            LogUtils.logDebug("EmptyPlayer", "====如果没有传递bgColor值，那么复用之前的值===");
        }

        // Uses the incoming imageVisible before it is merged below: a new config asking for the
        // image (1) without a bgImage gets no old image, so applyConfig shows no avatar.
        if (config.bgImage == null && bConfig.bgImage != null && config.imageVisible != 1) {
            config.bgImage = bConfig.bgImage;
            LogUtils.logDebug("EmptyPlayer", "====如果没有传递bgImage值，那么复用之前的值===");
        }

        if (config.imageVisible < 0 && bConfig.imageVisible >= 0) {
            config.imageVisible = bConfig.imageVisible;
            LogUtils.logDebug("EmptyPlayer", "====如果没有传递imageVisible值，那么复用之前的值===");
        }

        if ("DEFAULT_STREAM_ID".equals(config.streamId)) {
            config.streamId = bConfig.streamId;
            LogUtils.logDebug("EmptyPlayer", "====如果没有传递streamId值，那么复用之前的值=== " + bConfig.streamId);
        }
    }


    /**
     * Applies one window's config: position and size (animated when enabled and the view has
     * measured bounds), hidden state, avatar visibility, background and corner radius, and looping
     * for type 0. Size and position are only touched when x, y, w and h are all non-negative.
     */
    public final void applyConfig(final Media media, View playerWindowLayout) {
        if (media == null ||
                media.config == null) {
            return;
        }
        // 位置变化
        BaseConfig.Rect rect = media.config.rect;
        float density = DeviceUtils.getDensity(context);
        if (rect != null && rect.x >= 0 && rect.y >= 0 && rect.h >= 0 && rect.w >= 0) {
            BaseConfig.Animation animation = media.config.animation;
            if (animation != null && animation.enable == 1 && animation.duration > 0) {
                LogUtils.logErrorWithReport("EmptyPlayer", "需要执行动画:" + media.toString(), true);
                int viewLeft = playerWindowLayout.getLeft();
                int viewTop = playerWindowLayout.getTop();
                int viewHeight = playerWindowLayout.getHeight();
                int viewWidth = playerWindowLayout.getWidth();
                // A view not yet laid out has zero size, so it is placed directly instead of
                // animated from nothing.
                if (viewLeft >= 0 && viewTop >= 0 && viewHeight > 0 && viewWidth > 0) {
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                    valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.setDuration((long) (animation.duration * 1000));

                    // Deltas are current minus target in pixels; for left 100 px, rect.x 40 and
                    // density 2 the target is 80, so dxLeft is 20 and the frame at fraction 0.5
                    // sets margin 90.
                    int dxLeft = (int) (viewLeft - (rect.x * density));
                    int dxTop = (int) (viewTop - (rect.y * density));
                    int dxWidth = (int) (viewWidth - (rect.w * density));
                    int dxHeight = (int) (viewHeight - (rect.h * density));
                    LogUtils.logDebugWithReport("EmptyPlayer", "执行动画中: dxLeft" + dxLeft + "  dxTop:" + dxTop + "  dxWidth:" + dxWidth + "  dxHeight:" + dxHeight, true);

                    valueAnimator.addUpdateListener(animation1 ->
                            applyAnimationFrame(playerWindowLayout, viewLeft, dxLeft, viewTop, dxTop,
                                    viewWidth, dxWidth, viewHeight, dxHeight, animation1));
                    valueAnimator.start();
                } else {
                    LogUtils.logErrorWithReport("EmptyPlayer", "当前view没有初始化，宽高获取失败，动画无法执行:" + media.toString(), true);
                    layoutMedia(media, rect);
                }
            } else {
                LogUtils.logErrorWithReport("EmptyPlayer", "直接设置config，不需要执行动画:" + media.toString(), true);
                layoutMedia(media, rect);
            }
        }
        // Any value other than 1, including an unset negative, makes the window visible.
        int hidden = media.config.hidden;
        if (hidden == 1) {
            playerWindowLayout.setVisibility(View.INVISIBLE);
        } else {
            playerWindowLayout.setVisibility(View.VISIBLE);
        }

        boolean isHasImage;
        if (media.config.imageVisible == 1 && !TextUtils.isEmpty(media.config.bgImage)) {
            isHasImage = true;
        } else {
            isHasImage = false;
        }
        // 根据设置显示头像
        if (isHasImage) {
            media.skImg.setVisibility(View.VISIBLE);
            LogUtils.logDebugWithReport("EmptyPlayer", "显示头像" + media.toString(), true);
        } else {
            // The avatar is hidden only on an explicit 0; other values without an image leave its
            // visibility as it was.
            if (media.config.imageVisible == 0) {
                media.skImg.setVisibility(View.INVISIBLE);
                LogUtils.logDebugWithReport("EmptyPlayer", "隐藏头像" + media.toString(), true);
            }
        }
        // A background color is kept only while an avatar image shows; otherwise it becomes
        // transparent. After this step bgColor is never empty, so the background block below
        // always runs.
        if (TextUtils.isEmpty(media.config.bgColor) || !isHasImage) {
            media.config.bgColor = "#00000000";
        }

        // 是否渲染背景颜色
        if (!TextUtils.isEmpty(media.config.bgColor) || media.config.corner >= 0) {
            GradientDrawable bg =
                    createRoundedBackground((int) (media.config.corner * density), media.config.bgColor);
            media.glPlayerWrapper.setBackground(bg);
            if (media.glPlayerWrapper instanceof CornerRelativeLayout) {
                ((CornerRelativeLayout) media.glPlayerWrapper).setRadius((int) (media.config.corner * density));
            }
        }

        // 循环播放
        if (media.type == 0) {
            LogUtils.logDebugWithReport("EmptyPlayer", "设置循环:" + media.toString(), true);
            // playMode 1 loops; any other value, including unset, turns looping off.
            media.player.setLooping(media.config.playMode == 1);
        }
    }

    /**
     * 直接按 rect 设置窗口位置和大小，不执行动画
     *
     * @param rect
     */
    public final void layoutMedia(Media media, BaseConfig.Rect rect) {
        View playerWindowLayout = media.glPlayerWrapper;
        float density = DeviceUtils.getDensity(context);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams((int) (rect.w * density), (int) (rect.h * density));
        layoutParams.leftMargin = (int) (rect.x * density);
        layoutParams.topMargin = (int) (rect.y * density);
        media.glPlayerWrapper.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams imageParams =
                new RelativeLayout.LayoutParams((int) (rect.w * density * 0.6f), (int) (rect.h * density * 0.6f));
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        media.skImg.setLayoutParams(imageParams);

        playerWindowLayout.requestLayout();
    }

    /**
     * One animation frame: interpolates margins and size from the starting bounds toward the
     * target by the animated fraction, so fraction 0 keeps the start and 1 lands on the rect.
     * Works only if the view already holds RelativeLayout params.
     */
    public static void applyAnimationFrame(View playerWindowLayout, int viewLeft, int dxLeft, int viewTop, int dxTop, int viewWidth, int dxWidth, int viewHeight, int dxHeight, ValueAnimator animation1) {
        float v = animation1.getAnimatedFraction();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playerWindowLayout.getLayoutParams();
        lp.leftMargin = (int) (viewLeft - dxLeft * v);
        lp.topMargin = (int) (viewTop - dxTop * v);
        lp.width = (int) (viewWidth - dxWidth * v);
        lp.height = (int) (viewHeight - dxHeight * v);
        playerWindowLayout.requestLayout();
        if (v == 1) {
            // 动画执行结束后
            LogUtils.logDebugWithReport("EmptyPlayer", "动画执行结束:" + lp.leftMargin + "  :" + lp.topMargin + "  :" + lp.width + "  " + lp.height, true);

        }
    }

    /**
     * @param colorString 颜色字符串，如 "#FF0000"。
     * @return 圆角背景的 GradientDrawable 对象。
     */
    public final GradientDrawable createRoundedBackground(int radius, String colorString) {
        // Transparent is used when colorString cannot be parsed, so a bad color only loses the
        // fill.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(radius);
        try {
            int colorInt = Color.parseColor(colorString);
            drawable.setColor(colorInt);
        } catch (Exception e) {
            drawable.setColor(Color.parseColor("#00000000"));
            LogUtils.logDebugWithReport("EmptyPlayer", "数据异常 图片颜色解析异常", true);
        }

        return drawable;
    }

    /**
     * Re-orders children so a higher zIndex sits later (drawn on top). It bails out when the child
     * count differs from the map size. Unset (-20000) and 0 are first turned into -1, so all
     * non-pinned windows are either above (positive) or below (negative) the pinned view's 0. Pass
     * one moves windows across the pinned view; pass two sorts by zIndex. Each move swaps in a
     * fresh GL view.
     */
    public final void sortViews() {
        boolean removeContains = container.getChildCount() == medias.size();
        if (!removeContains) {
            LogUtils.logErrorWithReport("EmptyPlayer", "数据异常，view个数和映射关系不匹配", true);
            return;
        }
        logViewOrder("快排前:");
        // Without a pinned view in the container this is -1, so no positive window is moved up and
        // every negative window after index 0 is moved to the front.
        int locationIndex = container.indexOfChild(pinnedView);

        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view == pinnedView) {
                continue;
            }
            Media media = medias.get((Integer) view.getTag());
            if (media.config.zIndex == -20000) {
                media.config.zIndex = -1;
                LogUtils.logError("EmptyPlayer", "依旧没有设置zIndex,默认为-1");
            }
            if (media.config.zIndex == 0) {
                media.config.zIndex = -1;
                LogUtils.logError("EmptyPlayer", "传递值为0，理解为-1");
            }

            // Example: [A(2), P, B(-1)] with P at 1. A moves to the end giving [P, B, A]; index
            // and locationIndex both step back to 0. Then B moves to the front giving [B, P, A].
            if (i < locationIndex && media.config.zIndex > 0) {
                container.removeView(view);
                container.addView(view, container.getChildCount());
                replaceGlView(media);
                logViewOrder("移动index" + i + "  media:" + media.toString());
                // The next child and the pinned view have each shifted down one slot.
                i--;
                locationIndex--;
            } else if (i > locationIndex && media.config.zIndex < 0) {
                container.removeView(view);
                container.addView(view, 0);
                replaceGlView(media);
                logViewOrder("移动index" + i + "media:" + media.toString());
            }
        }
        logViewOrder("冒泡前:");
        // For each slot i, any later child with a lower zIndex than the one now at i is moved into
        // slot i. The child at i is re-read on each step because a move replaces it. The pinned
        // view is never moved itself but still compares as 0 when it sits at i.
        for (int i = 0; i < container.getChildCount() - 1; i++) {
            int k = i + 1;
            for (int j = k; j < container.getChildCount(); j++) {
                Media media = medias.get((Integer) container.getChildAt(i).getTag());
                if (media == null) {
                    LogUtils.logError("EmptyPlayer", "播放器创建异常！！！");
                    continue;
                }
                View child = container.getChildAt(j);
                if (child == pinnedView) {
                    continue;
                }
                Media media1 = medias.get((Integer) child.getTag());
                if (media1 == null) {
                    LogUtils.logError("EmptyPlayer", "播放器创建异常！！！");
                    continue;
                }

                if (media.config.zIndex > media1.config.zIndex) {
                    container.removeView(child);
                    container.addView(child, i);
                    replaceGlView(media1);
                    logViewOrder("移动:i：" + i + " j:" + j + " j media:" + media1.toString());
                }
            }
        }
        container.requestLayout();
        logViewOrder("排序后:");
    }

    /**
     * Turns native player states into numeric nativeStatus codes for the callback: 2 preparing or
     * buffering, 3 playing, 4 paused, 5 completed, 6 error, -1 otherwise. The normal state returns
     * early with no report.
     */
    public class MediaStatusListener implements OnStateListener {

        public final Media media;

        public MediaStatusListener(Media media) {
            this.media = media;
        }

        @Override
        public void setState(int state) {
            switch (state) {
                case GSYVideoView.CURRENT_STATE_NORMAL:
                    LogUtils.logError("EmptyPlayer", "callback skMediaStatus: normal状态" + media.toString());
                    return;
                case GSYVideoView.CURRENT_STATE_PREPAREING:
                    media.nativeStatus = 2;
                    callback.skMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING:
                    media.nativeStatus = 3;
                    // Playing (re)starts the one-second progress reports; pausing leaves the task
                    // scheduled, but it reports nothing until the player plays again.
                    startProgress(media);
                    callback.skMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                    media.nativeStatus = 2;
                    callback.skMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_PAUSE:
                    media.nativeStatus = 4;
                    callback.skMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                    media.nativeStatus = 5;
                    // Completion and error stop the window's progress task before reporting.
                    cancelTask(media);
                    callback.skMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_ERROR:
                    media.nativeStatus = 6;
                    cancelTask(media);
                    callback.skMediaStatus(media);
                    break;
                default:
                    media.nativeStatus = -1;
                    callback.skMediaStatus(media);
                    break;
            }
            LogUtils.logErrorWithReport("EmptyPlayer", "callback skMediaStatus: " + media.nativeStatus + "\t" + media.toString(), true);
        }
    }

    /**
     * Schedules a task that runs at once and then every 1000 ms, cancelling any earlier task for
     * this mid. Each tick posts to mainHandler and reports only while the player is playing,
     * converting ms to seconds, e.g. 61500 ms gives 61.5.
     */
    public final void startProgress(final Media media) {
        cancelTask(media);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(() -> { // 在主线程中执行更新操作
                    EmptyPlayer nativePlayer = media.player;
                    if (nativePlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                        GSYVideoViewBridge gsyVideoManager = nativePlayer.getGSYVideoManager();
                        media.nativeCurrent = gsyVideoManager.getCurrentPosition() / 1000.0;
                        media.nativeDuration = gsyVideoManager.getDuration() / 1000.0;
                        Log.d("mediaProgress", media.toString());
                        callback.skMediaProgress(media);
                    }
                });
            }
        };
        progressTimer.schedule(task, 0, 1000);
        progressTasks.put(media.mid, task);
    }

    /**
     * Stops the task but leaves it in progressTasks; cancelling an already cancelled task does
     * nothing.
     */
    public final void cancelTask(Media media) {
        TimerTask timerTask = progressTasks.get(media.mid);
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Logs the flag, then each media's text, or a null notice for a null list.
     */
    public final void logMedias(String flag, List<Media> medias) {
        LogUtils.logDebug("EmptyPlayer", flag + "  start ");
        if (medias == null) {
            LogUtils.logDebugWithReport("EmptyPlayer", flag + "  medias null", true);
            return;
        }
        for (int i = 0; i < medias.size(); i++) {
            Media media = medias.get(i);
            LogUtils.logDebugWithReport("EmptyPlayer", flag + "   " + media.toString(), true);
        }
    }

    /**
     * Logs children's zIndex in draw order, e.g. "-1:0:2:"; every child must have a tag with a
     * medias entry.
     */
    public final void logViewOrder(String flag) {
        StringBuilder  stringBuilder = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            Media media = medias.get((Integer) view.getTag());
            stringBuilder.append(media.config.zIndex).append(":");
        }
        LogUtils.logErrorWithReport("EmptyPlayer", flag + "\t" + stringBuilder.toString(), true);
    }
}
