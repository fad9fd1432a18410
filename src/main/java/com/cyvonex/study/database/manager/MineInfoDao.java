/*
 * Stores MineInfo objects in the MINE_INFO table through greenDAO; the table has only the key
 * column. bindValues binds just the id, and readEntity reads just that one column from a cursor
 * offset. Inserting an object with a null id makes SQLite generate one, which updateKeyAfterInsert
 * then writes into the object.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.MineInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.database.DaoSession;

/** Maps MineInfo rows to the MINE_INFO table; the key is id. */
public class MineInfoDao extends AbstractDao<MineInfo, Long> {
    public static final String TABLENAME = "MINE_INFO";

    public static class Properties {
        /**
         * The key is the only mapped column, at ordinal 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    /**
     * Only the two-argument constructor assigns it; attachEntity passes it to each object, null if
     * the other constructor was used.
     */
    private DaoSession daoSession;

    public MineInfoDao(DaoConfig config) {
        super(config);
    }

    public MineInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MINE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MINE_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MineInfo entity) {
        // After clearing, a null id leaves parameter 1 NULL, so SQLite chooses the row id on
        // insert.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MineInfo entity) {
        // Mirrors the DatabaseStatement overload for Android's statement type.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void attachEntity(MineInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MineInfo readEntity(Cursor cursor, int offset) {
        // Builds the object from the single column at offset, mapping NULL to a null id.
        return new MineInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    public void readEntity(Cursor cursor, MineInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(MineInfo entity, long rowId) {
        // Writes the generated row id back, for example 12, so the object now has a key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MineInfo entity) {
        // Returns null instead of throwing when the object itself is null.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(MineInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
