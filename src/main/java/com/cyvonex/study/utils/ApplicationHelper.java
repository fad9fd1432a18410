/*
 * Static holder for the Application object and a debug flag, set through setters and read from
 * anywhere; they stay null and false until their setters have run.
 */
package com.cyvonex.study.utils;

import android.app.Application;

public class ApplicationHelper {

    /**
     * 提供全局 上下文对象 管理
     */
    public static Application mAppContext;

    /**
     * 是否为debug环境
     */
    public static boolean debug;

    public static Application getmAppContext() {
        return mAppContext;
    }

    public static void setmAppContext(Application mAppContext) {
        ApplicationHelper.mAppContext = mAppContext;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        ApplicationHelper.debug = debug;
    }
}
