/*
 * Static entry points that fan one log record, either a JSONObject or a VKAEBean, out to every
 * logger registered in VKAELoggerClient. Each logger's logLevel method decides from the level and
 * destination whether to write. Before init the map is empty and calls do nothing.
 */
package com.cyvonex.appengine.vklog;

import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 写日志
 */
public class VKAELogger {

    /**
     * @param logContent
     * @param logLevel  决定那些日志type会去写日志
     * @param allowType 当前logs的type会和传查log type 与操作 进行比对,确认存储level是否存储
     */
    public static void log(JSONObject logContent,int logLevel,VKAELogDest allowType){
        HashMap<String, ILog> logers = VKAELoggerClient.getInstance().getLogers();
        // HashMap iteration order is unspecified, so loggers must not rely on running in the order
        // they were added.
        for(Map.Entry<String,ILog> entry : logers.entrySet()){
            entry.getValue().logLevel(logContent,logLevel,allowType);
        }
    }

    /**
     * @param logBean
     * @param logLevel  决定那些日志type会去写日志
     * @param allowType 当前logs的type会和传查log type 与操作 进行比对,确认存储level是否存储
     */
    public static void log(VKAEBean logBean,int logLevel,VKAELogDest allowType){
        HashMap<String, ILog> logers = VKAELoggerClient.getInstance().getLogers();
        for(Map.Entry<String,ILog> entry : logers.entrySet()){
            entry.getValue().logLevel(logBean,logLevel,allowType);
        }
    }

    /**
     * Shorthand that targets DEST_CSFA.
     */
    public static void log(VKAEBean logBean,int logLevel){
        log(logBean, logLevel, VKAELogDest.DEST_CSFA);
    }

    public static void log(JSONObject logObj,int logLevel){
        log(logObj, logLevel, VKAELogDest.DEST_CSFA);
    }
}
