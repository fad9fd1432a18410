/*
 * Keeps a static registry of video manager instances keyed by play tag, creating each one on first
 * lookup and giving it player options when it is constructed. Static helpers fan pause, resume and
 * release calls out over every registered tag, and they check for or leave the fullscreen player
 * view in an activity. Several helpers reach a manager through getManager, which creates and
 * registers one when the tag is absent. Instance methods hand video preparation to the base class
 * as a message, choose the player backend and forward the subtitle choice.
 */
package video;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.com.cyvonex.zalrera.media.R;

import com.google.android.exoplayer2.Player;
import com.cyvonex.zalrera.gsyvideoplayer.VideoBaseManager;
import com.cyvonex.zalrera.gsyvideoplayer.model.VideoOptionModel;
import com.cyvonex.zalrera.gsyvideoplayer.player.IPlayerManager;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import factory.PlayerManager;

import common.app.modules.log.Logger;

import player.ExoPlayerKernel;
import player.ExoPlayerManager;
import player.SubtitleTrack;
import player.SubtitleVideoModel;

import util.LogUtils;

public class PlayerManagerHelper extends VideoBaseManager {
    public static final int FULLSCREEN_ID = R.id.custom_full_id; //全屏的ID
    public static final int SMALL_ID = R.id.custom_small_id; //小窗口的ID
    public static final int BUFFER_ERROR = -192;
    public static String TAG = "GSYVideoManager";
    public IPlayerManager playerManager;
    public final boolean useExoPlayer;

    /**
     * One helper per non-empty tag. An entry stays until removeManager, releaseByKey,
     * releaseExcept, releaseAll or releaseAndClear takes it out.
     */
    public static Map<String, PlayerManagerHelper> managers = new HashMap<>();

    /**
     * Adds the accurate-seek option only when requested, and the advanced options only for
     * ExoPlayer, then hands the list to the base class through setOptionModelList.
     */
    public PlayerManagerHelper(boolean accurateSeek, boolean useExoPlayer) {
        super();
        init();
        this.useExoPlayer = useExoPlayer;
        List<VideoOptionModel> videoOptionModelList = new ArrayList<>();
        if (accurateSeek) {
            VideoOptionModel videoOptionModel = new VideoOptionModel(4, "enable-accurate-seek", 1);
            videoOptionModelList.add(videoOptionModel);
        } else {
            // When accurate seek is off, a debug log that is also reported records the play tag.
            LogUtils.logDebugWithReport("ReplayVideoControl", "取消精准seek playTag:" + getPlayTag(), true);
        }

        if (useExoPlayer) {
            addAdvancedOptions(videoOptionModelList);
        }
        setOptionModelList(videoOptionModelList);
    }

    /**
     * 退出全屏
     */
    public static boolean exitFullscreen(Context context, String playTag) {
        boolean hadFind = false;
        // findActivity resolves the context to its Activity, and the content root is then searched
        // for the fullscreen player's id.
        ViewGroup vp = (com.cyvonex.zalrera.gsyvideoplayer.utils.VideoUtils.findActivity(context)).findViewById(android.R.id.content);
        View gsyVideoPlayer = vp.findViewById(FULLSCREEN_ID);
        if (gsyVideoPlayer != null) {
            hadFind = true;
            com.cyvonex.zalrera.gsyvideoplayer.utils.VideoUtils.exitFullscreenMode(context);

        // getManager creates and registers a manager when the tag has none, so a call with an
        // unknown tag adds a registry entry.
        if (getManager(playTag).lastListener() != null) {
            getManager(playTag).lastListener().onBackFullscreen();
        }
        }
        return hadFind;
    }

    /**
     * 释放所有
     */
    public static void releaseAll() {
        // releasePlayer only looks up keys that already exist, so the map is not changed during
        // the loop. The clear afterwards drops every entry.
        if (managers.size() > 0) {
            for (Map.Entry<String, PlayerManagerHelper> item : managers.entrySet()) {
                releasePlayer(item.getKey());
            }
        }
        managers.clear();
    }

    public static synchronized PlayerManagerHelper getManager(String playTag) {
        // The flags only apply when the tag is new. An existing manager is returned unchanged
        // whatever flags are passed.
        return PlayerManagerHelper.getOrCreateManager(playTag, true, false);
    }


    public static synchronized PlayerManagerHelper getManager(String playTag, boolean accurateSeek) {
        return PlayerManagerHelper.getOrCreateManager(playTag, accurateSeek, false);
    }

    public static synchronized PlayerManagerHelper getOrCreateManager(String playTag, boolean accurateSeek, boolean useExoPlayer) {
        // TextUtils.isEmpty is also true for null, so both a null tag and an empty tag throw.
        if (TextUtils.isEmpty(playTag)) {
            throw new IllegalStateException("key not be empty");
        }
        PlayerManagerHelper exoPlayerView = managers.get(playTag);
        if (exoPlayerView == null) {
            exoPlayerView = new PlayerManagerHelper(accurateSeek, useExoPlayer);
            managers.put(playTag, exoPlayerView);
        }
        return exoPlayerView;
    }

    public static synchronized Map<String, PlayerManagerHelper> getAllManagers() {
        // Returns the registry map itself, so changes made through it change the registry.
        return managers;
    }

    /**
     * 判断是否处于全屏
     */
    public static boolean isFullscreen(Activity activity) {
        ViewGroup vp = (com.cyvonex.zalrera.gsyvideoplayer.utils.VideoUtils.findActivity(activity)).findViewById(android.R.id.content);
        View view = vp.findViewById(FULLSCREEN_ID);
        // The cast throws ClassCastException if the view found by that id is not a GSYVideoPlayer.
        // Any non-null match counts as fullscreen.
        GSYVideoPlayer gsyVideoPlayer = view != null ? (GSYVideoPlayer) view : null;
        GSYVideoPlayer gsyBaseVideoPlayer = gsyVideoPlayer;
        if (gsyBaseVideoPlayer != null) {
            return true;
        }
        return false;
    }

    /**
     * 暂停播放
     */
    public static void pauseAll() {
        if (managers.size() > 0) {
            for (Map.Entry<String, PlayerManagerHelper> item : managers.entrySet()) {
                // pausePlayer looks the manager up again by tag, so for a registered key it acts
                // on this same entry.
                item.getValue().pausePlayer(item.getKey());
            }
        }
    }

    /**
     * 继续播放
     */
    public static void resumeAll() {
        if (managers.size() > 0) {
            for (Map.Entry<String, PlayerManagerHelper> item : managers.entrySet()) {
                item.getValue().resumePlayer(item.getKey());
            }
        }
    }

    /**
     * 继续播放
     */
    public static void resumeAllWithState(boolean withSound) {
        if (managers.size() > 0) {
            for (Map.Entry<String, PlayerManagerHelper> item : managers.entrySet()) {
                item.getValue().resumePlayerWithSound(item.getKey(), withSound);
            }
        }
    }

    /**
     * Has no size check, but a loop over an empty map does nothing, so the result is the same as
     * releaseAll.
     */
    public static void releaseAndClear() {
        for (Map.Entry<String, PlayerManagerHelper> item : managers.entrySet()) {
            releasePlayer(item.getKey());
        }
        managers.clear();
    }

    public static void releaseByKey(String key) {
        Logger.log("VlogPlayerActivity","release key:" + key);
        // Release comes before removal. Reversed, releasePlayer's getManager would create and
        // register a fresh manager for the tag that was just removed.
        releasePlayer(key);
        removeManager(key);
    }

    public static void releasePlayer(String playTag) {
        // The listener receives onCompletion before the media player is released.
        if (getManager(playTag).listener() != null) {
            getManager(playTag).listener().onCompletion();
        }
        getManager(playTag).releaseMediaPlayer();
    }

    public static void releaseExcept(List<String> needToSaveKeys) {
        // Keys are collected first because releaseByKey removes entries from managers, and
        // removing while iterating entrySet throws ConcurrentModificationException. Example: with
        // a, b and c registered and [b] kept, a and c are released, leaving only b.
        List<String> toRelease = new ArrayList<>();
        for (Map.Entry<String, PlayerManagerHelper> item : managers.entrySet()) {
            if (!needToSaveKeys.contains(item.getKey())) {
                toRelease.add(item.getKey());
            }
        }

        for (String key : toRelease) {
            releaseByKey(key);
        }
    }

    public static void removeManager(String playTag) {
        managers.remove(playTag);
    }

    public void prepareVideo(String url, List<SubtitleTrack> subtitles, Player.Listener eventListener, Map<String, String> headers,
                             boolean loop, float speed, boolean changeState, File fromFile, String subtitle) {
        // All arguments are wrapped in a SubtitleVideoModel carried by a message with what set to
        // 0 and passed to the base class's sendMessage.
        Message msg = new Message();
        msg.what = 0;
        SubtitleVideoModel gsyModel = new SubtitleVideoModel(url, subtitles, eventListener, headers,
                loop, speed, changeState, fromFile, subtitle);
        msg.obj = gsyModel;
        sendMessage(msg);
    }

    /**
     * 暂停播放
     */
    public void pausePlayer(String playTag) {
        // Does nothing when the tag's manager has no listener.
        if (getManager(playTag).listener() != null) {
            getManager(playTag).listener().onVideoPause();
        }
    }

    /**
     * 继续播放
     */
    public void resumePlayer(String playTag) {
        if (getManager(playTag).listener() != null) {
            getManager(playTag).listener().onVideoResume();
        }
    }

    /**
     * 继续播放
     */
    public void resumePlayerWithSound(String playTag, boolean withSound) {
        if (getManager(playTag).listener() != null) {
            getManager(playTag).listener().onVideoResume(withSound);
        }
    }

    public final void addAdvancedOptions(List<VideoOptionModel> videoOptionModelList) {
        // Options are appended in order to the caller's list. 3 * 1024 * 1024 is 3145728 and 30 *
        // 1000 is 30000.
        videoOptionModelList.add(new VideoOptionModel(4, "max-buffer-size", 3 * 1024 * 1024));
        videoOptionModelList.add(new VideoOptionModel(4, "max_cached_duration", 30 * 1000));
        videoOptionModelList.add(new VideoOptionModel(1, "analyzeduration", 1));
        videoOptionModelList.add(new VideoOptionModel(1, "probesize", 10240));
        videoOptionModelList.add(new VideoOptionModel(1, "analyzemaxduration", 100));
        videoOptionModelList.add(new VideoOptionModel(1, "flush_packets", 1));
        videoOptionModelList.add(new VideoOptionModel(4, "framedrop", 0));
        videoOptionModelList.add(new VideoOptionModel(4, "find_stream_info", 0));

        videoOptionModelList.add(new VideoOptionModel(4, "render-wait-start", 0));
        videoOptionModelList.add(new VideoOptionModel(4, "min-frames", 100));
        videoOptionModelList.add(new VideoOptionModel(4, "first-high-water-mark-ms", 100));
        videoOptionModelList.add(new VideoOptionModel(4, "next-high-water-mark-ms", 1000));
        videoOptionModelList.add(new VideoOptionModel(4, "last-high-water-mark-ms", 5000));
    }

    @Override
    public IPlayerManager getPlayerManager() {
        // With ExoPlayer, one ExoPlayerManager built with this play tag is cached and reused.
        // Otherwise each call creates a new PlayerManager and overwrites the field.
        if (useExoPlayer && playerManager != null) return playerManager;
        if (useExoPlayer) {
            playerManager = new ExoPlayerManager(getPlayTag());
        } else {
            playerManager = PlayerManager.create();
        }
        return playerManager;
    }

    public void selectSubtitle(String subtitle) {
        // Only an ExoPlayerKernel takes the subtitle; any other kernel leaves the call as a no-op.
        if (mediaPlayerManager instanceof ExoPlayerKernel) {
            ((ExoPlayerKernel) mediaPlayerManager).setSubtitle(subtitle);
        }
    }

    @Override
    public void onCacheAvailable(File file, String myurl, int percentsAvailable) {
        LogUtils.logDebug(TAG, "onCacheAvailable cacheFile:" + file + " url:" + myurl + " percentsAvailable:" + percentsAvailable);
        // Each callback overwrites bufferPoint with the latest percentage.
        bufferPoint = percentsAvailable;
    }

}
