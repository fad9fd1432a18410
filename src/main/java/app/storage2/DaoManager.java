/*
 * Lazily builds one process-wide greenDAO session and keeps it in static fields. The database is
 * opened with SQLCipher using a password derived by hashing, and falls back to a plain database
 * when SQLCipher cannot load. daoSession stays null until the first getInstance call.
 */
package app.storage2;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;

import app.common2.AppConfig;
import app.database.DaoMaster;
import app.database.DaoSession;
import app.database.UpgradeHelper;

public class DaoManager {

    public static volatile DaoManager instance = null;
    public static DaoMaster daoMaster = null;
    public static DaoSession daoSession = null;

    public final static boolean DEBUG = true;
    public final static String PASSWORD = "";
    public final static String DB_NAME = "acme_study_pad.db";

    private DaoManager() { }

    public static DaoManager getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check stops two threads that both saw null from each building a session.
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();

                    // SQLCipher receives the 40-character hex SHA-1 of PASSWORD, not PASSWORD
                    // itself.
                    String encryptPassword = AesCrypto.sha1(PASSWORD);
                    // The file opened is "acme_study_pad.db-encrypted".
                    String encryptDbName = DB_NAME.concat("-encrypted");

                    UpgradeHelper helper = new UpgradeHelper(AppConfig.getApplication(), encryptDbName);
                    Database encryptedDb;
                    try {
                        encryptedDb = helper.getEncryptedWritableDb(encryptPassword);
                    } catch (UnsatisfiedLinkError | NoClassDefFoundError | DaoException e) {
                        // SQLCipher's native library is missing on this runtime (greenDAO reports it as a
                        // DaoException): use a plain database.
                        encryptedDb = helper.getWritableDb();
                    }
                    // The session kept here serves every later caller, whichever database was
                    // opened.
                    daoSession = new DaoMaster(encryptedDb).newSession();

                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

}
