/*
 * Hooks into application start under the name given in @Start and registers one listener with the
 * shared PreferenceManager. Each time preferences change, the received JSON is converted together
 * with the currently stored finder preferences, and the result is saved back through
 * FinderPreferences. The memory and configuration callbacks do nothing.
 */
package com.cyvonex.app.finder;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.finder.preferences.FinderPreferences;
import com.cyvonex.app.preferences.helper.PreferenceHelper;
import com.cyvonex.app.preferences.listener.PreferenceListener;
import com.cyvonex.app.preferences.manager.PreferenceManager;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

@Start(name = "MFinder")
public class FinderApplicationProxy implements ApplicationLifecycleCallbacks {
    /**
     * 当应用被创建时调用
     */
    @Override
    public void onCreate(Application application) {
        PreferenceListener preferenceListener = new PreferenceListener() {
            @Override
            public void onPreferenceChanged(String json) {
                FinderPreferences.save(PreferenceHelper.convert(
                        FinderPreferences.getPreferences(), json));
            }
        };
        
        PreferenceManager.getInstance().addListener(preferenceListener);
    }
    
    @Override
    public void onLowMemory() {
    }
    
    @Override
    public void onTrimMemory(int level) {
    }
    
    @Override
    public void onConfigurationChanged(Configuration config) {
    }
}
