/*
 * Sets up one greenDAO schema of fourteen entity tables. The constructor registers every DAO class
 * with the base master, the static helpers create or drop all of those tables, and newSession
 * hands the registered configs to a DaoSession. The open helpers tie the schema version to
 * SQLite's versioning, and DevOpenHelper rebuilds from scratch on upgrade. createSession does the
 * usual steps in one call: open a writable database through a helper, wrap it in a master, then
 * start a session. The DAO list appears in the constructor, createAllTables and dropAllTables, so
 * adding a table means changing all three.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvonex.study.database.manager.BabyInfoDao;
import com.cyvonex.study.database.manager.HostAddressDao;
import com.cyvonex.study.database.manager.HostsDao;
import com.cyvonex.study.database.manager.KidsCookiesDao;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.KidsSingleDao;
import com.cyvonex.study.database.manager.LoginCookiesDao;
import com.cyvonex.study.database.manager.LoginInfoDao;
import com.cyvonex.study.database.manager.MineInfoDao;
import com.cyvonex.study.database.manager.NetWorkRetryDao;
import com.cyvonex.study.database.manager.NetWorkRetryHostDao;
import com.cyvonex.study.database.manager.ParentDao;
import com.cyvonex.study.database.manager.ReSetCookiesDao;
import com.cyvonex.study.database.manager.setCookiesDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed to every open helper and to the base master. Raising it makes SQLite call onUpgrade
     * on databases stored at a lower version; for example, a file at version 4 opened with 5 goes
     * through onUpgrade(db, 4, 5).
     */
    public static final int SCHEMA_VERSION = 5;

    public static class DevOpenHelper extends BaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion +
                    " by dropping all tables");
            // Drops with ifExists true so that tables missing from an older schema don't make the
            // drop fail. Every stored row is lost before onCreate builds the current tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class BaseOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs when the database file has no version yet. On that path none of the tables
            // should exist, so ifNotExists is passed as false.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new org.greenrobot.greendao.database.StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registered class gets a config in daoConfigMap. DaoSession looks each DAO up there
        // and calls clone on the result, so a DAO left out here makes session creation fail with a
        // NullPointerException.
        super(db, SCHEMA_VERSION);
        registerDaoClass(LoginCookiesDao.class);
        registerDaoClass(setCookiesDao.class);
        registerDaoClass(HostsDao.class);
        registerDaoClass(KidsDao.class);
        registerDaoClass(NetWorkRetryDao.class);
        registerDaoClass(KidsCookiesDao.class);
        registerDaoClass(MineInfoDao.class);
        registerDaoClass(ReSetCookiesDao.class);
        registerDaoClass(HostAddressDao.class);
        registerDaoClass(LoginInfoDao.class);
        registerDaoClass(ParentDao.class);
        registerDaoClass(NetWorkRetryHostDao.class);
        registerDaoClass(KidsSingleDao.class);
        registerDaoClass(BabyInfoDao.class);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        LoginCookiesDao.createTable(db, ifNotExists);
        setCookiesDao.createTable(db, ifNotExists);
        HostsDao.createTable(db, ifNotExists);
        KidsDao.createTable(db, ifNotExists);
        NetWorkRetryDao.createTable(db, ifNotExists);
        KidsCookiesDao.createTable(db, ifNotExists);
        MineInfoDao.createTable(db, ifNotExists);
        ReSetCookiesDao.createTable(db, ifNotExists);
        HostAddressDao.createTable(db, ifNotExists);
        LoginInfoDao.createTable(db, ifNotExists);
        ParentDao.createTable(db, ifNotExists);
        NetWorkRetryHostDao.createTable(db, ifNotExists);
        KidsSingleDao.createTable(db, ifNotExists);
        BabyInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        LoginCookiesDao.dropTable(db, ifExists);
        setCookiesDao.dropTable(db, ifExists);
        HostsDao.dropTable(db, ifExists);
        KidsDao.dropTable(db, ifExists);
        NetWorkRetryDao.dropTable(db, ifExists);
        KidsCookiesDao.dropTable(db, ifExists);
        MineInfoDao.dropTable(db, ifExists);
        ReSetCookiesDao.dropTable(db, ifExists);
        HostAddressDao.dropTable(db, ifExists);
        LoginInfoDao.dropTable(db, ifExists);
        ParentDao.dropTable(db, ifExists);
        NetWorkRetryHostDao.dropTable(db, ifExists);
        KidsSingleDao.dropTable(db, ifExists);
        BabyInfoDao.dropTable(db, ifExists);
    }

    public static DaoSession createSession(Context context, String dbName) {

        // Uses DevOpenHelper, so a schema version bump through this path drops and recreates all
        // tables instead of migrating them.
        DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, dbName);
        // Opening the database writable is what triggers onCreate or onUpgrade for the file named
        // dbName.
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();

    }

    @Override
    public DaoSession newSession() {
        // With a session-scoped identity, an entity loaded twice by the same key in this session
        // comes back as the same object until the session's scopes are cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
