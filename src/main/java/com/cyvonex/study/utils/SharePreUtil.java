/*
 * Wraps one private SharedPreferences file, named by CONFIG, behind static typed getters and
 * setters. The first call to any method caches the preferences in sp from the context it was
 * given, and every later call reuses that cache whatever context it passes. The plain save methods
 * commit synchronously. The Asyc and Asyn variants apply, so they return before the disk write.
 */
package com.cyvonex.study.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {
    /**
     * Read only when sp is first created, so changing it later has no effect while sp is set.
     */
    public static  String CONFIG = "TopeduolSharedconfig";
    /**
     * Lazy cache shared by all methods. It is null until the first call.
     */
    public static SharedPreferences sp;

    public static String getStringData(Context context, String key, String defaultValue) {
        if (sp == null) sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.getString(key, defaultValue);
        // Returns defaultValue when the key is absent. A key stored with another type makes
        // getString throw ClassCastException.
        return sp.getString(key, defaultValue);
    }

    public static int getIntData(Context context, String key, int defaultValue) {
        if (sp == null) sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static boolean getBooleanData(Context context, String key, boolean defaultValue) {
        if (sp == null) sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static long getLongData(Context context,String key, long defaultValue){
        if (sp==null) sp=context.getSharedPreferences(CONFIG,Context.MODE_PRIVATE);
        return sp.getLong(key,defaultValue);
    }

    public static void saveStringDataAsyc(Context context,String key, String value){
        if (sp == null) sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    public static void saveStringData(Context context,String key, String value) {
        if (sp == null) sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // commit blocks until the write finishes and returns a success flag, which is discarded
        // here.
        sp.edit().putString(key, value).commit();
    }

    public static void saveIntData(Context context,String key, int value) {
        if (sp == null) sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    public static void saveBooleanData(Context context,String key, boolean value) {
        if (sp == null) sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    public static void saveBooleanDataAsyn(Context context,String key, boolean value) {
        if (sp == null) sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).apply();
    }

    public static void saveLongData(Context context,String key, long value) {
        if (sp == null) sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }
}
