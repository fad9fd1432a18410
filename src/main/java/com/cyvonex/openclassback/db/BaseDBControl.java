/*
 * Base for table helpers over the one SQLite database from DBHelper. A subclass supplies its table
 * name and column list, and buildCreateSql turns them into a CREATE TABLE statement with an
 * auto-increment _id column first. acquire and release keep a per-instance count of users: the
 * writable database is opened by the first acquire and closed by the release that brings the count
 * back to zero, so every acquire needs exactly one matching release.
 */
package com.cyvonex.openclassback.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.List;

public abstract class BaseDBControl {
    /**
     * Describes one extra column; buildCreateSql uses name and type and does not read primary.
     */
    public static class ColumnInfo {
        public final int primary;
        public final String name;
        public final String type;

        public ColumnInfo(int primary, String name, String type) {
            this.primary = primary;
            this.name = name;
            this.type = type;
        }
    }

    /**
     * DB_NAME and DB_DEFAULT_VERSION are passed to DBHelper when it is built; a higher version
     * would make SQLiteOpenHelper call onUpgrade.
     */
    public static final String DB_NAME = "open_playback_db";
    public static final int DB_DEFAULT_VERSION = 1;
    public static final int DB_VERSION_1 = 1;

    /**
     * db is non-null only while openCount is above zero; callers should use the value acquire
     * returns.
     */
    public SQLiteDatabase db;
    public DBHelper helper;
    public int openCount = 0;

    public BaseDBControl(Context context) {
        helper = DBHelper.getInstance(context);
    }

    public abstract String getTableName();

    public abstract List<ColumnInfo> getColumns();

    // Opens the database on first use and counts the users
    public final SQLiteDatabase acquire() {
        // Locking on this instance makes the check, the open and the increment one step, so two
        // threads cannot both open the database.
        synchronized (this) {
            if (openCount < 0) {
                throw new RuntimeException("Database count error: " + openCount);
            }

            // Only the first user opens it: a count going from 0 to 1 opens, and 1 to 2 reuses the
            // same object.
            if (openCount == 0) {
                db = helper.getWritableDatabase();
            }
            openCount++;
            return db;
        }
    }

    // Closes the database once the last user releases it
    public final void release() {
        synchronized (this) {
            // A release without a matching acquire would drive the count negative, so it fails at
            // once instead.
            if (openCount < 1) {
                throw new RuntimeException("Database count error: " + openCount);
            }

            openCount--;
            if (openCount == 0) {
                db.close();
                db = null;
            }
        }
    }

    /**
     * For the record table this yields CREATE TABLE IF NOT EXISTS record_open (_id INTEGER PRIMARY
     * KEY AUTOINCREMENT, online_class_id TEXT, ...); with the columns in list order.
     */
    public final String buildCreateSql() {
        StringBuffer builder = new StringBuffer(128);
        builder.append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append(" ");
        builder.append("(").append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        List<ColumnInfo> columns = getColumns();
        for (ColumnInfo column : columns) {
            builder.append(", ").append(column.name).append(" ").append(column.type);
        }
        builder.append(");");
        return builder.toString();
    }
}
