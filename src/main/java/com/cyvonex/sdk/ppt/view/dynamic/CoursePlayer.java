/*
 * Bridges a web-based course container and the native app. It loads the container address with a
 * bounded retry count and receives every JS call as a JsMessageEvent on the main thread. Each call
 * is routed by its type string to the status, mic or avatar listeners, or to audio download,
 * effect and mixing handling, and most calls are answered through the JS callback. Native results
 * go back to the page through invokeJsMethod on the course view. A JS data request with msgtype
 * "64" is parked in two maps under a generated timestamp key until callApck brings the matching
 * answer. The constructor registers on the default EventBus and release unregisters, so the pair
 * brackets the object's use.
 */
package com.cyvonex.sdk.ppt.view.dynamic;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.webview.HyperResponse;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.sdk.ppt.error.ErrorInfo;
import com.cyvonex.sdk.ppt.filedownload.CourseMICDownload;
import com.cyvonex.sdk.ppt.helper.WebContainerHelper;
import com.cyvonex.sdk.ppt.interfaces.CourseJsCbListener;
import com.cyvonex.sdk.ppt.interfaces.CourseMICListener;
import com.cyvonex.sdk.ppt.interfaces.RetrieveStatusListener;
import com.cyvonex.sdk.falcon.ppt.model.AudioStatusChangeBean;
import com.cyvonex.sdk.falcon.ppt.model.AudioStatusChangeJS;
import com.cyvonex.sdk.falcon.ppt.model.CourseAudioBean;
import com.cyvonex.sdk.ppt.model.CourseAudioInfo;
import com.cyvonex.sdk.falcon.ppt.model.EffectBean;
import com.cyvonex.sdk.falcon.ppt.model.EffectJSBean;
import com.cyvonex.sdk.ppt.model.JsMessageEvent;
import com.cyvonex.sdk.falcon.ppt.model.RequireSpeakerMixingBean;
import com.cyvonex.sdk.ppt.model.SpeakerMixBean;
import com.cyvonex.sdk.ppt.tracker.Tracker;
import com.cyvonex.sdk.ppt.utils.GsonUtils;
import com.cyvonex.sdk.ppt.utils.L;
import com.cyvonex.sdk.ppt.view.ICourseView;
import com.cyvonex.sdk.ppt.view.load.VkIWebEnterLoadView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js 事件接口实现 集合类 用于管理JS
 */
@Keep
public class CoursePlayer implements ICourseView {

    /**
     * Written into the "cmds" field of each msgtype "64" data request forwarded to
     * retrieveStatusListener.
     */
    private static final String SEND_VKDC_STATUS = "SEND_VKDC_STATUS";
    /** send to js action types  这里是跟js约定的一些用来区分具体操作的字符串*/

    /**傳送給JS*/
    private static final String CALL_COURSE_ACTION_JS = "coursewareAction";
    /**采集麦克风音量*/
    private static final String CALL_JS_COLLECT_MIC_VOLUME = "collectMicVolume";
    /**音頻*/
    private static final String CALL_JS_AUDIO = "excuteAudioStatusChange";
    /**
     * JS method name used by callJsUpdate, coursewareAction and onCollectMicVolumeResponse, each
     * sending a {type, content} object; onMicCtrlResponse uses CALL_JS_AUDIO instead.
     */
    private static final String CALL_JS = "room/invoke";

    /**load 課件最多嘗試次數*/
    private static final int LOAD_COUNT_MAX = 4;

    /**msgtype data message type*/
    private static final String TYPE_ERROR = "error";
    private static final String TYPE_DATA = "data";
    /**
     * TYPE_READY and TYPE_ERROR are case labels in onCalledFromJs.
     */
    private static final String TYPE_READY = "ready";

    /**数据监听*/
    private RetrieveStatusListener retrieveStatusListener;
    /**干麦*/
    private CourseMICListener courseMicListener;
    //JavaScript native callback
    private CourseJsCbListener courseJsCbListener;

    /**
     * Hosts the course page; every load, stop, visibility change and outgoing JS call goes through
     * it.
     */
    private DynamicCourseView courseView;

    /**
     * Current load attempt: incremented on timeout and reload, reset to 0 when a page finishes,
     * and loadUrl refuses once it reaches LOAD_COUNT_MAX (4), so attempts 0 through 3 actually
     * load.
     */
    private int mLoadCount;

    /**
     * Set just before each load so the "ready" case can report elapsed milliseconds.
     */
    private long timeStartLoad;

    /**
     * Last container address loaded; also used as the subject of most tracking events.
     */
    private String url;
    private String classId;

    /**
     * JS callbacks waiting for an app answer, keyed by the "<millis>_208" string sent out as "ts";
     * callApck removes the entry when the answer arrives.
     */
    private Map<String, JSCallback> callBackMap = new HashMap<>();
    /**
     * Same key as callBackMap, mapped to the JS request id so the deferred reply can carry it as
     * "ancestor".
     */
    private Map<String, String> callBacIdkMap = new HashMap<>();
    private ICourseListener courseListener;
    private VkIWebEnterLoadView mWebEnterLoadView;
    /**
     * Starts empty; loadUrl only overwrites it with a non-empty value, so a retry passing an empty
     * sn keeps the previous one.
     */
    private String sn = "";

    /**
     * Installs the load-lifecycle callback on the view and registers for JsMessageEvent delivery;
     * release must later unregister or the bus keeps this object reachable.
     */
    public CoursePlayer(DynamicCourseView courseView, VkIWebEnterLoadView mWebEnterLoadView, ICourseListener courseListener){
        this.courseView = courseView;
        this.courseListener = courseListener;
        this.mWebEnterLoadView = mWebEnterLoadView;
        courseView.setLoadCallback(getLoadUrlCallback());
        EventBus.getDefault().register(this);
    }

    /**
     *  新增的并行下载音频论，提前检查去更新MIC需要的音频，避免加不新进来
     */
    private void checkAudioDownloadStatus(String id, String content, JSCallback callBack){
        // Replies to JS with {ancestor: id, id: id, content: 0} when the audio is or becomes a
        // local file, or content -1 when the download ends without one or fails. With empty
        // content, or when the view is not visible, JS gets no reply. A parse error is only
        // logged.
        try {
            final JSONObject obj = new JSONObject();
            obj.put("ancestor",id);
            obj.put("id",id);
            if(!TextUtils.isEmpty(content)){
                JSONObject jsonObject = new JSONObject(content);
                final String  audioUrl = jsonObject.optString("audioUrl");
                // An empty result means the URL is not cached locally yet.
                String localfilePath = CourseMICDownload.getInstance().hadDownload(audioUrl);
                if(TextUtils.isEmpty(localfilePath)){
                    //如果没有下载就去下载一遍，不用管
                    CourseMICDownload.getInstance().downAudioBySrc(audioUrl,new CourseMICDownload.DownloadListener(){
                        @Override
                        public void complete() {
                            // complete() carries no path, so the cache is queried again; an empty
                            // answer here counts as a failed download.
                            String lc = CourseMICDownload.getInstance().hadDownload(audioUrl);
                            Tracker.trackEvent(audioUrl, !TextUtils.isEmpty(lc)?"audio_checkAudioDownloadStatus_download_suc":"audio_checkAudioDownloadStatus_download_fail",null);
                            // The reply is dropped when the view has been hidden or released
                            // before the download ended.
                            if(courseView !=null && courseView.getVisibility() == View.VISIBLE) {
                                try {
                                    obj.put("content", !TextUtils.isEmpty(lc) ? 0 : -1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Tracker.trackEvent(audioUrl+"----"+obj.toString(), "audio_checkAudioDownloadStatus",null);
                                // All three reply paths switch the view to a hardware layer right
                                // before invoking the callback.
                                courseView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                                callBack.invoke(new HyperResponse(200, obj));
                            }
                        }

                        @Override
                        public void error() {
                            Tracker.trackEvent(audioUrl, "audio_checkAudioDownloadStatus_download_fail_err",null);
                            if(courseView !=null && courseView.getVisibility() == View.VISIBLE) {
                                try {
                                    obj.put("content", -1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Tracker.trackEvent(audioUrl+"----"+obj.toString(), "audio_checkAudioDownloadStatus",null);
                                courseView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                                callBack.invoke(new HyperResponse(200, obj));
                            }
                        }
                    });
                }else {
                    // 告知JS 有哪些音頻下載完成可以用来更新了
                    if(courseView !=null && courseView.getVisibility() == View.VISIBLE) {
                        obj.put("content", 0);
                        Tracker.trackEvent(audioUrl+"----"+obj.toString(), "audio_checkAudioDownloadStatus",null);
                        courseView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        callBack.invoke(new HyperResponse(200, obj));
                    }
                }
            }
        }catch (Exception e){
            L.i("checkAudioDownloadStatus"+"  err:"+e.getMessage());
        }
    }

    /**
     * Translates page-load events into loading-indicator changes, retries and error reports for
     * courseListener.
     */
    private DynamicCourseView.WebLoadCallback getLoadUrlCallback() {
        return new DynamicCourseView.WebLoadCallback() {
            @Override
            public void onPageStarted() {
            }

            @Override
            public void onLoadWeb(String webUrl) {
                if (mWebEnterLoadView != null) {
                    mWebEnterLoadView.showEnterLoading();
                }
            }

            // Detaches the status and mic listeners so nothing is forwarded while the page is
            // broken, then reports a container error without retrying. The listeners are not
            // restored here.
            @Override
            public void onReceivedError() {
                setRetrieveStatusListener(null);
                setCourseMicListener(null);
                courseView.stopLoading();
                // 这里先换域名
                Tracker.trackEvent(url, "switch_domain",null);
                L.i("course change container url");
                courseListener.onCourseError(ErrorInfo.ERROR_COURSE_CONTAINER);
            }

            // Counts the timeout, then retries with the stored sn and classId. Example: mLoadCount
            // 3 becomes 4, loadUrl reports ERROR_COURSE_RETRY_MAX_COUNT and does not load, then
            // ERROR_COURSE_TIMEOUT is also reported. Listeners stay detached after this.
            @Override
            public void onPageTimeOut() {
                mLoadCount++;
                setRetrieveStatusListener(null);
                setCourseMicListener(null);
                courseView.stopLoading();
                loadUrl(mLoadCount, sn, classId);
                courseListener.onCourseError(ErrorInfo.ERROR_COURSE_TIMEOUT);
            }

            // Resetting the count lets later timeouts start from attempt 1 again.
            @Override
            public void onPageFinished() {
                mLoadCount = 0;
                Tracker.trackEvent(url, "load_container","succ");
                if (mWebEnterLoadView != null) {
                    mWebEnterLoadView.hiddenEnterLoading();
                }
                courseListener.onCourseShown();
            }

            // Retries like a timeout, but keeps the listeners attached and reports no error.
            @Override
            public void onReload() {
                mLoadCount++;
                loadUrl(mLoadCount, sn, classId);
            }
        };
    }

    /**
     * JS 的方法全都会走到这里来
     */
    private void onCalledFromJs(String type, String id, String content, String message, JSCallback callback){
        // Builds one default reply echoing type, id, content and message, with ancestor set to id;
        // most branches answer with 200 and this object. A null type returns before the switch,
        // and unknown types fall through with the callback never invoked.
        L.i("Lemon ppt", "onCalledFromJs   type:" +type+"   content=="+content);

        final JSONObject obj = new JSONObject();
        try {
            obj.put("type",type);
            obj.put("id",id);
            obj.put("content", content);
            obj.put("message", message);
            // fixme 暂时以id为值
            obj.put("ancestor",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(type == null){
            return;
        }
        switch (type){
            // Download failures are only logged; JS is always answered 200 once parsing succeeded.
            case "audioPreload": {
                CourseAudioBean audioBean = GsonUtils.getGson().fromJson(content, CourseAudioBean.class);
                Tracker.trackEvent(content, "audio_preload",null);
                try {
                    CourseMICDownload.getInstance().loadMIC(audioBean);
                } catch (Exception e) {
                    L.i("CourseMICDownload", e.toString());
                }
                callback.invoke(new HyperResponse(200, obj));
                break;
            }
            // Answers first, then reports time since timeStartLoad, e.g. a start at 1000 and ready
            // at 3500 logs 2500.
            case TYPE_READY://课件初始化好，可以交互了
                callback.invoke(new HyperResponse(200, obj));
                // 课件加载完成时间
                long time = System.currentTimeMillis() - timeStartLoad;
                L.i("white load time:" + time + "|" + this);
                Tracker.trackEvent(url, "load_course_white==="+time,null);
                break;
            // Handled only while retrieveStatusListener is set; otherwise JS gets no reply.
            // content must be JSON with string fields "data" and "msgtype", and a missing one
            // throws into the catch, again with no reply.
            case "data": //状态同步和命令包都走data
                if (retrieveStatusListener != null) {
                    try{
                        JSONObject jsonObject = new JSONObject(content);
                        String msg = jsonObject.getString("data");
                        String msgtype = jsonObject.getString("msgtype");
                        //这里是JS 需要APP 回传 数据的流

                        if("64".equals(msgtype)){
                            if(retrieveStatusListener!=null){
                                long reqTimeStamp = System.currentTimeMillis();
                                String reqTimestamp = reqTimeStamp+"_208";
                                //用来替代客户端的时间戳
                                JSONObject obJson = new JSONObject();
                                obJson.put("ts",reqTimestamp);
                                obJson.put("data",msg);
                                obJson.put("msgtype",msgtype);
                                obJson.put("cmds",SEND_VKDC_STATUS);
                                String obString = obJson.toString();
                                retrieveStatusListener.onRetrieve(obString);
                                //记录一下回调事件，等待APP数据回传
                                callBackMap.put(reqTimestamp, callback);
                                callBacIdkMap.put(reqTimestamp,id);
                            }
                        }else{
                            // Any other msgtype: the original content gets a ts field added, is
                            // forwarded, and JS is answered at once.
                            if(retrieveStatusListener !=null){
                                long reqTimeStamp = System.currentTimeMillis();
                                String reqTimestamp = reqTimeStamp+"_208";
                                //用来替代客户端的时间戳
                                JSONObject objj = new JSONObject(content);
                                objj.put("ts",reqTimestamp);
                                String objString = objj.toString();
                                retrieveStatusListener.onRetrieve(objString);
                                callback.invoke(new HyperResponse(200, obj));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            // Only cmd "preload" is handled and answered; other cmds get no reply.
            case "audio": //音頻下載
                CourseAudioInfo courseAudioBean = GsonUtils.getGson().fromJson(content, CourseAudioInfo.class);
                if("preload".equals(courseAudioBean.getCmd())){
                    Tracker.trackEvent(content, "audio_preload",null);
                    try {
                        CourseMICDownload.getInstance().loadMIC(courseAudioBean.getRes());
                    } catch (Exception e) {
                        L.i("CourseMICDownload", e.toString());
                    }
                    callback.invoke(new HyperResponse(200, obj));
                }
                break;
            // Forwarded only when a status listener is set; JS is never answered, nor for
            // "sliderEvent".
            case "page":
                if (retrieveStatusListener != null) {
                    retrieveStatusListener.onPage(content);
                }
                break;
            // Reports a generic course error; no reply is sent to JS.
            case TYPE_ERROR:
                if (courseListener != null) {
                    courseListener.onCourseError(ErrorInfo.ERROR_COURSE);
                    Tracker.trackEvent(url, "load_course_error==="+content,null);
                }
                break;
            // Forwarded only with non-empty content and a mic listener present; no reply to JS.
            case "requireMicVolume": //同步mic 音量
                Tracker.trackEvent(content, "audio_requireMicVolume",null);
                if (courseMicListener != null) {
                    if (!TextUtils.isEmpty(content)) {courseMicListener.sendRequireMicVolume(content);}
                }
                break;
            // JS is answered before the audio is checked, so a 200 does not mean mixing started.
            case "requireSpeakerMixing": //播放混音
                Tracker.trackEvent(content, "audio_requireSpeakerMixing",null);
                callback.invoke(new HyperResponse(200, obj));
                sendParseMixingData(content);
                break;
            // No reply to JS; the effect is played or downloaded asynchronously.
            case "playEffect":
                Tracker.trackEvent(content, "audio_playEffect",null);
                sendParseEffectData(content);
                break;
            case "embedUserAvatar":
                Tracker.trackEvent(content, "audio_embedUserAvatar",null);
                callback.invoke(new HyperResponse(200, obj));
                if(courseJsCbListener !=null){
                    courseJsCbListener.onAvatarChange(content);
                }
                break;
            case "sliderEvent":
                if (retrieveStatusListener != null) {
                    retrieveStatusListener.onSliderEvent(content);
                }
                break;
            // JS is answered even when no mic listener is attached.
            case "coursewareSignal": //干麦信号
                L.i("coursewareSignal","strId="+id+";strContent="+content+";strMessage="+message);
                if(courseMicListener!=null){
                    courseMicListener.sendXLForCoursewareSignal(content);
                }
                //回调干麦状态给JS
                callback.invoke(new HyperResponse(200, obj));
                break;
            // The reply is sent inside checkAudioDownloadStatus, possibly after a download.
            case "checkAudioDownloadStatus":
                L.i("checkAudioDownloadStatus","strId="+id+";strContent="+content+";strMessage="+message);
                //监测本地是不是有对应的下载  没有下载就单独下载
                checkAudioDownloadStatus(id,content,callback);
                break;
        }
    }

    /**
     * 播放音效
     */
    private void sendParseEffectData(final String content) {
        // Parses src and status, then sends an EffectBean with callId 1 to the mic listener.
        // Mapping: play gives playAudioEffect with status true, pause and resume their own
        // actions, stop gives playAudioEffect with status false; any other status sends an empty
        // action. Uncached audio is downloaded first.
        final Gson gson = new Gson();
        final EffectJSBean mEffectJSBean = gson.fromJson(content, EffectJSBean.class);
        final String src = mEffectJSBean.getSrc();
        final String status = mEffectJSBean.getStatus();
        // A non-empty path means cached: the effect is sent right away.
        String filePath = CourseMICDownload.getInstance().hadDownload(src);

        if (!TextUtils.isEmpty(filePath)) {//存在本地路径就直接播放
            String action = "";
            boolean switchStatus = false;
            // JS must supply a status, since a null string in a switch throws
            // NullPointerException.
            switch (status) {
                case "play":
                    action = "playAudioEffect";
                    switchStatus = true;
                    break;
                case "pause":
                    action = "pauseAudioEffect";
                    break;
                case "resume":
                    action = "resumeAudioEffect";
                    break;
                case "stop":
                    action = "playAudioEffect";
                    break;
            }

            EffectBean mixBean = new EffectBean();
            mixBean.setAction(action);
            mixBean.setFilePath(filePath);
            mixBean.setCallId(1);
            mixBean.setStatus(switchStatus);

            String microphoneMixMusic = gson.toJson(mixBean);
            if (courseMicListener != null) {
                if (!TextUtils.isEmpty(microphoneMixMusic)) {//音频下载成功回调数据
                    Tracker.trackEvent(microphoneMixMusic, "sendParseEffectData",null);
                    courseMicListener.sendPlayEffect(microphoneMixMusic);
                }
            }
        }else{ //没下载就去下载
            // After download the path is re-queried; an empty one quietly drops the effect, and a
            // failure is only tracked.
            CourseMICDownload.getInstance().downAudioBySrc(src,
                    new CourseMICDownload.DownloadListener() {
                        @Override
                        public void complete() {
                            String musicPath = CourseMICDownload.getInstance().hadDownload(src);
                            if(TextUtils.isEmpty(musicPath)){
                                return;
                            }
                            String action = "";
                            boolean switchStatus = false;

                            switch (status) {
                                case "play":
                                    action = "playAudioEffect";
                                    switchStatus = true;
                                    break;
                                case "pause":
                                    action = "pauseAudioEffect";
                                    break;
                                case "resume":
                                    action = "resumeAudioEffect";
                                    break;
                                case "stop":
                                    action = "playAudioEffect";
                                    break;
                            }

                            EffectBean mixBean = new EffectBean();
                            mixBean.setAction(action);
                            mixBean.setFilePath(musicPath);
                            mixBean.setCallId(1);
                            mixBean.setStatus(switchStatus);

                            String microphoneMixMusic = gson.toJson(mixBean);
                            if (courseMicListener != null) {
                                if (!TextUtils.isEmpty(microphoneMixMusic)) {//音频下载成功回调数据
                                    Tracker.trackEvent(microphoneMixMusic, "sendParseEffectData",null);
                                    courseMicListener.sendPlayEffect(microphoneMixMusic);
                                }
                            }
                        }

                        @Override
                        public void error() {
                            Tracker.trackEvent("download_fail", "sendParseEffectData",null);
                        }
                    });
        }
    }

    /**
     * Reads res.src, res.status, res.times and volume, maps status to startMixing, pauseMixing,
     * stopMixing or resumeMixing (else empty), and sends a SpeakerMixBean with loopBack true and
     * cycle = times. A volume of 0 or below becomes 60, so 0 gives 60 and 80 stays 80.
     */
    private void sendParseMixingData( final String content) {
        final Gson gson = new Gson();
        final RequireSpeakerMixingBean requireSpeakerMixingBean = gson.fromJson(content, RequireSpeakerMixingBean.class);
        final String src = requireSpeakerMixingBean.getRes().getSrc();
        final String status = requireSpeakerMixingBean.getRes().getStatus();
        final int times = requireSpeakerMixingBean.getRes().getTimes();
        final int volume = requireSpeakerMixingBean.getVolume();
        String filePath = CourseMICDownload.getInstance().hadDownload(src);
        if (!TextUtils.isEmpty(filePath)) {//存在本地路径就直接播放
            String action = "";
            switch (status) {
                case "play":
                    action = "startMixing";
                    break;
                case "pause":
                    action = "pauseMixing";
                    break;
                case "stop":
                    action = "stopMixing";
                    break;
                case "resume":
                    action = "resumeMixing";
                    break;
            }

            SpeakerMixBean mixBean = new SpeakerMixBean();
            mixBean.setAction(action);
            mixBean.setFilePath(filePath);
            mixBean.setLoopBack(true);
            mixBean.setCycle(times);
            mixBean.setVolume(volume<=0?60:volume);

            String microphoneMixMusic = gson.toJson(mixBean);
            L.i("Lemon ppt", "onCalledFromJs   type:requireSpeakerMixing   已有音频回调方法 调用raptor播放混音");

            if (courseMicListener != null) {
                if (!TextUtils.isEmpty(microphoneMixMusic)) {//音频下载成功回调数据
                    courseMicListener.sendMicMixMusic(microphoneMixMusic);
                    Tracker.trackEvent(microphoneMixMusic, "sendparseMixingData",null);
                }
            }
        } else { //没下载就去下载
            // Same mapping after download; an empty cached path after completion silently skips
            // playback.
            CourseMICDownload.getInstance().downAudioBySrc(src,
                    new CourseMICDownload.DownloadListener() {
                        @Override
                        public void complete() {
                            String musicPath = CourseMICDownload.getInstance().hadDownload(src);
                            if(TextUtils.isEmpty(musicPath)){
                                return;
                            }
                            String action = "";
                            switch (status) {
                                case "play":
                                    action = "startMixing";
                                    break;
                                case "pause":
                                    action = "pauseMixing";
                                    break;
                                case "stop":
                                    action = "stopMixing";
                                    break;
                                case "resume":
                                    action = "resumeMixing";
                                    break;
                            }

                            SpeakerMixBean mixBean = new SpeakerMixBean();
                            mixBean.setAction(action);
                            mixBean.setFilePath(musicPath);
                            mixBean.setLoopBack(true);
                            mixBean.setCycle(times);
                            mixBean.setVolume(volume<=0?60:volume);
                            String microphoneMixMusic = gson.toJson(mixBean);
                            L.i("Lemon ppt", "onCalledFromJs   type:requireSpeakerMixing   下载音频成功，调用raptor播放");

                            if (courseMicListener != null) {
                                if (!TextUtils.isEmpty(microphoneMixMusic)) {//音频下载成功回调数据
                                    courseMicListener.sendMicMixMusic(microphoneMixMusic);
                                    Tracker.trackEvent(microphoneMixMusic, "sendparseMixingData",null);
                                }
                            }

                        }

                        @Override
                        public void error() {
                            Tracker.trackEvent("download_fail", "sendparseMixingData",null);
                            L.i("Lemon ppt", "sendParseMixingData"+"-----"+src+"--download error");
                        }
                    });

        }
    }

    /**
     * 用于callck APP 返回的数据
     */
    public  void callApck(String s){
        // Expects {"reqtimestamp": key, "result": [...]}. The callback is removed from the map
        // before use, so each key is answered at most once and unknown or repeated keys are
        // ignored. The reply carries the stored id as ancestor and result[1] URL-encoded as
        // content.
        try {
            JSONObject jsonObject = new JSONObject(s);
            String reqTimestamp = jsonObject.getString("reqtimestamp");
            JSCallback remove = callBackMap.remove(reqTimestamp);
            if(remove!=null){
                JSONArray result = jsonObject.getJSONArray("result");
                // result must hold at least two elements and the second must be a string;
                // otherwise the catch logs and the already-removed callback is never invoked.
                String string = (String)result.get(1);
                JSONObject obb = new JSONObject();
                obb.put("ancestor",callBacIdkMap.remove(reqTimestamp));
                // URLEncoder uses form encoding, so "a b" becomes "a+b".
                obb.put("content", URLEncoder.encode(string, "utf-8"));
                remove.invoke(new HyperResponse(200, obb));
                L.e("---------callback Js",string);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        L.e("---------",s);
    }

    /**
     * Sends str to the page as {type: "data", content: URL-encoded str}; the page's answer is only
     * logged.
     */
    public void callJsUpdate(String str) {
        L.e("---------callJsUpdate",str);
        JSONObject jsonObject = null;
        try {
            // 将字符串编码成符合URL要求的字符串;
            String newStr = null;
            try {
                newStr = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            jsonObject = new JSONObject();
            jsonObject.put("type", "data");
            jsonObject.put("content", newStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Tracking runs before sending; its JSON errors are handled inside, so a non-JSON str
            // is still sent.
            trackTurnPage(str);
            courseView.invokeJsMethod(CALL_JS, jsonObject, new NativeCallback() {
                @Override
                public void onInvoking(JSONObject result) {
                    L.i("onCallBackFormJs" + "-----" + result.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 翻页埋点
     */
    private void trackTurnPage(String str){
        // Tracks "page_turn" only when str's "data" field is itself JSON with templateType "page"
        // and action "turn", e.g. {"data":"{\"templateType\":\"page\",\"action\":\"turn\"}"}; an
        // empty data returns early.
        try{
            JSONObject jsContent = new JSONObject(str);
            String data = jsContent.getString("data");
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsData = new JSONObject(data);
            String templateType = jsData.getString("templateType");
            if ("page".equals(templateType) && "turn".equals(jsData.getString("action"))) {
                Tracker.trackEvent(url, "page_turn",str);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 发送js干麦回调数据
     */
    public void coursewareAction(String str) {
        // Same envelope as callJsUpdate, but with type "coursewareAction" and no page-turn
        // tracking.
        try {
            String newStr = null;
            try {
                newStr = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", CALL_COURSE_ACTION_JS);
            jsonObject.put("content", newStr);
            courseView.invokeJsMethod(CALL_JS, jsonObject, new NativeCallback() {
                @Override
                public void onInvoking(JSONObject result) {
                    L.i(CALL_COURSE_ACTION_JS + "---onCallBackFormJs" + "-----" + result.toString());
                }
            });
        } catch (Exception e) {
            L.i(CALL_COURSE_ACTION_JS + "-----err" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Last non-empty sn given to loadUrl, or "" if none was given.
     */
    public String getSn() {
        return sn;
    }

    /**
     * Delivered on the main thread, so all routing, listener calls and JS replies in
     * onCalledFromJs run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(JsMessageEvent event) {
        onCalledFromJs(event.getType(), event.getId(), event.getContent(), event.getMessage(), event.getJsCallback());
    }

    @Override
    public void hide() {
        // Only hides the view; the page stays loaded and events keep arriving.
        this.courseView.setVisibility(View.GONE);
    }

    /**
     * count is both the retry counter and the attempt index passed to WebContainerHelper. At count
     * 4 or more it hides loading, reports ERROR_COURSE_RETRY_MAX_COUNT and loads nothing. classId
     * is always stored so timeout and reload retries can reuse it.
     */
    public void loadUrl(int count, String sn, String classId) {
        this.mLoadCount = count;
        if(count >= LOAD_COUNT_MAX){ //load 容器url 有失败次数的限制
            if (mWebEnterLoadView != null) {
                mWebEnterLoadView.hiddenEnterLoading();
            }
            courseListener.onCourseError(ErrorInfo.ERROR_COURSE_RETRY_MAX_COUNT);
            return;
        }

        this.classId = classId;
        if (!TextUtils.isEmpty(sn)) {
            this.sn = sn;
        }
        this.url = WebContainerHelper.generateContainerAddress(courseView.getContext(), mLoadCount, this.sn, classId);
        timeStartLoad = System.currentTimeMillis();
        L.d("Lemon ppt", "courseUrl  ："+url);
        Tracker.trackEvent(url, "load_container",null);
        // Load exceptions are only logged; no error reaches courseListener.
        try {
            courseView.loadWeb(url);
        }catch (Exception e){
            L.d("courseLoadUrlError",e.toString());
        }

    }

    /**
     * The volume goes as a plain number, not URL-encoded, with type "collectMicVolume"; the page's
     * answer is ignored.
     */
    public void onCollectMicVolumeResponse(int volume) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("type", CALL_JS_COLLECT_MIC_VOLUME);
            jsonObject.put("content", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        courseView.invokeJsMethod(CALL_JS, jsonObject, new NativeCallback() {
            @Override
            public void onInvoking(JSONObject result) {
            }
        });
    }

    /**
     * Converts a native mixing event to a JS status object sent through CALL_JS_AUDIO. Example:
     * type MIXING_PROGRESS with currentTime 3000 and totalTime 10000 sends status "update",
     * current 3000, total 10000; an unknown type sends status "". Empty messages are ignored.
     */
    public void onMicCtrlResponse(String message) {
        if(TextUtils.isEmpty(message)){
            return;
        }

        Gson gson = new Gson();
        AudioStatusChangeBean audioStatusChangeBean = gson.fromJson(message, AudioStatusChangeBean.class);
        String type = audioStatusChangeBean.getType();
        // The message must contain a data object; without one the following getters throw.
        AudioStatusChangeBean.DataBean data = audioStatusChangeBean.getData();
        int currentTime = data.getCurrentTime();
        int totalTime = data.getTotalTime();
        String filePath = data.getFilePath();
        int error = data.getError();

        String status = "";
        switch (type) { //收到的最新一条数据
            case "MIXING_PROGRESS":
                status = "update";
                break;
            case "MIXING_FINISHED":
                status = "finish";
                break;
            case "START_MIXING":
                status = "play";
                break;
            case "STOP_MIXING":
                status = "stop";
                break;
            case "PAUSE_MIXING":
                status = "pause";
                break;
            case "RESUME_MIXING":
                status = "resume";
                break;
        }

        AudioStatusChangeJS audioStatusChangeJS = new AudioStatusChangeJS();
        audioStatusChangeJS.setCode(error);
        AudioStatusChangeJS.DataBean dataBean = new AudioStatusChangeJS.DataBean();
        dataBean.setStatus(status);
        dataBean.setCurrent(currentTime);
        dataBean.setTotal(totalTime);
        dataBean.setAudioSrc(filePath);

        audioStatusChangeJS.setData(dataBean);
        courseView.invokeJsMethod(CALL_JS_AUDIO, audioStatusChangeJS, new NativeCallback() {
            @Override
            public void onInvoking(JSONObject result) {

            }
        });
    }

    /**
     * Releases the view, then unregisters from the bus so no further JsMessageEvent reaches this
     * object.
     */
    @Override
    public void release() {
        L.i("white:release-----");
        if(courseView!=null) {
            courseView.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null argument is ignored, so this setter cannot clear an existing listener.
     */
    public void setCourseJSCbListener(CourseJsCbListener cbListener) {
        if (cbListener != null) {
            this.courseJsCbListener = cbListener;
        }
    }

    /**
     * Accepts null; the load-error callbacks use that to detach the listener.
     */
    public void setCourseMicListener(CourseMICListener courseMicListener) {
        this.courseMicListener = courseMicListener;
    }

    /**
     * Accepts null; while null, "data", "page" and "sliderEvent" calls are not forwarded.
     */
    public void setRetrieveStatusListener(RetrieveStatusListener listener) {
        retrieveStatusListener = listener;
    }

    @Override
    public void show() {
        this.courseView.setVisibility(View.VISIBLE);
    }

    /**
     *  兜底链接 加载
     */
    public void loadUrl(int count, List<String> strings) {
        // Fallback load from a list of addresses: count is also the list index, so count 1 with
        // three entries loads strings.get(1). Unlike the sn overload it leaves sn and classId
        // alone and tracks nothing. A null list or count at or past the list size loads nothing
        // and reports nothing. Timeout and reload retries go through the sn overload, not this
        // list.
        this.mLoadCount = count;
        if(count >= LOAD_COUNT_MAX){
            courseListener.onCourseError(ErrorInfo.ERROR_COURSE_RETRY_MAX_COUNT);
            if (mWebEnterLoadView != null) {
                mWebEnterLoadView.hiddenEnterLoading();
            }
            return;
        }
        if(strings==null){
            return;
        }
        if(count < strings.size()) {
            this.url = strings.get(this.mLoadCount);
            timeStartLoad = System.currentTimeMillis();
            courseView.loadWeb(url);
        }
    }
}
