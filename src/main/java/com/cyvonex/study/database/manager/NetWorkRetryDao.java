/*
 * Stores NetWorkRetry objects, an id and a nullable currentIndex number, in the NET_WORK_RETRY
 * table through greenDAO. bindValues puts both Long fields into statement parameters 1 and 2,
 * skipping nulls so they are stored as NULL, and readEntity reads the two columns back from a
 * cursor offset. An insert with a null id gets its key from SQLite, and updateKeyAfterInsert
 * copies that key into the object.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.NetWorkRetry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.database.DaoSession;

/** Maps NetWorkRetry rows to the NET_WORK_RETRY table; the key is id. */
public class NetWorkRetryDao extends AbstractDao<NetWorkRetry, Long> {
    public static final String TABLENAME = "NET_WORK_RETRY";

    /**
     * Ordinal 0 is the key and ordinal 1 currentIndex; these positions set both the bind indexes
     * and the read offsets.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CurrentIndex = new Property(1, Long.class, "currentIndex", false, "CURRENT_INDEX");
    }

    /**
     * Assigned only by the two-argument constructor; attachEntity gives it to every object, null
     * when the one-argument constructor was used.
     */
    private DaoSession daoSession;

    public NetWorkRetryDao(DaoConfig config) {
        super(config);
    }

    public NetWorkRetryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CURRENT_INDEX is INTEGER without NOT NULL, matching the nullable Long field.
        db.execSQL("CREATE TABLE " + constraint + "\"NET_WORK_RETRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY,\"CURRENT_INDEX\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_WORK_RETRY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetWorkRetry entity) {
        // Clearing makes a null id or currentIndex bind as NULL rather than an earlier row's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long currentIndex = entity.getCurrentIndex();
        if (currentIndex != null) {
            stmt.bindLong(2, currentIndex);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetWorkRetry entity) {
        // Must bind the same parameters as the DatabaseStatement overload above, but on Android's
        // statement class.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long currentIndex = entity.getCurrentIndex();
        if (currentIndex != null) {
            stmt.bindLong(2, currentIndex);
        }
    }

    @Override
    protected final void attachEntity(NetWorkRetry entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NetWorkRetry readEntity(Cursor cursor, int offset) {
        // Both columns are checked with isNull, so a missing currentIndex comes back as null, not
        // 0.
        return new NetWorkRetry(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, NetWorkRetry entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrentIndex(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(NetWorkRetry entity, long rowId) {
        // Stores the row id SQLite assigned, so an object inserted with id null then has a key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NetWorkRetry entity) {
        // Returns null for a null object rather than throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(NetWorkRetry entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
