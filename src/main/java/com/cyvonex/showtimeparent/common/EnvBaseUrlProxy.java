/*
 * Reads name/value pairs from a content provider at a fixed content URI into a map. Build it with
 * a Context, then call queryEnvConfig; each call runs a fresh query.
 */
package com.cyvonex.showtimeparent.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.log.VipLog;

import java.util.HashMap;
import java.util.Map;

public class EnvBaseUrlProxy {
  public static final String name = "name";
  public static final String value = "value";

  public final String tag = "EnvBaseUrlProxy";
  public ContentResolver resolver;

  public EnvBaseUrlProxy(Context context) {
    this.resolver = context.getContentResolver();
  }

  public final Uri getEnvUri() {
    return Uri.parse("content://com.cyvonex.app.config/env");
  }

  /**
   * Returns null when the resolver gives no cursor, and an empty map when the cursor has no rows.
   */
  public Map<String, String> queryEnvConfig() {
    Map<String, String> map = null;
    Cursor cursor = resolver.query(getEnvUri(), null,null,null,null);

    if (cursor != null) {
      try {
        map = new HashMap<>();
        if (cursor.moveToFirst()) {
          int nameColumn = cursor.getColumnIndex(name);
          int vauleColumn = cursor.getColumnIndex(value);
          do {
            // When a name appears in more than one row, the later row's value overwrites the
            // earlier one.
            map.put(cursor.getString(nameColumn), cursor.getString(vauleColumn));
          } while (cursor.moveToNext());
        }
      } catch (Exception e) {
        // After a failure the partly filled map is still returned, holding only the rows read
        // before the error.
        VipLog.debug(tag, e.getMessage());
      } finally {
        // The cursor is closed whether the loop finishes or throws.
        cursor.close();
      }
    }

    return map;
  }

}
