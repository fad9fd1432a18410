package app.rxdownload.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Works on one SharedPreferences file at a time. prefs and editor are static, so openPrefs
 * switches the file for every caller.
 */
public class CacheManager {

    public Context context;

    public static final String NAME = "td_cache";

    public static SharedPreferences.Editor editor;

    public static SharedPreferences prefs;

    public volatile static CacheManager instance;

    private CacheManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Returns null while no instance exists and context is null. Only the application context is
     * kept, so the singleton holds no activity.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null && context != null) {
            synchronized (CacheManager.class) {
                // The volatile field and this second check keep two threads from creating separate
                // instances.
                if (instance == null) {
                    instance = new CacheManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * clear all values in the current preferences file
     */
    public void clearAll() {
        // Clears only the file that is currently open: td_cache unless openPrefs switched it.
        editor.clear();
        // commit writes synchronously on the calling thread, and its result is ignored.
        editor.commit();
    }

    /**
     * Get current shared preference .
     */
    public SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Get float from shared preference by resource id .
     */
    public float getFloat(int resId, float defValue) {
        float result = defValue;
        try {
            // An unknown resource id throws Resources.NotFoundException. It is caught here, as in
            // the other resource-id getters, so defValue comes back.
            result = getFloat(context.getString(resId), defValue);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get float from shared preference by name .
     */
    public float getFloat(String name, float defValue) {
        float result = defValue;
        try {
            // A value stored under name with another type throws ClassCastException. It is caught,
            // and defValue is returned.
            result = prefs.getFloat(name, defValue);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get int from shared preference by resource id .
     */
    public int getInt(int resId, int defValue) {
        int result = defValue;
        try {
            result = getInt(context.getString(resId), defValue);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get int from shared preference by name .
     */
    public int getInt(String name, int defValue) {
        int result = defValue;
        try {
            result = prefs.getInt(name, defValue);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get long from shared preference by resource id .
     */
    public long getLong(int resId, long defValue) {
        long result = defValue;
        try {
            result = getLong(context.getString(resId), defValue);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get long from shared preference by name .
     */
    public long getLong(String name, long defValue) {
        long result = defValue;
        try {
            result = prefs.getLong(name, defValue);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get String from shared preference by resource id .
     */
    public String getString(int resId, String defValue) {
        String result = defValue;
        try {
            result = getString(context.getString(resId), defValue);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get String from shared preference by name .
     */
    public String getString(String name, String defValue) {
        String result = defValue;
        try {
            result = prefs.getString(name, defValue);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get boolean from shared preference by resource id .
     */
    public boolean getBoolean(int resId, boolean defValue) {
        boolean result = defValue;
        try {
            result = getBoolean(context.getString(resId), defValue);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get boolean from shared preference by name .
     */
    public boolean getBoolean(String name, boolean defValue) {
        boolean result = defValue;
        try {
            result = prefs.getBoolean(name, defValue);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * remove value in preference by key
     */
    public void remove(String name) {
        editor.remove(name);
        editor.commit();
    }

    /**
     * open a new preference file
     */
    public void openPrefs(String prefsName) {
        if (context != null) {
            // After this, reads and writes from every caller use this file until openPrefs is
            // called again.
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    /**
     * put a float value in Preference by resource id
     */
    public void putFloat(int resId, float value) {
        // Unlike the getters, the resource-id setters do not catch an unknown id; the exception
        // reaches the caller.
        putFloat(context.getString(resId), value);
    }

    /**
     * put a int value in Preference by resource id
     */
    public void putInt(int resId, int value) {
        putInt(context.getString(resId), value);
    }

    /**
     * put a long value in Preference by resource id
     */
    public void putLong(int resId, long value) {
        putLong(context.getString(resId), value);
    }

    /**
     * put a String value in Preference by resource id
     */
    public void putString(int resId, String value) {
        putString(context.getString(resId), value);
    }

    /**
     * put a boolean value in Preference by resource id
     */
    public void putBoolean(int resId, boolean value) {
        putBoolean(context.getString(resId), value);
    }

    /**
     * put a float value in Preference by key
     */
    public void putFloat(String key, float value) {
        // All setters share one static editor, so each commit also writes any edit still pending
        // on it.
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * put a int value in Preference by key
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * put a long value in Preference by key
     */
    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * put a String value in Preference by key
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * put a boolean value in Preference by key
     */
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }
}
