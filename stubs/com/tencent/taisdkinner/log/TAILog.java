// Stand-in for Tencent TAISDK's log (com.tencent.taisdkinner.log, built on the TIW logger): writes to logcat.
package com.tencent.taisdkinner.log;

import android.content.Context;
import android.util.Log;

import com.tencent.tiw.logger.TIWLoggerConfig;

public class TAILog {
    private static volatile TIWLoggerConfig config;

    public static void init(Context context, TIWLoggerConfig loggerConfig) {
        config = loggerConfig;
    }

    public static void log(String module, String action, String param, String ext, String data) {
        String user = config != null ? config.userId : null;
        Log.i(module, action + " " + param + " " + ext + " " + data + (user != null ? " user=" + user : ""));
    }
}
