/*
 * Sink contract: each implementation receives one record, as JSONObject or VKAEBean, with its
 * level and destination mask.
 */
package com.cyvonex.appengine.vklog.base;

import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import org.json.JSONObject;

/**
 * 输出日志基础类
 */

public interface ILog {

    void logLevel(JSONObject jsonObject, int logLevel, VKAELogDest vkaeLogDest);

    void logLevel(VKAEBean vkaeBean, int logLevel, VKAELogDest vkaeLogDest);
}
