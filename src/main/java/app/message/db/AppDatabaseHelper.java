/*
 * Opens the app's single SQLite database, "app_db", at schema version 2 through a lazily created
 * singleton. The SQL that creates the message table comes from MessageDBControl, and both creation
 * and upgrade run it.
 */
package app.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvonex.app.message.db.MessageDBControl;

/**
 * 应用的数据库
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    public Context appContext;
    public static AppDatabaseHelper instance;

    public static AppDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabaseHelper.class) {
                if (instance == null) {
                    // The first caller's context is the one used to open the database; contexts
                    // passed in later calls are ignored.
                    instance = new AppDatabaseHelper(context, "app_db", null, 2);
                }
            }
        }
        return instance;
    }

    private AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install creates the message table directly at the current version.
        db.execSQL(MessageDBControl.getInstance(appContext).createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases at version 1 or lower have no message table, so the upgrade adds it. A
        // database already at version 2 is left unchanged.
        if (oldVersion <= 1) {
            db.execSQL(MessageDBControl.getInstance(appContext).createTableSql());
        }
    }

}
