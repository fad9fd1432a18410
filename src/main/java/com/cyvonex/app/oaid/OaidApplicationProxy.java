/*
 * Requests the device identifiers through IDsHelper when the application starts; each identifier
 * reported is logged or written into UserSession by the callbacks below. The other lifecycle
 * callbacks are empty.
 */
package com.cyvonex.app.oaid;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.app.oaid.manager.IDsHelper;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.log.VipLog;

import app.session3.UserSession;

public class OaidApplicationProxy implements ApplicationLifecycleCallbacks {

    private static final String TAG = "OaidApplicationProxy";

    @Override
    public void onCreate(Application application) {
        // IDsHelper calls these only with non-empty values, so no UserSession field is set to an
        // empty string from here.
        IDsHelper ids = new IDsHelper(new IDsHelper.AppIdsUpdater() {
            @Override
            public void getOAID(String oaid) {
                VipLog.info(TAG, " oaid = " + oaid);
                UserSession.getInstance().setToken(oaid);
            }

            @Override
            public void getVAID(String vaid) {
                UserSession.getInstance().setUserName(vaid);
            }

            @Override
            public void getAAID(String aaid) {
                UserSession.getInstance().setAvatarUrl(aaid);
            }

        });

        ids.logInitResult(application);
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
