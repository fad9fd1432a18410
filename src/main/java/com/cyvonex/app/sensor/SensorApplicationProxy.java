/*
 * Starts the Sensors Data analytics SDK when the application is created. The @Start annotation
 * registers it under the name LSensor, so a starter framework calls it through
 * ApplicationLifecycleCallbacks. The memory and configuration callbacks do nothing.
 */
package com.cyvonex.app.sensor;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

@Start(name="LSensor")
public class SensorApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        String SA_SERVER_URL = "https://analytics.example/sa?project=universe";
        // Passed to setRemoteConfigUrl so the SDK can fetch its settings from this endpoint; the
        // SA_SERVER_URL above is where events are sent.
        String SA_CONFIGURE_URL = "http://analytics.example:8007/api/vtrack/config?project=default";

        SensorsDataAPI.DebugMode SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF;
        // 初始化SDK
        SensorsDataAPI.startWithConfigOptions(application, new com.sensorsdata.analytics.android.sdk.SAConfigOptions(SA_SERVER_URL).setRemoteConfigUrl(SA_CONFIGURE_URL));
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
