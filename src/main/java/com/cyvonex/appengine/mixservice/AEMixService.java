/*
 * Routes mixed-audio requests from the page layer to native microphone and speaker controls.
 * invokeServiceWithMethod turns a "remixPlay" call or a "callNative" call of type "remixplay" into
 * a MixAudioBean and passes it to skRemixPlay. skRemixPlay handles short effect groups keyed by
 * gid and long background tracks keyed by url: it finds local files from given paths, a cache
 * lookup or a download, then sends JSON commands "speakerCtrl" or "micCtrl" through the bound
 * controller. Native responses come back through innerServiceCallback into two listener
 * registries, which route them by callId or by file path and report status to the page with
 * serviceCallback. bindController must run first, because every forward and tracking call is
 * skipped while the controller is null.
 */
package com.cyvonex.appengine.mixservice;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.common2.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the page-facing service (invokeServiceWithMethod, serviceNames) and the native-facing
 * inner service (innerServiceCallback, innerServiceNames) on one object, so requests and their
 * native responses share the same state.
 */
public class AEMixService implements AECommonService, AEInnerService {
    /**
     * Set only by bindController; the forwarding methods and both sensorData overloads return
     * without doing anything while this is null.
     */
    private AEControllerInterface controller;
    /**
     * Static counter shared by every instance; playShort stamps it into each effect command and
     * increments it afterwards, so each command gets its own key in RaptorShortAudioCallback; a
     * ShortAudio with callId -1 has not been played yet.
     */
    private static int sCallId = 1;
    /**
     * Created lazily by playLong; until then innerServiceCallback drops every "onMicCtrlResponse".
     */
    private RaptorLongAudioCallback mLongCallBack;//长音频回调
    /**
     * Created lazily by playShort; until then innerServiceCallback drops every
     * "onSpeakerCtrlResponse".
     */
    private RaptorShortAudioCallback mShortCallBack;//短音频回调
    /**
     * Filled from the "getSn" reply, which is read straight after the request, so it is only set
     * for the current call if the callback ran before the request returned; otherwise the cache
     * lookup and tracking see null.
     */
    private String sn;

    /**
     * Set to true when a long download starts and to false by stop (event 4); downLoadLongSucess
     * skips playback only when the value is false, so a url that was never flagged still plays.
     */
    private HashMap<String, Boolean> longDownStatus = new HashMap<>();//长音频下载状态
    /**
     * Set to true when a short download starts and to false by cancel (action 1); downSuccessShort
     * skips playback only on false.
     */
    private HashMap<Integer, Boolean> shortDownStatus = new HashMap<>();//短音频下载状态
    /**
     * Created on the first skRemixPlay call, so cancelDownLoad does nothing before any request has
     * been made.
     */
    private KitDownLoadManager mDownLoadManager;
    /**
     * Gids whose short requests are tracked for cancellation; cancelDownLoad calls cancel(id) for
     * each one and then empties the list.
     */
    private ArrayList<Integer> mShortList = new ArrayList<>();
    /**
     * Long urls tracked for cancellation; entries are removed on download success or error, and
     * cancelDownLoad cancels whatever is left.
     */
    private ArrayList<String> mLongList = new ArrayList<>();
    /**
     * Long url to local path; for local-path requests the path maps to itself, so pause, resume
     * and stop can always look up by bean.url.
     */
    private HashMap<String, String> mLongAudioMap = new HashMap<>();//长音频链接对应于播放的文件路径
    /**
     * gid to (path to ShortAudio); shortAudioStop reads the paths and callIds here to stop a whole
     * group.
     */
    private HashMap<Integer, HashMap<String, ShortAudio>> mShortAudioMap = new HashMap();//短音频对应的播放路径id
    /**
     * Prefix used in the log lines and tracking labels of the cache and download steps.
     */
    private String CONTENT_ID = "preloadResource:";

    @Override
    public void innerInvokeServiceWithMethod(String key, Map<String, Object> params, AEInnerCallback aeInnerCallback) {
        // Forwards a native call through the controller; nothing is sent and the callback never
        // fires when no controller is bound.
        if (controller != null) {
            controller.innerInvokeServiceWithMethod(key, params, aeInnerCallback);
        }
    }

    @Override
    public void serviceCallback(String serviceName, String method, Object object, AENativeCallback webCallback) {
        // Sends a result back toward the page; playShort and LongAudioCallbackImpl use this with
        // the "AERoomKit/remixplayCallback" method.
        if (controller != null) {
            controller.serviceCallback(serviceName, method, object, webCallback);
        }
    }

    @Override
    public Set<String> serviceNames() {
        // Exposed method names are taken from AEMixUtils, so a method must be listed there to
        // reach invokeServiceWithMethod.
        return AEMixUtils.getMethods();
    }

    @Override
    public void innerServiceCallback(String name, Map<String, Object> map, AEInnerCallback aeInnerCallback) {
        // Native responses carry their JSON payload as a String under "data"; the cast throws if
        // another type is stored there.
        switch (name) {
            case "onMicCtrlResponse":
                // Responses that arrive before any long track has been played are dropped, because
                // the registry does not exist yet.
                if (mLongCallBack == null) return;
                String lStr = (String) map.get("data");
                mLongCallBack.onMicCtrlResponse(lStr);
                break;
            case "onSpeakerCtrlResponse":
                if (mShortCallBack == null) return;
                String strData = (String) map.get("data");
                mShortCallBack.onSpeakerCtrlResponse(strData);
                break;
            // Cancels downloads, clears the listener registries and empties the path caches in one
            // step.
            case "mixRelease":
                // 取消下载任务，释放资源
                release();
                break;
        }

    }

    @Override
    public Set<String> innerServiceNames() {
        // Inner names also come from AEMixUtils and decide which native events reach
        // innerServiceCallback.
        return AEMixUtils.getInnerMethods();
    }

    @Override
    public void bindController(AEControllerInterface controllerInterface) {
        controller = controllerInterface;
    }

    @Override
    public void invokeServiceWithMethod(String method, Map<String, String> paramsMap, final AECommonCallback jsCallBack) {
        // Every parameter arrives as a string; a gid, action or event that is not a number makes
        // remix throw, the empty catch absorbs it, and nothing plays.
        if (method.equals("remixPlay")) {// 混音播放，支持短音频
            try {
                String medias = paramsMap.get("medias");//混音集合
                String action = paramsMap.get("action");//混音动作
                String url = paramsMap.get("url");//混音链接
                String gid = paramsMap.get("gid");//Gid标识
                String event = paramsMap.get("event");//混音事件
                remix(medias, action, url, gid, event, jsCallBack);
            } catch (Exception e) {

            }
        } else if (method.equals("callNative")) {
            String audioType = paramsMap.get("type");
            String content = paramsMap.get("content");
            // Only the "remixplay" type is handled here; every other type is ignored.
            if (audioType != null && audioType.equals("remixplay")) {//走拦截逻辑
                //走拦截逻辑 混音专线
                try {
                    if (content == null) {
                        Vklogger.e("ENGINE_CLASSROOM_TAG:aicourse混音检测：content=null");
                        return;
                    }

                    JSONObject json = new JSONObject(content);
                    // optInt returns 0 for a missing or non-numeric action, which is rejected just
                    // below.
                    int action = json.optInt("action");
                    json.optJSONObject("data");
                    if (action == 0) {
                        Vklogger.e("ENGINE_CLASSROOM_TAG:aicourse混音检测：data=99linenull");
                        return;
                    }
                    // The switch fills one bean, and it is dispatched after the switch so that
                    // every action shares the callback assignment and the error logging.
                    MixAudioBean bean = new MixAudioBean();
                    switch (action) {
                        // Action 1 becomes a long-track bean with action 2 and event 1 (download
                        // and play).
                        case 1://播放长音频链接
                            // Cleared before parsing, so a payload that fails to parse leaves no
                            // stale default for later pause, resume or stop calls.
                            longUrl = null;//新老协议
                            try {
                                bean.action = 2;
                                bean.event = 1;
                                JSONObject data = new JSONObject(json.getString("data"));
                                String url = data.optString("url");
                                String path = data.optString("path");
                                boolean loopBack = data.optBoolean("loopBack");
                                boolean replace = data.optBoolean("replace");
                                int cycle = data.optInt("cycle");
                                int volume = data.optInt("volume");

                                //参数为null或者没有时的默认值
                                if (cycle <= 0) {
                                    cycle = 1;
                                }
                                if (volume <= 0) {
                                    volume = 100;
                                }

                                // A non-empty path takes the place of the url and marks the bean
                                // as local, so skRemixPlay plays it directly without the cache
                                // lookup or a download.
                                if (path != null && path.length() > 0) {
                                    bean.isLocalPaths = true;
                                    url = path;
                                    Vklogger.e("长混音locaPath" + url);
                                }
                                bean.url = url;
                                bean.loopBack = loopBack;
                                bean.replace = replace;
                                bean.cycle = cycle;
                                bean.volume = volume;
                                // Kept as the fallback url for later events that carry none, and
                                // reported as "url" in every long-track status callback.
                                longUrl = url;//兼容老协议
                            } catch (Exception e) {
                            }
                            break;
                        // Actions 2, 3 and 4 map to events 2, 3 and 4; the url is optional,
                        // because getString throws when it is missing and the catch leaves
                        // bean.url null for the longUrl fallback.
                        case 2://长音频暂停
                            bean.action = 2;
                            bean.event = 2;
                            try {
                                JSONObject data = new JSONObject(json.getString("data"));
                                String url = data.getString("url");
                                bean.url = url;
                            } catch (Exception e) {
                            }


                            if (bean.url == null) {
                                bean.url = longUrl;//新老协议
                            }
                            break;
                        case 3://长音频继续
                            bean.action = 2;
                            bean.event = 3;
                            try {
                                JSONObject data = new JSONObject(json.getString("data"));
                                String url = data.getString("url");
                                bean.url = url;
                            } catch (Exception e) {
                            }

                            if (bean.url == null) {
                                bean.url = longUrl;//新老协议
                            }
                            break;
                        case 4://长音频停止
                            bean.action = 2;
                            bean.event = 4;
                            try {
                                JSONObject data = new JSONObject(json.getString("data"));
                                String url = data.getString("url");
                                bean.url = url;
                            } catch (Exception e) {
                            }

                            if (bean.url == null) {
                                bean.url = longUrl;//新老协议
                            }

                            skRemixPlay(bean);
                            break;
                        // Action 5 becomes a short-effect bean with action 0; getInt throws on a
                        // missing gid and the outer catch then leaves the gid unset.
                        case 5://下载播放短音频
                            try {
                                bean.action = 0;
                                JSONObject data = new JSONObject(json.getString("data"));
                                int gid = data.getInt("gid");
                                String urls = data.optString("urls");
                                // The value is a JSON array text that fastjson parses into
                                // bean.medias; only a non-empty "paths" value replaces "urls" and
                                // marks the files as local.
                                String paths = data.optString("paths");
                                try {
                                    Vklogger.e("ENGINE_CLASSROOM_TAG:测试" + paths + paths.length());
                                    if (paths.length() > 0) {
                                        bean.isLocalPaths = true;
                                        urls = paths;
                                        Vklogger.e("短混音locapath" + urls);
                                    }
                                    // A parse failure is logged and leaves bean.medias unset,
                                    // while the gid is still assigned below.
                                    bean.medias = JSON.parseArray(urls, String.class);
                                } catch (Exception e) {
                                    Vklogger.e("createMedia解析异常");
                                }
                                bean.gid = gid;

                            } catch (Exception e) {

                            }

                            break;
                        // Action 6 becomes a short cancel (bean action 1) for the given gid.
                        case 6://删除短音频任务
                            try {
                                bean.action = 1;
                                JSONObject data = new JSONObject(json.getString("data"));
                                int gid = data.getInt("gid");
                                bean.gid = gid;
                            } catch (Exception e) {

                            }

                            break;
                    }

                    // Any exception from parsing or dispatch is caught here and logged, so one
                    // malformed request never reaches the caller.
                    bean.jsCallback = jsCallBack;
                    skRemixPlay(bean);
                } catch (Exception e) {
                    Vklogger.e("aicouse：aispeeache协议解析报错，无法分发逻辑" + e.toString());
                }
            }
        }
    }

    //兼容新老协议的  长混音默认地址
    public String longUrl = null;

    private void remix(String medias, String action, String url, String gid, String event, final AECommonCallback jsCallBack) {
        // fastjson parses the medias JSON array; gid, action and event use Integer.parseInt, and
        // any NumberFormatException goes back to the caller's catch.
        ArrayList<String> mMedias = (ArrayList<String>) JSON.parseArray(medias, String.class);
        MixAudioBean bean = new MixAudioBean();
        bean.gid = Integer.parseInt(gid);
        bean.medias = mMedias;
        bean.url = url;
        bean.action = Integer.parseInt(action);
        bean.event = Integer.parseInt(event);
        bean.jsCallback = jsCallBack;
        skRemixPlay(bean);
    }

    /**
     * Central dispatcher: bean.action 1 cancels a short group, 0 plays a short group, and 2 drives
     * a long track, where event 1 is download and play, 2 pause, 3 resume and 4 stop.
     */
    public void skRemixPlay(MixAudioBean bean) {//融合aicoures 需要下载短音频
        if (bean == null) {
            Vklogger.e("混音为空");
            return;
        } else {
            Vklogger.e("混音调用" + bean.toString());
        }

        if (mDownLoadManager == null) {
            // The download manager takes the top activity at the time of the first request.
            mDownLoadManager = new KitDownLoadManager(ActivityHelper.topActivity());
        }
        if (mShortList == null) {
            mShortList = new ArrayList<>();
        }

        if (mLongList == null) {
            mLongList = new ArrayList<>();
        }
        // The flag is cleared before stopping, so a download of this gid that finishes later is
        // not played, and effects already playing in the group are stopped at once.
        if (bean.action == 1) {//短音频取消任务
            Vklogger.e("ENGINE_CLASSROOM_TAG:取消短混音" + bean.gid);
            //终止下载任务
            shortDownStatus.put(bean.gid, false);
            shortAudioStop(bean.gid);
        } else if (bean.action == 0) {//短音频

            // A single empty entry makes the whole group be ignored.
            if (checkListNull(bean.medias)) {
                return;
            }

            // With local files the cache entries are created here with callId -1, so
            // shortAudioStop can find the paths even before playShort assigns a callId.
            if (bean.isLocalPaths) {
                //使用本地文件
                mShortList.remove(Integer.valueOf(bean.gid));//先删除，在跟下载完成之后存入
                List<String> paths = new ArrayList<>();
                paths.addAll(bean.medias);
                //解析缓存
                HashMap<String, ShortAudio> tag = new HashMap<>();
                for (String path : paths) {
                    ShortAudio audio = new ShortAudio();
                    audio.callId = -1;
                    audio.path = path;
                    tag.put(path, audio);
                }
                mShortAudioMap.put(bean.gid, tag);

                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "开始使用已有本地文件调用威米播放短混音" + paths);
                sensorData(map);

                playShort(paths, bean);
            } else {
                // Marks the group as playable; a cancel that arrives while the download is running
                // turns this to false.
                shortDownStatus.put(bean.gid, true);
                // The serial number is requested only once; it is passed to the cache lookup and
                // written into the tracking "title".
                if (sn == null) {
                    innerInvokeServiceWithMethod("getSn", new HashMap(), new AEInnerCallback() {
                        @Override
                        public void executeCallback(Map<String, String> snMap) {
                            super.executeCallback(snMap);
                            if (snMap != null) {//进行数据转换
                                sn = snMap.get("sn");
                            }
                        }
                    });
                }
                Vklogger.e(CONTENT_ID + "mixShort-originUrls:" + bean.medias.toString());
                HashMap<String, String> conut = new HashMap<>();
                conut.put("msg", "mixShort-" + CONTENT_ID + "originUrls:" + bean.medias.toString());
                conut.put("result", bean.medias.size() + "");
                conut.put("title", sn);
                conut.put("type", CONTENT_ID + "originUrls");
                sensorData(conut, CONTENT_ID);
                //调用防丢失 策略
                Vklogger.e(CONTENT_ID + "mixShort-sn:" + sn);
                // The cache lookup splits the urls into ones already on disk (url to local path)
                // and ones that still need the network.
                WarmUpUtils.ResultData resultData = WarmUpUtils.getInstance().selectFileStatus((ArrayList<String>) bean.medias, sn);
                // Plays from the cache only when every url has a local file; for example, 3 urls
                // with 3 local files play at once, while 3 urls with 2 local files download only
                // the missing one and merge the rest in allSuccess.
                if (resultData.getLocalFile().size() > 0 && resultData.getLocalFile().size() == bean.medias.size()) {
                    Vklogger.e("ENGINE_CLASSROOM_TAG:aicourse短混音下载完成：" + resultData.getLocalFile().toString());
                    Vklogger.e(CONTENT_ID + "mixShort-localCacheHad:" + resultData.getLocalFile().toString());
                    HashMap<String, String> countLocal = new HashMap<>();
                    countLocal.put("msg", "mixShort-" + CONTENT_ID + "localCacheHad:" + resultData.getLocalFile().toString());
                    countLocal.put("result", resultData.getLocalFile().size() + "");
                    countLocal.put("title", sn);
                    countLocal.put("type", (CONTENT_ID + "localCacheHad"));
                    sensorData(countLocal, CONTENT_ID);
                    Vklogger.e("数据全部下载完成:");
                    downSuccessShort(bean, resultData.getLocalFile());
                } else if (resultData.getNetFile() != null && resultData.getNetFile().size() > 0) {
                    Vklogger.e(CONTENT_ID + "mixShort-WillDownload:" + resultData.getNetFile().toString());

                    HashMap<String, String> countWillDown = new HashMap<>();
                    countWillDown.put("msg", "mixShort-WillDownload:" + resultData.getNetFile().toString());
                    countWillDown.put("result", resultData.getNetFile().size() + "");
                    countWillDown.put("title", sn);
                    countWillDown.put("type", CONTENT_ID + "WillDownload");
                    sensorData(countWillDown, CONTENT_ID);

                    // The download is keyed by gid, matching the cancel(id) call in
                    // cancelDownLoad.
                    mDownLoadManager.down(bean.gid, resultData.getNetFile(), new KitDownLoadManager.DownLoadCallback() {
                        @Override
                        public void allSuccess(HashMap<String, String> map) {

                            Vklogger.e(CONTENT_ID + "mixShort-netWorkFileHad-allSuccess:" + map.toString());
                            HashMap<String, String> countDownFail = new HashMap<>();
                            countDownFail.put("msg", "mixShort-netWorkFileHad-allSuccess:" + map.toString());
                            countDownFail.put("result", String.valueOf(map.size()));
                            countDownFail.put("title", sn);
                            countDownFail.put("type", CONTENT_ID + "Downloadsuccess");
                            sensorData(countDownFail, CONTENT_ID);

                            //加入缓存中
                            map.putAll(resultData.getLocalFile());
                            Vklogger.e(CONTENT_ID + "短混音数据全部下载完成:" + map.size() + " map:" + map.toString() + " bean:" + bean.toString());
                            downSuccessShort(bean, map);
                        }

                        @Override
                        public void success(String url, String fileLocalPath) {

                        }

                        // A failed file drops the whole group, and the gid is removed so it is not
                        // cancelled later.
                        @Override
                        public void error(String errMsg) {//只要有一条下载不下来全部不播放

                            Vklogger.e(CONTENT_ID + "mixShort-netWorkFileHad-faile:" + errMsg.toString());
                            HashMap<String, String> countDownFail = new HashMap<>();
                            countDownFail.put("msg", "mixShort-netWorkFileHad-faile:" + errMsg);
                            countDownFail.put("title", sn);
                            countDownFail.put("type", CONTENT_ID + "DownloadFail");
                            sensorData(countDownFail, CONTENT_ID);

                            Vklogger.e("ENGINE_CLASSROOM_TAG:短混音数据下载出错：" + errMsg + "  bean.gid：" + bean.gid + " bean.medias：" + bean.medias);
                            mShortList.remove(Integer.valueOf(bean.gid));
                            HashMap<String, String> map = new HashMap<>();
                            map.put("state_msg", "短混音数据下载出错：" + errMsg + "  bean.gid：" + bean.gid + " bean.medias：" + bean.medias);
                            sensorData(map);
                        }
                    });
                }
            }
            // The gid is appended after dispatch; downSuccessShort and the download error path
            // remove it.
            mShortList.add(bean.gid);
        } else if (bean.action == 2) {//长音频
            if (bean.event == 1) {//下载播放

                // A long request without a url is reported to tracking and ignored.
                if (TextUtils.isEmpty(bean.url)) {
                    Vklogger.e("混音传递数据异常，发现null数据  bean.event");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("state_msg", "混音传递数据异常，发现null数据  bean.event");
                    sensorData(map);
                    return;
                }

                Vklogger.e("ENGINE_CLASSROOM_TAG:长混音下载播放" + bean.toString());
                // A local path is stored as its own mapping, so later pause, resume and stop
                // lookups by bean.url find it.
                if (bean.isLocalPaths) {
                    mLongList.remove(bean.url);//先删除，在跟下载完成之后存入

                    HashMap<String, String> mapss = new HashMap<>();
                    mapss.put(bean.url, bean.url);
                    mLongAudioMap.putAll(mapss);

                    String longpath = bean.url;
                    Vklogger.e("长混音下载完成");
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("state_msg", "开始使用已有本地文件调用威米播放长混音" + longpath);
                    sensorData(maps);
                    playLong(longpath, bean.loopBack, bean.replace, bean.cycle, bean.volume);
                } else {
                    // Marks the url as playable; stop (event 4) sets it to false so a finished
                    // download is not played.
                    longDownStatus.put(bean.url, true);
                    if (sn == null) {
                        innerInvokeServiceWithMethod("getSn", new HashMap(), new AEInnerCallback() {
                            @Override
                            public void executeCallback(Map<String, String> snMap) {
                                super.executeCallback(snMap);
                                if (snMap != null) {//进行数据转换
                                    sn = snMap.get("sn");
                                }
                            }
                        });
                    }

                    // The single-url form of the cache lookup; a local hit plays at once,
                    // otherwise only the network file is downloaded.
                    WarmUpUtils.ResultData resultData = WarmUpUtils.getInstance().selectFileStatus(bean.url, sn);

                    Vklogger.e(CONTENT_ID + "mixLong-originUrls:" + bean.url.toString());
                    HashMap<String, String> conut = new HashMap<>();
                    conut.put("msg", " mixLong-" + CONTENT_ID + "originUrls:" + bean.url);
                    conut.put("result", "1");
                    conut.put("title", sn);
                    conut.put("type", CONTENT_ID + "originUrls");
                    sensorData(conut, CONTENT_ID);
                    Vklogger.e(CONTENT_ID + "mixLong-sn:" + sn);

                    Vklogger.e("长混音下载管理" + resultData.getLocalFile().toString());
                    if (resultData.getLocalFile().size() > 0) {//数据全部下载完成
                        Vklogger.e("ENGINE_CLASSROOM_TAG:aicourse长混音本地就有442：" + resultData.getLocalFile().toString());

                        Vklogger.e(CONTENT_ID + "mixLong-localCacheHad:" + resultData.getLocalFile().toString());
                        HashMap<String, String> countLocal = new HashMap<>();
                        countLocal.put("msg", "mixLong-" + CONTENT_ID + "localCacheHad:" + resultData.getLocalFile().toString());
                        countLocal.put("result", resultData.getLocalFile().size() + "");
                        countLocal.put("title", sn);
                        countLocal.put("type", CONTENT_ID + "localCacheHad");
                        sensorData(countLocal, CONTENT_ID);

                        downLoadLongSucess(bean, resultData.getLocalFile());
                    } else if (resultData.getNetFile().size() > 0) {//开始下载网络数据

                        Vklogger.e(CONTENT_ID + "mixLong-WillDownload:" + resultData.getNetFile().toString());
                        HashMap<String, String> countWillDown = new HashMap<>();
                        countWillDown.put("msg", "mixLong-WillDownload:" + resultData.getNetFile().toString());
                        countWillDown.put("result", resultData.getNetFile().size() + "");
                        countWillDown.put("title", sn);
                        countWillDown.put("type", CONTENT_ID + "WillDownload");
                        sensorData(countWillDown, CONTENT_ID);


                        // Keyed by url, matching the cancel(url) call in cancelDownLoad.
                        mDownLoadManager.down(bean.url, new KitDownLoadManager.DownLoadCallback() {
                            @Override
                            public void allSuccess(HashMap<String, String> map) {
                                Vklogger.e("数据全部下载完成:" + map.toString());

                                Vklogger.e(CONTENT_ID + "mixLong-netWorkFileHad-allSuccess:" + map.toString());
                                HashMap<String, String> countDownFail = new HashMap<>();
                                countDownFail.put("msg", "mixLong-netWorkFileHad-allSuccess:" + map.toString());
                                countDownFail.put("result", String.valueOf(map.size()));
                                countDownFail.put("title", sn);
                                countDownFail.put("type", CONTENT_ID + "Downloadsuccess");
                                sensorData(countDownFail, CONTENT_ID);

                                // The download result maps the url to its file, which
                                // downLoadLongSucess stores and plays.
                                downLoadLongSucess(bean, map);
                            }

                            @Override
                            public void success(String url, String fileLocalPath) {

                            }

                            @Override
                            public void error(String errMsg) {

                                Vklogger.e(CONTENT_ID + "mixLong-netWorkFileHad-fail:" + errMsg.toString());
                                HashMap<String, String> countDownFail = new HashMap<>();
                                countDownFail.put("msg", "mixLong-netWorkFileHad-fail:" + errMsg);
                                countDownFail.put("title", sn);
                                countDownFail.put("type", CONTENT_ID + "DownloadFail");
                                sensorData(countDownFail, CONTENT_ID);

                                Vklogger.e("数据下载出错：" + errMsg + " bean.url" + bean.url);
                                // Removed on failure so cancelDownLoad does not try to cancel a
                                // download that has already ended.
                                mLongList.remove(bean.url);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("state_msg", "长混音下载数据异常，" + bean.url);
                                sensorData(map);
                            }
                        });
                    }
                }
                // The url is appended after dispatch; downLoadLongSucess and the error path remove
                // it.
                mLongList.add(bean.url);

            } else if (bean.event == 2) {//长混音暂停
                Vklogger.e("长混音下暂停播放" + bean.toString());
                // Pause, resume and stop look up the local path from the url; an unknown url gives
                // null, which the helpers ignore.
                longAudioPause(mLongAudioMap.get(bean.url));
            } else if (bean.event == 3) {//长混音继续
                Vklogger.e("ENGINE_CLASSROOM_TAG:长混音继续播放" + bean.toString());
                longAudioResume(mLongAudioMap.get(bean.url));
            } else if (bean.event == 4) {//长混音停止
                Vklogger.e("ENGINE_CLASSROOM_TAG:长混音停止播放" + bean.toString());
                longAudioStop(mLongAudioMap.get(bean.url));
                //终止下载任务
                longDownStatus.put(bean.url, false);
                Vklogger.e("长混音下载管理被取消longDownStatus-length：" + longDownStatus.size() + " 内容" + longDownStatus.toString() + " " + bean.url);
            } else {
                Vklogger.e("ENGINE_CLASSROOM_TAG:混音参数无效" + bean.toString());
            }
        }


    }

    private static final String ENGINE_CLASSROOM_TAG = "ENGINE_CLASSROOM_TAG:";

    /**
     * Sends a tracking event with the fixed label "超级课堂混音日志"; any exception is printed and
     * swallowed, so tracking never interrupts playback.
     */
    public void sensorData(HashMap<String, String> map) {
        try {
            if (controller == null) {
                return;
            }
            controller.trackEvent(ENGINE_CLASSROOM_TAG, "超级课堂混音日志", map);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same as the other overload, but the caller chooses the event label; the download steps pass
     * CONTENT_ID.
     */
    public void sensorData(HashMap<String, String> map, String content) {
        try {
            if (controller == null) {
                return;
            }
            controller.trackEvent(ENGINE_CLASSROOM_TAG, content, map);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shared end point for cached and downloaded long tracks: it caches the url-to-path result,
     * then plays unless a stop has flagged the url in the meantime.
     */
    public void downLoadLongSucess(MixAudioBean bean, HashMap<String, String> map) {//将下载好的数据存入集合
        //从长音频下载集合中去除
        mLongList.remove(bean.url);

        //将数据进行存入到缓存中
        Vklogger.e("数据全部下载完成:" + map.size());
        mLongAudioMap.putAll(map);

        // The result map is keyed by the original url, so this returns the local file that
        // playLong checks on disk.
        String longpath = map.get(bean.url);
        Vklogger.e("长混音下载完成");
        // Only an explicit false blocks playback; a missing flag or true plays the track.
        if (longDownStatus.get(bean.url) != null && (!longDownStatus.get(bean.url))) {
            Vklogger.e("长混音下载不可以播放，被取消了longDownStatus-length：" + longDownStatus.size() + " 内容" + longDownStatus.toString() + " " + bean.url);
            HashMap<String, String> maps = new HashMap<>();
            maps.put("state_msg", "长混音下载不可以播放，被取消了" + longDownStatus.get(bean.url)
            );
            sensorData(maps);
        } else {
            Vklogger.e("长混音下载管理可以播放，没被取消longDownStatus-length：" + longDownStatus.size() + " 内容" + longDownStatus.toString() + " " + bean.url);
            playLong(longpath, bean.loopBack, bean.replace, bean.cycle, bean.volume);
        }
    }

    /**
     * Shared end point for cached and downloaded short groups: it builds the ordered path list,
     * rebuilds the group's stop cache, then plays unless the gid was cancelled.
     */
    public void downSuccessShort(MixAudioBean bean, HashMap<String, String> map) {//将下载好的数据存入集合
        //从短音频下载集合中去除
        mShortList.remove(Integer.valueOf(bean.gid));

        //将数据进行存入到缓存中
        List<String> paths = new ArrayList<>();
        // The order follows bean.medias and not the map; a url with no local path adds null, and
        // playShort's checkListNull check then rejects the whole list.
        for (String url : bean.medias) {
            paths.add(map.get(url));
        }
        if (paths.size() > 1) {
            Vklogger.e("=====播放多个短音====== time:" + System.currentTimeMillis());
        }


        //解析缓存
        HashMap<String, ShortAudio> tag = new HashMap<>();
        // Each entry takes the local path mapped to the url as both its key and its path.
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            ShortAudio audio = new ShortAudio();
            audio.callId = -1;
            String path = map.get((String) it.next());
            audio.path = path;
            tag.put(path, audio);
        }
        Vklogger.e("tag time:" + tag.toString());
        // Replaces any earlier entry for the gid, so shortAudioStop only sees this group's current
        // files.
        mShortAudioMap.put(bean.gid, tag);

        // Only an explicit false from a cancel blocks playback; a missing flag or true goes on to
        // play.
        if (shortDownStatus.get(bean.gid) != null && (!shortDownStatus.get(bean.gid))) {
            Vklogger.e("短混音下载不可以播放，没被取消shortDownStatus-length：" + shortDownStatus.size() + " 内容" + shortDownStatus.toString() + " " + bean.gid);

            HashMap<String, String> maps = new HashMap<>();
            maps.put("state_msg", "短混音下载完成不可以播放，被取消了" + shortDownStatus.get(bean.gid)
            );
            sensorData(maps);
        } else {
            playShort(paths, bean);
            Vklogger.e("短混音下载可以播放，没被取消shortDownStatus-length：" + shortDownStatus.size() + " 内容" + shortDownStatus.toString() + " " + bean.gid);
        }
    }


    //终止下载 释放资源
    @Override
    public void release() {//所有播放任务
        // Downloads and listeners are cleared first, then the path caches and the long-track
        // fallback url, so later pause or stop calls find nothing to act on.
        cancelDownLoad();
        mShortAudioMap.clear();
        mLongAudioMap.clear();
        longUrl = null;
    }

    /**
     * Calls the manager's onDestroy, cancels every tracked long url and gid, then clears both
     * listener registries so late native responses find no callback.
     */
    public void cancelDownLoad() {//所有下载任务
        if (mDownLoadManager == null) {
            return;
        }
        mDownLoadManager.onDestroy();

        if (mLongList != null) {
            for (String url : mLongList) {
                mDownLoadManager.cancel(url);
            }
            mLongList.clear();
        }


        if (mShortList != null) {
            // Each boxed gid is unboxed to match the int overload of cancel.
            for (int id : mShortList) {
                mDownLoadManager.cancel(id);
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

    /**
     * Returns true when any entry is null or empty, which makes callers skip the whole list.
     */
    private boolean checkListNull(List<String> medias) {//检测是否存在null数据
        boolean isNull = false;

        if (medias == null) {
            return false;
        } else {
            for (String url : medias) {
                if (TextUtils.isEmpty(url)) {
                    isNull = true;
                    break;
                }
            }
        }

        return isNull;
    }

    private void shortAudioStop(int gid) {
        // Gids that are zero or negative are ignored.
        if (gid <= 0) {
            return;
        }
        HashMap<String, ShortAudio> audioMap = mShortAudioMap.get(gid);
        if (audioMap != null && audioMap.size() > 0) {
            Iterator it = audioMap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (audioMap.get(key) != null) {
                    String path = audioMap.get(key).path;
                    int id = audioMap.get(key).callId;
                    // Sends "playAudioEffect" with status false for every stored path, using its
                    // recorded callId, which is -1 for a file that was never started.
                    if (path != null && path.length() > 0) {
                        Vklogger.e(ENGINE_CLASSROOM_TAG+"停止短混音播放:" + id + " path:" + path);

                        JsonObject obj = new JsonObject();
                        obj.addProperty("action", "playAudioEffect");
                        obj.addProperty("filePath", path);
                        obj.addProperty("callId", id);
                        obj.addProperty("status", false);
                        Map<String, Object> params = new HashMap<>();
                        params.put("data", obj.toString());
                        innerInvokeServiceWithMethod("speakerCtrl", params, new AEInnerCallback() {
                            @Override
                            public void executeCallback(Map<String, String> map) {
                                super.executeCallback(map);
                            }
                        });
                    }
                }
            }
        }
    }

    private void longAudioStop(String filePath) {
        // An empty path is ignored; a value starting with "http" is first mapped through
        // mLongAudioMap to its local file before the "stopMixing" command is sent through micCtrl.
        if (TextUtils.isEmpty(filePath)) {
            return;
        } else if (filePath.startsWith("http")) {
            filePath = mLongAudioMap.get(filePath);
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("action", "stopMixing");
        obj.addProperty("filePath", filePath);
        Map<String, Object> params = new HashMap<>();
        params.put("data", obj.toString());
        innerInvokeServiceWithMethod("micCtrl", params, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> map) {
                super.executeCallback(map);
            }
        });

    }

    /**
     * Same lookup as longAudioStop, but sends "resumeMixing".
     */
    private void longAudioResume(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        } else if (filePath.startsWith("http")) {
            filePath = mLongAudioMap.get(filePath);
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("action", "resumeMixing");
        obj.addProperty("filePath", filePath);
        Map<String, Object> params = new HashMap<>();
        params.put("data", obj.toString());
        innerInvokeServiceWithMethod("micCtrl", params, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> map) {
                super.executeCallback(map);
            }
        });

    }

    /**
     * Same lookup as longAudioStop, but sends "pauseMixing".
     */
    private void longAudioPause(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        } else if (filePath.startsWith("http")) {
            filePath = mLongAudioMap.get(filePath);
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("action", "pauseMixing");
        obj.addProperty("filePath", filePath);
        Map<String, Object> params = new HashMap<>();
        params.put("data", obj.toString());
        innerInvokeServiceWithMethod("micCtrl", params, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> map) {
                super.executeCallback(map);
            }
        });

    }

    /**
     * Checks that the file exists, registers a listener under the file path and sends
     * "startMixing" with loop, replace, cycle and volume through micCtrl.
     */
    private void playLong(String filePath, boolean loopBack, boolean replace, int cycle, int volume) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (mLongCallBack == null) {
            mLongCallBack = new RaptorLongAudioCallback();
        }

        File file = new File(filePath);
        // A file missing on disk is reported to tracking and not played.
        if (!file.exists()) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("state_msg", "不可以调用威米播放长混音" + file.toString() + " 本地文件不存在");
            sensorData(maps);
            return;
        }

        HashMap<String, String> maps = new HashMap<>();
        maps.put("state_msg", "开始调用威米播放长混音" + file);
        sensorData(maps);

        JsonObject obj = new JsonObject();
        obj.addProperty("action", "startMixing");
        obj.addProperty("filePath", filePath);
        obj.addProperty("loopBack", loopBack);
        obj.addProperty("replace", replace);
        obj.addProperty("cycle", cycle);
        obj.addProperty("volume", volume);

        LongAudioCallbackImpl callBack = new LongAudioCallbackImpl();
        // The listener is keyed by filePath, because onMicCtrlResponse routes by the path in the
        // response; addListener keeps an existing entry for the same path.
        mLongCallBack.addListener(filePath, callBack);
        Map<String, Object> params = new HashMap<>();
        params.put("data", obj.toString());

        innerInvokeServiceWithMethod("micCtrl", params, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> map) {
                super.executeCallback(map);
            }
        });
    }

    /**
     * Plays only the head of the list; its onFinish removes the head and calls playShort again.
     * For example, [a, b, c] plays a with callId n, then b with n+1, then c with n+2, and after c
     * sends an "audioEffectStatus" event with status 0 and the gid.
     */
    private void playShort(final List<String> list, final MixAudioBean mixAudioBean) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (checkListNull(list)) {
            return;
        }

        if (mShortCallBack == null) {
            mShortCallBack = new RaptorShortAudioCallback();
        }


        if (mShortCallBack == null) return;
        final String path = list.get(0);
        File file = new File(path);
        // A missing file ends the chain at this point without sending a finish event.
        if (!file.exists()) {
            Vklogger.e("数据异常: " + "文件不存在:" + path + file.toString());
            return;
        }

        JsonObject obj = new JsonObject();
        obj.addProperty("action", "playAudioEffect");
        obj.addProperty("filePath", path);
        obj.addProperty("callId", sCallId);
        obj.addProperty("status", true);

        // Records the callId on the matching cache entry, so shortAudioStop can stop this exact
        // playback.
        HashMap<String, ShortAudio> shortAudioHashMap = mShortAudioMap.get(mixAudioBean.gid);
        if (shortAudioHashMap != null) {
            Iterator it = shortAudioHashMap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (shortAudioHashMap.get(key) != null && shortAudioHashMap.get(key).path != null && shortAudioHashMap.get(key).path.equals(path)) {
                    shortAudioHashMap.get(key).callId = sCallId;
                }
            }
        }

        LogUtils.logError("ENGINE_CLASSROOM_TAG:播放短混音:"+obj.toString());
        // Captured before sCallId is incremented below, so onFinish removes the listener that was
        // registered for this command.
        final int finalPos = sCallId;
        mShortCallBack.addListener(sCallId, new ShortAudioCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                LogUtils.logError("ENGINE_CLASSROOM_TAG:短混音播放完成");
                // The last item ends the chain and reports completion to the page instead of
                // recursing.
                if (list.size() == 1) {
                    try {//自动播放完成
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("event", "audioEffectStatus");
                        jsonObject.put("status", 0);
                        jsonObject.put("msg", "");
                        jsonObject.put("gid", mixAudioBean.gid);
                        serviceCallback(null, "AERoomKit/remixplayCallback", jsonObject,new AENativeCallback());
                    } catch (Exception e) {
                    }
                    return;
                }
                // This list is the shared ordered paths list, so removing the head here also
                // shortens what the next call sees.
                list.remove(0);
                mShortCallBack.removeListener(finalPos);
                playShort(list, mixAudioBean);

            }
        });

        HashMap<String, String> maps = new HashMap<>();
        maps.put("state_msg", "短混音 播放 :" + list.toString()
        );
        sensorData(maps);

        Map<String, Object> params = new HashMap<>();
        params.put("data", obj.toString());

        innerInvokeServiceWithMethod("speakerCtrl", params, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> map) {
                super.executeCallback(map);
            }
        });
        // Incremented only after the command is sent, so the callId in the JSON matches the
        // listener key.
        sCallId++;
    }


    /**
     * Registry of short-effect listeners keyed by callId; a SparseArray avoids boxing the int
     * keys.
     */
    public class RaptorShortAudioCallback {
        public SparseArray<ShortAudioCallBack> maps;

        private RaptorShortAudioCallback() {
            maps = new SparseArray<>();
        }

        public void addListener(Integer key, ShortAudioCallBack callback) {
            // An existing listener for the key is kept and the new one is ignored.
            if (maps.indexOfKey(key) >= 0) {
                return;
            }
            maps.put(key, callback);
        }

        public void removeListener(Integer key) {
            maps.remove(key);
        }

        public void removeAllListener() {
            maps.clear();
        }

        /**
         * The response gives a "type" and "data.callId"; the listener for that callId gets onStart
         * or onFinish, and unknown ids or types are logged and dropped.
         */
        public void onSpeakerCtrlResponse(String msgStr) {
            try {
                JSONObject json = new JSONObject(msgStr);
                String type = (String) json.get("type");
                JSONObject jsonData = (JSONObject) json.get("data");
                // Casts the boxed number from org.json to int, so a non-integer callId throws
                // ClassCastException, which this catch does not handle.
                int callId = (int) jsonData.get("callId");
                ShortAudioCallBack shortAudioCallBack = maps.get(callId);
                if (shortAudioCallBack == null) {
                    Vklogger.e("数据异常: " + "不存在的callId:" + callId);
                    return;
                }
                if (ShortAudioStatus.AudioFinish.name.equals(type)) {
                    Vklogger.e("播放完成: call id:" + callId + "  time:" + System.currentTimeMillis());
                    shortAudioCallBack.onFinish();
                } else if (ShortAudioStatus.AudioStart.name.equals(type)) {
                    shortAudioCallBack.onStart();
                    Vklogger.e("播放开始: call id:" + callId + "  time:" + System.currentTimeMillis());
                } else {
                    Vklogger.e("数据异常: " + "不存在的type:" + type + " resp:" + msgStr);
                    return;
                }
            } catch (JSONException e) {
                Vklogger.e("短音频json解析异常:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the native type strings of short-effect responses to start and finish.
     */
    public enum ShortAudioStatus {
        AudioStart("PLAY_AUDIO_EFFECT"),
        AudioFinish("AUDIO_EFFECT_FINISHED");

        ShortAudioStatus(String name) {
            this.name = name;
        }

        private final String name;

    }


    /**
     * Registry of long-track listeners keyed by local file path, filled by playLong.
     */
    public class RaptorLongAudioCallback {
        public Map<String, LongAudioCallBack> maps;

        private RaptorLongAudioCallback() {
            maps = new HashMap<>();
        }

        public void addListener(String key, LongAudioCallBack callback) {
            // An existing listener for the path is kept; this is why MIXING_FINISHED removes it,
            // so a later playLong of the same file can register again.
            if (maps.containsKey(key)) {
                return;
            }
            maps.put(key, callback);
        }

        public void removeListener(String key) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            maps.remove(key);
        }

        public void removeAllListener() {
            maps.clear();
        }

        public void onMicCtrlResponse(String msgStr) {
            // Gson fills LongAudioBean from the response; the filePath in the response must equal
            // the path registered in playLong for a listener to be found.
            LongAudioBean longAudioBean = new Gson().fromJson(msgStr, LongAudioBean.class);
            if (longAudioBean == null || longAudioBean.data == null || TextUtils.isEmpty(longAudioBean.data.filePath)) {
                Vklogger.e("！！！！！！！！！！！！数据异常: " + "onMicCtrlResponse response:" + msgStr);
                HashMap<String, String> maps = new HashMap<>();
                maps.put("state_msg", "！！！！！！！！！！！！数据异常: " + "onMicCtrlResponse response:" + msgStr);
                sensorData(maps);
                return;
            }
            LongAudioCallBack longAudioCallBack = maps.get(longAudioBean.data.filePath);
            if (longAudioCallBack == null) {
                Vklogger.e("！！！！！！！！！！！！数据异常: " + "longAudioCallBack为null");
                HashMap<String, String> maps = new HashMap<>();
                maps.put("state_msg", "！！！！！！！！！！！！数据异常: " + "longAudioCallBack为null");
                sensorData(maps);
                return;
            }
            longAudioCallBack.onResult(longAudioBean);

        }

    }

    public interface ShortAudioCallBack {
        void onStart();

        void onFinish();
    }

    public interface LongAudioCallBack {
        void onResult(LongAudioBean longAudioBean);
    }

    /**
     * Turns each native long-track response into two page callbacks: a status event and a progress
     * event.
     */
    public class LongAudioCallbackImpl implements LongAudioCallBack {

        private LongAudioCallbackImpl() {
        }

        @Override
        public void onResult(LongAudioBean longAudioBean) {
            LogUtils.logError("ENGINE_CLASSROOM_TAG:hu长混音progress"+longAudioBean.data.currentTime);
            if (longAudioBean.data == null || TextUtils.isEmpty(longAudioBean.data.filePath)) {
                Vklogger.e("数据异常: LongAudioCallbackImpl onResult");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            String path = longAudioBean.data.filePath;
            try {
                // Status codes sent to the page: START_MIXING 1, PAUSE_MIXING 2, RESUME_MIXING 3,
                // MIXING_FINISHED and STOP_MIXING 4, MIXING_PROGRESS 6; any other type leaves
                // "status" out.
                if ("START_MIXING".equals(longAudioBean.type)) {
                    Vklogger.e("长混音回调:开始播放" + " type:" + longAudioBean.type + "  path:" + path);
                    jsonObject.put("status", 1);
                    jsonObject1.put("status", 1);
                } else if ("PAUSE_MIXING".equals(longAudioBean.type)) {
                    jsonObject.put("status", 2);
                    jsonObject1.put("status", 2);
                } else if ("RESUME_MIXING".equals(longAudioBean.type)) {
                    jsonObject.put("status", 3);
                    jsonObject1.put("status", 3);
                } else if ("MIXING_FINISHED".equals(longAudioBean.type)) {
                    jsonObject.put("status", 4);
                    jsonObject1.put("status", 4);
                    Vklogger.e("长混音回调:自动播放完" + " type:" + longAudioBean.type + "  path:" + path);
                    // Removing the listener on natural completion lets the same path be registered
                    // again on its next play.
                    mLongCallBack.removeListener(path);
                } else if ("MIXING_PROGRESS".equals(longAudioBean.type)) {
                    jsonObject.put("status", 6);
                    jsonObject1.put("status", 6);
                } else if ("STOP_MIXING".equals(longAudioBean.type)) {
                    jsonObject.put("status", 4);
                    jsonObject1.put("status", 4);
                }
                jsonObject1.put("event", "updateBackgrounAudioStatus");
                jsonObject.put("event", "updateBackgrounAudioStatus");

                // Reports longUrl, the last url set by callNative action 1, rather than the file
                // path; org.json drops the key when the value is null.
                jsonObject1.put("url", longUrl);
                jsonObject.put("url", longUrl);
            } catch (JSONException e) {
            }
            try {
                LogUtils.logError("ENGINE_CLASSROOM_TAG:长混音状态回调"+jsonObject.toString());
                serviceCallback(null, "AERoomKit/remixplayCallback", new JSONObject(jsonObject.toString()),new AENativeCallback());
            } catch (JSONException e) {
                e.printStackTrace();
            }


            //回调播放进度数据
            DataBean dataBean = longAudioBean.data;
            JSONObject propgress = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                propgress.put("duration", dataBean.totalTime);
                propgress.put("path", dataBean.filePath);
                propgress.put("progress", dataBean.currentTime);
                propgress.put("event", "updateBackgrounAudioProgress");
            } catch (JSONException e) {
            }
            LogUtils.logError("ENGINE_CLASSROOM_TAG:长混音progress回调"+propgress.toString());
            try {
                serviceCallback(null, "AERoomKit/remixplayCallback", new JSONObject(propgress.toString()),new AENativeCallback());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gson creates this through reflection despite the private constructor; type holds the native
     * event name.
     */
    public static class LongAudioBean implements Serializable {
        private LongAudioBean() {
        }

        public String type;
        public DataBean data;
    }

    /**
     * Position data of a long-track response; totalTime and currentTime are passed to the page
     * unchanged as duration and progress.
     */
    public static class DataBean implements Serializable {
        public String filePath;
        public int totalTime;
        public int currentTime;
    }
}
