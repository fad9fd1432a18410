/*
 * Settings bag handed to VKAELoggerClient.init: three log levels as VKAELevel flags, a storage
 * path, an upload address, a debug switch, a product id and a prefix. With the no-arg constructor
 * the levels start at LOG_I and the strings at null. The getters for path and upload address
 * substitute defaults when the stored value is empty.
 */
package com.cyvonex.appengine.vklog;

import android.text.TextUtils;

/**
 * 打印配置信息
 */
public class CommonConfig {

    private int fileLogLevel = VKAELevel.LOG_I;
    private int sensorLogLevel = VKAELevel.LOG_I;
    private int apmLogLevel = VKAELevel.LOG_I;
    private String logPath;
    private String saUrl;
    private boolean debugMode;
    private String productId;

    private String saPrefix;//神策前缀

    /**
     * @param logPath 日志存储路径
     * @param saUrl 神策回传地址
     * @param fileLogLevel 日志存储 level
     * @param sensorLogLevel 神策日志上报level
     * @param apmLogLevel APM日志上报level
     * @param productId  productId
     * @param debugMode  是否为DEBUG模式
     */
    public CommonConfig(String logPath,String saUrl,int fileLogLevel,int sensorLogLevel,int apmLogLevel,String productId,boolean debugMode) {
        this.logPath = logPath;
        this.saUrl = saUrl;
        this.fileLogLevel = fileLogLevel;
        this.sensorLogLevel = sensorLogLevel;
        this.apmLogLevel = apmLogLevel;
        this.debugMode = debugMode;
        this.productId = productId;
    }

    public CommonConfig() {
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public int getFileLogLevel() {
        return fileLogLevel;
    }

    public int getSensorLogLevel() {
        return sensorLogLevel;
    }

    public String getLogPath() {
        // The fallback is the client's cache-directory path, which reads the Application stored by
        // VKAELoggerClient.init; before init that context is null and this call throws
        // NullPointerException.
        if(TextUtils.isEmpty(logPath)){
            return VKAELoggerClient.getInstance().getDefaultPath();
        }
        return logPath;
    }

    public int getApmLogLevel() {
        return apmLogLevel;
    }

    public String getSaUrl() {
        // An empty or null address is replaced by a fixed default, so this getter never returns an
        // empty value.
        if(TextUtils.isEmpty(saUrl)){
            return "https://sensors.example/sa?project=universe";
        }
        return saUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setApmLogLevel(int apmLogLevel) {
        this.apmLogLevel = apmLogLevel;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setFileLogLevel(int fileLogLevel) {
        this.fileLogLevel = fileLogLevel;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSaPrefix(String saPrefix) {
        this.saPrefix = saPrefix;
    }

    public void setSaUrl(String saUrl) {
        this.saUrl = saUrl;
    }

    public String getSaPrefix() {
        return saPrefix;
    }

    public void setSensorLogLevel(int sensorLogLevel) {
        this.sensorLogLevel = sensorLogLevel;
    }
}
