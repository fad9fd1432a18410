/*
 * Connects a native media player to the JavaScript running in the page's hyper web view. Commands
 * from the page arrive as VideoParams in handleLogin and are sent on to the IClassControl that the
 * player hands over through canControl. Player callbacks for time, status, media readiness and
 * video size are turned into JSON and pushed back to the page through invokeJsMethod. Most paths
 * also store a readable description in videoMsg and report it, together with the network state,
 * through sensorData. canControl must run before any command that reaches mControl, and context
 * must be an Activity for the dialog-dismiss and size-conversion paths.
 */
package com.cyvonex.studypad.module_hyper.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import cn.com.cyvonex.h5media.protocol.IClassCallback;
import cn.com.cyvonex.h5media.protocol.IClassControl;

import com.alibaba.fastjson.JSON;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.data.MediaList;
import com.cyvonex.studypad.module_hyper.data.NetChangeCode;
import com.cyvonex.studypad.module_hyper.data.VideoInfo;
import com.cyvonex.studypad.module_hyper.data.VideoParams;
import com.cyvonex.studypad.module_hyper.module.CommWebActivityModule;
import com.cyvonex.studypad.module_hyper.util.DecodeUtil;
import com.cyvonex.studypad.module_hyper.view.ComWebActivityView;

import studycommon.sensors.SensorsTracker;
import media.sdk.base.classroom.h5.ClassCallbackAdapter;
import app.util3.Logger;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the adapter so that only the player callbacks it needs are overridden; because
 * getCallBack returns this as an IClassCallback, the same object both receives the player's events
 * and drives the player.
 */
public class VideoPresenter extends ClassCallbackAdapter {
    public CommWebActivityModule module = null;
    public ComWebActivityView view = null;
    /**
     * Holds the latest description from a status callback or a page command. It is what sensorData
     * reports, so a path that does not set it, such as reset or an unknown status code, reports
     * the previous message again.
     */
    public String videoMsg = "";
    public Context context = null;
    public VideoPresenter(ComWebActivityView view, CommWebActivityModule module, Context context) {
        this.view = view;
        this.module = module;
        this.context = context;
    }

    /**
     * Catches every exception from the tracker so an analytics failure never reaches the player
     * callback or command that called it.
     */
    private void sensorData(String eventName,String name,HashMap<String,String> message) {
        try{
            SensorsTracker.track(eventName,name,message);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Null until the player calls canControl. Each handleLogin branch that uses it throws before
     * then, and that exception is swallowed by handleLogin's catch.
     */
    public IClassControl mControl = null;

    @Override
    public void canControl(IClassControl c) {
        mControl = c;
    }

    @Override
    public void updateTime(float time) {
        try {


            // The player gives milliseconds and the page receives seconds: 2500 becomes 2.5. The
            // unquoted video value is still read as a string by the JSONObject parser. On a parse
            // failure that tick is dropped without any log.
            view.getHyperView().invokeJsMethod("video", "updateTime", new JSONObject("{\"time\":" + time / 1000f + ",\"type\":video}"), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject params) {

                }
            });
        } catch (JSONException e) {

        }
    }


    @Override
    public void updateAudioTime(float time) {

    }

    @Override
    public void updateVideoStatus(int code) {
        // Codes -1 and 1 to 6 each get their own log line and message. Any other code only logs,
        // so videoMsg keeps its earlier text, yet the code is still forwarded and reported below.
        switch (code) {
            case -1: {
                Vklogger.e("ClassStatus.UnKnow");

                videoMsg = "原生播放器-未知状态";
            }
            break;
            case 1: {
                Vklogger.e("ClassStatus.Ready");

                videoMsg = "原生播放器-视频View初始化完成";
            }
            break;
            case 2: {
                Vklogger.e("ClassStatus.Loading");

                videoMsg = "原生播放器-视频开始缓冲";
            }
            break;
            case 3: {
                Vklogger.e("ClassStatus.Playing");

                videoMsg = "原生播放器-视频播放中";
            }
            break;
            case 4: {
                Vklogger.e("ClassStatus.Paused");

                videoMsg = "原生播放器-播放暂停了";
            }
            break;
            case 5: {
                Vklogger.e("ClassStatus.Finished");

                videoMsg = "原生播放器-播放完成";

            }
            break;
            case 6: {
                Vklogger.e("ClassStatus.Error");

                videoMsg = "原生播放器-播放出错";
            }
            break;
            default: {
                Vklogger.e("ClassStatus.default");

            }
            break;
        }
        try {


            // The raw numeric code is passed to the page, not the text message, so the page's
            // mapping must match these codes.
            view.getHyperView().invokeJsMethod("video", "updateVideoStatus", new JSONObject("{\"status\":" + code + "}"), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject params) {

                }
            });
        } catch (JSONException e) {

        }

        Vklogger.e("原生视频状态："+videoMsg+"  "+code);
        HashMap<String,String> message = new HashMap<>();
        message.put("state_msg",videoMsg);
        // The network check result is turned into its string form because the report map holds
        // only strings.
        message.put("net_state",""+ NetWorkUtils.hasNetWorkConection());
        sensorData("study_center_webview_vediorecode","webview内播放器状态记录",message);
    }
    @Override
    public void showWifiDialog(Dialog dialog) {
        // The dialog is kept by the view, and listeners get code 2 with the show label. The
        // progress indicator is hidden so it does not cover the dialog.
        view.setMobileDialog(dialog);

        EventBus.getDefault().post(new NetChangeCode("显示4g弹框",2));
        view.hideProgress();


    }


    @Override
    public void dismissWifiDialog(boolean play) {

        // Code 1 is posted on both branches. When play is true the foreground is shown again and
        // loading restarts. When play is false the hosting Activity is closed, which throws a
        // ClassCastException if context is not an Activity.
        EventBus.getDefault().post(new NetChangeCode("取消4g弹框",1));
        if (play) {
            view.getView_hy_bg_foreground().setVisibility(View.VISIBLE);
            view.showdialog();
            view.loadwy(true);

            view.useDismissEmpty();
        } else {

            ((Activity) context).finish();
        }

    }


    /**
     * Dispatches one page command by its code to the player or the view, then always sends one
     * report. A null argument returns before any report is sent.
     */
    public void handleLogin(VideoParams videoParams) {
        if (videoParams == null) return;

        try {

            if (videoParams != null) {

                switch (videoParams.getCode()) {

                    case videoPlay:



                        Vklogger.e("JS开始播放");
                        videoMsg = "JS开始播放";

                        mControl.play();

                        break;
                    case videopause:

                        Vklogger.e("JS暂停播放");
                        videoMsg = "JS暂停播放";

                        mControl.pause();

                        break;
                    case videoSeek:


                        // The page sends seconds and the player takes milliseconds: 12.5 becomes
                        // 12500.
                        mControl.seek(videoParams.getVideoSeektime() * 1000f);
                        Vklogger.e("seek" + videoParams.getVideoSeektime());
                        videoMsg = "videoSeek";

                        break;
                    case setVideoUrl:

                        view.getFragment_wrapper_video().setVisibility(View.VISIBLE);
                        // The URL is decoded before use, and the wrapper is made visible even if
                        // decoding yields nothing. An empty result skips setUrl, but the empty
                        // value is still recorded in videoMsg.
                        String videourl = DecodeUtil.decode(videoParams.getVideoUrl());
                        Vklogger.e("解码视频"+videourl);

                        if(!TextUtils.isEmpty(videourl)){
                            mControl.setUrl(videourl);
                        }


                        videoMsg = "设置播放url：" + videourl;


                        break;

                    case videorate:
                        Vklogger.e("JS调整速率" + videoParams.getVideoRate());
                        videoMsg = "JS调整速率" + videoParams.getVideoRate();


                        mControl.rate(videoParams.getVideoRate());


                        break;

                    case setaudioUrl:
                        String audiourl = DecodeUtil.decode(videoParams.getAudioUrl());
                        Vklogger.e("解码音频:是否自动播放" + videoParams.isAudioAutoPlay()+"url:"+audiourl);

                        if(!TextUtils.isEmpty(audiourl)){
                            // The page's auto-play flag is passed through unchanged, so the player
                            // decides whether the audio starts at once.
                            mControl.audioSetUrl(audiourl, videoParams.isAudioAutoPlay());
                        }



                        videoMsg = "设置音频url" + audiourl;


                        break;
                    case audioCancel:

                        Vklogger.e("JS取消音频播放");
                        videoMsg = "JS取消音频播放";

                        mControl.audioCancel();
                        break;
                    case playMedia:
                        videoMsg =  "开始播放媒体资源-playMedia" + videoParams.getVideoUrl() + "   " + videoParams.getTime();
                        Vklogger.e(videoMsg);
                        // Seconds become whole milliseconds by truncation: 3.2 gives 3200 and
                        // 0.0015 gives 1. The URL is passed without decoding, unlike setVideoUrl.
                        mControl.playMedia(videoParams.getVideoUrl(), (long) (videoParams.getTime() * 1000d));
                        break;
                    case prepareMedia:
                        videoMsg = "准备媒体资源-prepareMedia" + videoParams.getVideoUrl() + "  " + videoParams.getTime();
                        Vklogger.e(videoMsg);
                        mControl.prepareMedia(videoParams.getVideoUrl(), (long) (videoParams.getTime() * 1000d));
                        break;
                    case preloadMedias:
                        if (videoParams.getVideoUrl() != null) {
                            view.getFragment_wrapper_video().setVisibility(View.VISIBLE);
                            // In this command the video URL field holds a JSON array of MediaList
                            // objects. Only each object's url is kept, in the same order, so two
                            // entries give a two-element array. A null or empty list sends nothing
                            // to the player.
                            List<MediaList> mediaList = JSON.parseArray(videoParams.getVideoUrl(), MediaList.class);
                            Vklogger.e("预加载媒体资源-preloadMedias" + "  " + videoParams.getVideoUrl());
                            videoMsg = "预加载媒体资源-preloadMedias" + videoParams.getVideoUrl();
                            if (mediaList != null && mediaList.size() > 0) {
                                String[] srincg = new String[mediaList.size()];
                                for (int i = 0; i < mediaList.size(); i++) {
                                    srincg[i] = mediaList.get(i).getUrl();
                                }

                                mControl.preloadMedias(srincg);
                            }
                        }


                        break;
                    case cancelPreloadMedias:

                        if (videoParams.getVideoUrl() != null) {

                            // Parses the same array format as preloadMedias, so the page must send
                            // matching lists to cancel what it preloaded.
                            List<MediaList> mediaList = JSON.parseArray(videoParams.getVideoUrl(), MediaList.class);
                            videoMsg = "取消预加载媒体资源-cancelPreloadMedias" + videoParams.getVideoUrl();
                            Vklogger.e(videoMsg);

                            if (mediaList != null && mediaList.size() > 0) {
                                String[] srincg = new String[mediaList.size()];
                                for (int i = 0; i < mediaList.size(); i++) {
                                    srincg[i] = mediaList.get(i).getUrl();
                                }

                                mControl.cancelPreloadMedias(srincg);
                            }
                        }

                        break;

                    case reset:

                        // videoMsg is not updated here, so the report below repeats the previous
                        // command's message.
                        mControl.reset();
                        Vklogger.e("媒体资源reset");

                        break;

                }

            }

        } catch (Exception e) {

        }


        // Runs after the catch, so a command that failed partway still reports whatever videoMsg
        // holds at that moment.
        HashMap<String,String> message = new HashMap<>();
        message.put("state_msg",videoMsg);
        message.put("net_state",""+ NetWorkUtils.hasNetWorkConection());
        sensorData("study_center_webview_vediorecode","webview内播放器状态记录",message);
    }

    @Override
    public void updateAudioStatus(int status) {


        try {


            // The status JSON is built once for the log and again for the page call. A parse
            // failure skips both the page call and the report.
            Vklogger.e("音频状态吗" + new JSONObject("{\"status\":" + status + "}").toString());
            view.getHyperView().invokeJsMethod("audio", "updateAudioStatus", new JSONObject("{\"status\":" + status + "}"), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject params) {

                }
            });

            HashMap<String,String> message = new HashMap<>();
            message.put("state_msg","status:"+status);
            message.put("net_state",""+ NetWorkUtils.hasNetWorkConection());
            sensorData("study_center_webview_vediorecode","webview内播放器状态记录-updateAudioStatus",message);

        } catch (JSONException e) {

        }

    }

    @Override
    public void updateMediaStatus(int status, String url) {

        try {


            Vklogger.e("媒体资源updateMediaStatus" + status);

            // The URL is placed inside the JSON text as it is. If it contains a double quote or a
            // backslash, the text may not parse, and then the page call and the report are both
            // skipped. A null URL is sent as the string null.
            view.getHyperView().invokeJsMethod("video", "updateMediaStatus", new JSONObject("{\"status\":" + status + ",\"url\":\"" + url + "\"}"), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject params) {

                }
            });

            HashMap<String,String> message = new HashMap<>();
            message.put("state_msg","status:"+status+"  url:"+url);
            message.put("net_state",""+ NetWorkUtils.hasNetWorkConection());
            sensorData("study_center_webview_vediorecode","webview内播放器状态记录-updateMediaStatus",message);

        } catch (JSONException e) {

        }

    }

    @Override
    public void mediaReady(String url) {

        try {



            Vklogger.e("媒体资源mediaReady");

            // Tells the page which URL is ready, and is the only callback here that logs its parse
            // failure.
            view.getHyperView().invokeJsMethod("video", "mediaReady", new JSONObject("{\"url\":\"" + url + "\"}"), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject params) {

                }
            });

            HashMap<String,String> message = new HashMap<>();
            message.put("state_msg","  url:"+url);
            message.put("net_state",""+ NetWorkUtils.hasNetWorkConection());
            sensorData("study_center_webview_vediorecode","webview内播放器状态记录-mediaReady",message);

        } catch (JSONException e) {

            Vklogger.e(e.toString());

        }

    }

    @Override
    public void updateMediaTime(double time, double duration, String url) {
        try {


            // Both the position and the duration are changed from milliseconds to seconds, so
            // 90000 and 600000 become 90.0 and 600.0. This callback sends no report, like
            // updateTime.
            view.getHyperView().invokeJsMethod("video", "updateMediaTime", new JSONObject("{\"time\":" + time / 1000d + ",\"duration\":" + duration / 1000d + ",\"url\":\"" + url + "\"}"), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject jsonObject) {

                }
            });

        } catch (JSONException e) {

        }

    }



    /**
     * Turns physical pixels into density-independent units, rounded to the nearest whole number:
     * 1080 at density 3.0 gives 360, and 100 at density 1.5 gives 66.67 + 0.5, which truncates to
     * 67. The display metrics are read again on each call.
     */
    public float videoInfoHs(float value) {
        DisplayMetrics metrics = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;

        int p = (int) (value / density + 0.5f);


        return p;
    }
    @Override
    public void videoInfo(float width, float height) {

        Logger.log("EmptyPlayer", "width:" + videoInfoHs(width) + "   height:" + videoInfoHs(height));
        try {
            // Both sizes are converted before sending. The value is serialized with fastjson and
            // parsed again because invokeJsMethod takes an org.json object.
            VideoInfo info = new VideoInfo(videoInfoHs(width), videoInfoHs(height));

            view.getHyperView().invokeJsMethod("video", "videoInfo", new JSONObject(JSON.toJSONString(info)), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject jsonObject) {

                }
            });

        } catch (JSONException e) {

        }

    }

    /**
     * Hands this presenter to whoever registers callbacks with the player, which then calls
     * canControl and the update methods above.
     */
    public IClassCallback getCallBack() {
        return this;
    }
}
