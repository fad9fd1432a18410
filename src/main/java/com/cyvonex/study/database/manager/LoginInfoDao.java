/*
 * Stores LoginInfo objects, an id and one token string, in the LOGIN_INFO table through greenDAO.
 * bindValues puts the id into parameter 1 and the token into parameter 2, and readEntity reads the
 * same two columns back from a cursor offset. When an object is inserted without an id, SQLite
 * assigns one and updateKeyAfterInsert writes it back into the object.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.LoginInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.database.DaoSession;

/** Maps LoginInfo rows to the LOGIN_INFO table; the key is id. */
public class LoginInfoDao extends AbstractDao<LoginInfo, Long> {
    public static final String TABLENAME = "LOGIN_INFO";

    /**
     * Ordinal 0 is the key and ordinal 1 the token; these positions match the CREATE TABLE column
     * order and the read offsets.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
    }

    /**
     * Set only through the two-argument constructor and passed to each object in attachEntity; it
     * is null otherwise.
     */
    private DaoSession daoSession;

    public LoginInfoDao(DaoConfig config) {
        super(config);
    }

    public LoginInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TOKEN has no NOT NULL, so an object with a null token is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY,\"TOKEN\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginInfo entity) {
        // Clearing first turns any field skipped below into NULL instead of a value left from an
        // earlier row.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginInfo entity) {
        // Same two bindings as the DatabaseStatement overload, for Android's statement type; keep
        // them matching.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
    }

    @Override
    protected final void attachEntity(LoginInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LoginInfo readEntity(Cursor cursor, int offset) {
        // With offset 0 the id is read from column 0 and the token from column 1; a NULL in either
        // becomes null.
        return new LoginInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, LoginInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(LoginInfo entity, long rowId) {
        // For an object inserted with a null id, this records the generated row id so hasKey then
        // returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LoginInfo entity) {
        // Tolerates a null object by returning null.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(LoginInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
