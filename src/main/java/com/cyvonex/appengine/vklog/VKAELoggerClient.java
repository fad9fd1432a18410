/*
 * Lazily created singleton that owns the logger map and the active CommonConfig. init stores the
 * application and config and registers the console, file, sensor and apm loggers under fixed keys.
 * It then starts the sensor backend and, when a product id is present, the APM backend. VKAELogger
 * reads the map on every call.
 */
package com.cyvonex.appengine.vklog;

import android.app.Application;
import android.text.TextUtils;

import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.vklog.apm.VKAEApmLog;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.console.VKAEConsoleLog;
import com.cyvonex.appengine.vklog.file.VKAEFileLog;
import com.cyvonex.appengine.vklog.sensor.VKAESensorLog;

import java.util.HashMap;

public class VKAELoggerClient {

    private static VKAELoggerClient INSTANCE;

    private Application context;
    private CommonConfig commonConfig;
    private HashMap<String, ILog> logers = new HashMap<>();

    public static VKAELoggerClient getInstance() {
        if (INSTANCE == null) {
            synchronized (VKAELoggerClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VKAELoggerClient();
                }
            }
        }
        return INSTANCE;
    }

    private VKAELoggerClient() {
    }

    public CommonConfig getCommonConfig() {
        // Before init this creates a default CommonConfig and keeps it, so later reads see the
        // same object until init replaces it.
        if(commonConfig == null){
            commonConfig = new CommonConfig();
        }
        return commonConfig;
    }

    public String getDefaultPath(){
        return context.getCacheDir().getAbsolutePath();
    }

    public HashMap<String, ILog> getLogers() {
        return logers;
    }

    public void init(Application context, CommonConfig commonConfig) {
        this.context = context;
        this.commonConfig = commonConfig;
        // The keys are fixed, so calling init again replaces each logger rather than adding
        // duplicates.
        logers.put("console", new VKAEConsoleLog());
        logers.put("file", new VKAEFileLog());
        logers.put("sensor", new VKAESensorLog());
        logers.put("apm",new VKAEApmLog());
        // Sensor debug needs both switches: config debug true with app debug false gives false.
        VKAESensorLog.initSensorConfig(context, commonConfig.isDebugMode() && ApplicationHelper.isDebug());
        if(!TextUtils.isEmpty(commonConfig.getProductId())){
            VKAEApmLog.initApmConfig(context,commonConfig.getProductId());
        }
    }

    public void setUserId(String userId){
        // Empty or null ids are ignored. Otherwise APM gets the id only when a product id is
        // configured, and the sensor logger always gets it.
        if(TextUtils.isEmpty(userId)){
            return;
        }

        if(commonConfig != null && !TextUtils.isEmpty(commonConfig.getProductId())){
            VKAEApmLog.setApmConfig(commonConfig.getProductId(),userId);
        }

        VKAESensorLog.setUserId(userId);
    }
}
