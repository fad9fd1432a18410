/*
 * Keeps simple typed settings in one private SharedPreferences file, created once through
 * getInstance and shared by every caller. Each setValue writes one entry and commits it at once,
 * and each getValue returns the stored value or the given default, falling back to the default
 * when the read throws. Overloads that take an int treat it as a string resource id and turn it
 * into the key through the stored context. The preferences and editor are static, so setSpName
 * switches the file for every caller, and releaseInstance drops the singleton so the next
 * getInstance builds a fresh one.
 */
package cn.com.cyvonex.lightning.config;

import android.content.Context;
import android.content.SharedPreferences;

 /**
  * Package-private, so only classes in this package, such as DebugConfig, can reach it.
  */
 class ConfigUtils {

    private static final String NAME = "lightning_config";

    public final static String KEY_DEBUG_PPT = "debug_ppt";
    public final static String KEY_DEBUG_PPT_ENV = "debug_ppt_env";
    private Context context;
    /**
     * volatile makes a fully built instance visible to other threads once assigned, which the
     * double-checked locking in getInstance relies on.
     */
    private static volatile ConfigUtils preferenceUtils;
    /**
     * Static and replaced by each construction and by setSpName, so every caller reads and writes
     * whichever file was opened last.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor edit;

    private ConfigUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        edit = preferences.edit();
    }

    public static ConfigUtils getInstance(Context context) {
        // With no instance yet and a null context this returns null instead of creating one; once
        // an instance exists, the context argument is ignored.
        if (preferenceUtils == null && context != null) {
            synchronized (ConfigUtils.class) {
                if (preferenceUtils == null) {
                    // The application context is kept rather than the caller's, so the singleton
                    // does not hold on to a shorter-lived context.
                    preferenceUtils = new ConfigUtils(context.getApplicationContext());
                }
            }
        }
        return preferenceUtils;
    }

    /**
     * Clears the instance and its context but leaves the static preferences and editor in place;
     * the next getInstance reopens lightning_config.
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
        // commit writes synchronously on the calling thread, and its success flag is discarded
        // here and in every setter.
        edit.commit();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean getValue(String key,
                            boolean defValue) {
        try {
            // A stored value of another type makes getBoolean throw ClassCastException, which is
            // caught so the default comes back instead.
            return preferences.getBoolean(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public void remove(String key) {
        edit.remove(key);
        edit.commit();
    }

    public void setSpName(String name) {
        // Does nothing once the context is null; otherwise later reads and writes go to the named
        // file instead of lightning_config.
        if (context != null) {
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            edit = preferences.edit();
        }
    }

    public void setValue(String key,
                         boolean value) {
        edit.putBoolean(key, value);
        edit.commit();
    }

    public boolean getValue(int keyId,
                            boolean defValue) {
        try {
            // An unknown resource id throws inside getString and is caught, so the default is
            // returned; the int-keyed setters have no such catch and let it propagate.
            String key = context.getString(keyId);
            return getValue(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public float getValue(String key,
                          float defValue) {
        try {
            return preferences.getFloat(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public void setValue(int keyId,
                         boolean value) {
        String key = context.getString(keyId);
        setValue(key, value);
    }

    public float getValue(int keyId,
                          float defValue) {
        try {
            String key = context.getString(keyId);
            return getValue(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public void setValue(String key,
                         float value) {
        edit.putFloat(key, value);
        edit.commit();
    }

    public int getValue(String key,
                        int defValue) {
        try {
            return preferences.getInt(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public int getValue(int keyId,
                        int defValue) {
        try {
            String key = context.getString(keyId);
            return getValue(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public void setValue(int keyId,
                         float value) {
        String key = context.getString(keyId);
        setValue(key, value);
    }

    public void setValue(String key,
                         int value) {
        edit.putInt(key, value);
        edit.commit();
    }

    public long getValue(String key,
                         long defValue) {
        try {
            return preferences.getLong(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public long getValue(int keyId,
                         long defValue) {
        try {
            String key = context.getString(keyId);
            return getValue(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public void setValue(int keyId,
                         int value) {
        String key = context.getString(keyId);
        setValue(key, value);
    }

    public String getValue(String key,
                           String defValue) {
        try {
            return preferences.getString(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public String getValue(int keyId,
                           String defValue) {
        try {
            String key = context.getString(keyId);
            return getValue(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public void setValue(String key,
                         long value) {
        edit.putLong(key, value);
        edit.commit();
    }

    public void setValue(int keyId,
                         long value) {
        String key = context.getString(keyId);
        setValue(key, value);
    }

    public void setValue(String key,
                         String value) {
        edit.putString(key, value);
        edit.commit();
    }

    public void setValue(int keyId, String value) {
        String key = context.getString(keyId);
        setValue(key, value);
    }
}
