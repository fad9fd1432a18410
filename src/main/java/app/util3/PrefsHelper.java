/*
 * Wraps one SharedPreferences file, named by prefName and opened in private mode, behind static
 * getters and setters. Each accessor opens the file on first use and caches it in the static
 * sharedPrefs, so the Context passed to later calls is ignored. Writes use apply, which updates
 * memory at once and writes to disk in the background. putObject stores Serializable objects as
 * Base64 text of Java serialization under a string key, and getObject and getSerializable read
 * them back.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Set;

public class PrefsHelper {
    /**
     * Changing this has an effect only before the first call caches sharedPrefs.
     */
    public static String prefName = "common_sharepre";

    /**
     * Stays null until first access and is then shared by every caller, taken from whichever
     * Context arrived first.
     */
    public static SharedPreferences sharedPrefs;


    /**
     * Has the same effect as putString and setString; putObject uses it to store its encoded text.
     */
    public static void saveString(Context context, String key, String value) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * Returns null when the key is absent or empty. Stored text that is not valid Base64, or not a
     * valid serialized object, makes decoding or readObject throw. If the stored class cannot be
     * loaded, it throws ClassNotFoundException.
     */
    public static Object getObject(Context context, String key) throws IOException,
            ClassNotFoundException {
        String wordBase64 = PrefsHelper.getString(context, key);
        if (TextUtils.isEmpty(wordBase64)) {
            return null;
        }
        byte[] objBytes = Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(objBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        Object obj = objectInputStream.readObject();
        byteArrayInputStream.close();
        objectInputStream.close();
        return obj;
    }

    /**
     * Each typed getter returns the given default when the key is absent. A key that was stored
     * under another type throws ClassCastException.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sharedPrefs.getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sharedPrefs.getLong(key, defaultValue);
    }

    /**
     * The cast is unchecked, so a stored object of another type fails only where the caller uses
     * it as T. Any exception here, such as bad data or a missing class, gives null, the same as an
     * absent key.
     */
    public static <T extends Serializable> T getSerializable(Context context, String key) {
        try {
            return (T) getObject(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defaultVal) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return sharedPrefs.getStringSet(key, defaultVal);
    }

    /**
     * Returns the cached instance so callers can use SharedPreferences methods that are not
     * wrapped here.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sharedPrefs;
    }

    /**
     * An absent key reads as "" rather than null.
     */
    public static String getString(Context context, String key) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sharedPrefs.getString(key, "");
    }

    /**
     * Unlike getString, the caller chooses the default, which may be null.
     */
    public static String getStringWithDefault(Context context, String key, String defaultValue) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sharedPrefs.getString(key, defaultValue);
    }

    /**
     * Returns the same result as getStringWithDefault.
     */
    public static String getStringSafe(Context context, String keySting, String constString) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        sharedPrefs.getString(keySting, constString);
        return sharedPrefs.getString(keySting, constString);
    }

    /**
     * Identical to setBoolean.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sharedPrefs.edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sharedPrefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sharedPrefs.edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sharedPrefs.edit().putLong(key, value).apply();
    }

    /**
     * A null object is ignored and leaves any earlier value under the key in place. The object and
     * everything it references must be Serializable. Otherwise writeObject throws, the error is
     * only printed, and the old value also stays.
     */
    public static <T extends Serializable> void putObject(Context context, String key, T object) {
        if (object == null) {
            return;
        }
        String objectBase64;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // Encoded with the same DEFAULT flags that getObject decodes with.
            objectBase64 = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            byteArrayOutputStream.close();
            objectOutputStream.close();
            // Runs only after serialization succeeds, so a failure never stores partial data.
            PrefsHelper.saveString(context, key, objectBase64);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sharedPrefs.edit().putStringSet(key, value).apply();
    }

    /**
     * Storing null removes the key, so later reads return their defaults.
     */
    public static void putString(Context context, String key, String value) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sharedPrefs.edit().putString(key, value).apply();
    }

    /**
     * Identical to putString.
     */
    public static void setString(Context context, String key, String value) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sharedPrefs.edit().putString(key, value).apply();
    }
}
