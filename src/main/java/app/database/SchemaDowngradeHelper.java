/*
 * Open helper for the DaoMaster schema that replaces both version-change callbacks, so neither the
 * drop-and-recreate upgrade nor the base downgrade runs. Creation still goes through
 * BaseOpenHelper.onCreate.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class SchemaDowngradeHelper extends DaoMaster.BaseOpenHelper {


    public SchemaDowngradeHelper(Context context, String name) {
        super(context, name);
    }

    //向下兼容数据库之间的
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion == 0) return;

        for (int ov = oldVersion; ov > newVersion; ov--) {
        }
    }

    //忽略向上兼容数据库之间的
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        for (int ov = oldVersion + 1; ov <= newVersion; ov++) {
        }
    }
}
