/*
 * Startup hook that turns the log block of the parsed configuration into a CommonConfig and
 * initialises the logger client with it. It then registers common fields for sensor events. It
 * does nothing when ConfigHelper holds no config or the config lacks vendor.log, so
 * ConfigHelper.initConfigInfo must run before this onCreate. The other lifecycle callbacks are
 * empty.
 */
package com.cyvonex.appengine.vklog;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cyvonex.appengine.utils.AppInfoUtils;
import com.cyvonex.appengine.utils.DeviceUtils;
import com.cyvonex.appengine.vkconfig.ConfigBean;
import com.cyvonex.appengine.vkconfig.ConfigHelper;
import com.cyvonex.appengine.vklog.bean.VKAEBean;
import com.cyvonex.appengine.vklog.sensor.VKAESensorLog;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

public class AELogMedusa implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        ConfigBean configBean = ConfigHelper.getConfigInfo();
        if(configBean != null && configBean.getVendor() != null && configBean.getVendor().getLog() != null){
            ConfigBean.Vendor.Log logConfig = configBean.getVendor().getLog();
            CommonConfig commonConfig = new CommonConfig();
            // Empty or missing values are skipped, so CommonConfig keeps null and its getters fall
            // back to a default upload address and the cache directory.
            if(!TextUtils.isEmpty(logConfig.getServerUrl())){
                commonConfig.setSaUrl(logConfig.getServerUrl());
            }
            if(!TextUtils.isEmpty(logConfig.getFilePath())){
                commonConfig.setLogPath(logConfig.getFilePath());
            }
            commonConfig.setFileLogLevel(changeLevel(logConfig.getDefaultFileLevel()));
            commonConfig.setApmLogLevel(changeLevel(logConfig.getDefaultApmLevel()));
            commonConfig.setSensorLogLevel(changeLevel(logConfig.getDefaultSensorLevel()));
            commonConfig.setDebugMode(logConfig.getDebugMode());
            commonConfig.setSaPrefix(logConfig.getSaPrefix());

            // APM is optional even when logging is configured: without an apm block, productId
            // stays null and the client skips APM setup.
            if(configBean.getVendor() != null && configBean.getVendor().getApm() != null){
                commonConfig.setProductId(configBean.getVendor().getApm().getProductId());
            }

            VKAELoggerClient.getInstance().init(application,commonConfig);

            VKAEBean vkaeBean = new VKAEBean();
            vkaeBean.app_device_id = DeviceUtils.getDeviceInfo(application);
            vkaeBean.app_name = configBean.getApp_name();
            // Both app_name and product take app_name, and channel_id is whatever
            // ConfigHelper.setChannelId stored before this point, or null if it was never called.
            vkaeBean.product = configBean.getApp_name();
            vkaeBean.business = configBean.getApp_name_en();
            vkaeBean.channel_id = ConfigHelper.getChannelId();
            vkaeBean.app_build_version = AppInfoUtils.getVersionName(application);
            VKAESensorLog.registerCommonParams(vkaeBean);
        }
    }

    // Maps the configured level (2..5) to the VKAELevel bit flag
    private int changeLevel(int value){
        // Example: a configured 3 returns LOG_I (0x04), while a missing key reads 0 and falls to
        // the default, LOG_V (0x01).
        switch(value){
            case 2:
                return VKAELevel.LOG_D;

            case 3:
                return VKAELevel.LOG_I;

            case 4:
                return VKAELevel.LOG_W;

            case 5:
                return VKAELevel.LOG_E;

            default:
                return VKAELevel.LOG_V;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }
    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int i) {

    }
}
