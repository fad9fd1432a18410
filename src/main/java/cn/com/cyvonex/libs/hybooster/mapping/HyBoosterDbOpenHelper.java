/*
 * Creates the router_entry and module_entry tables on first open and, on a schema version change,
 * drops and recreates both.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Easy sqlite helper, create the table the first time
 */
public final class HyBoosterDbOpenHelper extends SQLiteOpenHelper {


    public HyBoosterDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table router_entry (module_name text,origin_url text,target_url text)");
        db.execSQL(ModuleEntry.SQL_CREATE_MODULE_ENTRY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored route and module row, so they have to be written again
        // after the version bump.
        db.execSQL("drop table if exists router_entry");
        db.execSQL(ModuleEntry.SQL_DELETE_MODULE_ENTRY);
        onCreate(db);
    }
}
