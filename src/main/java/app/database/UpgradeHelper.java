/*
 * Keeps user data when the schema version rises by handing the listed DAO classes to
 * GreenDaoMigrator. On a downgrade it falls back to dropping and recreating every table. New
 * databases are still created through BaseOpenHelper.onCreate, so this class only changes what
 * happens when the stored version differs from SCHEMA_VERSION.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.migration.GreenDaoMigrator;
import com.cyvonex.study.database.manager.BabyInfoDao;
import com.cyvonex.study.database.manager.KidsCookiesDao;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.KidsSingleDao;
import com.cyvonex.study.database.manager.LoginCookiesDao;
import com.cyvonex.study.database.manager.LoginInfoDao;
import com.cyvonex.study.database.manager.MineInfoDao;
import com.cyvonex.study.database.manager.ParentDao;
import com.cyvonex.study.database.manager.ReSetCookiesDao;
import com.cyvonex.study.database.manager.setCookiesDao;

import org.greenrobot.greendao.database.Database;

public class UpgradeHelper extends DaoMaster.BaseOpenHelper {


    public UpgradeHelper(Context context, String name) {
        super(context, name);
    }

    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    //数据库升级
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.e("greenDAO_jdoe", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by copy data");

        // Ten of the fourteen DAOs are passed; Hosts, NetWorkRetry, HostAddress and
        // NetWorkRetryHost are not in the list.
        GreenDaoMigrator.getInstance().migrate(db,
                LoginCookiesDao.class,
                setCookiesDao.class,
                LoginInfoDao.class,
                ReSetCookiesDao.class,
                KidsCookiesDao.class,
                KidsSingleDao.class,
                KidsDao.class,
                ParentDao.class,
                MineInfoDao.class,
                BabyInfoDao.class
        );
    }

    //忽略向下兼容数据库之间的
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "downgrade schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");

        // wrap turns the raw SQLiteDatabase into greenDAO's Database so the static drop helper can
        // take it. ifExists true keeps a missing table from failing the drop, and onCreate then
        // builds the current schema empty.
        DaoMaster.dropAllTables(wrap(db), true);
        onCreate(db);
    }


}
