/*
 * Queries a content provider through the context's ContentResolver and flattens every returned row
 * into a name-to-value map. The uri comes from the inherited getUri, which is set up by passing
 * "env" to the ConfigContentUri constructor. NAME_COLUMN and VALUE_COLUMN decide which two columns
 * are read from each row.
 */
package com.cyvonex.app.lib.hybrid.env;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import app.log.VipLog;

import app.config2.ConfigContentUri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the name/value pairs stored under the "env" content uri.
 * */
public class EnvDBControl extends ConfigContentUri {
    public ContentResolver resolver;
    public static final String OSCAR_LAUNCH_PARAMS = "oscar_params";
    public static final String OSCAR_SWITCH_STATUS = "oscar_switch_enable";
    public static final String CONTROL_ISMASTER_KEY = "isMaster";
    public static final String CONTROL_ROOMID_KEY = "roomId";
    public static final String STAGE_SERVER_KEY = "l5d-ctx-dtab";
    public static final String CONTROL_DEVICE_KEY = "device";

    public static final String NAME_COLUMN = "name";
    public static final String VALUE_COLUMN = "value";
    public final String tag = "EnvDBControl";

    public EnvDBControl(Context context) {
        super("env");
        resolver = context.getContentResolver();
    }

    /**
     * Returns null only when the resolver gives no cursor, and an empty map when the cursor has no
     * rows. A later row with a duplicate name overwrites the earlier one. If reading fails
     * partway, the message is logged and the rows read so far are returned.
     */
    public Map<String, String> loadEnvironment() {
        Cursor cursor = resolver.query(
                getUri(), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        Map<String, String> envData = null;
        try {
            envData = new HashMap<>();
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop, because every row shares the
                // same layout.
                int nameIndex = cursor.getColumnIndex(NAME_COLUMN);
                int valueIndex = cursor.getColumnIndex(VALUE_COLUMN);
                do {
                    String name = cursor.getString(nameIndex);
                    String value = cursor.getString(valueIndex);
                    envData.put(name, value);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VipLog.debug(tag, e.getMessage());
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            cursor.close();
        }
        return envData;
    }
}
