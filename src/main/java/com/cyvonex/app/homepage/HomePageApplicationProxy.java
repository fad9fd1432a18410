/*
 * Registers startup work for the homepage module when the application is created. A space listener
 * keeps the stored space ids of the default, baby and space preferences in step with the current
 * space, and a JavaScript module is registered with HyperEngine. The configuration and memory
 * callbacks do nothing.
 */
package com.cyvonex.app.homepage;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.homepage.hybrid.BabySwitchModule;
import com.cyvonex.app.homepage.preferences.HomeBabyPreference;
import com.cyvonex.app.homepage.preferences.HomeDefaultPreference;
import com.cyvonex.app.homepage.preferences.HomeSpacePreference;
import com.cyvonex.app.preferences.manager.PreferenceManager;
import com.cyvonex.app.preferences.utils.PreferenceHelper;
import com.cyvonex.app.preferences.iinterface.SpaceListener;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

@Start(name = "MHomepage", before = "LChallenger")
public class HomePageApplicationProxy implements ApplicationLifecycleCallbacks {
    @Override
    public void onCreate(Application application) {
        // On each space change, every stored id is rebuilt by PreferenceHelper.replaceSpace from
        // its old value and the new space id, then written back.
        SpaceListener spaceListener = new SpaceListener() {
            @Override
            public void onSpaceChanged(String currentSpaceId) {
                HomeDefaultPreference.setSpaceId(PreferenceHelper.replaceSpace(HomeDefaultPreference.getSpaceId(),currentSpaceId));
                HomeBabyPreference.setSpaceId(PreferenceHelper.replaceSpace(HomeBabyPreference.getSpaceId(),currentSpaceId));
                HomeSpacePreference.setSpaceId(PreferenceHelper.replaceSpace(HomeSpacePreference.getSpaceId(),currentSpaceId));
            }
        };
        // The listener is added only once, here, so space changes that happen before onCreate runs
        // are not reflected.
        PreferenceManager.getInstance().addSpaceListener(spaceListener);
        //注册 js 模块
        HyperEngine.registerModule(BabySwitchModule.class);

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
