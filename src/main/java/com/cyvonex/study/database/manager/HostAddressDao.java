/*
 * Lets greenDAO store HostAddress objects in the two-column HOST_ADDRESS table. AbstractDao calls
 * createTable and dropTable for the schema, bindValues to fill statements, readEntity and readKey
 * to build objects from cursor rows, and updateKeyAfterInsert after an insert. All of them use one
 * column order, with _id first and HOST second, as fixed by the Properties list.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.HostAddress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.database.DaoSession;

/** Maps HostAddress rows to the HOST_ADDRESS table; the key is id. */
public class HostAddressDao extends AbstractDao<HostAddress, Long> {
    public static final String TABLENAME = "HOST_ADDRESS";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Host = new Property(1, String.class, "host", false, "HOST");
    }

    private DaoSession daoSession;

    public HostAddressDao(DaoConfig config) {
        super(config);
    }

    public HostAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Example: createTable(db, true) emits CREATE TABLE IF NOT EXISTS, so calling it again
        // does nothing, while with false a second call fails because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOST_ADDRESS\" (" +
                "\"_id\" INTEGER PRIMARY KEY,\"HOST\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOST_ADDRESS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HostAddress entity) {
        // Null fields skip their bind, so clearing first makes them NULL instead of leaving the
        // previous entity's values in the reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HostAddress entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
    }

    @Override
    protected final void attachEntity(HostAddress entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the index of _id in this cursor, and HOST is read at offset + 1.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HostAddress readEntity(Cursor cursor, int offset) {
        return new HostAddress(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, HostAddress entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHost(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(HostAddress entity, long rowId) {
        // The rowid that SQLite assigned becomes the entity's id, because _id is an INTEGER
        // PRIMARY KEY and so an alias of the rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HostAddress entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(HostAddress entity) {
        // A null id means the entity has no key, so it cannot be found or updated by key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
