/*
 * Keeps one SQLiteOpenHelper per process for the database named playback_db at version 1. When the
 * database file is first made, it creates its table from SQL supplied by RecordDBControl.
 */
package playback2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvonex.app.playback.db.RecordDBControl;

public class PlaybackDbHelper extends SQLiteOpenHelper {


    public static PlaybackDbHelper instance;
    public Context context;

    private PlaybackDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context.getApplicationContext();
    }

    public static PlaybackDbHelper getInstance(Context context) {

        // Double-checked lock: the outer check skips locking once the helper exists, and the inner
        // one stops two threads that both saw null from each creating a helper.
        if (null == instance) {
            synchronized (PlaybackDbHelper.class) {
                if (null == instance) {
                    instance = new PlaybackDbHelper(context.getApplicationContext(), "playback_db", null, 1);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when it finds no database file yet.
        db.execSQL(RecordDBControl.getInstance(context).getCreateTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
