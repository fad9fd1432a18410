/*
 * Abstract base for classroom activities that handles the user agent, the exit flow, the back key
 * and lifecycle logging. The exit button, the back key and pageBack all go through noNetExitRoom,
 * which either shows an exit prompt or runs the native exit. The native exit calls
 * "inner_exitRoom" on the entrance service; its callback hides the progress dialog, clears the
 * pending router fields, optionally navigates, then finishes. Each lifecycle step is logged;
 * onStop posts ApplicationCode 4 to the EventBus, and onStart posts 3 only when isPause is set.
 */
package com.cyvonex.appengine.entrace;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvonex.aiplayback.hybird.data.ApplicationCode;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;
import com.cyvonex.libs.hyper.HyperEngine;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import app.nav.RouterManager;

public abstract class RoomKitActivity extends RoomkitBaseWebActivity {
    public LinearLayout cmd_text, cmd_text_h5_na;
    public String Tag = "AiCourse-Living:";
    /**
     * 新版本号
     */
    public String version = "1.0.1.8";
    /**
     * 覆盖useragent
     */
    public void coverUaserAgent() {
        String prodectName = "";
        String versionName = "";
        try {
            // Takes the part of productTag after the first '-', or the whole tag when there is
            // none (indexOf gives -1, plus 1 is 0); e.g. "ab-cd" gives "cd".
            prodectName = AEAccount.productTag.substring(AEAccount.productTag.indexOf("-") + 1);
            versionName = ApplicationHelper.getAppContext().getPackageManager().getPackageInfo(ApplicationHelper.getAppContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            // If the substring succeeded before the package lookup failed, prodectName keeps its
            // value and only the version falls back.
            versionName = "1.0.0";
        }
        String classroom = "";
        // The deviceware segment is added just when roomFromType is non-empty.
        if (roomFromType != null && roomFromType.length() > 0) {
            classroom = " deviceware/" + roomFromType;
        }
        // The string begins with a space and ends with " --" followed by the product name.
        String useragent = " devicemodel/" + Build.BRAND + "," + Build.MODEL + " osversion/" + Build.VERSION.RELEASE +

                " osversionCode/" + Build.VERSION.SDK_INT + " vkhybrid/0.0.2 " +AEAccount.productTag+"/"+ versionName + " appengine/" + version + classroom + " --" + prodectName;
        HyperEngine.setUserAgent(useragent);
        SharePreUtil.saveStringData(this, "object_version", version);

    }

    @Override
    @NotNull
    public RelativeLayout getRootView() {
        // Subclasses index the children of this rl_test layout to place their services.
        return (RelativeLayout) findViewById(R.id.rl_test);
    }


    @Override
    public void initVideo() {

    }

    @Override
    public void handleView() {
        super.handleView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // ADJUST_NOTHING keeps the layout from resizing or panning when the soft keyboard opens;
        // it is set before super.onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getIntent().getStringExtra("router");
        super.onCreate(savedInstanceState);
    }
    @Override
    public void business() {
        super.business();

    }

    @Override
    public void pageBack() {
        // Routes through the prompt path, never the direct native exit.
        noNetExitRoom(false, null);
    }

    @Override
    public void clickEvent(@NotNull View view) {
        if (view.getId() == R.id.btn_sthybird_back) {
            HashMap<String, String> map = new HashMap<>();
            map.put("state_msg", "点击心跳异常按钮：");
            sensorData("超级课堂日志", map);
            noNetExitRoom(false, null);

        }
    }

    /**
     * 主动退出直播课堂
     *
     * @param isNotH5Server 是否h5推详情页
     * @param homePath      退出H5推详情的路由
     */
    @Override
    public void noNetExitRoom(boolean isNotH5Server, String homePath) {

        // Callers here pass false, which shows the exit prompt; true skips the prompt and exits
        // natively toward homePath.
        if (isNotH5Server) {
            noNetExitRoomHandle(homePath);
        } else {
            //主动退出

            exitRoomAlert();

        }

    }
    /**
     * 主动退出直播课堂 原生
     *
     * @param homePath 退出后跳转详情页
     */
    @Override
    public void noNetExitRoomHandle(String homePath) {
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "RoomkitActivity" + "_start exitroom：");
        sensorData("超级课堂日志", map);
        // The dialog shown here stays up until the exit callback hides it.
        showdialog();
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("data", "nativeExit");
        // The callback clears the router fields, so EngineRoomKitActivity.onDestroy does not
        // navigate afterwards; it then opens homePath when one is given and finishes the activity.
        entranceService.innerInvokeServiceWithMethod("inner_exitRoom", tempMap, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> data) {
                super.executeCallback(data);
                hideProgress();
                huaweiDpRouter = null;
                huaweifromType = null;
                if (homePath != null) {
                    RouterManager.getInstance().buildPostcard(homePath).navigation(ApplicationHelper.getAppContext());
                }
                finish();
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: when isH5HandleBack is set it goes to the page as
        // "onKeyDown", with forwarding errors ignored; otherwise the exit prompt shows. Other keys
        // return false without calling super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isH5HandleBack) {
                try {
                    entranceService.serviceCallback("AERoomKit", "onKeyDown", new JSONObject(), new AENativeCallback());
                } catch (Exception e) {

                }
            } else {
                noNetExitRoom(false, null);
            }
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "执行操作" + "Destory");
        sensorData("超级课堂日志", map);
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "执行操作" + "Pause"+" 发送给h5（applicationState 2）");
        sensorData("超级课堂日志", map);
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "执行操作" + "Resume"+" 发送给h5（applicationState 1）");
        sensorData("超级课堂日志", map);

    }

    @Override
    public void onStop() {
        super.onStop();
        HashMap<String, String> map = new HashMap<>();
        // The log appends the stored class id from the "ae-onlineClassId" preference, or an empty
        // string when it is unset.
        map.put("state_msg", "执行操作" + "stop" +"，发送给h5（applicationState 4）"+SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId",""));
        sensorData("超级课堂日志", map);
        Vklogger.e("教室执行操作stop");
        try {
            // Code 4 is posted on every stop; any failure while posting is swallowed.
            EventBus.getDefault().post(new ApplicationCode(4));
        } catch (Exception e) {

        }
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("state_msg", "退后台：");
        sensorData("超级课堂日志", map2);


    }



    @Override
    public void onStart() {
        super.onStart();
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "执行操作" + "start" +" 发送给h5（applicationState 3）"+SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId",""));
        sensorData("超级课堂日志", map);
        Vklogger.e("教室执行操作start");
        // Code 3 is posted only when isPause is set, so a start without a recorded pause sends
        // nothing.
        if (isPause) {
            try {
                EventBus.getDefault().post(new ApplicationCode(3));
            } catch (Exception e) {

            }
        }
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("state_msg", "恢复前台：");
        sensorData("超级课堂日志", map1);

    }


}
