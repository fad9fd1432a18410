/*
 * Turns mixing requests from the hybrid web view into commands for the raptor audio engine, and
 * reports long-audio state back to the page. skRemixPlay dispatches on the bean. Action 0
 * downloads a group of short clips and plays them one after another through speakerCtrl, action 1
 * cancels a group download, and action 2 downloads, pauses, resumes or stops one long track
 * through micCtrl. Two response callbacks are registered on first use and route engine JSON to
 * listeners, keyed by call id for short clips and by file path for long tracks. mLongAudioMap
 * links each long-track URL to its downloaded file so later pause, resume and stop requests can
 * find it, while mShortList and mLongList record pending downloads for cancelDownLoad.
 */
package com.cyvonex.studypad.aicourse.living.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.com.cyvonex.widget.utils.DownLoadManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvonex.raptor.IRaptor;
import com.cyvonex.raptor.interfaces.MicCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.SpeakerCtrlResponseCallback;
import com.cyvonex.studypad.aicourse.living.bean.MixAudioBean;
import com.cyvonex.studypad.module_hyper.base.BaseHyCommonWebView;

import app.common.util.log.core.Logger2;

import app.live.raptor.RaptorProvider;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MixPresenter {

    /**
     * Call id stamped on each short-clip command and used to match engine responses to listeners.
     * It is static, so it keeps counting across presenter instances.
     */
    public static int sCallId = 1;

    public final Context mContext;
    /**
     * Receives long-track status and progress reports through invokeJsMethod.
     */
    public final BaseHyCommonWebView mWebView;
    /**
     * mShortCallBack and mLongCallBack are created and registered with the engine on first use by
     * playShort and playLong. Each is reset to null if registration throws, so the next play call
     * retries.
     */
    public RaptorShortAudioCallback mShortCallBack;
    public RaptorLongAudioCallback mLongCallBack;
    public DownLoadManager mDownLoadManager;
    /**
     * Group ids of short-clip downloads still in flight; an entry leaves on success or error, and
     * cancelDownLoad cancels whatever remains.
     */
    public ArrayList<Integer> mShortList = new ArrayList<>();
    /**
     * URLs of long-track downloads in flight, tracked the same way as mShortList.
     */
    public ArrayList<String> mLongList = new ArrayList<>();
    /**
     * Long-track URL to downloaded local path, filled by each finished download and never cleared
     * here, so pause, resume and stop requests after a finished download can resolve the file.
     */
    public HashMap<String, String> mLongAudioMap = new HashMap<>();

    public MixPresenter(Context context, BaseHyCommonWebView commonWebView) {
        mContext = context;
        mWebView = commonWebView;
    }

    /**
     * Returns true at the first null or empty path, so one bad entry rejects the whole list.
     */
    private boolean checkListNull(List<String> list) {
        for (String path : list) {
            if (TextUtils.isEmpty(path)) {
                Logger2.warn("EmptyPlayer", "短混音传递数据异常，发现null数据 checkListNull", true);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true, after logging, when the engine is unavailable or the path is null or empty;
     * every caller returns at once on true.
     */
    private boolean checkNull(IRaptor instance, String path) {
        if (instance == null) {
            Logger2.warn("EmptyPlayer", "数据异常  raptor初始化失败 checkNull", true);
            return true;
        }
        if (TextUtils.isEmpty(path)) {
            Logger2.warn("EmptyPlayer", "混音传递数据异常，发现null数据 path checkNull", true);
            return true;
        }
        return false;
    }

    //暂停长混音
    private void longAudioPause(String path) {
        // Sends pauseMixing for a long track. A value starting with http is treated as a URL and
        // looked up in mLongAudioMap; any other value is sent as the file path. Failures from
        // micCtrl are logged, not rethrown.
        IRaptor instance = RaptorProvider.getRaptor();
        if (checkNull(instance, path)) return;
        String filePath = path.startsWith("http") ? mLongAudioMap.get(path) : path;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "pauseMixing");
        jsonObject.addProperty("filePath", filePath);

        try {
            instance.micCtrl(jsonObject.toString());
        } catch (Exception e) {
            Logger2.warn("EmptyPlayer", "数据异常:" + e.toString(), true);
        }
        Logger2.warn("EmptyPlayer", "暂停长混音 :" + jsonObject.toString(), true);
    }

    //恢复长混音
    private void longAudioResume(String path) {
        // Same path resolution and error handling as longAudioPause, sending resumeMixing.
        IRaptor instance = RaptorProvider.getRaptor();
        if (checkNull(instance, path)) return;
        String filePath = path.startsWith("http") ? mLongAudioMap.get(path) : path;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "resumeMixing");
        jsonObject.addProperty("filePath", filePath);

        try {
            instance.micCtrl(jsonObject.toString());
        } catch (Exception e) {
            Logger2.warn("EmptyPlayer", "数据异常:" + e.toString(), true);
        }
        Logger2.warn("EmptyPlayer", "恢复长混音 :" + jsonObject.toString(), true);
    }

    //停止长混音
    private void longAudioStop(String path) {
        // Same path resolution and error handling as longAudioPause, sending stopMixing;
        // skRemixPlay also cancels the URL's download right after this.
        IRaptor instance = RaptorProvider.getRaptor();
        if (checkNull(instance, path)) return;
        String filePath = path.startsWith("http") ? mLongAudioMap.get(path) : path;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "stopMixing");
        jsonObject.addProperty("filePath", filePath);

        try {
            instance.micCtrl(jsonObject.toString());
        } catch (Exception e) {
            Logger2.warn("EmptyPlayer", "数据异常:" + e.toString(), true);
        }
        Logger2.warn("EmptyPlayer", "停止长混音 :" + jsonObject.toString(), true);
    }

    /**
     * Starts a downloaded long track through micCtrl. The file must exist locally, and its path is
     * both the command's filePath and the listener key that RaptorLongAudioCallback matches
     * against engine responses.
     */
    private void playLong(String path) {
        IRaptor instance = RaptorProvider.getRaptor();
        if (checkNull(instance, path)) return;

        // The shared mic response callback is registered only once; later calls reuse it.
        if (mLongCallBack == null) {
            mLongCallBack = new RaptorLongAudioCallback();
            try {
                instance.registerMicCtrlResponseCallback(mLongCallBack);
            } catch (Exception e) {
                mLongCallBack = null;
                Logger2.warn("EmptyPlayer", "数据异常:  playLong" + e.toString(), true);
                return;
            }
        }

        if (mLongCallBack == null) return;
        final File file = new File(path);
        if (!file.exists()) {
            Logger2.warn("EmptyPlayer", "数据异常: 文件不存在:" + file.toString());
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "startMixing");
        jsonObject.addProperty("filePath", path);
        jsonObject.addProperty("loopBack", false);
        jsonObject.addProperty("replace", false);
        jsonObject.addProperty("cycle", 1);
        jsonObject.addProperty("volume", 100);
        Logger2.warn("EmptyPlayer", "播放长混音 :" + jsonObject.toString(), true);
        // The listener is added before the command so an early START_MIXING response finds it. If
        // a listener for this path already exists, the existing one is kept.
        mLongCallBack.addListener(path, new LongAudioCallbackImpl());

        try {
            instance.micCtrl(jsonObject.toString());
        } catch (Exception e) {
            Logger2.warn("EmptyPlayer", "数据异常: instance.micCtrl" + e.toString(), true);
        }
    }

    /**
     * Plays the clips strictly in order. Each call plays only element 0, and that clip's finish
     * event removes it and calls playShort again on the same list, until the empty list ends the
     * chain. Example: with [a, b] and sCallId 5, a is sent with callId 5 and sCallId becomes 6.
     * AUDIO_EFFECT_FINISHED for 5 then removes a and sends b with callId 6. A missing file stops
     * the chain at that clip.
     */
    private void playShort(List<String> list) {
        IRaptor instance = RaptorProvider.getRaptor();
        if (list == null || list.size() == 0) return;
        if (checkListNull(list)) return;

        // The non-empty literal makes checkNull test only the engine instance.
        if (checkNull(instance, "default value")) return;


        if (mShortCallBack == null) {
            mShortCallBack = new RaptorShortAudioCallback();
            try {
                instance.registerSpeakerCtrlResponseCallback(mShortCallBack);
            } catch (Exception e) {
                mShortCallBack = null;
                Logger2.warn("EmptyPlayer", "数据异常:" + e.toString(), true);
                return;
            }
        }

        if (mShortCallBack == null) return;
        String filePath = list.get(0);
        final File file = new File(filePath);
        if (!file.exists()) {
            Logger2.warn("EmptyPlayer", "数据异常: 文件不存在:" + file.toString());
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "playAudioEffect");
        jsonObject.addProperty("filePath", filePath);
        jsonObject.addProperty("callId", sCallId);
        jsonObject.addProperty("status", true);

        Logger2.warn("EmptyPlayer", "播放短混音:" + jsonObject.toString(), true);
        // The id is copied now because sCallId is incremented below and may change again before
        // the finish event arrives.
        final int finalPos = sCallId;
        mShortCallBack.addListener(finalPos, new ShortAudioCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // The list is mutated here, so playShort must receive a list it owns; allSuccess
                // builds a fresh one for each group.
                if (list.size() == 0) {
                    Logger2.warn("EmptyPlayer", "集合大小为0，发生异常");
                    return;
                } else {
                    list.remove(0);
                }
                // Dropping the handled id keeps old listeners out of the sparse map.
                mShortCallBack.removeListener(finalPos);
                playShort(list);
            }
        });

        try {
            instance.speakerCtrl(jsonObject.toString());
        } catch (Exception e) {
            Logger2.warn("EmptyPlayer", "数据异常: instance.speakerCtrl" + e.toString(), true);
        }
        // Incremented even when speakerCtrl throws, so an id is not handed out twice.
        sCallId++;
    }

    //取消下载---
    public void cancelDownLoad() {
        // Cancels every download, clears both tracking lists and removes all response listeners.
        // With the listeners gone, the finish event of a clip that is playing finds no listener,
        // so the rest of a short chain is not played, and long-track status is no longer sent to
        // the page. Does nothing until skRemixPlay has created the download manager.
        Logger2.info("EmptyPlayer", "取消下载");
        if (mDownLoadManager == null) {
            return;
        }
        mDownLoadManager.cancelAll();
        if (mLongList != null) {
            for (String url : mLongList) {
                mDownLoadManager.cancelUrl(url);
            }
            mLongList.clear();
        }

        if (mShortList != null) {
            for (Integer groupId : mShortList) {
                mDownLoadManager.cancelGroup(groupId);
            }
            mShortList.clear();
        }
        if (mLongCallBack != null) {
            mLongCallBack.removeAllListener();
        }
        if (mShortCallBack != null) {
            mShortCallBack.removeAllListener();
        }
    }

    //播放混音---
    public void skRemixPlay(final MixAudioBean bean) {
        // Entry point for a web-view mixing request; it needs the engine before anything runs and
        // creates the download manager on first use. Action 0 downloads and plays a short group, 1
        // cancels a group, and 2 controls a long track by event (1 start, 2 pause, 3 resume, 4
        // stop). Any other event is logged, and any other action does nothing further.
        if (bean == null) {
            Logger2.info("EmptyPlayer", "skRemixPlay: start bean is null", true);
            return;
        }
        Logger2.info("EmptyPlayer", "skRemixPlay: start" + bean.toString(), true);
        IRaptor instance = RaptorProvider.getRaptor();
        if (checkNull(instance, "default_value")) return;
        if (mDownLoadManager == null) {
            mDownLoadManager = new DownLoadManager(mContext);
        }
        // Each call replaces a non-null tracking list with a new empty one, so cancelDownLoad sees
        // only downloads started after the latest request, and callbacks of earlier downloads
        // remove from the new list.
        if (mShortList != null) {
            mShortList = new ArrayList<>();
        }

        if (mLongList != null) {
            mLongList = new ArrayList<>();
        }

        if (bean.action == 0) {//下载
            if (checkListNull(bean.medias)) return;
            mDownLoadManager.downloadGroup(bean.gid, bean.medias, new DownLoadManager.DownLoadCallback() {
                @Override
                public void success(String url, String path) {

                }

                @Override
                public void allSuccess(HashMap<String, String> map) {
                    Logger2.warn("EmptyPlayer", "数据全部下载完成:" + map.size() + " map:" + map.toString() + " bean:" + bean.toString(), true);
                    // Integer.valueOf makes this remove the gid value; remove(int) would remove by
                    // index.
                    mShortList.remove(Integer.valueOf(bean.gid));
                    // Paths are rebuilt in the order of bean.medias, not in download completion
                    // order, so clips play in the requested order. A media with no entry in the
                    // map adds null, which makes playShort reject the whole list.
                    List<String> list = new ArrayList<>();
                    for (String linkUrl : bean.medias) {
                        String path = map.get(linkUrl);
                        list.add(path);
                    }
                    if (list.size() > 1) {
                        Logger2.warn("EmptyPlayer", "=====播放多个短音====== time:" + System.currentTimeMillis(), true);
                    }
                    playShort(list);
                }

                @Override
                public void error(String why) {
                    Logger2.warn("EmptyPlayer", "数据下载出错：" + why + "  bean.gid：" + bean.gid + " bean.medias：" + bean.medias, true);
                    mShortList.remove(Integer.valueOf(bean.gid));
                }
            });
            // The gid is recorded after the download is started; success or error removes it.
            mShortList.add(bean.gid);
        } else if (bean.action == 1) {
            //删除下载
            mDownLoadManager.cancelGroup(bean.gid);
        } else if (bean.action == 2) { //长混音
            if (bean.event == 1) {
                if (TextUtils.isEmpty(bean.url)) {
                    Logger2.warn("EmptyPlayer", "混音传递数据异常，发现null数据  bean.event", true);
                    return;
                }
                //开始播放
                mDownLoadManager.download(bean.url, new DownLoadManager.DownLoadCallback() {
                    @Override
                    public void success(String url, String path) {

                    }

                    @Override
                    public void allSuccess(HashMap<String, String> map) {
                        mLongList.remove(bean.url);
                        Logger2.info("EmptyPlayer", "数据全部下载完成:" + map.size(), true);
                        // Stores URL to path so that event 2, 3 and 4 requests for the same URL
                        // can find the file.
                        mLongAudioMap.putAll(map);
                        String path = map.get(bean.url);
                        playLong(path);
                    }

                    @Override
                    public void error(String why) {
                        Logger2.warn("EmptyPlayer", "数据下载出错：" + why + " bean.url" + bean.url, true);
                        mLongList.remove(bean.url);
                    }
                });
                mLongList.add(bean.url);
            } else if (bean.event == 2) {
                //暂停播放
                String path = mLongAudioMap.get(bean.url);
                // If the download has not finished, path is null and checkNull logs and returns
                // without sending anything; events 3 and 4 behave the same way.
                longAudioPause(path);
            } else if (bean.event == 3) {
                //恢复播放
                String path = mLongAudioMap.get(bean.url);
                longAudioResume(path);
            } else if (bean.event == 4) {
                //停止播放,取消下载，要记得取消第一个下载的回调，否则下载完成后，会执行播放。。
                String path = mLongAudioMap.get(bean.url);
                longAudioStop(path);
                // Cancelling the URL as well covers a stop that arrives while the track is still
                // downloading.
                mDownLoadManager.cancelUrl(bean.url);
            } else {
                Logger2.info("EmptyPlayer", "混音参数无效" + bean.toString(), true);
            }
        }
    }

    /**
     * Response type strings from speakerCtrl that RaptorShortAudioCallback maps to onStart and
     * onFinish.
     */
    enum ShortAudioStatus {
        AudioStart("PLAY_AUDIO_EFFECT"), AudioFinish("AUDIO_EFFECT_FINISHED");
        public final String name;

        ShortAudioStatus(String name) {
            this.name = name;
        }
    }

    public interface ShortAudioCallBack {
        void onStart();

        void onFinish();
    }

    public interface LongAudioCallBack {
        void onResult(LongAudioBean data);
    }

    /**
     * Routes speaker responses to the listener registered under their callId. A response whose id
     * has no listener, including any after removeAllListener, is logged and dropped.
     */
    private class RaptorShortAudioCallback implements SpeakerCtrlResponseCallback {
        public SparseArray<ShortAudioCallBack> maps = new SparseArray<>();

        @Override
        public void onSpeakerCtrlResponse(String response) {//{"type":"PLAY_AUDIO_EFFECT","data":{"callId":1}}
            try {
                JSONObject object = new JSONObject(response);
                // Expects type as a string and data.callId as an integer; a missing key raises
                // JSONException, which is logged.
                String type = (String) object.get("type");
                JSONObject data = (JSONObject) object.get("data");
                int callId = (int) data.get("callId");
                ShortAudioCallBack audioCallBack = maps.get(callId);
                if (audioCallBack == null) {
                    Logger2.warn("EmptyPlayer", "数据异常: 不存在的callId:" + callId, true);
                    return;
                }
                if (ShortAudioStatus.AudioFinish.name.equals(type)) {
                    Logger2.warn("EmptyPlayer", "播放完成: call id:" + callId + "  time:" + System.currentTimeMillis(), true);
                    audioCallBack.onFinish();
                } else if (ShortAudioStatus.AudioStart.name.equals(type)) {
                    audioCallBack.onStart();
                    Logger2.warn("EmptyPlayer", "播放开始: call id:" + callId + "  time:" + System.currentTimeMillis(), true);
                } else {
                    Logger2.warn("EmptyPlayer", "数据异常: 不存在的type:" + type + " resp:" + response, true);
                }
            } catch (JSONException e) {
                Logger2.warn("EmptyPlayer", "短音频json解析异常:" + e.toString(), true);
                e.printStackTrace();
            }
        }

        public void addListener(Integer callId, ShortAudioCallBack callBack) {
            // Keeps the first listener for an id; a second add with the same id is ignored.
            if (maps.indexOfKey(callId) >= 0) return;
            maps.put(callId, callBack);
        }

        public void removeListener(Integer pos) {
            maps.remove(pos);
        }

        //移除全部的监听器
        public void removeAllListener() {
            maps.clear();
        }
    }

    /**
     * Routes mic responses by data.filePath, so that value must equal the path playLong
     * registered. A response with no file path or with an unknown path is logged and dropped.
     */
    private class RaptorLongAudioCallback implements MicCtrlResponseCallback {
        public Map<String, LongAudioCallBack> maps = new HashMap<>();

        @Override
        public void onMicCtrlResponse(String response) {
            Gson gson = new Gson();
            LongAudioBean longAudioData = gson.fromJson(response, LongAudioBean.class);
            if (longAudioData == null || longAudioData.data == null || TextUtils.isEmpty(longAudioData.data.filePath)) {
                Logger2.warn("EmptyPlayer", "！！！！！！！！！！！！数据异常: onMicCtrlResponse response:" + response, true);
                return;
            }
            LongAudioCallBack callBack = maps.get(longAudioData.data.filePath);
            if (callBack == null) {
                Logger2.warn("EmptyPlayer", "！！！！！！！！！！！！数据异常: longAudioCallBack为null", true);
                return;
            }
            callBack.onResult(longAudioData);
        }

        public void addListener(String filePath, LongAudioCallBack callBack) {
            // As with short clips, the first listener for a path wins.
            if (maps.containsKey(filePath)) return;
            maps.put(filePath, callBack);
        }

        public void removeListener(String filePath) {
            if (TextUtils.isEmpty(filePath)) return;
            maps.remove(filePath);
        }

        //移除全部的监听器
        public void removeAllListener() {
            maps.clear();
        }
    }

    /**
     * Gson target for mic responses: type names the event, and data carries progress and the file
     * path.
     */
    private static class LongAudioBean implements Serializable {
        public DataBean data;
        public String type;
    }

    public static class DataBean implements Serializable {
        public int currentTime; //当前播放时间
        public int totalTime;//音频总长度
        public String filePath;//混音文件路径
    }

    /**
     * name is the mic response type and code is the status sent to the page. AudioFinish and
     * AudioStop share code 4, but a stop response is never reported because onResult returns on
     * it.
     */
    enum LongAudioStatus {
        AudioStart("START_MIXING", 1),
        AudioPause("PAUSE_MIXING", 2),
        AudioResume("RESUME_MIXING", 3),
        AudioFinish("MIXING_FINISHED", 4),
        AudioIng("MIXING_PROGRESS", 6),
        AudioStop("STOP_MIXING", 4);

        public final String name;
        public final int code;

        LongAudioStatus(String name, int code) {
            this.name = name;
            this.code = code;
        }
    }

    /**
     * One instance per playLong call. It turns each mic response for its path into two page calls:
     * a status object, then a progress object.
     */
    private class LongAudioCallbackImpl implements LongAudioCallBack {

        @Override
        public void onResult(LongAudioBean data) {
            if (data == null || data.data == null || TextUtils.isEmpty(data.data.filePath)) {
                Logger2.warn("EmptyPlayer", "数据异常: LongAudioCallbackImpl onResult", true);
                return;
            }
            {//这个是播放的时候，状态需要上报
                // An unrecognised type leaves this object empty, and the empty object is still
                // sent as the status report.
                JsonObject jsonObject = new JsonObject();
                String path = data.data.filePath;
                if (LongAudioStatus.AudioStart.name.equals(data.type)) {
                    Logger2.info("EmptyPlayer", "长混音回调:开始播放 type:" + data.type + "  path:" + path, true);
                    jsonObject.addProperty("status", LongAudioStatus.AudioStart.code);
                } else if (LongAudioStatus.AudioPause.name.equals(data.type)) {
                    jsonObject.addProperty("status", LongAudioStatus.AudioPause.code);
                } else if (LongAudioStatus.AudioResume.name.equals(data.type)) {
                    jsonObject.addProperty("status", LongAudioStatus.AudioResume.code);
                } else if (LongAudioStatus.AudioFinish.name.equals(data.type)) {
                    jsonObject.addProperty("status", LongAudioStatus.AudioFinish.code);
                    Logger2.info("EmptyPlayer", "长混音回调:自动播放完 type:" + data.type + "  path:" + path, true);
                    // After a natural finish the path's listener is removed, so later responses
                    // for it are dropped and a new playLong of the same path can register again.
                    mLongCallBack.removeListener(path);
                } else if (LongAudioStatus.AudioIng.name.equals(data.type)) {
                    jsonObject.addProperty("status", LongAudioStatus.AudioIng.code);
                } else if (LongAudioStatus.AudioStop.name.equals(data.type)) {
                    Logger2.info("EmptyPlayer", "长混音回调:手动终止 type:" + data.type + "  path:" + path, true);
                    // A manual stop sends neither status nor progress.
                    return;
                }

                try {
                    // The result callback is empty, so the page's reply is ignored.
                    mWebView.invokeJsMethod("aiCourse", "remixPlayBackground", new JSONObject(jsonObject.toString()), o -> {
                    });
                } catch (JSONException e) {
                    Logger2.warn("EmptyPlayer", "上报长混音数据异常：status：" + e.toString(), true);
                    e.printStackTrace();
                }

                DataBean dataBean = data.data;
                {//这个是播放进度需要上报，无论是否正在播放，都要上报
                    jsonObject = new JsonObject();//{"progress":{"time": 30, "duration": 180, "url": "混音url"}}
                    JsonObject progressObject = new JsonObject();
                    progressObject.addProperty("time", dataBean.currentTime);
                    progressObject.addProperty("duration", dataBean.totalTime);
                    // url carries the file path reported by the engine, not the original download
                    // URL.
                    progressObject.addProperty("url", dataBean.filePath);
                    jsonObject.add("progress", progressObject);
                    try {
                        mWebView.invokeJsMethod("aiCourse", "remixPlayBackground", new JSONObject(jsonObject.toString()), o -> {
                        });
                    } catch (JSONException e) {
                        Logger2.warn("EmptyPlayer", "上报长混音数据异常: progress" + e.toString(), true);
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
