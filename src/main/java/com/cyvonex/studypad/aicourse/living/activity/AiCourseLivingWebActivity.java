/*
 * Runs a live AI course room as a web activity reached by the route "/aicourse/root". business()
 * injects Intent extras into the m-prefixed fields, copies them into base-class fields, parses
 * appType into the static RoomStatusManager, and asks remote config whether to hand the room to
 * another container, finishing itself if so. Button handlers, the back key and EventBus
 * subscribers forward recording and exit events to the AiLivingPresenter created in setPresenter.
 * Lifecycle callbacks write the activity state into RoomStatusManager's static fields, and
 * onDestroy resets those fields for the next room.
 */
package com.cyvonex.studypad.aicourse.living.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.cyvonex.h5media.fragment.H5MediaView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.lib.rc.iinterface.KVConfigListener;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.Guard;
import com.cyvonex.study.baseelement.BackVideoParamType;
import com.cyvonex.study.baseelement.RoomStatusType;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.aicourse.R;
import com.cyvonex.studypad.aicourse.base.AiCourseBasePresenter;
import com.cyvonex.studypad.aicourse.base.AiCourseBaseWebActivity;
import com.cyvonex.studypad.aicourse.living.RaptorEnum.RoomStatusManager;
import com.cyvonex.studypad.aicourse.living.bean.ExitRoom;
import com.cyvonex.studypad.aicourse.living.bean.LivingVideoData;
import com.cyvonex.studypad.aicourse.living.bean.ResetRoomExit;
import com.cyvonex.studypad.aicourse.living.model.AiCourseLivingModule;
import com.cyvonex.studypad.aicourse.living.presenter.AiLivingPresenter;
import com.cyvonex.studypad.aicourse.living.presenter.MixPresenter;
import com.cyvonex.studypad.aicourse.living.view.AiCourseLivingPlayView;
import com.cyvonex.studypad.module_hyper.data.ConfigRecode;
import com.cyvonex.studypad.module_hyper.data.ErrorRecode;
import com.cyvonex.studypad.module_hyper.data.ResetAudio;
import com.cyvonex.studypad.module_hyper.data.StartRecode;
import com.cyvonex.studypad.module_hyper.data.StopRecode;
import com.cyvonex.studypad.module_hyper.data.UpdateRes;

import common.core.router.helper.RouterHelper;
import common.core.study.remote.config.kv.RemoteConfigManager;
import common.core.study.account.info.StudentInfoManager;
import common.core.study.env.config.store.EnvironmentConfig;
import common.core.study.env.DebugFlags;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@Route(path = "/aicourse/root")
public class AiCourseLivingWebActivity extends AiCourseBaseWebActivity implements AiCourseLivingPlayView {
    /**
     * Prefix for this activity's log lines.
     */
    public String Tag = "AiCourse-Living:";

    @Autowired(name = "appType")
    public String appType;
    /**
     * The fields with defaults keep them when the extra is absent; all are copied into base-class
     * fields in business().
     */
    @Autowired(name = "autoHideLoadingHud")
    public String mautoHideLoadingHud = "1";
    @Autowired(name = "addBackButtonForWebView")
    public String maddBackButtonForWebView = "0";
    @Autowired(name = "supportNativeVideo")
    public String msupportNativeVideo = "0";
    @Autowired(name = "supportEvaluator")
    public String msupportEvaluator;
    @Autowired(name = "sensorsEvent")
    public String msensorsEvent;
    @Autowired(name = "supportHearBeat")
    public String msupportHearBeat = "1";
    @Autowired(name = "isFromLogin")
    public String misFromLogin;
    @Autowired(name = "url")
    public String murl;

    /**
     * Both rows stay null until business() binds them with findViewById.
     */
    public LinearLayout cmd_text;
    public LinearLayout cmd_text_h5_na;

    @Override
    public void handleView() {
        super.handleView();
    }

    @Override
    @NotNull
    public LinearLayout getCmd_text() {
        return cmd_text;
    }

    @Override
    @NotNull
    public LinearLayout getCmd_text_h5_na() {
        return cmd_text_h5_na;
    }

    @Override
    public AiCourseBasePresenter setPresenter() {
        // Every cast to AiLivingPresenter in this class depends on this method returning that
        // type.
        return new AiLivingPresenter(this, this, this);
    }

    @Override
    public void initVideo() {
        mWebMedia = findViewById(R.id.fragment_wrapper_video);
        // Reads the presenter's callback, so the presenter must already exist when initVideo runs.
        mWebMedia.setType(2, ((AiLivingPresenter)presenter).getCallBack(), stuhybird_hyperView);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.activity_ai_course_living_play;
    }

    @Override
    public void pageBack() {
        // Passing false routes to the exit confirmation alert rather than exiting at once.
        noNetExitRoom(false);
    }

    @Override
    public void business() {

        HashMap<String, String> mapStudy = new HashMap<>();
        // Records the environment, debug flag and parent and student ids for tracking.
        mapStudy.put("state_msg", "教室AiCourseBaseWebActivity环境："+ EnvironmentConfig.getInstance(ApplicationHelper.getmAppContext()).getEnvironment()+ "是否debug"+ DebugFlags.isDebug()+"parentid "+ StudentInfoManager.getInstance(this).getParentId()+"student——id："+StudentInfoManager.getInstance(this).getStudentId());
        sensorData("study_center_webview_aicourse", "双优上课状态记录", mapStudy);

        // In debug builds the installed Guard approves every JavaScript command.
        if(DebugFlags.isDebug()) {
            HyperEngine.setGuard(new Guard() {
                @Override
                public boolean inspect(String jsCommand) {
                    return true;
                }
            });
        }

        // Must come before the next line: until injection fills murl, it holds null.
        RouterHelper.getInstance().inject(this);

        url = murl;

        // Example: "3" sets appType to 3; "abc" throws NumberFormatException and falls back to 2;
        // a null or empty value leaves RoomStatusManager.appType unchanged.
        try {
            if (appType != null && appType.length() > 0) {
                RoomStatusManager.appType = Integer.parseInt(appType);
                Vklogger.e(Tag + "apptype origin:" + appType);
                Vklogger.e(Tag + "now apptype origin:" + RoomStatusManager.appType);

            }
        } catch (Exception e) {
            RoomStatusManager.appType = 2;
        }
        autoHideLoadingHud = mautoHideLoadingHud;
        addBackButtonForWebView = maddBackButtonForWebView;
        supportNativeVideo = msupportNativeVideo;
        supportEvaluator = msupportEvaluator;
        sensorsEvent = msensorsEvent;
        supportHearBeat = msupportHearBeat;
        isFromLogin = misFromLogin;
        cmd_text = findViewById(R.id.cmd_text);
        cmd_text_h5_na = findViewById(R.id.cmd_text_ht_na);
        // The listener acts only when the map has a non-null "RouteToAppEngine" entry; any other
        // value than "true" is just logged.
        RemoteConfigManager.getInstance().requestConfig("VKStudyAICourseRouterFlag", new KVConfigListener() {
            @Override
            public void onConfigComming(Map<String, String> map) {
                if (map != null && map.get("RouteToAppEngine") != null) {
                    String value = map.get("RouteToAppEngine");
                    HashMap<String, String> map_sen = new HashMap<>();
                    Vklogger.e("容器是否灰度" + value);
                    map_sen.put("msg", "aicourse老容器:orign value:" + value + " recodeCourse=yes");
                    sensorData("study_center_routeto_appengine", "超级课堂上课容器灰度", map_sen);
                    if (value != null && value.equals("true")) {
                        try {
                            String url_string = URLEncoder.encode(url, "utf-8");
                            Vklogger.e("aicourse灰度灰中：vkparent://appengine/roomkit?url=" + url_string + "&appType=" + appType);
                            RouterHelper.getInstance().build("vkparent://appengine/roomkit?url=" + url_string + "&appType=" + appType + "&recodeCourse=yes").navigation();
                            // Closes this activity once the roomkit route has been started.
                            finish();
                        } catch (Exception ex) {
                        }
                    } else {
                        Vklogger.e("aicourse灰度没灰中" + value);
                    }

                }
            }
        });
        // The base-class business step runs only after all fields above are set.
        super.business();
    }

    @Override
    public void clickEvent(@NotNull View v) {
        // The on-screen back button exits at once, while the hardware back key asks first.
        if (v.getId() == R.id.btn_sthybird_back) {
            noNetExitRoom(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed; other keys return false without reaching the superclass
        // handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            noNetExitRoom(false);
            return true;
        }

        return false;
    }

    public void handleLogic(LivingVideoData data) {
        ((AiLivingPresenter) presenter).handleJsMethod(data);
    }

    @Override
    public void noNetExitRoom(boolean back) {
        // true exits directly; false shows the confirmation alert first.
        if (back) {
            noNetExitRoomHandle();
        } else {
            exitRoomAlert();
        }

    }

    @Override
    public void noNetExitRoomHandle() {

        // When exitroom returns true, the activity stays open behind a toast and progress dialog;
        // when false, it finishes immediately.
        if (((AiLivingPresenter) presenter).exitroom(RoomStatusType.isActivityKeyBack)) {
            showToastView("正在退出教室");
            HashMap<String, String> mapStudy = new HashMap<>();
            mapStudy.put("state_msg", "正在退出教室，等待关闭activity");
            sensorData("study_center_webview_aicourse", "双优上课状态记录", mapStudy);
            showProgressDialog();
        } else {
            HashMap<String, String> mapStudy = new HashMap<>();
            mapStudy.put("state_msg", "发现已经退出教室，之间finish activity");
            sensorData("study_center_webview_aicourse", "双优上课状态记录", mapStudy);
            finish();
        }
    }

    public void toOTo(View v) {

        // Builds a leave-to-1v1 command with a fixed router string and sends it through the same
        // path as JavaScript-originated commands.
        LivingVideoData resetAudio = new LivingVideoData();
        resetAudio.setCode(BackVideoParamType.leaveRoomTo1V1);
        resetAudio.setLeaveRoomRouter("vkstudy://classroom/normalclassroom?studentId=123&onlineClassId=456");
        handleLogic(resetAudio);
    }

    public void pcStsrt(View v) {
        ((AiLivingPresenter) presenter).handleJsMethod(new StartRecode("{\"audioFormat\":1,\"text\":\"pink*\",\"prons\":[]}", "", "101"));

    }

    public void pcStop(View v) {
        ((AiLivingPresenter) presenter).handleJsMethod(new StopRecode());
    }

    /**
     * Each of these main-thread subscribers passes its event to the presenter unchanged, so
     * recording events posted on any thread reach the presenter on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void configRecode(ConfigRecode configRecode) {
        ((AiLivingPresenter) presenter).handleJsMethod(configRecode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startpc(StartRecode start) {
        ((AiLivingPresenter) presenter).handleJsMethod(start);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopre(StopRecode stop) {
        ((AiLivingPresenter) presenter).handleJsMethod(stop);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void error(ErrorRecode stop) {
        ((AiLivingPresenter) presenter).handleJsMethod(stop);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(UpdateRes stop) {
        ((AiLivingPresenter) presenter).handleJsMethod(stop);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reset(ResetAudio stop) {
        ((AiLivingPresenter) presenter).handleJsMethod(stop);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ExitRoom(ExitRoom stop) {
        // Asks the presenter to exit with the stop reason; only a true result is logged.
        if (((AiLivingPresenter) presenter).exitroom(RoomStatusType.isActivityStop)) {
            HashMap<String, String> mapStudy = new HashMap<>();
            mapStudy.put("state_msg", "正在退出教室，异常情况下，退到后台才进入到教室");
            sensorData("study_center_webview_aicourse", "双优上课状态记录", mapStudy);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetRoomExit(ResetRoomExit stop) {
        ((AiLivingPresenter) presenter).exitroom(RoomStatusManager.mreadyEvent.getExitFromActivty());
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> mapStudy = new HashMap<>();
        mapStudy.put("state_msg", "执行操作Resume "+"发送给h5（applicationState 1）");
        sensorData("study_center_webview_aicourse", "双优上课状态记录", mapStudy);
        // Resume is recorded as onStart too, so the static status has no separate resumed value.
        RoomStatusManager.actvityStatus = RoomStatusType.onStart;
    }

    @Override
    public void onStart() {
        super.onStart();
        HashMap<String, String> mapStudy = new HashMap<>();
        mapStudy.put("state_msg", "执行操作start "+"发送给h5（applicationState 3）");
        sensorData("study_center_webview_aicourse", "双优上课状态记录", mapStudy);
        Vklogger.e("教室执行操作start");

        RoomStatusManager.actvityStatus = RoomStatusType.onStart;

        // onStartHandle runs only when isPause is set, meaning the activity is returning from a
        // pause rather than starting for the first time.
        if (isPause) {
            ((AiLivingPresenter) presenter).onStartHandle();
        }

    }

    @Override
    public void onStop() {
        // Any exception in the whole stop sequence, including one from super.onStop, is swallowed.
        try {
            super.onStop();
            HashMap<String, String> mapStudy = new HashMap<>();
            mapStudy.put("state_msg", "执行操作stop，发送给h5（applicationState 4）");
            sensorData("study_center_webview_aicourse", "双优上课状态记录", mapStudy);


            RoomStatusManager.actvityStatus = RoomStatusType.onStop;

            Vklogger.e("教室执行操作stop");
            if (presenter != null) {
                ((AiLivingPresenter) presenter).exitroom(RoomStatusType.isActivityStop);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, String> mapStudy = new HashMap<>();
        mapStudy.put("state_msg", "执行操作Pause "+"发送给h5（applicationState 2）");
        sensorData("study_center_webview_aicourse", "双优上课状态记录", mapStudy);

        RoomStatusManager.actvityStatus = RoomStatusType.onPause;
    }


    @Override
    public void onDestroy() {

        // Pending downloads are cancelled before super.onDestroy runs.
        MixPresenter mix = ((AiLivingPresenter) presenter).getMixPresenter();
        if (mix != null) {
            mix.cancelDownLoad();
        }

        // Sets the shared-preference speech flag for this course back to false.
        SharePreUtil.saveBooleanData(ApplicationHelper.getmAppContext(), AiCourseLivingModule.Companion.getSpeechStatusInAiCourse(), false);
        super.onDestroy();
        // The media view is torn down only after super.onDestroy.
        mWebMedia.onDestroy();

        // RoomStatusManager's fields are static and outlive this activity, so each is returned to
        // its starting value here for the next room.
        RoomStatusManager.classRoomStatus = RoomStatusType.exitRoomSuccess;
        RoomStatusManager.mreadyEvent = null;
        RoomStatusManager.mreadyEvent = new RoomStatusManager.readyEvent();
        RoomStatusManager.readyStatus = RoomStatusType.onReadyNull;
        RoomStatusManager.closeType = RoomStatusType.isActivityStop;
        RoomStatusManager.interRoomJson = "";
        RoomStatusManager.interClassRoomCallback = "";
        RoomStatusManager.actvityStatus =RoomStatusType.onStop;
        HashMap<String, String> mapStudy = new HashMap<>();
        mapStudy.put("state_msg", "执行操作Destory");
        sensorData("study_center_webview_aicourse", "双优上课状态记录", mapStudy);
    }
}
