/*
 * Static get and save wrappers over one private SharedPreferences file named by CONFIG, opened
 * lazily on the first call and cached in sp. Saves without the Asyn or Asyc suffix use commit,
 * which writes to disk on the calling thread. The suffixed ones use apply, which updates memory at
 * once and writes in the background.
 */
package com.cyvonex.appengine.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {
    private static String CONFIG = "TopeduolSharedconfig";
    /**
     * Opened from whichever context the first call passes; the context argument of later calls is
     * ignored once this is set.
     */
    private static SharedPreferences sp;

    public static boolean getBooleanData(Context context,String key,boolean defause) {
        if (sp == null)
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // The default is returned when the key is absent. A key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return sp.getBoolean(key, defause);
    }

    public static int getIntData(Context context,String key,int defause) {
        if(sp == null)
            sp = context.getSharedPreferences(CONFIG,Context.MODE_PRIVATE);
        return sp.getInt(key, defause);
    }

    public static long getLongData(Context context,String key,long defause) {
        if(sp == null)
            sp = context.getSharedPreferences(CONFIG,Context.MODE_PRIVATE);
        return sp.getLong(key, defause);
    }

    public static String getStringData(Context context,String key,String defause) {
        if (sp == null)
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.getString(key, defause);
        return sp.getString(key, defause);
    }

    public static void saveBooleanData(Context context,String key,boolean value) {
        if (sp == null)
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // The boolean success result of commit is discarded, so a failed write is not reported to
        // the caller.
        sp.edit().putBoolean(key, value).commit();
    }

    public static void saveBooleanDataAsyn(Context context,String key,boolean value) {
        if (sp == null)
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // Returns before the disk write, but a read right after still sees the new value from
        // memory.
        sp.edit().putBoolean(key, value).apply();
    }

    public static void saveIntData(Context context,String key,int value) {
        if(sp == null)
            sp = context.getSharedPreferences(CONFIG,Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    public static void saveLongData(Context context,String key,long value) {
        if(sp == null)
            sp = context.getSharedPreferences(CONFIG,Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }

    public static void saveStringData(Context context,String key,String value) {
        if (sp == null)
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static void saveStringDataAsyc(Context context,String key,String value) {
        if (sp == null)
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }
}
