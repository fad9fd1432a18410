/*
 * Static getters for the device's Settings.Secure ANDROID_ID, the given context's package name and
 * the Android release string from Build.VERSION.RELEASE.
 */
package com.cyvonex.studypad.module_hyper.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtils {


    public static String getDevicesId(Context context){
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return ANDROID_ID ;
    }

    public static String getPackageName(Context context){
        String packageName = context.getPackageName() ;
        return packageName ;
    }

    /**
     * Needs no context, since the release string is a static build value.
     */
    public static String getVerison(){
        String systemVersion = android.os.Build.VERSION.RELEASE ;
        return systemVersion ;
    }

}
