/*
 * Bridges the library's logger to the app. Each level method writes to RaptorLog under the given
 * tag and then mirrors the same call to the callback if one is set. verbose is written through
 * RaptorLog's failure method and sc through its info method. sc1 delegates to sc with an empty
 * message, and event flattens its property map into one debug line that is logged but not sent to
 * the callback.
 */
package com.cyvonex.raptor.observer;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.seminole.ISLogger;

import java.util.HashMap;
import java.util.Map;

import app.util7.RaptorLog;

public class SeminoleVKLog extends ISLogger {

    public SeminoleCallBack callBack;

    public SeminoleVKLog(SeminoleCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void info(String tag, String info) {
        RaptorLog.logInfoTag(tag, info);
        if (callBack != null) {
            callBack.info(tag, info);
        }
    }

    @Override
    public void verbose(String tag, String info) {
        RaptorLog.logFailureTag(tag, info);
        if (callBack != null) {
            callBack.verbose(tag, info);
        }
    }

    @Override
    public void error(String tag, String info) {
        RaptorLog.logErrorTag(tag, info);
        if (callBack != null) {
            callBack.error(tag, info);
        }
    }

    @Override
    public void warn(String tag, String info) {
        RaptorLog.logWarnTag(tag, info);
        if (callBack != null) {
            callBack.warn(tag, info);
        }
    }

    @Override
    public void debug(String tag, String info) {
        RaptorLog.logDebugTag(tag, info);
        if (callBack != null) {
            callBack.debug(tag, info);
        }
    }


    @Override
    public void sc(String tag, String msg) {
        RaptorLog.logInfoTag(tag, msg);
        if (callBack != null) {
            callBack.sc(tag, msg);
        }
    }

    @Override
    public void sc1(String tag) {
        sc(tag, "");
    }

    @Override
    public void event(String tag, HashMap<String, String> properties) {
        String info = "event - " + tag + ", ";
        // Pairs are appended with no separator between them, in the map's iteration order; for
        // example, tag t with a=1 yields "event - t, key = a value = 1".
        for (Map.Entry<String, String> part : properties.entrySet()) {
            info += "key = " + part.getKey() + " value = " + part.getValue();
        }
        RaptorLog.logDebug(info);
    }
}
