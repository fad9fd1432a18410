/*
 * Turns JSON playback commands into native video players, one per media uid, and reports their
 * status and progress back through the bound controller. invokeServiceWithMethod parses a
 * mediaCtrl content into an AEMediaBean and dispatches on its action, and a recordVideo content
 * starts the recorder and reports its outcome. Players are kept in mPlayMaps. They are created
 * either by a play command or by the inner resetView call, and are removed by stop or releaseView.
 * While a player is in the playing state, a task on the shared Timer posts to the handler once a
 * second to report progress. netLocal maps a cached local path back to the network URL it came
 * from, so callbacks report the URL the caller asked for. Without a bound controller, callbacks
 * and inner calls are dropped.
 */
package com.cyvonex.appengine.mediaservice;

import recorder.RecordResult;
import recorder.RecorderLauncher;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvonex.appengine.media.callback.OnStateListener;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.vkrecord.RecorderListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AEMediaService implements AECommonService, AEInnerService {
    public static final int SELF_ADAPTION = 0;

    /**
     * Value of the resetView data field that asks for a native player; any other value makes
     * resetView return without creating or updating a player.
     */
    private final static int TYPE_NATIVE_PLAYER = 1;
    /**
     * Serial fetched from the inner getSn service while it is still null; it is sent as the title
     * in tracking and passed to the offline file lookup.
     */
    private String sn;
    /**
     * Prefix on log lines, also passed as the event id to sensorData.
     */
    private String CONTENT_ID = "preloadResource:";
    private AEControllerInterface controller;
    /**
     * Players keyed by media uid (the mid of inner calls). The player for a uid is reused across
     * plays until stop or releaseView removes it.
     */
    private Map<String, AEMediaPlayer> mPlayMaps = new HashMap<>();
    private static int playPos = 1000;
    /**
     * Key is the local cache path being played, value the URL originally requested, so status and
     * progress callbacks can report the requested URL.
     */
    private Map<String, String> netLocal = new HashMap<>();
    /**
     * One shared Timer thread runs every progress task; cancelling a task removes it from
     * mTaskMap.
     */
    private Timer mTimer = new Timer();
    /**
     * At most one progress task per uid; scheduling a new one for the same uid cancels and
     * replaces the old one.
     */
    private Map<String, TimerTask> mTaskMap = new HashMap<>();

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the service; progress work is posted here so player calls leave the Timer thread.
     */
    private final Handler mHandler = new Handler();

    public AEMediaService() {
    }

    @Override
    public void release() {
    }

    @Override
    public void serviceCallback(String serviceName, String callbackName, Object params, AENativeCallback callback) {
        if (controller != null) {
            controller.serviceCallback(serviceName, callbackName, params, callback);
        }
    }

    @Override
    public void bindController(AEControllerInterface controller) {
        this.controller = controller;
    }

    @Override
    public Set<String> serviceNames() {
        return AEMediaUtils.getMethods();
    }

    @Override
    public Set<String> innerServiceNames() {
        return AEMediaUtils.getInnerMethods();
    }

    /**
     * Cancels any earlier task for mid first, so repeated entries into the playing state never
     * stack several reporters for one uid.
     */
    private void resetTimerTask(AEMediaPlayer player, String mid) {
        cancelTask(mid);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 需要做的事:发送消息
                mHandler.post(()->{
                    // state 2: playing
                    if (player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                        // Player positions are in milliseconds and are divided into seconds; for
                        // example, 45000 ms into a 180000 ms video gives 45.0 and 180.0, and
                        // progress 0.25.
                        double currentPosition = (double) player.getCurrentPositionWhenPlaying() / 1000;
                        double duration = (double) player.getDuration() / 1000;
                        // A duration of 0 reports progress 0 instead of dividing by zero, which
                        // would give NaN or Infinity for a double.
                        double progress = duration > 0 ? (double) currentPosition / duration : 0;
                        progressCallback(duration, mid, player.getUrl(), progress);
                    }
                });
            }
        };
        // Runs immediately and then every 1000 ms on the Timer thread. Ticks report only in the
        // playing state, so pause and buffering leave the task running but silent.
        mTimer.schedule(task, 0, 1000);
        mTaskMap.put(mid, task);
    }

    private void cancelTask(String mid) {
        // Removing before cancelling keeps cancelled tasks out of mTaskMap; an unknown mid does
        // nothing.
        TimerTask task = mTaskMap.remove(mid);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Sends a mediaProgress event as mediaCtrlCallback, carrying duration in seconds and progress
     * as a fraction of duration; any exception is printed and the event is dropped.
     */
    private void progressCallback(double duration, String uid, String url, double progress) {
        try {
            JSONObject json = new JSONObject();
            json.put("duration", duration);
            json.put("uid", uid);
            json.put("event", "mediaProgress");
            Vklogger.e(CONTENT_ID+"MediaPlayer progress的情况， "+netLocal.toString()+"\n" + netLocal.get(url));
            // If the played url maps to a value containing "http", it is a cached local path, so
            // the requested network URL is reported instead; otherwise the played url goes out
            // unchanged.
            if (netLocal.get(url) == null || !netLocal.get(url).contains("http")) {
                Vklogger.e(CONTENT_ID+"MediaPlayer-originUrls最终返回给业务网络地址547:"+ url);
            } else {
                url = netLocal.get(url);
                Vklogger.e(CONTENT_ID+"MediaPlayer-progress之前可以查到缓存的情况-最终返回给业务网络地址:"+netLocal.toString());
            }
            json.put("url", url);
            // Negative progress is clamped to 0; values above 1 pass through unchanged.
            json.put("progress", progress <= 0 ? 0 : progress);
            serviceCallback("AEMedia", "mediaCtrlCallback", json, new AENativeCallback() {
                @Override
                public void onInvoking(JSONObject json) {
                    super.onInvoking(json);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards tracking arguments to the controller under the classroom tag. With no controller it
     * does nothing, and exceptions are printed, not thrown.
     */
    public void sensorData(HashMap<String, String> traceArgs, String CONTENT_ID) {
        try {
            if (controller == null) {
                return;
            }
            controller.trackEvent("ENGINE_CLASSROOM_TAG:", CONTENT_ID, traceArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a listener that maps player state codes to AEMediaUtils status values, starts or
     * cancels this uid's progress task to match, and reports each status.
     */
    private void setVideoListener(AEMediaPlayer mediaPlayer, String mid) {
        mediaPlayer.setStatusListener(new OnStateListener() {
            // Last mapped status, overwritten on each nonzero state code.
            public int status = AEMediaUtils.status_unknow;
            @Override
            public void setState(int code) {
                // player state 0 is not reported
                if (code == 0) {
                    return;
                }
                // map player states to media status values
                switch (code) {
                    // Error and completion both end progress reporting for this uid.
                    case GSYVideoView.CURRENT_STATE_ERROR:
                        status = AEMediaUtils.status_error;
                        cancelTask(mid);
                        break;
                    case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                        status = AEMediaUtils.status_finished;
                        cancelTask(mid);
                        break;
                    // Preparing and buffering both report as loading.
                    case GSYVideoView.CURRENT_STATE_PREPAREING:
                    case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                        status = AEMediaUtils.status_loading;
                        break;
                    // Every entry into playing restarts the task, so after a pause the first tick
                    // comes at once.
                    case GSYVideoView.CURRENT_STATE_PLAYING:
                        status = AEMediaUtils.status_playing;
                        resetTimerTask(mediaPlayer, mid);
                        break;
                    // Pause keeps the progress task; its ticks skip reporting until the player is
                    // playing again.
                    case GSYVideoView.CURRENT_STATE_PAUSE:
                        status = AEMediaUtils.status_paused;
                        break;
                    default:
                        status = AEMediaUtils.status_unknow;
                        break;
                }
                // Sent for each nonzero code, including unmatched codes reported as status_unknow.
                statusCallback(status, mid, mediaPlayer.getUrl());
            }
        });
    }

    /**
     * Sends a mediaStatus event with the status, uid and caller-facing url through
     * mediaCtrlCallback. Any exception while building or sending it is swallowed silently.
     */
    private void statusCallback(int status, String uid, String url) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            json.put("uid", uid);
            json.put("event", "mediaStatus");
            // Same local-to-network URL substitution as in progressCallback.
            if (netLocal.get(url) == null || !netLocal.get(url).contains("http")) {
                Vklogger.e(CONTENT_ID+"MediaPlayer-originUrls最终返回给业务网络地址519:"+ url);
            } else {
                url = netLocal.get(url);
                Vklogger.e(CONTENT_ID+"MediaPlayer-之前可以查到缓存的情况-最终返回给业务网络地址:"+url);
            }
            json.put("url", url);
            serviceCallback("AEMedia", "mediaCtrlCallback", json, new AENativeCallback() {
                @Override
                public void onInvoking(JSONObject json) {
                    super.onInvoking(json);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Maps null to an empty string so setUp never receives null.
     */
    public String checkUrl(String url) {
        if (url == null) {
            return "";
        }
        return url;
    }

    /**
     * Asks the controller's preloadfile service to fetch the urls, passed under the data key; a
     * null list sends nothing.
     */
    private void preloadMedias(List<String> urls, String identifier) {
        if (urls == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("data", urls);
        innerInvokeServiceWithMethod("preloadfile", map, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> map) {
                super.executeCallback(map);
            }
        });
    }

    private void cancelPreloadMedias(List<String> urls) {
    }

    /**
     * Chooses the value to play: a non-empty local path, else an offline cached copy, else the
     * network URL. It then gets or creates the uid's player, starts playback and attaches the
     * state listener.
     */
    private void playMedia(final AEMediaBean bean) {
        // sn is requested only while still null. The title fields and offline lookup below use it
        // only if the callback has already set it.
        if (sn == null) {
            innerInvokeServiceWithMethod("getSn", new HashMap<>(), new AEInnerCallback() {
                @Override
                public void executeCallback(Map<String, String> map) {
                    super.executeCallback(map);
                    if (map != null) {
                        sn = map.get("sn");
                    }

                }
            });
        }
        // The null check comes after the sn request, so a null bean still triggers the fetch.
        if (bean == null) {
            return;
        }
        // A non-empty path replaces url. When that path starts with '/', the cache lookup below is
        // skipped.
        if (bean.getPath() != null && bean.getPath().length() > 0) {
            bean.setUrl(bean.getPath());
            Vklogger.e(CONTENT_ID + "MediaPlayer-originUrls播放本地地址:" + bean.getUrl());
        }
        String originUrls = bean.getUrl();
        String url = bean.getUrl();
        // Only values not starting with '/' are checked against the offline cache; a null url goes
        // straight to the player.
        if (url != null && !url.startsWith("/")) {
            HashMap<String, String> msg = new HashMap<>();
            msg.put("msg", " MediaPlayer-" + CONTENT_ID + "originUrls:" + url);
            msg.put("result", "1");
            msg.put("title", sn);
            msg.put("type", CONTENT_ID + "originUrls");
            sensorData(msg, CONTENT_ID);
            WarmUpUtils.ResultData resultData = WarmUpUtils.getInstance().selectFileStatus(url, sn);
            Vklogger.e(CONTENT_ID + "MediaPlayer-originUrls:" + url + resultData);

            String localCache = null;
            // One url was queried, so a local map of size 1 can only hold that url; its value is
            // the local path to play.
            if (resultData.getLocalFile().size() == 1) {
                localCache = resultData.getLocalFile().get(url);
            }
            if (localCache != null) {
                HashMap<String, String> cacheMsg = new HashMap<>();
                cacheMsg.put("msg", "MediaPlayer-" + CONTENT_ID + "localCacheHad:" + resultData.getLocalFile().toString());
                cacheMsg.put("result", resultData.getLocalFile().size() + "");
                cacheMsg.put("title", sn);
                cacheMsg.put("type", CONTENT_ID + "localCacheHad");
                sensorData(cacheMsg, CONTENT_ID);
                Vklogger.e(CONTENT_ID + "MediaPlayer-localCacheHad:" + localCache);
                bean.setUrl(localCache);
                url = localCache;
                // Keyed by the local path the player will report from getUrl, mapped back to the
                // URL requested.
                this.netLocal.put(url, originUrls);
            } else {
                Vklogger.e(CONTENT_ID + "MediaPlayer-originUrls播放网络地址:" + url + resultData);

                HashMap<String, String> downloadMsg = new HashMap<>();
                downloadMsg.put("msg", "MediaPlayer-WillDownload:" + url);
                downloadMsg.put("result", "1");
                downloadMsg.put("title", sn);
                downloadMsg.put("type", CONTENT_ID + "WillDownload");
                sensorData(downloadMsg, CONTENT_ID);
            }
        }

        // An existing player is reused and handed to createView again. A new player is only stored
        // here, and a later resetView for this uid passes it to createView.
        AEMediaPlayer mediaPlayer = mPlayMaps.get(bean.getUid());
        if (mediaPlayer == null) {
            // Players created here start with no background colour and fill mode 0, which
            // resetView can change later.
            mediaPlayer = new AEMediaPlayer(ActivityHelper.topActivity(), null, 0);
            mediaPlayer.isClearScreenOn(false);
            mediaPlayer.setKeepLastFrame(true);
            mediaPlayer.setAccurateSeek(true);
            mPlayMaps.put(bean.getUid(), mediaPlayer);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("mid", bean.getUid());
            map.put("data", mediaPlayer);
            innerInvokeServiceWithMethod("createView", map, new AEInnerCallback() {
                @Override
                public void executeCallback(Map<String, String> map) {
                    super.executeCallback(map);
                }
            });
        }

        mediaPlayer.setKeepLastFrame(true);

        // Play mode 1 turns looping on. Other modes leave looping as an earlier play of the same
        // player set it.
        if (bean.getPlayMode() == 1) {
            mediaPlayer.setLooping(true);
        }
        mediaPlayer.setUp(checkUrl(url), true, "");
        mediaPlayer.startPlayLogic();
        // The fill mode and background colour logged next are the player's own, from its creation
        // or from resetView.
        mediaPlayer.setConfig();
        HashMap<String, String> msg = new HashMap<>();
        msg.put("msg", "playEvent-mediaService setConfig's mid：" + bean.getUid() + " fillMode:" + mediaPlayer.getFillMode() + " bgColor:" + mediaPlayer.getBgColor());
        controller.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂日志", msg);
        // The listener is attached after playback starts, and each play call installs it again for
        // the uid.
        setVideoListener(mediaPlayer, bean.getUid());
    }

    /**
     * Releases the player and removes it from mPlayMaps so the next play with this uid builds a
     * new one; its progress task is cancelled too.
     */
    private void stopMedia(AEMediaBean bean) {
        // Cancelling first stops ticks that would otherwise query a released player.
        cancelTask(bean.getUid());
        AEMediaPlayer mediaPlayer = mPlayMaps.get(bean.getUid());
        if (mediaPlayer != null) {
            mediaPlayer.releaseVideos();
            mPlayMaps.remove(bean.getUid());
        }
    }

    /**
     * Pause, resume, rate and seek do nothing for a uid that has no player.
     */
    private void pauseMedia(AEMediaBean bean) {
        AEMediaPlayer mediaPlayer = mPlayMaps.get(bean.getUid());
        if (mediaPlayer != null) {
            mediaPlayer.onVideoPause();
        }
    }

    private void resumeMedia(AEMediaBean bean) {
        AEMediaPlayer mediaPlayer = mPlayMaps.get(bean.getUid());
        if (mediaPlayer != null) {
            mediaPlayer.onVideoResume(false);
        }
    }

    /**
     * Clamps the rate to the range 0..2, and a clamped rate of 0 pauses instead of setting the
     * speed. For example, 3.0 plays at 2.0, and -1 becomes 0 and pauses.
     */
    private void rateMedia(AEMediaBean bean) {
        float rate = bean.getRate();
        if (rate < 0) {
            rate = 0;
        }
        if (rate > 2) {
            rate = 2;
        }
        AEMediaPlayer mediaPlayer = mPlayMaps.get(bean.getUid());
        if (mediaPlayer != null) {
            if (rate == 0f) {
                mediaPlayer.onVideoPause();
            } else {
                mediaPlayer.setSpeedPlaying(rate, false);
            }
        }

    }

    /**
     * Converts time from seconds to milliseconds. A prepared player seeks at once; otherwise the
     * position is stored and applied when playback starts.
     */
    private void seekMedia(AEMediaBean bean) {
        String uid = bean.getUid();
        double position = bean.getTime() * 1000;
        // A target of 0 becomes 1 ms. For example, time 0 seeks to 1 while time 2.5 seeks to 2500.
        if (position == 0) {
            position = 1;
        }
        AEMediaPlayer mediaPlayer = mPlayMaps.get(bean.getUid());
        if (mediaPlayer != null) {
            if (mediaPlayer.isPrepared()) {
                mediaPlayer.seekTo((long) position);
                Vklogger.e("invokeServiceWithMethod:" + "seekTo" + position);
            } else {
                mediaPlayer.setSeekOnStart((long) position);
                Vklogger.e("invokeServiceWithMethod:" + "setSeekOnStart" + position);
            }

        }

    }


    /**
     * Handles only callNative, whose map carries a type and a JSON content string. An empty type
     * or content returns early, and unknown types or actions are ignored.
     */
    @Override
    public void invokeServiceWithMethod(String method, Map<String, String> map, final AECommonCallback callback) {
        // map must be non-null, since toString runs before any check.
        Vklogger.e("invokeServiceWithMethod:" + map.toString());
        switch (method) {
            case AEMediaUtils.Method_CallNative:
                String type = map.get("type");
                String content = map.get("content");
                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
                    return;
                }
                switch (type) {
                    case "mediaCtrl": {
                        try {
                            // Gson errors and a null action both end in the catch below and are
                            // only logged, because a switch on a null String throws
                            // NullPointerException.
                            AEMediaBean bean = new Gson().fromJson(content, AEMediaBean.class);
                            switch (bean.getAction()) {
                                case "preload":
                                    preloadMedias(bean.getUrls(), bean.getIdentifier());
                                    break;
                                case "cancelPreload":
                                    cancelPreloadMedias(bean.getUrls());
                                    break;
                                case "play":
                                    playMedia(bean);
                                    break;
                                case "stop":
                                    stopMedia(bean);
                                    break;
                                case "pause":
                                    pauseMedia(bean);
                                    break;
                                case "resume":
                                    resumeMedia(bean);
                                    break;
                                case "rate":
                                    rateMedia(bean);
                                    break;
                                case "seek":
                                    seekMedia(bean);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            Vklogger.e("开始播放beanexception：" + e.toString());

                        }

                        break;
                    }
                    // Starts the recorder on the top activity. Its outcome comes back as
                    // recordVideoCallback: code 1 with the file path and result type, or code 0
                    // with the error message.
                    case "recordVideo": {
                        try {
                            JSONObject obj = new JSONObject(content);
                            String max = obj.optString("max_time");
                            String min = obj.optString("min_time");
                            String filepath = obj.optString("filepath");
                            RecordResult recordResult = new RecordResult();
                            // An empty filepath leaves file unset on the result.
                            if (!TextUtils.isEmpty(filepath)) {
                                recordResult.file = new File(filepath);
                            }
                            // The seconds in max_time and min_time become milliseconds in
                            // startTime and endTime. A missing or non-numeric value throws
                            // NumberFormatException, which is caught below and only printed.
                            recordResult.startTime = Integer.parseInt(max) * 1000;
                            recordResult.endTime = Integer.parseInt(min) * 1000;
                            RecorderLauncher.startRecorder(ActivityHelper.topActivity(), recordResult, new RecorderListener() {
                                @Override
                                public void onError(String msg) {
                                    JSONObject result = new JSONObject();
                                    try {
                                        result.put("code", "0");
                                        result.put("msg", msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    serviceCallback("AEMedia", "recordVideoCallback", result, new AENativeCallback() {
                                        @Override
                                        public void onInvoking(JSONObject json) {
                                            super.onInvoking(json);
                                        }
                                    });
                                }

                                @Override
                                public void onGetResult(int resultType, String filePath) {
                                    JSONObject result = new JSONObject();
                                    try {
                                        result.put("code", "1");
                                        result.put("msg", "");
                                        result.put("filePath", filePath);
                                        result.put("type", resultType);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    serviceCallback("AEMedia", "recordVideoCallback", result, new AENativeCallback() {
                                        @Override
                                        public void onInvoking(JSONObject json) {
                                            super.onInvoking(json);
                                        }
                                    });
                                }
                            });
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void innerInvokeServiceWithMethod(String method, Map<String, Object> map, AEInnerCallback callback) {
        if (controller != null) {
            controller.innerInvokeServiceWithMethod(method, map, callback);
        }
    }

    @Override
    public void innerServiceCallback(String method, Map<String, Object> map, AEInnerCallback callback) {
        // map must be non-null and mid a String, or this cast fails before the empty check.
        String mid = (String) map.get("mid");
        if (TextUtils.isEmpty(mid)) {
            return;
        }
        switch (method) {
            case "resetView": {
                int type = 0;
                int window_fill_mode = 0;
                String bgColor = null;
                // A missing or wrongly typed value throws at its cast. Values read before it are
                // kept and later ones stay at their defaults; for example, missing data leaves
                // type 0, so the method returns below.
                try {
                    type = (int) map.get("data");
                    window_fill_mode = (int) map.get("window_fill_mode");
                    bgColor = (String) map.get("bgColor");
                } catch (Exception e) {
                    Vklogger.e("窗口参数" + "exce" + e.toString());

                }
                if (type != TYPE_NATIVE_PLAYER) {
                    return;
                }
                Map<String, Object> mapTemp = new HashMap<>();
                mapTemp.put("mid", mid);

                // The first call for a mid builds the player with the window's fill mode and
                // colour. A player already made by play gets them applied through setConfig.
                if (mPlayMaps.get(mid) == null) {
                    AEMediaPlayer mediaPlayer = new AEMediaPlayer(ActivityHelper.topActivity(), bgColor, window_fill_mode);
                    mediaPlayer.isClearScreenOn(false);
                    mediaPlayer.setKeepLastFrame(true);
                    mPlayMaps.put(mid, mediaPlayer);
                } else {
                    mPlayMaps.get(mid).setFillMode(window_fill_mode);
                    mPlayMaps.get(mid).setBgColor(bgColor);
                    mPlayMaps.get(mid).setConfig();
                    HashMap<String, String> msg = new HashMap<>();
                    msg.put("msg", "先播放后创建窗口情况mediaService-inner_resetView mid：" + mid + " fillMode:" + window_fill_mode + " bgColor:" + bgColor);
                    controller.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂日志", msg);
                }

                // Either way the mid's player is passed to createView, with no callback.
                mapTemp.put("data", mPlayMaps.get(mid));
                innerInvokeServiceWithMethod("createView", mapTemp, null);
                break;
            }
            case "releaseView":
                // Releases and removes the player and cancels its progress task.
                cancelTask(mid);
                if (mPlayMaps.get(mid) != null) {
                    mPlayMaps.get(mid).releaseVideos();
                    mPlayMaps.remove(mid);
                }
                break;
            default:
        }
    }
}
