/*
 * Exposes the audio player to web pages as a bridge module named "audio". Each JS-callable method
 * logs the call, forwards it to the shared AudioPlayerManager, and records a success or failure
 * with BridgeTracker. Methods that answer build a payload, usually a JSONObject with result and
 * message, and hand it to the callback inside a BridgeResult that carries 200 and OK in every
 * case, so the caller must read result to learn the outcome. The manager is looked up through the
 * unwrapped Activity context on every call. add and remove refuse to act while the manager reports
 * zero songs, so init is expected to load a list first.
 */
package com.cyvonex.app.lib.audio.player.js2native;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.lib.audio.player.model.SongModel;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperWebView;

import com.cyvonex.app.lib.audio.player.core.AudioPlayerManager;
import app.core.lib.log.LogUtil;
import app.core.hyper.bridge.track.BridgeTracker;
import app.core.hyper.bridge.result.BridgeResult;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Module(name = "audio",forWebView = true)
@Keep
public class Audio extends HyperModule {
    public static final String TAG = "Audio";

    /**
     * Each time a web view is set, the page URL is passed to the manager, so the manager keeps the
     * most recently set page.
     */
    @Override
    public void setWebView(HyperWebView webView) {
        super.setWebView(webView);
        AudioPlayerManager.getInstance(getMContext()).setWebUrl(webView.getUrl());
    }

    /**
     * Strips ContextWrapper layers until an Activity is found; if the chain ends on a context that
     * is not a wrapper, that context is returned, and a null context comes back as null.
     */
    private Context getMContext() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
    //初始化歌单
    @JSMethod
    public void init(@Param("businessCode") String businessCode, @Param("targetUrl") String targetUrl, @Param("songsList") List<SongModel> songsList, JSCallback callback) {
        LogUtil.log(TAG, "FM call init(...)：" + (songsList == null ? 0 : songsList.size()));
        // Business code and target URL are stored even when the song list is rejected below.
        AudioPlayerManager.getInstance(getMContext()).setBusinessCode(businessCode);
        AudioPlayerManager.getInstance(getMContext()).setTargetUrl(targetUrl);
        JSONObject payload = new JSONObject();
        try {
            // A missing or empty list leaves the manager's songs untouched and reports result
            // false.
            if (songsList == null || songsList.size() == 0) {
                payload.put("result", false);
                payload.put("message", "init失败，原因：songsList为null或size为0");
            } else {
                AudioPlayerManager.getInstance(getMContext()).setSongs(songsList);
                payload.put("result", true);
                payload.put("message", "init成功");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tracking and the reply happen only when a callback is supplied; without one, init still
        // applies the songs silently.
        if (callback != null) {
            if (payload.optBoolean("result"))
                BridgeTracker.trackSuccess("audio/init");
            else
                BridgeTracker.trackFailure("audio/init", payload.optString("message"), "");
            callback.invoke(new BridgeResult(200, "OK", payload));
        }
    }
    //关闭播放
    @JSMethod
    public void close(JSCallback callback) {
        LogUtil.log(TAG, "FM call close(...)");
        // The callback is never invoked, and close is tracked as a success whatever the manager
        // does; play, pause, slide, pre, next and cycle_mode follow the same pattern.
        AudioPlayerManager.getInstance(getMContext()).close();
        BridgeTracker.trackSuccess("audio/close");
    }
    //开始播放
    @JSMethod
    public void play(@Param("index") int index, JSCallback callback) {
        LogUtil.log(TAG, "FM call play(...)：" + index);
        // index is forwarded without any range check here.
        AudioPlayerManager.getInstance(getMContext()).play(index);
        BridgeTracker.trackSuccess("audio/play");
    }
    //暂停
    @JSMethod
    public void pause(JSCallback callback) {
        LogUtil.log(TAG, "FM call pause(...)");
        AudioPlayerManager.getInstance(getMContext()).pause();
        BridgeTracker.trackSuccess("audio/pause");
    }
    //播放器进度
    @JSMethod
    public void slide(@Param("progress") int progress, JSCallback callback) {
        LogUtil.log(TAG, "FM call slide(...)：" + progress);
        AudioPlayerManager.getInstance(getMContext()).slide(progress);
        BridgeTracker.trackSuccess("audio/slide");
    }
    //上一首
    @JSMethod
    public void pre(JSCallback callback) {
        LogUtil.log(TAG, "FM call pre(...)");
        AudioPlayerManager.getInstance(getMContext()).pre();
        BridgeTracker.trackSuccess("audio/pre");
    }
    //下一首
    @JSMethod
    public void next(JSCallback callback) {
        LogUtil.log(TAG, "FM call next(...)");
        AudioPlayerManager.getInstance(getMContext()).next();
        BridgeTracker.trackSuccess("audio/next");
    }
    //循环模式
    @JSMethod
    public void cycle_mode(@Param("mode") String mode, JSCallback callback) {
        LogUtil.log(TAG, "FM call cycle_mode(...)：" + mode);
        // mode is forwarded as the raw string, without validation.
        AudioPlayerManager.getInstance(getMContext()).setCycleMode(mode);
        BridgeTracker.trackSuccess("audio/cycle_mode");
    }
    //定时关闭
    @JSMethod
    public void time_off(@Param("time") int time, JSCallback callback) {
        LogUtil.log(TAG, "FM call time_off(...)");
        // The manager's boolean result decides both the payload and whether the call is tracked as
        // a success or a failure.
        boolean result = AudioPlayerManager.getInstance(getMContext()).setTimeOff(time, 1000L);
        if (callback != null) {
            JSONObject payload = new JSONObject();
            try {
                payload.put("result", result);
                payload.put("message", result ? "设置成功" : "设置失败");
            } catch (JSONException e) {
            }
            if (payload.optBoolean("result"))
                BridgeTracker.trackSuccess("audio/time_off");
            else
                BridgeTracker.trackFailure("audio/time_off", payload.optString("message"), "");
            callback.invoke(new BridgeResult(200, "OK", payload));
        }
    }

    /**
     * 唤起FM组件时状态
     */
    @JSMethod
    public void status_sync(JSCallback callback) {
        LogUtil.log(TAG, "FM call status_sync(...)");
        if (callback != null) {
            // Tracked as a success before replying; the payload is whatever getSyncStatus returns,
            // passed straight into BridgeResult.
            BridgeTracker.trackSuccess("audio/status_sync");
            callback.invoke(new BridgeResult(200, "OK", AudioPlayerManager.getInstance(getMContext()).getSyncStatus()));
        }

    }

    /**
     * 获取播放进度
     */
    @JSMethod
    public void get_progress(JSCallback callback) {
        LogUtil.log(TAG, "FM call get_progress(...)");
        if (callback != null) {
            BridgeTracker.trackSuccess("audio/get_progress");
            // Like status_sync, the manager's getProgress value is passed through unchanged.
            callback.invoke(new BridgeResult(200, "OK", AudioPlayerManager.getInstance(getMContext()).getProgress()));
        }
    }

    /**
     * 添加歌曲
     */
    @JSMethod
    public void add(@Param("index") int index, @Param("songsList") List<SongModel> songsList, JSCallback callback) {
        LogUtil.log(TAG, "FM call add(...)");
        // Checks run in order and a later failure overwrites an earlier message, so only the last
        // failing check is reported: with no songs loaded, index 0 and an empty list, the message
        // is "songsList is empty".
        String errorMsg = "";
        if (AudioPlayerManager.getInstance(getMContext()).getSongCount() == 0) {
            errorMsg = "FM未初始化";
        }
        // index may equal the current count, which allows appending at the end; with 3 songs, 0 to
        // 3 pass and 4 is rejected.
        if (index < 0 || index > AudioPlayerManager.getInstance(getMContext()).getSongCount()) {
            errorMsg = "index is invalid";
        }
        if (songsList == null || songsList.size() == 0) {
            errorMsg = "songsList is empty";
        }
        boolean isSuccess = false;
        // The manager is called only when every check passed.
        if (TextUtils.isEmpty(errorMsg)) {
            isSuccess = AudioPlayerManager.getInstance(getMContext()).addSongs(index, songsList);
        }
        // A failed check keeps its own message; otherwise the message reflects the manager's
        // result.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = isSuccess ? "成功添加歌曲列表" : "添加歌曲列表失败";
        }
        if (callback != null) {
            JSONObject payload = new JSONObject();
            try {
                payload.put("result", isSuccess);
                payload.put("message", errorMsg);
            } catch (JSONException e) {
            }
            if (payload.optBoolean("result"))
                BridgeTracker.trackSuccess("audio/add");
            else
                BridgeTracker.trackFailure("audio/add", errorMsg, "");
            callback.invoke(new BridgeResult(200, "OK", payload));
        }
    }

    /**
     * 删除歌曲
     */
    @JSMethod
    public void remove(@Param("ids") List<Integer> ids, JSCallback callback) {
        LogUtil.log(TAG, "FM call remove(...)");
        // Validation mirrors add: later failures overwrite earlier messages, and the manager is
        // called only when no message was set.
        String errorMsg = "";
        if (AudioPlayerManager.getInstance(getMContext()).getSongCount() == 0) {
            errorMsg = "FM未初始化";
        }
        if (ids == null || ids.size() == 0) {
            errorMsg = "ids is Empty";
        }
        if (ids != null && ids.size() != 0) {
            // Sorts the caller's list in place, so the manager receives the ids in ascending
            // order.
            Collections.sort(ids);
            // Every id must satisfy 0 <= id < count; with 3 songs, [2, 0] becomes [0, 2] and
            // passes, while [1, 3] fails on the max. Duplicate ids are not rejected here.
            if (Collections.min(ids) < 0 || Collections.max(ids) >= AudioPlayerManager.getInstance(getMContext()).getSongCount()) {
                errorMsg = "ids is invalid";
            }
        }

        boolean isSuccess = false;
        if (TextUtils.isEmpty(errorMsg)) {
            isSuccess = AudioPlayerManager.getInstance(getMContext()).removeSongs(ids);
        }
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = isSuccess ? "成功删除歌曲列表" : "删除歌曲列表失败";
        }
        if (callback != null) {
            JSONObject payload = new JSONObject();
            try {
                payload.put("result", isSuccess);
                payload.put("message", errorMsg);
            } catch (JSONException e) {
            }
            if (payload.optBoolean("result"))
                BridgeTracker.trackSuccess("audio/remove");
            else
                BridgeTracker.trackFailure("audio/remove", errorMsg, "");
            callback.invoke(new BridgeResult(200, "OK", payload));
        }
    }
}
