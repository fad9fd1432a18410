/*
 * Keeps a web-based courseware page in step with media playback. It loads the course URL into a
 * VKCourseView and sends seek, update, pause and PPT info requests to the page's "replay" module
 * through callJsMethod. The page's replies arrive as EventBus events handled on the main thread.
 * Those events move mCurrentState between preparing, prepared and error; seeks and updates reach
 * the page only when prepared with media info set, and earlier seeks wait in seekPos until the
 * page reports PPT ready. Load results go to tracking and an ICourseListener, and video wait,
 * location and type changes go to an optional IPlaybackCallback.
 */
package com.cyvonex.playbacksdk.player.course;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.libs.hyper.webview.HyperResponse;
import com.cyvonex.playbacksdk.eventbus.JSCallBackModule;
import com.cyvonex.playbacksdk.eventbus.JSHeadSetModule;
import com.cyvonex.playbacksdk.eventbus.JSPPTResponseModule;
import com.cyvonex.playbacksdk.eventbus.JSPPTTypeSetModule;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.model.PPTInfo;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.player.AppMode;
import com.cyvonex.playbacksdk.player.ClassMode;
import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.player.media.BaseMediaPlayer;
import com.cyvonex.playbacksdk.track.TrackInfo;
import com.cyvonex.playbacksdk.weidget.VKCourseView;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tracking3.TrackReporter;

import app.playback.log.PlaybackLog;
import app.playback.log.TimeFormat;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CoursePlayer extends BaseMediaPlayer {
    private static final String tag = CoursePlayer.class.getSimpleName();

    private VKCourseView courseView;
    private ICourseListener courseListener;
    private ClassMode mClassModemode;
    /**
     * Set by a page "waiting" event, so that only the first can-play, timeout or error event after
     * a wait reaches onPPTVideoPlay.
     */
    private boolean pptVideoWait;
    private AppMode mAppmode;

    private String courseUrl;
    private MediaInfo mediaInfo;

    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    /**
     * Starts at STATE_IDLE, the int default 0, until setMediaInfo moves it to preparing.
     */
    private int mCurrentState;
    //Java 调 vue
    private static final String JS_MODULE = "replay";

    /**
     * Method names sent to the page's replay module through callJsMethod, each with a JSONObject
     * of parameters.
     */
    private static final String JS_METHOD_SEEK = "replay/seek";
    private static final String JS_METHOD_UPDATE = "replay/update";
    private static final String JS_METHOD_PAUSE = "replay/pause";

    private static final String JS_METHOD_REQUESTPPTINFO = "replay/requestPptInfo";

    //vue 调Java
    private static final String CB_SDK_READY = "replay/sdkReady";
    private static final String CB_SDK_ERROR = "replay/sdkError";

    private static final String CB_PPT_READY = "replay/pptReady";
    private static final String CB_PPT_LOADING = "replay/pptLoading";

    private static final String CB_PPT_VIDEOPLAY = "replay/pptVideoCanplay";
    private static final String CB_PPT_VIDEOTIMEOUT = "replay/pptVideoCanplayTimeout";
    private static final String CB_PPT_VIDEOERROR = "replay/pptVideoCanplayError";
    private static final String CB_PPT_VIDEOWAITING = "replay/pptVideoWaiting";
    private static final String CB_VIDEO_LOCATION = "replay/headSet";
    private static final String CB_AUDIO_PLAY = "replay/audioPlay";
    private static final String CB_AUDIO_STOP = "replay/audioStop";
    private static final String CB_PPT_TYPESET = "replay/pptTypeSet";
    private static final String CB_PPT_INFO = "replay/responsePptInfo";

    /**
     * Seek target held while the page is not ready; 0 means none, so a pending seek to position 0
     * is never replayed.
     */
    private int seekPos;
    /**
     * Last position this class sent to the page through seekTo or playCourse, not one read back
     * from it; pause sends this value.
     */
    private int currentPosition;
    /**
     * Set in onPageStarted and used for the duration of every tracked load event, including the
     * later load_course event in jsReady.
     */
    private long courseUrlLoadStartTime;
    private IPlaybackCallback callback;
    /**
     * Counts PPT info requests; reset to 1 when the PPT becomes ready in open class mode.
     */
    private int getPPTInforetryTime;
    /**
     * Stays null until the page answers with vote intervals; once set, getPPTInfo sends no more
     * requests.
     */
    private List<PPTInfo> pptInfoList = null;

    /**
     * Installs the page callbacks before any URL is loaded; setMediaInfo must still be called to
     * start loading.
     */
    public CoursePlayer(VKCourseView view, final ClassMode classMode, final AppMode appMode,final ICourseListener listener) {
        this.role = Role.COURSE;

        this.courseView = view;
        this.courseListener = listener;
        courseView.setLoadCallback(getLoadUrlCallback());
        courseView.setPPTCallBack(getPPTCallback());
        this.mClassModemode = classMode;
        this.mAppmode = appMode;
        EventBus eventBus = EventBus.getDefault();
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if(!eventBus.isRegistered(this)){
            eventBus.register(this);
        }

    }

    private VKCourseView.WebLoadCallback getLoadUrlCallback(){
        return new VKCourseView.WebLoadCallback() {
            @Override public void onPageStarted() {
                courseUrlLoadStartTime = System.currentTimeMillis();
            }
            @Override public void onPageFinished() {
                courseListener.onCourseShown();
                long duration = System.currentTimeMillis() - courseUrlLoadStartTime;
                TrackInfo trackInfo  = TrackInfo.create(105);
                trackInfo.put("event_id","load_container");
                trackInfo.put("msg","succ");
                trackInfo.put("url",courseUrl);
                trackInfo.put("duration",duration);
                TrackReporter.track(trackInfo);
            }
            // An audio failure (description contains ".mp3") or a failure on a device with a
            // matched manufacturer is reported only when its code is neither -1 nor -11. Any other
            // failure is always reported as -3. For example, an .mp3 error with code -1 reports
            // nothing, yet it is still tracked below.
            @Override public boolean onReceivedError(int errorCodeWeb, String description) {
                //加载失败
                int ERROR_TYPE = -3;
                boolean isAudio = description != null && description.contains(".mp3");
                if(!isAudio && !isBuBuGaoDevice() && !isHuaweiDevice()) {
                    courseListener.onCourseError(ERROR_TYPE);
                } else if(errorCodeWeb != -1 && errorCodeWeb != -11) {
                    courseListener.onCourseError(ERROR_TYPE);
                }
                long duration = System.currentTimeMillis() - courseUrlLoadStartTime;
                TrackInfo trackInfo  = TrackInfo.create(105);
                trackInfo.put("event_id","load_container");
                trackInfo.put("msg",ERROR_TYPE +"课件播放出错 " +description);
                trackInfo.put("url",courseUrl);
                trackInfo.put("duration",duration);
                TrackReporter.track(trackInfo);
                // Returning true on every path tells the view the error was handled here.
                return true;
            }

            @Override public void onPageTimeOut() {
                courseListener.onCourseError(-4);
                long duration = System.currentTimeMillis() - courseUrlLoadStartTime;
                TrackInfo trackInfo  = TrackInfo.create(105);
                trackInfo.put("event_id","load_container");
                trackInfo.put("msg","-4课件获取超时");
                trackInfo.put("url",courseUrl);
                trackInfo.put("duration",duration);
                TrackReporter.track(trackInfo);
            }
        };
    }


    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private VKCourseView.WebPPTCallback getPPTCallback(){
        return  new VKCourseView.WebPPTCallback() {
            // Returns false only for a student in an open class, and true in every other mode
            // combination.
            @Override public boolean checkInterceptTouchEvent() {
                if(mClassModemode == ClassMode.OPEN_CLASS && mAppmode == AppMode.STUDENT){
                    return false;
                }
                return true;
            }

            @Override
            public void onGetPPTInfoRetry() {
                // The counter starts at 1 after PPT ready. Retries raise it to 2, 3, 4 and 5, each
                // sending a request; at 6 it stops, giving at most four retries after the first
                // request.
                getPPTInforetryTime++;
                if(getPPTInforetryTime > 5){
                    return;
                }
                getPPTInfo();
            }
        };
    }

    /**
     * Matches a lowercase substring of Build.MANUFACTURER; an empty or null manufacturer counts as
     * no match.
     */
    private boolean isBuBuGaoDevice() {
        boolean isbubugao = false;
        if (TextUtils.isEmpty(getManufacturer())) {
            isbubugao = false;
        } else if (getManufacturer().toLowerCase().indexOf("eebbk") >= 0) {
            isbubugao = true;
        }
        return isbubugao;
    }

    private boolean isHuaweiDevice() {
        boolean isHuaweiDevice = false;
        if (TextUtils.isEmpty(getManufacturer())) {
            isHuaweiDevice = false;
        } else if (getManufacturer().toLowerCase().indexOf("huawei") >= 0) {
            isHuaweiDevice = true;
        }
        return isHuaweiDevice;
    }

    /**
     * Because only four states exist, this is true only in STATE_PREPARED with mediaInfo already
     * set.
     */
    private boolean isInPlaybackState() {
        return (mediaInfo != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    /**
     * Each page call is logged, and the reply from the page is only logged, not acted on.
     */
    public void callJsMethod(String moduleName,String methodName,JSONObject params){
        PlaybackLog.debug("callJs-----module: "+moduleName +"--method:"+methodName+" params:"+params);
        courseView.invokeJsMethod(moduleName, methodName, params, new NativeCallback(){
            @Override
            public void onInvoking(JSONObject params) {
                PlaybackLog.debug("onCallBackFormJs-----"+params.toString());
            }
        });
    }

    @Override public int getCurrentPosition() {
        return currentPosition;
    }

    @Override public int getDuration() {
        return 0;
    }

    @Override public boolean isPlaying() {
        return false;
    }

    @Override public int getBufferPercentage() {
        return 0;
    }

    @Override public boolean canPause() {
        return false;
    }

    @Override public boolean canSeekBackward() {
        return false;
    }

    @Override public boolean canSeekForward() {
        return false;
    }

    @Override public int getAudioSessionId() {
        return 0;
    }

    @Override public void checkPlayer() {
    }

    @Override public void bufferStart(IMediaPlayer mediaPlayer) {
    }

    @Override public boolean bufferEnd(IMediaPlayer mediaPlayer) {
        return false;
    }

    @Override public void setUrl(String url) {
    }
    @Override public void start() {
    }

    /**
     * Sends the last sent position without checking the state, so it goes to the page even before
     * it is ready.
     */
    @Override public void pause() throws IllegalStateException {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("time",currentPosition);
        JSONObject pauseParams = new JSONObject(parmas);
        callJsMethod(JS_MODULE,JS_METHOD_PAUSE,pauseParams);
        PlaybackLog.debug("CoursePlayer--pause: ");
    }

    /**
     * Unregisters first so that no EventBus events reach this object after the view is released.
     */
    @Override public void release() {
        EventBus.getDefault().unregister(this);
        courseView.release();
    }

    /**
     * Reloads the page with the same media info; this does nothing if setMediaInfo was never given
     * a non-null value.
     */
    @Override public void retry() {
        setMediaInfo(mediaInfo);
    }

    /**
     * When ready, the seek is sent and any pending seek is cleared. Otherwise only seekPos is
     * stored, and jsPPTReady replays it.
     */
    @Override public void seekTo(int pos) {
        if(isInPlaybackState()) {
            PlaybackLog.debug("CoursePlayer--seek: "+pos);
            currentPosition = pos;
            Map<String, Object> params = new HashMap<>();
            params.put("time",pos);
            JSONObject seekParams = new JSONObject(params);;
            callJsMethod(JS_MODULE,JS_METHOD_SEEK,seekParams);
            seekPos = 0;
        }else{
            // not ready yet: remember the position and seek once the ppt is ready
            PlaybackLog.debug("CoursePlayer--seekTo---going--->"+TimeFormat.formatTime(pos));
            seekPos = pos;
        }
    }

    public void setCallBack(IPlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * A null argument leaves everything unchanged. Otherwise the state returns to preparing, so
     * seeks are held again until the page reports ready.
     */
    public void setMediaInfo(MediaInfo medidaInfo) {
        if (medidaInfo == null) return;
        Context context = courseView.getContext();
        this.mediaInfo = medidaInfo;
        mCurrentState = STATE_PREPARING;

        String appVersion = "";
        try {
            PackageInfo info =context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The role parameter is 2 unless the app mode is PARENT, in which case it is 6.
        int role = 2;
        if(mAppmode != AppMode.STUDENT && mAppmode == AppMode.PARENT){
            role = 6;
        }
        String viewModel = "1v1";
        if(mClassModemode == ClassMode.OPEN_CLASS){
            viewModel = "1vn";
        }

        // Parameters are appended with "&", so mediaInfo.courseUrl is expected to already carry a
        // query string.
        courseUrl = mediaInfo.courseUrl + "&from=pandroid"+
                "&role="+role+
                "&appversion="+appVersion+
                "&viewModel="+viewModel;
        PlaybackLog.debug("courseUrl: "+ courseUrl);
        courseView.loadWebUrl(courseUrl);
        courseView.waitForCallback();
    }

    private String replayTestUrl(String courseUrl) {
        String testUrl = "https://stage-playback.example";
        return courseUrl.replace("https://playback.example",testUrl);
    }

    /**
     * Dispatches page events by short name, and any unknown name is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//web页面回调
    public void jsCallBack(JSCallBackModule data){
        PlaybackLog.debug("eventbus-----jsCallBack:"+data.getJsCallName());
        JSCallback jsCallback = data.getJsCallback();
        switch (data.getJsCallName()){
            case "pptReady":
                jsPPTReady();
                break;

            case "pptLoading":
                jsPPTLoading();
                break;

            // These three outcomes share one path: each ends a prior wait, and they are ignored
            // when no wait is pending or no callback is set.
            case  "pptVideoCanplayError":
            case "pptVideoCanplayTimeout":
            case "pptVideoCanplay":
                if (callback != null && pptVideoWait) {
                    callback.onPPTVideoPlay();
                    pptVideoWait = false;
                }
                break;

            case "sdkReady":
                jsReady(jsCallback);
                break;

            case "sdkError":
                jsError();
                break;

            case "pptVideoWaiting":
                pptVideoWait = true;
                if (callback != null) {
                    callback.onPPTVideoWait();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//web页面回调
    public void jsCallBackHeadSet(JSHeadSetModule data){
        PlaybackLog.debug("eventbus-----jsCallBackHeadSet:"+data.getData());
        String locationType = data.getData();
        JSCallback jsCallback = data.getJsCallback();

        if (callback != null) {
            callback.onVideoLocationChange(locationType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//web页面回调
    public void jsCallBackPPTInfo(JSPPTResponseModule data){
        PlaybackLog.debug("eventbus-----jsCallBackPPTInfo:");
        String responseParam = data.getResponseParam();
        String responseData = data.getResponseData();
        JSCallback jsCallback = data.getJsCallback();
        if (responseParam.equals("voteInterval") && !TextUtils.isEmpty(responseData)) {
            courseView.stopWaitPPTInfo();
            // Uses the one-argument URLDecoder.decode, which decodes with the platform default
            // charset.
            String voteInterval = URLDecoder.decode(responseData);
            Gson gson = new Gson();
            Type infoType = new TypeToken<List<PPTInfo>>() {
            }.getType();
            // Storing the parsed list makes later getPPTInfo calls return early.
            pptInfoList = gson.fromJson(voteInterval, infoType);
            PlaybackLog.errorWithTag(tag, voteInterval);
            courseListener.onCourseDataInfo(pptInfoList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//web页面回调
    public void jsCallBackPPTTypeSet(JSPPTTypeSetModule data){
        PlaybackLog.debug("eventbus-----jsCallBackHeadSet:"+data.getType());
        String playbackType = data.getType();
        JSCallback jsCallback = data.getJsCallback();

        if (callback != null) {
            callback.onPlaybackTypeChange(playbackType);
        }
    }

    /**
     * Answers the page's ready call with the teacher media window as
     * {"media":{"startTime":..,"endTime":..}}.
     */
    private void jsReady(JSCallback jsCallback) {
        long duration = System.currentTimeMillis() - courseUrlLoadStartTime;
        TrackInfo mTrackInfo  = TrackInfo.create(105);
        mTrackInfo.put("event_id","load_course");
        mTrackInfo.put("msg","succ");
        mTrackInfo.put("url",courseUrl);
        mTrackInfo.put("duration",duration);
        TrackReporter.track(mTrackInfo);

        //ready 告诉客户端 那个角色的开始时间，结束时间然后走viewready
        JSONObject obj = new JSONObject();
        if (mediaInfo!= null && mediaInfo.media != null){
            // Every TEACHER entry is written into the same object, so the last one wins; with
            // none, "media" is an empty object.
            for (int i = 0; i < mediaInfo.media.size(); i++) {
                if ("TEACHER".equals(mediaInfo.media.get(i).role)) {
                    try {
                        obj.put("startTime", mediaInfo.media.get(i).startTime);
                        obj.put("endTime",mediaInfo.media.get(i).endTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("media",obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JS callback is invoked only inside this guard, so without media info the page
            // gets no reply.
            HyperResponse hr = new HyperResponse(HttpURLConnection.HTTP_OK,jobj);
            jsCallback.invoke(hr);
        }
    }

    private void jsPPTLoading() {
        mCurrentState = STATE_PREPARING;

        if (this.courseListener != null) {
            courseListener.onCourseLoading(this);
        }
    }

    private void jsError() {
        mCurrentState = STATE_ERROR;

        if (this.courseListener != null) {
            courseListener.onCourseError(-3);
        }
    }

    /**
     * On this path, a pending seek replaces the ready notice: onCourseReady and the PPT info
     * request happen only when no seek is waiting.
     */
    private void jsPPTReady() {
        mCurrentState = STATE_PREPARED;

        // The state is already prepared here, so seekTo sends the seek if mediaInfo is set and
        // then clears seekPos.
        if (seekPos > 0 ) {
            seekTo(seekPos);
        }else {
            if (this.courseListener != null) {
                courseListener.onCourseReady(this);
                if(mClassModemode == ClassMode.OPEN_CLASS) {
                    getPPTInforetryTime = 1;
                    getPPTInfo();
                }
            }
        }
    }

    /**
     * Asks the page for vote intervals and starts the view's wait; the view's retry callback calls
     * this again through onGetPPTInfoRetry.
     */
    public void getPPTInfo(){
        if(pptInfoList != null){
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("requestParam","voteInterval");
        JSONObject pauseParams = new JSONObject(params);
        PlaybackLog.debugWithTag("CoursePlayer--getpptinfo:","voteInterval");
        callJsMethod(JS_MODULE,JS_METHOD_REQUESTPPTINFO,pauseParams);
        courseView.waitGetPPTInfo();
    }

    /**
     * A jump of more than 2000 from the last sent position becomes a seek; otherwise it is an
     * update. For example, with currentPosition 10000, a call with 12500 seeks and a call with
     * 11500 updates. Calls before ready are dropped.
     */
    public void playCourse(int url_posi) {
        if(isInPlaybackState()){
            if(Math.abs(url_posi - currentPosition) > 2000) {
                seekTo(url_posi);
                return;
            }
            currentPosition = url_posi;
            Map<String, Object> params = new HashMap<>();
            params.put("time",url_posi);
            JSONObject updateParams = new JSONObject(params);
            PlaybackLog.debugWithTag("CoursePlayer--update:",url_posi);
            callJsMethod(JS_MODULE,JS_METHOD_UPDATE,updateParams);
        }
    }
}
