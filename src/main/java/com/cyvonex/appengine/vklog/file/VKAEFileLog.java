package com.cyvonex.appengine.vklog.file;

import android.content.Context;

import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import org.json.JSONObject;

/**
 * 文件日志输出
 */
public class VKAEFileLog implements ILog {
    /**
     * Does nothing; file output is inert in this class.
     */
    public static void initXlog(Context context) {
    }

    /**
     * log调试日志
     *
     * @param tag tag
     * @param msg 消息内容
     */
    public static void d(String tag, String msg) {

    }

    /**
     * log错误日志
     *
     * @param tag tag
     * @param msg 消息内容
     */
    public static void e(String tag, String msg) {
    }

    /**
     * log信息日志
     *
     * @param tag tag
     * @param msg 消息内容
     */
    public static void i(String tag, String msg) {
    }

    /**
     * log详细日志
     *
     * @param tag tag
     * @param msg 消息内容
     */
    public static void v(String tag, String msg) {
    }

    /**
     * log警告日志
     *
     * @param tag tag
     * @param msg 消息内容
     */
    public static void w(String tag, String msg) {

    }
    /**
     * Accepts and discards every entry, so routing to this destination has no effect.
     */
    @Override
    public void logLevel(VKAEBean logBean, int level, VKAELogDest dest) {

    }

    /**
     * Accepts and discards every entry.
     */
    @Override
    public void logLevel(JSONObject logBean, int level, VKAELogDest dest) {

    }
}
