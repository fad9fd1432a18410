/*
 * Lazily created singleton that stores settings in one SharedPreferences file, lightning_config
 * unless setSpName picks another. getInstance builds it from the application context;
 * releaseInstance drops it, so the next getInstance reopens the default file. Every setter commits
 * at once and every getter falls back to its default. The int overloads resolve a string resource
 * to the key and delegate to the String-keyed methods.
 */
package com.cyvonex.sdk.ppt.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储
 */
class ConfigUtils {


    /**
     * Default file name, reopened by every new instance.
     */
    private static final String NAME = "lightning_config";

    /**
     * Keys that DebugConfig reads and then resets.
     */
    public static final String KEY_DEBUG_PPT = "debug_ppt";
    public static final String KEY_DEBUG_PPT_ENV = "debug_ppt_env";


    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance.
     */
    private volatile static ConfigUtils preferenceUtils = null;// 单例
    /**
     * Static and shared, so a new instance or setSpName redirects every holder of any instance to
     * that file.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor edit;
    /**
     * Application context; nulled by releaseInstance, after which setSpName is skipped and
     * resource-id getters return their default.
     */
    private Context context;

    private ConfigUtils(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);
        edit = preferences.edit();

    }

    /**
     * Returns null when nothing is built yet and context is null; once built, the same instance
     * comes back whatever context is passed.
     */
    public static ConfigUtils getInstance(Context context) {

        if (preferenceUtils == null && context != null) {
            synchronized (ConfigUtils.class) {
                // Rechecked under the lock so two threads that pass the outer check build only one
                // instance.
                if (preferenceUtils == null) {
                    // getApplicationContext keeps the singleton from holding on to the caller's
                    // Activity.
                    preferenceUtils = new ConfigUtils(
                            context.getApplicationContext());
                }
            }
        }
        return preferenceUtils;
    }

    /**
     * Only the instance goes; the static preferences and edit keep the last file until a new
     * instance or setSpName replaces them.
     */
    public static void releaseInstance() {
        synchronized (ConfigUtils.class) {
            if (preferenceUtils != null) {
                preferenceUtils.context = null;
                preferenceUtils = null;
            }
        }
    }

    public void clear() {
        edit.clear();
        edit.commit();
    }


    public void remove(String key) {
        edit.remove(key);
        edit.commit();
    }

    public void setSpName(String name) {
        if (context != null) {
            preferences = context.getSharedPreferences(name,
                    Context.MODE_PRIVATE);

            edit = preferences.edit();
        }
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }


    /**
     * commit writes synchronously on the calling thread; its boolean result is discarded.
     */
    public void setValue(String key, boolean value) {
        edit.putBoolean(key, value);
        edit.commit();
    }

    public void setValue(String key, float value) {
        edit.putFloat(key, value);
        edit.commit();
    }

    public void setValue(String key, int value) {
        edit.putInt(key, value);
        edit.commit();
    }

    public void setValue(String key, long value) {
        edit.putLong(key, value);
        edit.commit();
    }

    public void setValue(String key, String value) {
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Returns defValue for a missing key and also for a key stored with another type, which
     * SharedPreferences rejects with ClassCastException; e.g. after setValue(k, 5), getValue(k,
     * false) gives false.
     */
    public boolean getValue(String key, boolean defValue) {
        try {
            return preferences.getBoolean(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public float getValue(String key, float defValue) {
        try {
            return preferences.getFloat(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public int getValue(String key, int defValue) {
        try {
            return preferences.getInt(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public long getValue(String key, long defValue) {
        try {
            return preferences.getLong(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public String getValue(String key, String defValue) {
        try {
            return preferences.getString(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Resource-id overloads use the resource's string text as the key, so they share entries with
     * the String-keyed methods.
     */
    public void setValue(int resourcesId, boolean value) {
        setValue(context.getString(resourcesId), value);
    }

    public void setValue(int resourcesId, float value) {
        setValue(context.getString(resourcesId), value);
    }

    public void setValue(int resourcesId, int value) {
        setValue(context.getString(resourcesId), value);
    }

    public void setValue(int resourcesId, long value) {
        setValue(context.getString(resourcesId), value);
    }

    public void setValue(int resourcesId, String value) {
        setValue(context.getString(resourcesId), value);
    }

    /**
     * The outer try also turns a failed resource lookup into defValue.
     */
    public boolean getValue(int resourcesId, boolean defValue) {
        try {
            return getValue(context.getString(resourcesId), defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public float getValue(int resourcesId, float defValue) {
        try {
            return getValue(context.getString(resourcesId), defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public int getValue(int resourcesId, int defValue) {
        try {
            return getValue(context.getString(resourcesId), defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public long getValue(int resourcesId, long defValue) {
        try {
            return getValue(context.getString(resourcesId), defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public String getValue(int resourcesId, String defValue) {
        try {
            return getValue(context.getString(resourcesId), defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
}
