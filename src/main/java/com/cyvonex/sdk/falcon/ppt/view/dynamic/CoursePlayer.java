/*
 * Bridges a web-based course page shown in DynamicCourseView with the native app. Messages from
 * the page arrive as CourseJsCallBackModule events on the EventBus and are dispatched by type in
 * jsCallMethod. For data messages with msgtype "64", the JS callback is parked in two maps under a
 * generated key, and callApck answers it later. Effect and mixing requests are resolved to local
 * audio files, downloading first when needed, and then handed to JSCbListener as JSON. A container
 * load error moves to the next container address and reports to ICourseListener, and release must
 * be called to unregister from the EventBus.
 */
package com.cyvonex.sdk.falcon.ppt.view.dynamic;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.webview.HyperResponse;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.sdk.falcon.ppt.error.ErrorInfo;
import com.cyvonex.sdk.falcon.ppt.filedownload.CouseDownload;
import com.cyvonex.sdk.falcon.ppt.helper.WebContainerHelper;
import com.cyvonex.sdk.falcon.ppt.interfaces.CourseJSCbListener;
import com.cyvonex.sdk.falcon.ppt.interfaces.JSCbListener;
import com.cyvonex.sdk.falcon.ppt.model.AudioStatusChangeBean;
import com.cyvonex.sdk.falcon.ppt.model.AudioStatusChangeJS;
import com.cyvonex.sdk.falcon.ppt.model.CourseJsCallBackModule;
import com.cyvonex.sdk.falcon.ppt.model.EffectBean;
import com.cyvonex.sdk.falcon.ppt.model.EffectJSBean;
import com.cyvonex.sdk.falcon.ppt.model.RequireSpeakerMixingBean;
import com.cyvonex.sdk.falcon.ppt.model.SpeakerMixBean;
import com.cyvonex.sdk.falcon.ppt.tracker.Tracker;
import com.cyvonex.sdk.falcon.ppt.utils.L;
import com.cyvonex.sdk.falcon.ppt.view.ICourseView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursePlayer implements ICourseView {

    private static final String CALL_JS = "room/invoke";
    /**
     * Name of the page method that onMicCtrlResponse calls with the translated mixing status.
     */
    private static final String CALL_JS_AUDIO = "excuteAudioStatusChange";
    public static final String SEND_VKDC_STATUS_CMD = "SEND_VKDC_STATUS";

    /**
     * Field named like its type; it receives relayed data, effect and mixing JSON, and every use
     * checks it for null first.
     */
    private JSCbListener JSCbListener;
    /**
     * Milliseconds stamped just before each loadWeb; the "ready" case subtracts it from the
     * current time to get the load time it tracks.
     */
    private long timeStartLoad;
    private CourseJSCbListener courseJSCbListener;

    /**
     * Keyed by the generated request key from the "data" case; an entry leaves only when callApck
     * receives a reply with that key.
     */
    private Map<String, JSCallback> callBackMap = new HashMap<>();
    /**
     * Same keys as callBackMap, holding the page message id that callApck sends back as
     * "ancestor".
     */
    private Map<String, String> callBacIdkMap = new HashMap<>();
    private DynamicCourseView courseView;
    private String url;
    private ICourseListener courseListener;
    /**
     * Index passed to WebContainerHelper.generateContainerAddress; each container load error
     * raises it by one.
     */
    private int dulUrl;//容灾url

    /**
     * Starts empty and is replaced only by a non-null sn, so a reload that passes null keeps the
     * last one.
     */
    private String sn = "";

    /**
     * The isRegistered check keeps a second registration from reaching EventBus, which rejects a
     * duplicate subscriber; the view must be non-null because it gets the load callback here.
     */
    public CoursePlayer(DynamicCourseView courseView, ICourseListener courseListener) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.courseView = courseView;
        this.courseListener = courseListener;
        courseView.setLoadCallback(getLoadUrlCallback());
    }

    private DynamicCourseView.WebLoadCallback getLoadUrlCallback() {
        return new DynamicCourseView.WebLoadCallback() {
            @Override
            public void onPageTimeOut() {
                // Fires only if waitForCallback was called on the view and the page neither
                // finished nor failed within its timeout.
                courseListener.onCourseError(ErrorInfo.ERROR_COURSE_TIMEOUT);
            }

            @Override
            public void onReceivedError() {
                // Moves to the next address before reloading, for example from index 0 to 1;
                // passing null keeps the stored sn.
                dulUrl = ++dulUrl;
                loadUrl(dulUrl, null);
                JSONObject object = new JSONObject();
                try {
                    // url already holds the new address because loadUrl set it, so the
                    // switch_domain event records where loading moved to.
                    object.put("url", url);
                    object.put("type", "switch_domain");
                    Tracker.track(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                L.i("course change container url");
                courseListener.onCourseError(ErrorInfo.ERROR_COURSE_CONTAINER);
            }

            @Override
            public void onPageStarted() {
            }

            @Override
            public void onPageFinished() {
                courseListener.onCourseShown();
            }
        };
    }

    @Override
    public void hide() {
        courseView.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread, so the handlers below can touch the web view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsCallBack(CourseJsCallBackModule module) {
        jsCallMethod(module);
    }

    public void loadUrl(int dulUrl, String sn) {
        this.dulUrl = dulUrl;
        if (sn != null) this.sn = sn;
        // Stored so that tracking events and the fallback path report the address actually loaded.
        this.url = WebContainerHelper.generateContainerAddress(dulUrl, this.sn);
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("type", "load_container");
            Tracker.track(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        timeStartLoad = System.currentTimeMillis();
        courseView.loadWeb(url);
    }

    /**
     * Builds the address from the five class parameters and does not change url, dulUrl or sn, so
     * a later container error reloads through the index-based address.
     */
    public void loadUrl(String ci, String cc, String lang, String vc, String ts) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("type", "load_container");
            Tracker.track(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        timeStartLoad = System.currentTimeMillis();
        String classUrl = WebContainerHelper.getNewClassUrl(ci, cc, lang, vc, ts);
        courseView.loadWeb(classUrl);
    }

    public void onMicCtrlResponse(String data) {
        // An empty string is ignored; data must be non-null because equals is called on it.
        if (data.equals("")) return;
        Gson gson = new Gson();
        AudioStatusChangeBean audioStatusChange = gson.fromJson(data, AudioStatusChangeBean.class);
        String type = audioStatusChange.getType();
        AudioStatusChangeBean.DataBean dataBean = audioStatusChange.getData();
        int currentTime = dataBean.getCurrentTime();
        int totalTime = dataBean.getTotalTime();
        String filePath = dataBean.getFilePath();
        int error = dataBean.getError();

        // Maps the native event type to the page's status word, for example MIXING_PROGRESS
        // becomes "update"; any other type is still sent, with an empty status.
        String status = "";
        if (type.equals("START_MIXING")) {
            status = "play";
        } else if (type.equals("PAUSE_MIXING")) {
            status = "pause";
        } else if (type.equals("RESUME_MIXING")) {
            status = "resume";
        } else if (type.equals("STOP_MIXING")) {
            status = "stop";
        } else if (type.equals("MIXING_FINISHED")) {
            status = "finish";
        } else if (type.equals("MIXING_PROGRESS")) {
            status = "update";
        }

        AudioStatusChangeJS jsBean = new AudioStatusChangeJS();
        // The native error value becomes the code the page receives.
        jsBean.setCode(error);
        AudioStatusChangeJS.DataBean jsDataBean = new AudioStatusChangeJS.DataBean();
        jsDataBean.setStatus(status);
        jsDataBean.setCurrent(currentTime);
        jsDataBean.setTotal(totalTime);
        jsDataBean.setAudioSrc(filePath);
        jsBean.setData(jsDataBean);

        // The page's answer is only logged.
        courseView.invokeJsMethod(CALL_JS_AUDIO, jsBean, new NativeCallback() {
            @Override
            public void onInvoking(JSONObject response) {
                L.i("onCallBackFormJs-----" + response.toString());
            }
        });
    }


    @Override
    public void release() {
        L.i("white:release-----");
        // Clears the view before unregistering; after this no page messages are delivered to this
        // player.
        courseView.release();
        EventBus.getDefault().unregister(this);
    }


    public void setCourseJSCbListener(CourseJSCbListener courseJSCbListener) {
        this.courseJSCbListener = courseJSCbListener;
    }

    public void setJSCbListener(JSCbListener JSCbListener) {
        this.JSCbListener = JSCbListener;
    }

    @Override
    public void show() {
        courseView.setVisibility(View.VISIBLE);
    }

    /**
     * 所有来自js回调信息全部在这里方法
     */
    private void jsCallMethod(CourseJsCallBackModule module) {
        JsCallbackModel jsDataBean = module.jsCallbackModel;
        JSCallback jsCallback = module.jsCallback;

        String ancestor = jsDataBean.ancestor;
        String content = jsDataBean.content;
        String type = jsDataBean.type;
        String status = jsDataBean.status;
        String msg = jsDataBean.message;
        // The message id; it is kept as the value in callBacIdkMap when a request is parked.
        String ts = jsDataBean.id;

        L.i("jsData:" + jsDataBean.toString());
        // A message with no type is dropped, and a type not listed below falls through the switch
        // with no effect.
        if (type == null) return;
        switch (type) {
            case "data":
                // With no listener set, the whole case is skipped and the page's callback is never
                // invoked.
                if (JSCbListener != null) {
                    try {
                        // content must be JSON with "data" and "msgtype"; if either is missing,
                        // the exception is caught below and no reply is sent.
                        JSONObject jsonObject = new JSONObject(content);
                        String dataStr = jsonObject.getString("data");
                        String msgtype = jsonObject.getString("msgtype");
                        if ("64".equals(msgtype)) {
                            // Current milliseconds plus a fixed suffix; a second request in the
                            // same millisecond gets the same key and replaces the first entry in
                            // both maps.
                            String reqtimestamp = System.currentTimeMillis() + "_208";
                            JSONObject object = new JSONObject();
                            object.put("ts", reqtimestamp);
                            object.put("data", dataStr);
                            object.put("msgtype", msgtype);
                            object.put("cmds", SEND_VKDC_STATUS_CMD);
                            String jsonData = object.toString();
                            JSCbListener.onRetrieve(jsonData);
                            // The callback waits here until callApck receives a reply carrying
                            // this key.
                            callBackMap.put(reqtimestamp, jsCallback);
                            callBacIdkMap.put(reqtimestamp, ts);
                        } else {
                            // Gson serialises the model's fields as a JSON object, which is
                            // then parsed as a JSONObject.
                            JSONObject jsonObject1 = new JSONObject(new Gson().toJson(jsDataBean));
                            // Other msgtypes are answered at once with status 200 and the model's
                            // six fields.
                            jsCallback.invoke(new HyperResponse(200, jsonObject1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "ready":
                try {
                    // Acknowledges readiness to the page, then measures the load, for example a
                    // start at 1000 and ready at 4500 tracks 3500 ms.
                    JSONObject jsonObject1 = new JSONObject(new Gson().toJson(jsDataBean));
                    jsCallback.invoke(new HyperResponse(200, jsonObject1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                long timeCost = System.currentTimeMillis() - timeStartLoad;
                L.i("white load time:" + timeCost + "|" + this);
                trackJsReady(timeCost);
                break;
            case "error":
                // Both the error report and its tracking event depend on a listener having been
                // given.
                if (courseListener != null) {
                    courseListener.onCourseError(ErrorInfo.ERROR_COURSE);
                    trackJsError(content);
                }
                break;
            case "embedUserAvatar":
                if (courseJSCbListener != null) {
                    courseJSCbListener.onAvatarChange(content);
                }
                break;
            case "audioPreload":
                // content is used as given to fetch the file ahead of use.
                CouseDownload.loadMp3(content);
                break;
            case "playEffect":
                sendParseEffectData(content);
                break;
            case "requireSpeakerMixing":
                //{"res":{"src":"audio/skl_Story01_vision.mp3","status":"play","times":1},"volume":"100"}
                L.i("sendParseMixingData-----" + content);
                sendparseMixingData(content);
                break;
        }
    }

    //播放音效
    private void sendParseEffectData(String data) {
        // Looks for an already downloaded file for src; if none, downloads it and looks again, and
        // a failed download sends nothing.
        Gson gson = new Gson();
        EffectJSBean effectJSBean = gson.fromJson(data, EffectJSBean.class);
        final String src = effectJSBean.getSrc();
        final String status = effectJSBean.getStatus();
        final String filePath = CouseDownload.hadDownload(CouseDownload.audioMap, src);
        if (!TextUtils.isEmpty(filePath)) {
            sendEffectData(gson, filePath, status);
        } else {
            CouseDownload.downAudiobySrc(src, new CouseDownload.DownloadListener() {

                @Override
                public void complete() {
                    String filePath = CouseDownload.hadDownload(CouseDownload.audioMap, src);
                    // The map is checked again after downloading; if src still has no path,
                    // nothing is sent.
                    if (TextUtils.isEmpty(filePath)) return;
                    sendEffectData(gson, filePath, status);
                }

                @Override
                public void error() {
                }
            });
        }
    }

    //发送合音执行数据
    private void sendparseMixingData(String data) {
        Gson gson = new Gson();
        // The parsed object must contain "res", since its getters are called without checks.
        RequireSpeakerMixingBean require = gson.fromJson(data, RequireSpeakerMixingBean.class);
        final String src = require.getRes().getSrc();
        final String status = require.getRes().getStatus();
        final int times = require.getRes().getTimes();
        final int volume = require.getVolume();

        String filePath = CouseDownload.hadDownload(CouseDownload.audioMap, src);
        // A status outside play, resume, pause and stop leaves the action empty, but the data is
        // still sent.
        String action = "";
        if (!TextUtils.isEmpty(filePath)) {
            L.i("sendParseMixingData-----" + src + "---had Exit--" + filePath);
            if (status.equals("play")) {
                action = "startMixing";
            } else if (status.equals("resume")) {
                action = "resumeMixing";
            } else if (status.equals("pause")) {
                action = "pauseMixing";
            } else if (status.equals("stop")) {
                action = "stopMixing";
            }
            sendSpeaerMixingData(gson, filePath, times, volume, action);
        } else {
            L.i("sendParseMixingData-----" + src + "--not Exit");
            L.i("sendParseMixingData-----" + src + "--downloading");
            // The status, times and volume captured above are reused once the download completes.
            CouseDownload.downAudiobySrc(src, new CouseDownload.DownloadListener() {

                @Override
                public void complete() {
                    String filePath = CouseDownload.hadDownload(CouseDownload.audioMap, src);
                    L.i("sendParseMixingData-----" + src + "--download complete--" + filePath);
                    if (TextUtils.isEmpty(filePath)) return;
                    String action = "";
                    if (status.equals("play")) {
                        action = "startMixing";
                    } else if (status.equals("resume")) {
                        action = "resumeMixing";
                    } else if (status.equals("pause")) {
                        action = "pauseMixing";
                    } else if (status.equals("stop")) {
                        action = "stopMixing";
                    }
                    sendSpeaerMixingData(gson, filePath, times, volume, action);
                }

                @Override
                public void error() {
                    L.i("sendParseMixingData-----" + src + "--download error");
                }
            });
        }
    }

    private void sendEffectData(Gson gson, String filePath, String status) {
        String action = "";
        // Only "play" sets the status flag to true; every other status sends false.
        boolean isSuccess = false;
        if (status.equals("play")) {
            action = "playAudioEffect";
            isSuccess = true;
        } else if (status.equals("resume")) {
            action = "resumeAudioEffect";
        } else if (status.equals("pause")) {
            action = "pauseAudioEffect";
        } else if (status.equals("stop")) {
            action = "playAudioEffect";
        }

        EffectBean effect = new EffectBean();
        effect.setAction(action);
        effect.setFilePath(filePath);//文件路径，音效、合音都用
        // The call id is always 1.
        effect.setCallId(1);
        effect.setStatus(isSuccess);
        String jsonData = gson.toJson(effect);

        // Dropped when no listener is set.
        if (JSCbListener != null && !jsonData.equals("")) {
            JSCbListener.onPlayEffect(jsonData);
        }
    }

    private void sendSpeaerMixingData(Gson gson, String filePath, int cycle, int volume, String action) {
        SpeakerMixBean mixData = new SpeakerMixBean();
        mixData.setAction(action);
        mixData.setFilePath(filePath);
        mixData.setLoopBack(true);
        mixData.setCycle(cycle);
        // Zero or a negative volume is replaced by 60, so 0 becomes 60 and 100 stays 100;
        // loop-back is always on.
        mixData.setVolume(volume <= 0 ? 60 : volume);
        String jsonData = gson.toJson(mixData);
        if (JSCbListener != null && !jsonData.equals("")) {
            JSCbListener.onRequireSpeakerMixing(jsonData);
        }
    }


    private void trackJsError(String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("type", "load_course_error");
            // Carries the page's error content together with the current container address.
            object.put("msg", msg);
            Tracker.track(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void trackJsReady(long cost) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("type", "load_course_white");
            // The load time in milliseconds is sent as a string under "sender".
            object.put("sender", cost + "");
            Tracker.track(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回js回调体
     */
    public void callApck(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // Expects a "reqtimestamp" matching a key from the "data" case; a missing field throws
            // and is caught below.
            String reqtimestamp = json.getString("reqtimestamp");
            // Removing the entry makes each reply one-shot, so a repeated reply with the same key
            // finds no callback.
            JSCallback jsCallback = callBackMap.remove(reqtimestamp);
            if (jsCallback != null) {
                JSONArray result = json.getJSONArray("result");
                // Index 1 of "result" must be a String, or the cast throws and no reply is sent.
                String reapck = (String) result.get(1);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ancestor", callBacIdkMap.remove(reqtimestamp));
                // The reply text is URL-encoded as UTF-8 before it goes back to the page.
                jsonObject.put("content", URLEncoder.encode(reapck, "utf-8"));
                jsCallback.invoke(new HyperResponse(200, jsonObject));
                L.e("---------callback Js", reapck);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The raw reply is logged whether or not a callback matched.
        L.e("---------", data);
    }

    /**
     * app 主动传递数据给js
     */
    public void callJsUpdate(String data) {
        L.d("---------native call Js (信令驱动):" + data);
        JSONObject content = null;
        try {
            // Holds the URL-encoded data; if encoding failed it stays null, and put with a null
            // value leaves "content" out.
            String duration = null;
            try {
                duration = URLEncoder.encode(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            content = new JSONObject();
            content.put("type", "data");
            content.put("content", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends {"type":"data","content":...} to the page's room/invoke, the same shape as the
        // page's own data messages.
        courseView.invokeJsMethod("room", "invoke", content, new NativeCallback() {
            @Override
            public void onInvoking(JSONObject response) {
                L.i("onCallBackFormJs-----" + response.toString());
            }
        });
    }
}
