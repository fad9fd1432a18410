/*
 * Sends formatted messages to Android logcat and, once a config is installed, possibly to a file.
 * Every public level method formats its arguments and funnels into one private log method, which
 * applies the global switch, then the config's minimum level and tag override. Before init,
 * messages still reach logcat unfiltered but are never written to file.
 */
package com.util.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * 封装Android系统日志工具类，支持按配置将日志写入文件。
 */
public class VKLog {
    /**
     * Volatile so a config set by init on one thread is seen by log calls on others; null until
     * init.
     */
    private static volatile LogConfig sConfig;
    /**
     * When false, log prints and writes nothing, whatever the config says.
     */
    private static volatile boolean sEnabled = true;

    public static void d(String message, Object... args) {
        d(null, message, args);
    }

    public static void e(String message, Object... args) {
        // The cast picks the tag overload; a bare null would also match the Throwable overload.
        e((String) null, message, args);
    }

    public static void ensureStatus() {
        if (sConfig == null) {
            throw new IllegalStateException("VKLog is not initialized. Forgot to call VKLog.init()?");
        }
    }

    public static String format(String str, Object... args) {
        // With no arguments the string is returned untouched, so a literal percent sign is kept;
        // format("id=%d", 5) gives "id=5", and Locale.ENGLISH keeps the output independent of the
        // device locale.
        if (args == null || args.length == 0) {
            return str;
        }
        return String.format(Locale.ENGLISH, str, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, format(message, args));
    }

    public static void init(Context context) {
        init(new LogConfig.Builder(context).build());
    }

    private static void log(int priority, String tag, String message){
        if (sEnabled) {
            if (TextUtils.isEmpty(tag)) {
                tag = "app";
            }
            // 读取一次配置快照，保证本次记录前后使用同一配置
            LogConfig logConfig = sConfig;
            if (logConfig != null) {
                // Priorities are the Log constants, VERBOSE 2 to ERROR 6; with minLevel 5, a debug
                // call (3) returns here before logcat or file.
                if (priority < logConfig.builder.minLevel) {
                    return;
                }
                // A non-empty default tag overrides the caller's tag and the "app" fallback.
                if (!TextUtils.isEmpty(logConfig.builder.defaultTag)) {
                    tag = logConfig.builder.defaultTag;
                }
            }
            // Only priorities 2 to 6 reach logcat; any other value can still go to the file below.
            switch (priority) {
                case 2:
                    Log.v(tag, message);
                    break;
                case 3:
                    Log.d(tag, message);
                    break;
                case 4:
                    Log.i(tag, message);
                    break;
                case 5:
                    Log.w(tag, message);
                    break;
                case 6:
                    Log.e(tag, message);
                    break;
            }
            if (logConfig != null) {
                if (logConfig.needWrite()) {
                    FilePrinter.instance().logFile(logConfig, priority, tag, message);
                }
            }
        }
    }

    public static void setEnabled(boolean enabled){
        sEnabled = enabled;
    }

    public static void v(String message, Object... args) {
        v(null, message, args);
    }

    public static void w(String message, Object... args) {
        w(null, message, args);
    }

    public static void d(String tag, String messages, Object... args){
        log(Log.DEBUG, tag, format(messages, args));
    }

    public static void e(String tag, String message, Object... args) {
        log(Log.ERROR, tag, format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        log(Log.INFO, tag, format(message, args));
    }

    public static void init(LogConfig logConfig) {
        sConfig = logConfig;
    }

    public static void v(String tag, String message, Object... args){
        log(Log.VERBOSE, tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        log(Log.WARN, tag, format(message, args));
    }

    public static void e(Throwable throwable) {
        e(null, throwable);
    }

    public static void e(String tag, Throwable throwable) {
        e(tag, throwable, null, new Object[0]);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        e(null, throwable, message, args);
    }

    public static void e(String tag, Throwable throwable, String message, Object... args) {
        StringBuilder builder = new StringBuilder();
        // Message, newline, then stack trace; with neither, an empty string is still logged as an
        // error.
        if (!TextUtils.isEmpty(message)) {
            builder.append(format(message, args)).append("\n");
        }
        if (throwable != null) {
            builder.append(Log.getStackTraceString(throwable));
        }
        log(Log.ERROR, tag, builder.toString());
    }
}
