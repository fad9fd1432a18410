/*
 * Exposes native handlers to the WebView page under the module name aiCourse, letting the page
 * drive video windows, mix audio, the VLS classroom and navigation. Most handlers turn JSON string
 * arguments into Media or BaseConfig lists in parentData, package them with a BackVideoParamType
 * code in parseData, and deliver the LivingVideoData to the hosting AiCourseLivingWebActivity
 * through sendDataToMain. The activity is cached in the context field and refreshed from the
 * WebView on each send. Parse failures are swallowed and the command is still sent with null data.
 */
package com.cyvonex.studypad.aicourse.living.function;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Keep;

import cn.com.cyvonex.h5media.bean.Background;
import cn.com.cyvonex.h5media.bean.BaseConfig;
import cn.com.cyvonex.h5media.bean.Media;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.study.baseelement.BackVideoParamType;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.RouterUtil;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.study.utils.bean.ExitHyView;
import com.cyvonex.studypad.aicourse.living.activity.AiCourseLivingWebActivity;
import com.cyvonex.studypad.aicourse.living.bean.LivingVideoData;
import com.cyvonex.studypad.aicourse.living.bean.MixAudioBean;
import com.cyvonex.studypad.aicourse.living.model.AiCourseLivingModule;
import com.cyvonex.studypad.module_hyper.data.Heartbeat;
import com.cyvonex.studypad.module_hyper.function.BaseHybirdFunction;

import studycommon.sensors.SensorsTracker;
import vendor.sdk.core.helper.utils.NumberParser;
import vendor.sdk.core.helper.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播AI课程
 */

@Module(forWeex = false, forWebView = true, name = "aiCourse")
@Keep
public class AICourse extends BaseHybirdFunction {
    public String Tag = "AiCourse-Living:";
    /**
     * Last activity found behind the WebView; kept between calls so a send still reaches it if the
     * WebView's context is later not that activity, and null until the first lookup succeeds.
     */
    public AiCourseLivingWebActivity context;


    //信令
    @JSMethod
    public void signal(@Param("action") String action, @Param("message") String message) {
        Log.e(Tag + "signal", "H5-Native信令：" + message);
        // Only action and message are filled; canplayBufferLength is 0 here, unlike the -1 used by
        // the playback commands.
        parseData(null, null, 0, BackVideoParamType.signal, null, null, action, null, null, null, message, null, null);
    }


    @JSMethod
    public void pageBack() {
        Vklogger.e(Tag + "aicourse关闭页面");
        HashMap hashMap = new HashMap<>();
        hashMap.put("pageback", "关闭页面");
        // Records the close in tracking before telling the activity, so the event is recorded even
        // if no activity is found and the message is dropped.
        sensorData("study_center_webview_aicourse", "双优上课状态记录", hashMap);
        parentData(null, null, -1, BackVideoParamType.pageBack);
    }

    //跳转一对一课程
    @JSMethod
    public void leaveRoom(@Param("route") String leaveRoomRouter) {
        Vklogger.e("教室跳转一对一" + leaveRoomRouter);
        HashMap hashMap = new HashMap<>();
        hashMap.put("教室跳转一对一", leaveRoomRouter);
        sensorData("study_center_webview_aicourse", "双优上课状态记录", hashMap);
        // Same lookup as sendDataToMain; if the page is not hosted in the living activity and none
        // was cached, the route is dropped without notice.
        if (webView != null && webView.getContext() instanceof AiCourseLivingWebActivity) {
            context = (AiCourseLivingWebActivity) webView.getContext();
        }
        if (context == null) {
            return;
        }
        LivingVideoData LivingVideoData = new LivingVideoData();
        LivingVideoData.setCode(BackVideoParamType.leaveRoomTo1V1);
        LivingVideoData.setLeaveRoomRouter(leaveRoomRouter);
        context.handleLogic(LivingVideoData);
    }

    //客户端发送心跳，AI正常工作中
    @JSMethod
    public void heartbeat() {
        // The heartbeat carries the current epoch time in milliseconds as a plain decimal string
        // of digits.
        String s = System.currentTimeMillis() + "";
        EventBus.getDefault().c(new Heartbeat(s));
    }

    //关闭容器
    @JSMethod
    public void historyBack(@Param("exit") boolean isShow) {
        Vklogger.e("关闭容器 参数值" + isShow);
        // Only a true exit flag produces an ExitHyView event; false is logged and otherwise
        // ignored.
        if (isShow) {
            EventBus.getDefault().c(new ExitHyView(1));
        }
    }


    //参数有视频地址  背景图地址
    @JSMethod
    public void config(@Param("medias") String medias, @Param("background") String background) {
        Vklogger.e(Tag + "H5-Native  Config设置：" + background);
        Background Background = null;
        if (background != null) {
            try {
                // On malformed JSON the exception is logged and Background stays null, yet the
                // config command is still sent.
                Background = new Gson().fromJson(background, Background.class);
            } catch (Exception e) {
                Vklogger.e(Tag + "视频Config解析报错");
            }
        }
        // Here medias carries window settings; parentData parses it as BaseConfig for this code.
        parentData(medias, Background, -1, BackVideoParamType.config);
    }


    @JSMethod
    public void createMedias(@Param("medias") String medias, JSCallback jsCallback) {
        Vklogger.e(Tag + "H5-Native创建窗口：" + medias);
        ArrayList MediaBeans = null;
        try {
            // A parse failure leaves the list null, and the activity still receives createMedia
            // with no media.
            MediaBeans = (ArrayList<Media>) JSON.parseArray(medias, Media.class);
        } catch (Exception e) {
            Logger2.log("EmptyPlayer", "createMedia解析异常");
        }

        LivingVideoData LivingVideoData = new LivingVideoData();
        LivingVideoData.setMedia(MediaBeans);
        LivingVideoData.setCode(BackVideoParamType.createMedia);
        // Goes into createCallBack, not callBack; parseData is bypassed because it only fills
        // callBack.
        LivingVideoData.setCreateCallBack(jsCallback);
        sendDataToMain(LivingVideoData);
    }

    @JSMethod
    public void playMedia(@Param("medias") String medias) {
        parentData(medias, null, -1, BackVideoParamType.playMedia);
        Vklogger.e(Tag + "H5-Native播放视频：" + medias);
    }

    @JSMethod
    public void pause(@Param("medias") String medias) {
        parentData(medias, null, -1, BackVideoParamType.pause);
        Vklogger.e(Tag + "H5-Native暂停视频：" + medias);
    }

    @JSMethod
    public void resume(@Param("medias") String medias) {
        parentData(medias, null, -1, BackVideoParamType.resume);
        Vklogger.e(Tag + "H5-Native恢复视频：" + medias);
    }

    @JSMethod
    public void destroyMedias(@Param("medias") String medias) {
        Vklogger.e(Tag + "H5-Native销毁窗口：" + medias);
        parentData(medias, null, -1, BackVideoParamType.destroyMedias);
    }

    @JSMethod
    public void destroyAllMedias() {
        Vklogger.e(Tag + "H5-Native销毁所有窗口：");
        HashMap hashMap = new HashMap<>();
        hashMap.put("H5-Native销毁所有窗口", "");
        sensorData("study_center_webview_aicourse", "双优上课状态记录", hashMap);
        parentData(null, null, -1, BackVideoParamType.destroyAllMedias);
    }

    @JSMethod
    public void seek(@Param("medias") String medias, JSCallback jsCallback) {
        try {
            Vklogger.e(Tag + "H5-Native seek视频：" + medias);
            // This first send carries no callback; the page's jsCallback only goes out with the
            // second seek message built below from the same parsed list.
            parentData(medias, null, -1, BackVideoParamType.seek);
            ArrayList Medias = null;
            if (medias != null && !"".equals(medias)) {
                try {
                    Medias = (ArrayList<Media>) JSON.parseArray(medias, Media.class);
                } catch (Exception e) {

                }
            }
            parseData(medias, null, -1, BackVideoParamType.seek, Medias, null, null, null, null, null, null, jsCallback, null);
        } catch (Exception e) {
            Logger2.log("EmptyPlayer", "课前预习视频数据解析异常 seek");
        }
    }


    @JSMethod
    public void remixPlay(@Param("gid") String gid, @Param("medias") String medias, @Param("event") String event, @Param("action") String action, @Param("url") String url, JSCallback jsCallback) {
        Vklogger.e(Tag + "H5-Native混音混音：gid" + gid + "   medias :" + medias + " event:" + event + " action:" + action + " url:" + url);
        // All five values stay strings until playRemix converts gid, action and event with
        // NumberParser.
        playRemix(medias, action, url, gid, event, jsCallback);
    }


    @JSMethod
    public void prepareMedia(@Param("medias") String medias) {
        try {
            parentData(medias, null, -1, BackVideoParamType.prepareMedia);
            Vklogger.e(Tag + "H5-Native视频准备：" + medias);
        } catch (Exception e) {
            Logger2.log("EmptyPlayer", "课前预习视频数据解析异常 prepareMedia");
        }
    }


    /**
     * 解析数据并发送到AiCourseLivingWebActivity
     */
    private void parentData(String medias, Background background, long canplayBufferLength, BackVideoParamType backVideoParamType) {
        // Every non-empty medias string is first tried as a Media list; a failure leaves it null
        // without any log.
        ArrayList<Media> mediaBeans = null;
        if (medias != null && !"".equals(medias)) {
            try {
                mediaBeans = (ArrayList<Media>) JSON.parseArray(medias, Media.class);
            } catch (Exception e) {

            }
        }
        ArrayList<BaseConfig> baseConfigs = null;
        // For config the same string is parsed a second time as BaseConfig; both results go into
        // the message, each null when its own parse fails.
        if (backVideoParamType == BackVideoParamType.config && medias != null && !"".equals(medias)) {
            try {
                //这里值是json string
                baseConfigs = (ArrayList<BaseConfig>) JSON.parseArray(medias, BaseConfig.class);
            } catch (Exception e) {
                Vklogger.e("config" + e.toString());

            }
        }
        parseData(medias, background, canplayBufferLength, backVideoParamType, mediaBeans, null, null, null, null, null, null, null, baseConfigs);
    }

    /**
     * 组装数据并发送到AiCourseLivingWebActivity
     */
    private void parseData(String medias, Background background, long canplayBufferLength, BackVideoParamType backVideoParamType, ArrayList<Media> mediaBeans, String vlsInfo, String action, String enableAudio, String enableVideo, String streamId, String message, JSCallback jsCallback2, ArrayList<BaseConfig> baseConfigs) {
        // The code, media, background and buffer length go through the constructor; message,
        // callback and window config are set afterwards, so commands that pass null for them leave
        // those fields null.
        LivingVideoData livingVideoData = new LivingVideoData(mediaBeans, background, canplayBufferLength, backVideoParamType, vlsInfo, action, enableAudio, enableVideo, streamId);
        livingVideoData.setMessage(message);
        livingVideoData.setCallBack(jsCallback2);
        livingVideoData.setBaseConfig(baseConfigs);
        Vklogger.i("cyvonex-backplay-medias:" + medias + "\n  background:" + background + "\ncanplayBufferLength:" + canplayBufferLength + "\nBackVideoParamType:" + backVideoParamType);
        Vklogger.i("cyvonex-ailiving-medias:" + "canplayBufferLength:" + canplayBufferLength);
        Vklogger.i("cyvonex-ailiving-medias:" + "BackVideoParamType:" + backVideoParamType);
        sendDataToMain(livingVideoData);
    }


    /**
     * 混音播放
     */
    private void playRemix(String medias, String action, String url, String gid, String event, JSCallback jsCallback) {
        LivingVideoData livingVideoData = new LivingVideoData();
        // This log runs before any field is set, so it shows an empty object.
        Vklogger.i("cyvonex-backplay-medias:" + livingVideoData.toString() + "BackVideoParamType:" + BackVideoParamType.remixPlay);
        ArrayList<String> medias1 = null;
        try {
            // Here medias is a JSON array of strings, not Media objects; bad JSON leaves medias1
            // null.
            medias1 = (ArrayList<String>) JSON.parseArray(medias, String.class);
        } catch (Exception e) {
        }
        MixAudioBean mixAudioBean = new MixAudioBean();

        // These overwrite MixAudioBean's -1 defaults with whatever NumberParser.toInt returns for
        // each string.
        mixAudioBean.gid = NumberParser.toInt(gid);
        mixAudioBean.medias = medias1;
        mixAudioBean.url = url;
        mixAudioBean.action = NumberParser.toInt(action);
        mixAudioBean.event = NumberParser.toInt(event);
        mixAudioBean.jsCallback = jsCallback;
        livingVideoData.setCode(BackVideoParamType.remixPlay);
        livingVideoData.setMixAudioBean(mixAudioBean);
        sendDataToMain(livingVideoData);
    }


    @JSMethod
    public void vls(@Param("action") String action, @Param("info") String vlsinfo, @Param("enableAudio") String enableAudio, @Param("enableVideo") String enableVideo, @Param("streamId") String streamId, JSCallback jsCallback2) {
        Vklogger.e(AiCourseLivingModule.Companion.getTagTai() + Tag + "H5-Native初始化教室、上下台、退出教室的指令ONE：" + action + "    info:" + vlsinfo + " enableAudio:" + enableAudio + "   eableView:" + enableVideo + "  streamId:" + streamId);
        // Canplay buffer length is 0 and no media is parsed; jsCallback2 goes into the message's
        // callBack.
        parseData(null, null, 0, BackVideoParamType.vlsInstruct, null, vlsinfo, action, enableAudio, enableVideo, streamId, null, jsCallback2, null);
    }


    /**
     * 发送数据到AiCourseLivingWebActivity
     */
    private void sendDataToMain(LivingVideoData LivingVideoData) {
        // Refreshes the cached activity on every send; if the WebView is gone or hosted elsewhere,
        // the last cached activity is used, and with none the message is dropped silently.
        if (webView != null && webView.getContext() instanceof AiCourseLivingWebActivity) {
            context = (AiCourseLivingWebActivity) webView.getContext();
        }
        if (context == null) {
            return;
        }
        context.handleLogic(LivingVideoData);
    }

    @JSMethod
    public void routeTo(@Param("route") String route) {
        // TextUtils.isEmpty treats null and empty alike, both ending in the toast.
        if (!TextUtils.isEmpty(route)) {
            try {
                // The WebView's context is preferred, the application context is the fallback, and
                // any navigation exception is discarded.
                if (webView != null && webView.getContext() != null) {
                    RouterUtil.navigation(route, webView.getContext());
                } else {
                    RouterUtil.navigation(route, ApplicationHelper.getmAppContext());
                }
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(ApplicationHelper.getmAppContext(), "您访问的页面飞走啦", Toast.LENGTH_LONG).show();
        }
    }

    public void sensorData(String key, String alias, HashMap<String, String> map) {
        try {
            // Tracking failures are printed and swallowed, so they cannot propagate into the
            // bridge call.
            SensorsTracker.track(key, alias, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
