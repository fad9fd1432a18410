/*
 * Wraps one SharedPreferences string and exposes it two ways. Plain callers use get and set.
 * Provider-shaped callers use queryEnv, which builds a one-column MatrixCursor; insertEnv, which
 * reads the ConfigEnv.name value; and deleteEnv, which removes the key. The lazily built singleton
 * keeps the preferences object for the rest of the process.
 */
package com.cyvonex.app.config.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

/**
 * The debug environment chosen for the app, kept where the network env reader looks for it
 * (preferences "common_sharepre", key "debug_env", see EnvDBControl). The config provider serves it to
 * the app's other processes.
 */
public class ConfigManager {
    public static final String PREFS = "common_sharepre";
    public static final String KEY_ENV = "debug_env";

    private static volatile ConfigManager instance;
    private final SharedPreferences prefs;

    private ConfigManager(Context context) {
        // The application context is used, so the singleton holds no Activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context);
                }
            }
        }
        return instance;
    }

    /** The chosen environment's name, or null when none was chosen. */
    public String getEnvName() {
        return prefs.getString(KEY_ENV, null);
    }

    public void setEnvName(String name) {
        // commit writes synchronously before returning, unlike apply. Passing null is the same as
        // removing the key.
        prefs.edit().putString(KEY_ENV, name).commit();
    }

    /** One row (name) when an environment was chosen, else no rows. */
    public Cursor queryEnv() {
        MatrixCursor cursor = new MatrixCursor(new String[]{ConfigEnv.name.name()});
        String name = getEnvName();
        // A stored empty string gives no rows, the same as having no choice.
        if (!TextUtils.isEmpty(name)) {
            cursor.addRow(new Object[]{name});
        }
        return cursor;
    }

    /** Saves the environment named in values; 1 when saved, -1 when no name was given. */
    public long insertEnv(ContentValues values) {
        // Returns -1 for null values, a missing key or an empty name, and leaves the stored choice
        // unchanged.
        String name = values == null ? null : values.getAsString(ConfigEnv.name.name());
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        setEnvName(name);
        return 1;
    }

    /** Forgets the chosen environment; the number of entries removed. */
    public int deleteEnv() {
        // Reports 0 without writing when nothing is stored, so callers can tell a real delete from
        // a no-op.
        if (!prefs.contains(KEY_ENV)) {
            return 0;
        }
        prefs.edit().remove(KEY_ENV).commit();
        return 1;
    }
}
