/*
 * Bridges a web page's media commands to a native player and reports player events back to the
 * page. handleCommand reads the command code in a VideoParams, prepares the H5MediaView returned
 * by videoInter, and forwards the command to classControl. classControl is a PlayerControl unless
 * canControl swaps in another controller. The callback methods are reached through getCallback,
 * which hands the presenter itself to the view as its IClassCallback, and they turn player events
 * into invokeJsMethod calls on the hyper view. stateMsg is shared by both directions and holds the
 * latest status text passed to reportState.
 */
package video.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.zalrera.h5media.fragment.H5MediaView;
import com.cyvonex.zalrera.h5media.protocol.IClassCallback;
import com.cyvonex.zalrera.h5media.protocol.IClassControl;
import com.cyvonex.zalrera.mediaProtocol.bean.MediaList;
import com.cyvonex.zalrera.mediaProtocol.bean.VideoInfo;
import com.cyvonex.zalrera.mediaProtocol.bean.VideoParams;
import com.cyvonex.zalrera.mediaProtocol.inter.IVideoInter;

import java.util.HashMap;
import java.util.List;

import app.util3.Logger;

import com.cyvonex.aiplayback.widget.utils.DecodeUtil;

import app.control.BasePresenter;
import control.PlayerControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 主要用于 调用Native接口  和  JS接口
 */
public class VideoPresenter extends BasePresenter {

    public static final String TAG = "VideoPresenter";

    public IVideoInter videoInter = null;
    /**
     * Latest human-readable status text. Commands and video status callbacks overwrite it, and
     * handleCommand and updateVideoStatus report it after each call.
     */
    public String stateMsg = "";
    public Context context = null;

    /**
     * Receiver of every forwarded command. It starts as a PlayerControl and can be replaced
     * through canControl.
     */
    public IClassControl classControl;

    /**
     * The controller is created before the fields are stored, so handleCommand can forward
     * commands right away.
     */
    public VideoPresenter(IVideoInter videoInter, Context context) {
        classControl = new PlayerControl();
        this.videoInter = videoInter;
        this.context =context;
    }

    /**
     * A null VideoParams returns before anything is reported. Otherwise the matching command runs,
     * and the current stateMsg is always reported at the end, even for unknown codes.
     */
    public void handleCommand(VideoParams videoParams) {
        if (videoParams == null) {
            return;
        }
        switch (videoParams.getCode()) {
            case setVideoUrl:        //设置播放地址
                // The view is made visible and switched to TYPE_HD with this presenter as its
                // callback before the URL is set, so player events come back to the methods below.
                videoInter.getH5MediaView().setVisibility(View.VISIBLE);
                videoInter.getH5MediaView().setType(H5MediaView.TYPE_HD, getCallback(),null);
                // Only the video URL goes through DecodeUtil; the audio URL below is used as
                // received. An empty decoded result skips setUrl, but stateMsg is still updated
                // with it.
                String url = DecodeUtil.decode(videoParams.getVideoUrl());
                Logger.log(TAG,"解码视频"+url);
                if (!TextUtils.isEmpty(url)){
                    classControl.setUrl(url);
                }
                stateMsg = "设置播放url：" + url;
                break;
            case videoPlay:
                Logger.log(TAG, "JS开始播放");
                stateMsg = "JS开始播放";
                classControl.play();
                break;
            case videopause:
                Logger.log(TAG, "JS暂停播放");
                stateMsg = "JS暂停播放";
                classControl.pause();
                break;
            case videoSeek:
                // The received seek time is multiplied by 1000 before seeking, e.g. 12.5 becomes
                // 12500.0f.
                classControl.seek(videoParams.getVideoSeektime() * 1000.0f);
                Logger.log(TAG, "seek" + videoParams.getVideoSeektime());             // todo 看Android 播放器 时间 获取的是 s(秒) 还是 ms(毫秒）
                stateMsg = "videoSeek";
                break;
            case videorate:
                Logger.log(TAG, "JS调整速率" + videoParams.getVideoRate());
                stateMsg = "JS调整速率" + videoParams.getVideoRate();
                classControl.rate(videoParams.getVideoRate());
                break;
            case setaudioUrl:                   //播放音频
                // Unlike setVideoUrl, this command does not change the view's visibility. It only
                // sets the view type and callback.
                videoInter.getH5MediaView().setType(H5MediaView.TYPE_HD, getCallback(),null);
                String urlAudio = videoParams.getAudioUrl();
                Logger.log(TAG,"解码音频:是否自动播放"+videoParams.isAudioAutoPlay()+"url:"+urlAudio);
                if (!TextUtils.isEmpty(urlAudio)){
                    // The auto-play flag travels with the URL, so the controller decides whether
                    // playback starts immediately.
                    classControl.audioSetUrl(urlAudio, videoParams.isAudioAutoPlay());
                }
                stateMsg = "设置音频url"+ urlAudio;
                break;
            // stateMsg is not updated here, so the report at the end repeats the previous
            // command's text.
            case audioPlay:
                Logger.log(TAG, "播放音频");
                classControl.audioPlay();
                break;
            case audioPause:
                Logger.log(TAG, "暂停音频");
                stateMsg = "JS取消音频播放";
                classControl.audioPause();
                break;
            case audioCancel:
                Logger.log(TAG, "JS取消音频播放");
                stateMsg = "JS取消音频播放";
                classControl.audioCancel();
                break;
            case audioRate:
                Logger.log(TAG, "JS设置倍速");
                stateMsg = "JS设置倍速";
                classControl.audioRate(videoParams.getAudioRate());
                break;
            case playMedia:
                stateMsg = "开始播放媒体资源-playMedia" + videoParams.getVideoUrl()+"   "+ videoParams.getTime();
                Logger.log(TAG, stateMsg);
                // The time is scaled by 1000 and truncated to a long, e.g. 3.2567 gives 3256.
                classControl.playMedia(videoParams.getVideoUrl(), (long) (videoParams.getTime() * 1000.0));
                break;
            case prepareMedia:
                stateMsg = "准备媒体资源-prepareMedia" + videoParams.getVideoUrl()+"  "+ videoParams.getTime() ;
                Logger.log(TAG, stateMsg);
                classControl.prepareMedia(videoParams.getVideoUrl(), (long) (videoParams.getTime() * 1000.0));
                break;
            // For this command, the videoUrl field carries a JSON array of MediaList objects, not
            // a single URL.
            case preloadMedias:
                if (videoParams.getVideoUrl() != null) {
                    videoInter.getH5MediaView().setVisibility(View.VISIBLE);
                    try {
                        // Any exception from parsing or from the controller is caught and dropped,
                        // so a malformed array preloads nothing and leaves stateMsg unchanged.
                        List<MediaList> lists = JSON.parseArray(videoParams.getVideoUrl(), MediaList.class);
                        Logger.log(TAG, "预加载媒体资源-preloadMedias  " + videoParams.getVideoUrl());
                        stateMsg = "预加载媒体资源-preloadMedias" + videoParams.getVideoUrl();
                        // URLs are copied in array order. An empty array makes no controller call,
                        // but stateMsg is still set.
                        if (lists != null && lists.size() > 0) {
                            String[] strings = new String[lists.size()];
                            for (int i = 0; i < lists.size(); i++) {
                                strings[i] = lists.get(i).getUrl();
                            }
                            classControl.preloadMedias(strings);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case cancelPreloadMedias:
                // Parses the same JSON array format as preloadMedias, without touching the view's
                // visibility.
                if (videoParams.getVideoUrl() != null) {
                    try {
                        List<MediaList> listss = JSON.parseArray(videoParams.getVideoUrl(), MediaList.class);
                        stateMsg = "取消预加载媒体资源-cancelPreloadMedias" + videoParams.getVideoUrl();
                        Logger.log(TAG, stateMsg);
                        if (listss != null && listss.size() > 0) {
                            String[] stringss = new String[listss.size()];
                            for (int i = 0; i < listss.size(); i++) {
                                stringss[i] = listss.get(i).getUrl();
                            }
                            classControl.cancelPreloadMedias(stringss);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case reset:
                // Switches the view to TYPE_MULTI_VIDEO before the controller resets. stateMsg is
                // left as it was.
                videoInter.getH5MediaView().setType(H5MediaView.TYPE_MULTI_VIDEO, getCallback(),null);
                classControl.reset();
                Logger.log(TAG, "媒体资源reset");
                break;
            default:
                break;
        }
        // Sends the event name and description with the current stateMsg, whichever branch ran.
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg",stateMsg);
        reportState("study_center_webview_vediorecode", "webview内播放器状态记录", map);
    }

    /**
     * Replaces the controller that all later handleCommand calls use.
     */
    @Override
    public void canControl(IClassControl iClassControl) {
        this.classControl = iClassControl;
    }

    @Override
    public void showWifiDialog(Dialog wifiDialog) {

    }

    @Override
    public void dismissWifiDialog(boolean wifiDialog) {

    }

    public float pxToDp(float px) {
        // context must be an Activity; any other Context makes this cast throw ClassCastException.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        // Adds 0.5 before truncating to round to the nearest whole dp. For example, 301 px at
        // density 2.0 gives 150.5 + 0.5 = 151, and the result is returned as a float.
        int dpValue = (int) ((px / density) + 0.5f);
        return dpValue;
    }


    // 更新视频播放时长
    @Override
    public void updateTime(float time) {
        try {
            // The received time is divided by 1000 for the page, e.g. 12345 becomes 12.345. A
            // JSONException is swallowed, so the page simply gets no update.
            videoInter.getHyperView().invokeJsMethod("video", "updateTime",
                    new JSONObject("{\"time\":" + time / 1000 + ",\"type\":video}"), new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {
                        }
                    });
        } catch (JSONException e) {
        }
    }

    // 视频信息
    @Override
    public void videoInfo(float width, float height) {
        // Both dimensions are converted to dp before logging and again for the payload, so
        // videoInfo carries the same Activity precondition as pxToDp.
        Logger.log("EmptyPlayer", "width:" + pxToDp(width) + "   height:" + pxToDp(height));
        try {
            VideoInfo videoInfo = new VideoInfo(pxToDp(width), pxToDp(height));
            // fastjson serializes the VideoInfo to a string, which is then reparsed into an
            // org.json JSONObject for the bridge.
            videoInter.getHyperView().invokeJsMethod("video", "videoInfo", new JSONObject(JSON.toJSONString(videoInfo)), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject jsonObject) {
                }
            });
        } catch (JSONException e) {
        }
    }


    // Reporting is currently a no-op.
    public final void reportState(String event, String desc, HashMap<String, String> map) {
    }


    @Override
    public void mediaReady(String url) {
        try {
            Logger.log(TAG, "媒体资源mediaReady");
            // String.valueOf turns a null url into the text "null" instead of omitting the key.
            videoInter.getHyperView().invokeJsMethod("video", "mediaReady",
                    new JSONObject().put("url", String.valueOf(url)), new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {
                        }
                    });
            HashMap<String, String> map = new HashMap<>();
            map.put("state_msg", "  url:" + url);
            reportState("study_center_webview_vediorecode", "webview内播放器状态记录-mediaReady", map);
        } catch (JSONException e) {
            Logger.log(TAG, e.toString());
        }
    }

    @Override
    public void updateAudioStatus(int status, String url) {
        try {
            // Builds a throwaway JSON object only to log the status value.
            Logger.log(TAG, "音频状态吗" + new JSONObject("{\"status\":" + status + "}").toString());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("type", "audio");
            jsonObject.put("url", url);
            // Sent to the "audio" module, unlike the other callbacks, which target "video". The
            // payload includes type "audio" so the page can tell sources apart.
            videoInter.getHyperView().invokeJsMethod("audio", "updateAudioStatus", jsonObject, new NativeCallback() {
                @Override
                public void onInvoking(JSONObject jsonObject) {
                }
            });

            HashMap<String, String> map = new HashMap<>();
            map.put("state_msg", "status:" + status);
            reportState("study_center_webview_vediorecode", "webview内播放器状态记录-updateAudioStatus", map);
        } catch (JSONException e) {
        }
    }

    @Override
    public void updateAudioTime(float seconds) {
    }


    // 更新视频状态播放还是暂停或完成
    @Override
    public void updateVideoStatus(int status) {
        // Maps the native status code to a log tag and stateMsg text. Codes outside -1 and 1 to 6
        // keep the previous stateMsg.
        switch (status) {
            case -1:
                Logger.log(TAG, "ClassStatus.UnKnow");
                stateMsg = "原生播放器-未知状态";
                break;
            case 1:
                Logger.log(TAG, "ClassStatus.Ready");
                stateMsg = "原生播放器-视频View初始化完成";
                break;
            case 2:
                Logger.log(TAG, "ClassStatus.Loading");
                stateMsg = "原生播放器-视频开始缓冲";
                break;
            case 3:
                Logger.log(TAG, "ClassStatus.Playing");
                stateMsg = "原生播放器-视频播放中";
                break;
            case 4:
                Logger.log(TAG, "ClassStatus.Paused");
                stateMsg = "原生播放器-播放暂停了";
                break;
            case 5:
                Logger.log(TAG, "ClassStatus.Finished");
                stateMsg = "原生播放器-播放完成";
                break;
            case 6:
                Logger.log(TAG, "ClassStatus.Error");
                stateMsg = "原生播放器-播放出错";
                break;
            default:
                Logger.log(TAG, "ClassStatus.default");
                break;
        }
        try {
            // The raw status code is passed to the page unchanged, whatever branch the switch
            // took.
            videoInter.getHyperView().invokeJsMethod("video", "updateVideoStatus",
                    new JSONObject("{\"status\":" + status + "}"), new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {
                        }
                    });
        } catch (JSONException e) {
        }
        Logger.log(TAG, "原生视频状态：" + stateMsg + "  " + status);
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", stateMsg);
        reportState("study_center_webview_vediorecode", "webview内播放器状态记录", map);
    }


    @Override
    public void updateMediaTime(double time, double duration, String url) {
        try {
            // Both time and duration are divided by 1000, e.g. 90000 and 300000 become 90.0 and
            // 300.0.
            videoInter.getHyperView().invokeJsMethod("video", "updateMediaTime",
                    new JSONObject().put("time", time / 1000).put("duration", duration / 1000).put("url", String.valueOf(url)), new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {
                        }
                    });
        } catch (JSONException e) {
        }
    }

    @Override
    public void updateMediaStatus(int status, String url) {
        try {
            Logger.log(TAG, "媒体资源updateMediaStatus" + status);
            // Forwards the status code and URL to the page, then reports them in their own state
            // message without touching stateMsg.
            videoInter.getHyperView().invokeJsMethod("video", "updateMediaStatus",
                    new JSONObject().put("status", status).put("url", String.valueOf(url)), new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {
                        }
                    });
            HashMap<String, String> map = new HashMap<>();
            map.put("state_msg", "status:" + status + "  url:" + url);
            reportState("study_center_webview_vediorecode", "webview内播放器状态记录-updateMediaStatus", map);
        } catch (JSONException e) {
        }
    }


    /**
     * Returns the presenter itself, so the view's callbacks land in the update methods above.
     */
    public IClassCallback getCallback() {
        return this;
    }

}
