/*
 * Owns the SQLite schema for downloaded videos as a process-wide singleton at schema version 2;
 * the download DAO opens its database through it.
 */
package download2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载视频表
 */

public class DownloadDatabaseHelper extends SQLiteOpenHelper {

    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;
    public static String DB_NAME = "app_db_download";
    public static DownloadDatabaseHelper instance;

    private DownloadDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static DownloadDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadDatabaseHelper.class) {
                if (instance == null) {
                    // The first caller's context and the DB_NAME value at that moment fix the
                    // instance, and later contexts are ignored.
                    instance = new DownloadDatabaseHelper(context, DB_NAME, null, VERSION_2);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Fresh installs get the full version-2 table, including download_complete_time with a
        // default of 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS download_video (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, video_url TEXT, img_url TEXT, state INTEGER, total_size LONG, current_size LONG,video_path TEXT,create_time LONG,parent_id TEXT,download_complete_time LONG default 0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a move from version 1 to version 2 changes anything. It adds the column that
        // onCreate already includes, so both paths end with the same schema.
        switch (newVersion) {
            case VERSION_2:
                if (oldVersion == VERSION_1) {
                    db.execSQL("ALTER TABLE download_video ADD COLUMN download_complete_time LONG default 0");
                }
                break;
        }
    }

}
