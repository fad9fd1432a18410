/*
 * Writes log entries to Android logcat, but only while the app is a debug build and the shared
 * logger config has debug mode on. Each logLevel overload maps the level constant to the matching
 * Log priority. It sends the text under one tag, which is fixed at construction from the config
 * prefix. The static helpers are thin wrappers over android.util.Log and can also be called on
 * their own.
 */
package com.cyvonex.appengine.vklog.console;

import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.vklog.VKAELevel;
import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELoggerClient;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import org.json.JSONObject;

/**
 * 控制台日志输出
 */
public class VKAEConsoleLog implements ILog {
    /**
     * Fallback tag, kept only when the configured prefix is empty or null.
     */
    private String tag = "vkEngineLog";

    public VKAEConsoleLog() {
        // The prefix is read once here, so a prefix changed later in the config does not change
        // this instance's tag.
        if(!TextUtils.isEmpty(VKAELoggerClient.getInstance().getCommonConfig().getSaPrefix())){
            tag =  VKAELoggerClient.getInstance().getCommonConfig().getSaPrefix();
        }
    }

    /**
     * log调试日志
     * @param tag tag
     * @param msg 消息内容
     */
    public static void d(String tag, String msg) {
        Log.d(tag,msg);
    }

    /**
     * log错误日志
     * @param tag tag
     * @param msg 消息内容
     */
    public static void e(String tag, String msg) {
        Log.e(tag,msg);
    }

    /**
     * log信息日志
     * @param tag tag
     * @param msg 消息内容
     */
    public static void i(String tag, String msg) {
        Log.i(tag,msg);
    }

    /**
     * log详细日志
     * @param tag tag
     * @param msg 消息内容
     */
    public static void v(String tag, String msg) {
        Log.v(tag,msg);
    }

    /**
     * log警告日志
     * @param tag tag
     * @param msg 消息内容
     */
    public static void w(String tag, String msg) {
        Log.w(tag,msg);
    }

    /**
     * The dest argument is not read here; whether anything is printed depends only on the two
     * debug checks and the level.
     */
    @Override
    public void logLevel(JSONObject logBean, int level, VKAELogDest dest) {
        if(ApplicationHelper.isDebug() && VKAELoggerClient.getInstance().getCommonConfig().isDebugMode()){
            String content = "";
            if(logBean!=null){
                // The content field is preferred: for {"content":"hi"} the line is hi, while an
                // object without that field is logged as its whole JSON text. A null bean logs an
                // empty string.
                content = logBean.optString("content");
                if(TextUtils.isEmpty(content)){
                    content = logBean.toString();
                }
            }
            // A level that matches none of the five constants is dropped without output.
            if (level == VKAELevel.LOG_V) {
                v(tag,content);
            }
            else if (level == VKAELevel.LOG_D) {
                d(tag,content);
            }
            else if (level == VKAELevel.LOG_I) {
                i(tag,content);
            } else if (level == VKAELevel.LOG_W) {
                w(tag,content);
            }
            else if (level == VKAELevel.LOG_E) {
                e(tag,content);
            }
        }

    }

    @Override
    public void logLevel(VKAEBean logBean, int level, VKAELogDest dest) {
        if(ApplicationHelper.isDebug() && VKAELoggerClient.getInstance().getCommonConfig().isDebugMode()) {
            if (level == VKAELevel.LOG_V) {
                // Logs the bean's own JSON string, rather than picking out a content field as the
                // JSONObject overload does.
                v(tag, logBean.getJsonStr());
            } else if (level == VKAELevel.LOG_D) {
                d(tag, logBean.getJsonStr());
            } else if (level == VKAELevel.LOG_I) {
                i(tag, logBean.getJsonStr());
            } else if (level == VKAELevel.LOG_W) {
                w(tag, logBean.getJsonStr());
            } else if (level == VKAELevel.LOG_E) {
                e(tag, logBean.getJsonStr());
            }
        }
    }
}
