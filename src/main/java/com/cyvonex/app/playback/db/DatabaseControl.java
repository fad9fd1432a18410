/*
 * Base for table-specific data access classes that share one database helper obtained from the
 * Context. Subclasses supply a table name and a column list, and getCreateTableSql builds the
 * create statement from them. Callers pair each openDatabase with a closeDatabase. The writable
 * handle is fetched on the first open and closed when the count drops back to zero.
 */
package com.cyvonex.app.playback.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import playback2.PlaybackDbHelper;

public abstract class DatabaseControl {

    public PlaybackDbHelper dbHelper;
    public SQLiteDatabase database;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase. It is read and written only
     * inside blocks synchronized on this object.
     */
    public int openCount = 0;

    public abstract String getTableName();
    public abstract List<ColumnInfo> getColumns();

    public DatabaseControl(Context context) {
        dbHelper = PlaybackDbHelper.getInstance(context);
    }

    public final SQLiteDatabase openDatabase() {
        synchronized (this) {
            // A negative count means the opens and closes have fallen out of step, so the method
            // fails instead of handing out a handle in an unknown state.
            if (openCount < 0) {
                throw new RuntimeException("Database count error: " + openCount);
            }
            if (openCount == 0) {
                database = dbHelper.getWritableDatabase();
            }
            openCount++;
            return database;
        }
    }

    public final void closeDatabase() {
        synchronized (this) {
            // Closing with no open outstanding throws, so an extra close cannot drive the count
            // below zero.
            if (openCount < 1) {
                throw new RuntimeException("Database count error: " + openCount);
            }
            openCount--;
            // Only the close that balances the last open releases the handle, so nested users keep
            // a working connection until the outermost one finishes.
            if (openCount == 0) {
                database.close();
                database = null;
            }
        }
    }

    /**
     * Every table gets an _id autoincrement key followed by the subclass columns in list order.
     * For example, table record with one column (name, TEXT) produces CREATE TABLE IF NOT EXISTS
     * record (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);
     */
    public final String getCreateTableSql() {
        StringBuffer buffer = new StringBuffer(128);
        buffer.append("CREATE TABLE IF NOT EXISTS ")
              .append(getTableName())
              .append(" ")
              .append("(")
              .append("_id INTEGER PRIMARY KEY AUTOINCREMENT");
        List<ColumnInfo> columns = getColumns();
        for (ColumnInfo info : columns) {
            buffer.append(", ")
                    .append(info.name)
                    .append(" ")
                    .append(info.type);
        }
        buffer.append(");");
        return buffer.toString();
    }

    public static final String DB_NAME = "playback_db";
    public static final int DB_VERSION_1 = 1;
    public static final int DB_DEFAULT_VERSION = DB_VERSION_1;

    public static class ColumnInfo {
        public final int flag;
        public final String name;
        public final String type;
        public ColumnInfo(int flag, String name, String type) {
            this.flag = flag;
            this.name = name;
            this.type = type;
        }
    }

}
