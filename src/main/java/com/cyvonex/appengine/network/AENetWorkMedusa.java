/*
 * Startup hook that, on application create, sets up the network layer and installs the default
 * common request parameters. It reads the config bean, calls NetConfig.initNetWork with the debug
 * flag, builds a BaseCommonParams from the application, overlays app and app id when the config
 * supplies them, and hands the result to NetConfig.setCommonParams. The other lifecycle callbacks
 * do nothing.
 */
package com.cyvonex.appengine.network;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cyvonex.appengine.network.base.BaseCommonParams;
import com.cyvonex.appengine.network.config.NetConfig;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.vkconfig.ConfigBean;
import com.cyvonex.appengine.vkconfig.ConfigHelper;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

public class AENetWorkMedusa implements ApplicationLifecycleCallbacks {
    @Override
    public void onCreate(Application application) {
        ConfigBean configBean = ConfigHelper.getConfigInfo();
        NetConfig.initNetWork(application, ApplicationHelper.isDebug());
        BaseCommonParams mCommonParams = new BaseCommonParams(application);
        // A null config or an empty value leaves app and aid at their empty-string defaults.
        if (configBean != null) {
            if (!TextUtils.isEmpty(configBean.getApp())) {
                mCommonParams.setApp(ConfigHelper.getConfigInfo().getApp());
            }
            if (!TextUtils.isEmpty(configBean.getAppId())) {
                mCommonParams.setAid(ConfigHelper.getConfigInfo().getAppId());
            }
        }
        NetConfig.setCommonParams(mCommonParams);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
