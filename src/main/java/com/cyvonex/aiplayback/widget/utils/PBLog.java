/*
 * Static logging wrapper around android.util.Log: each level writes only while isDebug is true.
 * The overloads that take a report flag also call sensor. When report is true and the tag equals
 * sReplayControlTag, sensor posts a SensorBean holding the message under state_msg to the default
 * EventBus, whether or not debug is on.
 */
package com.cyvonex.aiplayback.widget.utils;

import android.util.Log;

import com.cyvonex.aiplayback.widget.bean.SensorBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PBLog {

    /**
     * Public and static, false by default, so nothing reaches Logcat until setIsDebug(true).
     */
    public static boolean isDebug;
    /**
     * Only reports under this tag are posted; setReplayControlTag changes which tag qualifies.
     */
    private static String sReplayControlTag = "ReplayVideoControl";

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    private static void sensor(String tag, String msg, boolean report) {
        // Example: e("ReplayVideoControl", "x", true) posts even with isDebug false, while
        // e("Other", "x", true) posts nothing. A null tag argument gives false here instead of
        // throwing.
        if (report && sReplayControlTag.equals(tag)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("state_msg",msg);
            SensorBean bean = new SensorBean();
            // content is left null; only the map carries the message.
            bean.map = map;
            EventBus.getDefault().post(bean);
        }
    }

    public static void setIsDebug(boolean isDebug) {
        PBLog.isDebug = isDebug;
    }

    public static void setReplayControlTag(String replayControlTag) {
        sReplayControlTag = replayControlTag;
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug)
            Log.w(tag, msg);
    }

    public static void d(String tag, String msg, boolean report) {
        if (isDebug) Log.d(tag, msg);
        // sensor runs outside the isDebug check, so reporting does not depend on debug logging.
        sensor(tag,msg,report);
    }

    public static void e(String tag, String msg, boolean report) {
        if (isDebug) Log.e(tag, msg);
        sensor(tag,msg,report);
    }

    public static void i(String tag, String msg, boolean report) {
        if (isDebug) Log.i(tag, msg);
        sensor(tag,msg,report);
    }

    public static void v(String tag, String msg, boolean report) {
        if (isDebug) Log.v(tag, msg);
        sensor(tag,msg,report);
    }

    public static void w(String tag, String msg, boolean report) {
        if (isDebug) Log.w(tag, msg);
        sensor(tag,msg,report);
    }
}
