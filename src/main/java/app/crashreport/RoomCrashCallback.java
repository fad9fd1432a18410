/*
 * Adds data to each crash report. onCrashHandleStart returns the stored ids and IP as key/value
 * data for the report. When the top activity is the room product activity, it also fires a sensors
 * event and records the crash with the current scene tag. Every call saves a usage record with the
 * error message. onCrashHandleStart2GetExtraDatas stores the crash time and sends an APM "crash"
 * event for three crash type codes.
 */
package app.crashreport;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.app.bugly.record.CrashInfo;
import com.cyvonex.app.track.AppUsageTracker;
import com.cyvonex.app.track.EventLogger;
import com.cyvonex.appengine.module_controller.utils.SensorHelperUtil;
import com.cyvonex.appengine.utils.ActivityHelper;

import app.apm.ApmEngine;
import app.crash.CrashListStore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomCrashCallback extends CrashReport.CrashHandleCallback {

    public static final String KEY_PARENT_ID = "parent_id";
    public static final String KEY_STUDENT_ID = "student_id";
    public static final String KEY_SESSION_ID = "vk_session_id";
    public static final String KEY_IP = "ip";

    public Context context;
    /**
     * Filled once by the creator; AppInfoObserver swaps the whole callback instead of changing
     * this map.
     */
    public HashMap<String, String> extraParams;

    public RoomCrashCallback(Context context, HashMap<String, String> extraParams) {
        this.context = context.getApplicationContext();
        this.extraParams = extraParams;
    }

    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        // LinkedHashMap keeps the order parent, student, session, ip; values may be null when a
        // provider Bundle lacked the key.
        Map<String, String> extraData = new LinkedHashMap<>();

        String parentId = extraParams.get(KEY_PARENT_ID);
        String studentId = extraParams.get(KEY_STUDENT_ID);
        String sessionId = extraParams.get(KEY_SESSION_ID);
        String ip = extraParams.get(KEY_IP);

        extraData.put(KEY_PARENT_ID, parentId);
        extraData.put(KEY_STUDENT_ID, studentId);
        extraData.put(KEY_SESSION_ID, sessionId);
        extraData.put(KEY_IP, ip);

        // The top activity is looked up again for each check, and a local class name containing
        // "AERoomProductActivity" marks a running room.
        boolean isRoomRunning = ActivityHelper.topActivity() != null
                && ActivityHelper.topActivity().getLocalClassName() != null
                && ActivityHelper.topActivity().getLocalClassName().contains("AERoomProductActivity");

        if (isRoomRunning) {
            HashMap properties = new HashMap();
            // Message and stack are joined with the "[AE]" separator into one property.
            properties.put("msg", errorMessage + "[AE]" +errorStack);
            SensorHelperUtil.sensorsTriggerCrash("VKAE_Room_Crash", "超级课堂崩溃捕获", properties);

            EventLogger.recordCrash(context, String.valueOf(CrashReport.getUserSceneTagId(context)));
        }

        AppUsageTracker.getInstance().saveUsage(context, errorMessage);

        return extraData;
    }

    @Override
    public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {

        // Only crash type codes 0, 2 and 4 are stored and reported; other types return at once.
        if (crashType == 0 || crashType == 2 || crashType== 4){
            CrashInfo crashInfo = new CrashInfo();
            crashInfo.time = System.currentTimeMillis();
            CrashListStore.saveCrash(context, crashInfo);

            JSONObject json = new JSONObject();
            try {
                json.put("type", crashType);
                // "status" carries the scene tag id that CrashSceneManager last set.
                json.put("status", CrashReport.getUserSceneTagId(context));
            } catch (JSONException e) {
            }
            ApmEngine.getInstance().report(EventType.other, "crash", json);

        }
        // Always null, so no binary payload is added to the report.
        return null;
    }
}
