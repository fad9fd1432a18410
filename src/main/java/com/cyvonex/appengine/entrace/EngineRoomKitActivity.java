/*
 * Concrete classroom screen that wires the engine's services into a controller and reads class and
 * user identifiers from its launch URL. setRoomServices builds the services, placing some on
 * specific children of the root layout by index, and registers them with a new controller.
 * business sets the user agent, injects routing and parses the URL before delegating to the
 * parent. onDestroy releases the controller and, when a pending router target and type are both
 * set, opens two routes to that target.
 */
package com.cyvonex.appengine.entrace;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import app.nav.RouterManager;
import app.perf.PerformanceReporter;

import com.cyvonex.appengine.danmakuService.BarrageService;
import com.cyvonex.appengine.mediaservice.AEMediaService;
import com.cyvonex.appengine.mixservice.AEMixService;
import com.cyvonex.appengine.module_controller.controller.AEController;
import com.cyvonex.appengine.module_controller.utils.TraceHelperUtil;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.module_inputboard.InputBoardService;
import com.cyvonex.appengine.module_universal.AEUniversalService;
import com.cyvonex.appengine.raptorservice.AERaptorService;
import com.cyvonex.appengine.speechservice.AESpeechService;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.videoservice.AEVideoService;
import com.cyvonex.appengine.windowservice.AEWindowService;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.Guard;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public class EngineRoomKitActivity extends RoomKitActivity {
    private String onlineClassId;
    private String userId;
    /**
     * Kept as a field, unlike the other services, so onWindowFocusChanged can check it.
     */
    public InputBoardService inputBoardService;
    public String mapptype;

    @Override
    public int setLayoutRes() {
        return R.layout.activity_newkit;
    }

    @Override
    public void setRoomServices() {
        // A new controller is built on the bridge, and services are registered with it in the
        // fixed sequence below.
        controller = new AEController(bridge);
        AEMixService mixService = new AEMixService();
        AERaptorService aeRaptorService = new AERaptorService();
        if (!TextUtils.isEmpty(apptype)) {
            aeRaptorService.setApptype(apptype);
        }
        AESpeechService aeSpeechService = new AESpeechService();
        // The window service is built on root child 2 and the input board on child 3, while the
        // universal and barrage services take the whole root layout, so the layout must keep those
        // children at those indexes.
        AEWindowService aeWindowService = new AEWindowService((RelativeLayout) getRootView().getChildAt(2));
        AEUniversalService aeUniversalService = new AEUniversalService(getRootView());
        inputBoardService = new InputBoardService((RelativeLayout) getRootView().getChildAt(3));

        AEVideoService aeVideoService = new AEVideoService();
        AEMediaService aeMediaService = new AEMediaService();
        BarrageService danmakuService = new BarrageService(getRootView());

        // The reporter receives onlineClassId and userId as they stand when this runs;
        // handleUrlParams is what sets them.
        PerformanceReporter reporter = new PerformanceReporter(onlineClassId, userId, this);
        //底层服务注入
        //底层服务raptor
        controller.addService(aeRaptorService);
        //视频服务
        controller.addService(aeVideoService);
        //音频服务
        controller.addService(aeSpeechService);
        // The video and speech services are handed to the raptor service as its video and audio
        // callbacks.
        aeRaptorService.setVideoCallback(aeVideoService);
        aeRaptorService.setAudioCallback(aeSpeechService);
        //通用层方法
        controller.addService(aeUniversalService);
        //窗口控制层
        controller.addService(aeWindowService);
        controller.addService(mixService);
        controller.addService(aeMediaService);
        controller.addService(entranceService);
        controller.addService(inputBoardService);
        controller.addService(reporter);
        controller.addService(danmakuService);
        HashMap<String, String> map = new HashMap<>();
        // The trace event records the recodeCourse value.
        map.put("msg", "engine新容器 recodeCourse=" + recodeCourse);
        TraceHelperUtil.sensorsTrigger("study_center_routeto_appengineA", "超级课堂上课容器灰度", map);
    }

    /**
     * 读取链接中的课堂和用户参数
     *
     * @param urlPath
     */
    private void handleUrlParams(String urlPath) {
        // A null URL leaves both fields untouched. Every query parameter name is scanned; "userId"
        // and "studentId" both fill userId, so when both appear, the one listed later wins.
        if (urlPath != null) {
            Uri uri = Uri.parse(urlPath);
            if (uri.getQueryParameterNames() != null) {
                for (String name : uri.getQueryParameterNames()) {
                    if (name != null && name.equals("onlineClassId")) {
                        onlineClassId = uri.getQueryParameter(name);
                    }
                    if ((name != null && name.equals("userId")) || name != null && name.equals("studentId")) {
                        userId = uri.getQueryParameter(name);
                    }
                }
            }
        }
    }

    @Override
    public void business() {
        //新容器配置userAgent
        coverUaserAgent();
        HashMap<String, String> map = new HashMap<>();
        sensorData("超级课堂上课状态记录" , map);
        //是否为debug版本
        if (ApplicationHelper.isDebug()) {
            // In debug builds a guard is installed whose inspect accepts every URL.
            HyperEngine.setGuard(  new Guard() {
                @Override
                public boolean inspect(String url) {
                    return true;
                }
            });
        }
        //跳转侧注入
        RouterManager.getInstance().inject(this);
        Vklogger.e("跳转新容器SUCCESS" + url);
        // Router injection and URL parsing both happen before super.business, so the injected
        // values and identifiers are in place when the parent's business logic runs.
        handleUrlParams(url);

        //执行父类业务操作
        super.business();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Vklogger.e("焦点create");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released after the parent's onDestroy has run.
        if (controller != null) {
            controller.release();
        }
        // Both routes carry the same newurl and use roomFromType as fromType, even though
        // huaweifromType is what gates this block.
        if (huaweiDpRouter != null && huaweifromType != null) {
            Vklogger.e("周期自行开始启动新router:" + huaweiDpRouter);
            RouterManager.getInstance().buildPostcard("//roomkithome/page?newurl=" + huaweiDpRouter + "&fromType=" + roomFromType).navigation(ApplicationHelper.getAppContext());
            RouterManager.getInstance().buildPostcard("//hongmeng/dispatch?newurl=" + huaweiDpRouter + "&fromType=" + roomFromType).navigation(ApplicationHelper.getAppContext());

        }
        // Both fields are cleared whether or not navigation happened, so a later destroy does not
        // repeat it.
        huaweiDpRouter = null;
        huaweifromType = null;
    }

    @Override
    public void onResume() {
        Vklogger.e("焦点onResume");
        super.onResume();
    }


    @Override
    public void onStart() {
        Vklogger.e("焦点start");
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Vklogger.e("焦点" + hasFocus);
        if (inputBoardService != null && !this.isFinishing()) {
            if (hasFocus && !this.isDestroyed()) {
            }
        }
    }


}
