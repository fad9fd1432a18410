/*
 * Reads every row of the config provider's "env" table into a map from name to value, using the
 * app's ContentResolver.
 */
package com.cyvonex.app.net.env;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import app.log.VipLog;

import java.util.HashMap;
import java.util.Map;

public class EnvDBControl extends DBControl {

    private final String TAG = "EnvDBControl";
    private final static String KEY_NAME = "name";
    private final static String KEY_VALUE = "value";

    private ContentResolver resolver;

    public EnvDBControl(Context context) {
        super("env");
        resolver = context.getContentResolver();
    }

    public Map<String, String> query() {
        // Asks for all rows and columns with no selection or ordering. A null cursor, which
        // ContentResolver returns when the provider cannot be reached, makes this method return
        // null instead of an empty map.
        Cursor cursor = resolver.query(getBaseUri(), null, null, null, null);
        if (cursor == null) {
            return null;
        }

        Map<String, String> map = null;
        try {
            // The map is created before reading, so a failure partway through still returns the
            // rows collected so far.
            map = new HashMap<String, String>();
            if (cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(KEY_NAME);
                int valueIndex = cursor.getColumnIndex(KEY_VALUE);
                do {
                    String name = cursor.getString(nameIndex);
                    String value = cursor.getString(valueIndex);
                    // When a name repeats, the value from the last row wins.
                    map.put(name, value);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VipLog.debug(TAG, e.getMessage());
        } finally {
            // The cursor is closed on both success and failure.
            cursor.close();
        }
        return map;
    }
}
