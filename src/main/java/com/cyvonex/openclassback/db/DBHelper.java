/*
 * Owns the one SQLiteOpenHelper for the open_playback_db file, created lazily with the application
 * context. When the file is first created, onCreate takes RecordDBControl's CREATE TABLE statement
 * and runs it, so the record table is the only table made here; onUpgrade does nothing.
 */
package com.cyvonex.openclassback.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    public static DBHelper helper;

    public Context context;

    public static DBHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (DBHelper.class) {
                if (helper == null) {
                    // Later calls return this same object whatever context they pass.
                    helper = new DBHelper(context.getApplicationContext(), BaseDBControl.DB_NAME, null, BaseDBControl.DB_DEFAULT_VERSION);
                }
            }
        }
        return helper;
    }

    private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        RecordDBControl control = RecordDBControl.getInstance(context);
        db.execSQL(control.buildCreateSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
