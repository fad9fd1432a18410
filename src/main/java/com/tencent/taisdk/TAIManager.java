/*
 * Holds one process-wide instance that keeps the logger configuration and the current session id,
 * and hands out thread pools sized from the CPU count. initConfig must run before getLoggerConfig
 * returns anything but null; it builds the configuration and passes it, with the context, to
 * TAILog.init. The session id stored here is read by the HTTP retry and timing code when they
 * write log entries.
 */
package com.tencent.taisdk;

import android.content.Context;
import android.os.Environment;

import com.tencent.taisdkinner.log.TAILog;
import com.tencent.tiw.logger.TIWLoggerConfig;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TAIManager {

    private static final long KEEP_ALIVE = 3;

    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * With 8 processors the core size is 9 and the maximum 17.
     */
    private final static int CORE_POOL_SIZE = CPU_COUNT + 1;

    private final static int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    private TIWLoggerConfig loggerConfig;

    private ExecutorService mThreadPool;

    private String sessionId;

    private TAIManager() {
    }

    private static TAIManager instance = new TAIManager();

    public static TAIManager getInstance() {
        return instance;
    }

    /**
     * Joins the external storage root, a fixed folder name and the app's package name; initConfig
     * uses the result as the log file directory.
     */
    public static String getTIWLogDir(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tencent" + File.separator + context.getPackageName();
    }

    public ExecutorService executorService() {
        // Each call builds a new pool and replaces the stored one. Because the LinkedBlockingQueue
        // has no bound, ThreadPoolExecutor queues work once the core threads are busy and does not
        // start threads beyond CORE_POOL_SIZE.
        mThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        return mThreadPool;
    }

    public TIWLoggerConfig getLoggerConfig() {
        return loggerConfig;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void initConfig(String userId, Context context) {
        loggerConfig = new TIWLoggerConfig();
        loggerConfig.nativeSdkVersion = getVersion();
        loggerConfig.business = "taisdk";
        loggerConfig.enterId = 0;
        loggerConfig.userId = userId;
        loggerConfig.fileDir = TAIManager.getTIWLogDir(context);
        TAILog.init(context, loggerConfig);
    }


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    public static String getVersion() {
        return "1.2.3.118";
    }


}
