/*
 * Shares one writable SQLite database among a table helper's callers by counting references.
 * acquire opens the database through AppDatabaseHelper on the first call, and release closes it
 * when the count falls back to zero, so every acquire must be paired with exactly one release.
 * Subclasses supply a table name and a column list, and createTableSql turns these into the CREATE
 * statement with an automatic _id key.
 */
package com.cyvonex.app.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.message.db.AppDatabaseHelper;

public abstract class BaseDBControl {

    public static final String DB_NAME = "app_db";
    public static final int DB_DEFAULT_VERSION = 2;

    public static final int DB_VERSION_1_1_1_0 = 1;
    public static final int DB_VERSION_1_5_0_0 = 2;

    public abstract String getTableName();

    public abstract List<Column> getColumns();

    public SQLiteDatabase database;
    public AppDatabaseHelper dbHelper;
    /**
     * Number of acquire calls not yet matched by release; acquire and release change it only while
     * holding this object's lock.
     */
    public int openCount = 0;

    public BaseDBControl(Context context) {
        dbHelper = AppDatabaseHelper.getInstance(context);
    }

    public final SQLiteDatabase acquire() {
        synchronized (this) {
            if (openCount < 0) {
                throw new RuntimeException("Database count error: " + openCount);
            }
            // Only the first holder opens the database; later holders get the same object until
            // the count returns to zero.
            if (openCount == 0) {
                database = dbHelper.getWritableDatabase();
            }
            openCount++;
            return database;
        }
    }

    public final void release() {
        synchronized (this) {
            // Releasing with no holder left throws, rather than closing a database that is already
            // closed.
            if (openCount < 1) {
                throw new RuntimeException("Database count error: " + openCount);
            }
            openCount--;
            if (openCount == 0) {
                database.close();
                database = null;
            }
        }
    }

    /**
     * Build SQL to create the table
     *
     * @return SQL to create table
     */
    final public String createTableSql() {
        StringBuffer sb = new StringBuffer(128);
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(getTableName());
        sb.append(" ");
        // Every table gets an auto-incrementing _id key first, then the columns in list order,
        // e.g. a table t with one TEXT column mid yields "CREATE TABLE IF NOT EXISTS t (_id
        // INTEGER PRIMARY KEY AUTOINCREMENT, mid TEXT);".
        sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (BaseDBControl.Column column : getColumns()) {
            sb.append(", ");
            sb.append(column.name);
            sb.append(" ");
            sb.append(column.type);
        }
        sb.append(");");
        return sb.toString();
    }

    /**************************************************************************************
     * Inner Class
     **************************************************************************************/

    public static class Column {
        /**
         * Not read when building the table SQL; MessageDBControl passes 2 for every column.
         */
        public final int flag;
        public final String name;
        public final String type;

        public Column(int flag, String name, String type) {
            this.flag = flag;
            this.name = name;
            this.type = type;
        }
    }
}
