/*
 * Stores Kids objects in the KIDS table through greenDAO. The static createTable and dropTable
 * calls manage the schema. bindValues copies an object's fields into statement parameters 1 to 3
 * for inserts and updates, and readKey and readEntity turn cursor columns at a given offset back
 * into objects. Column order is shared by the Properties ordinals, the CREATE TABLE text, the bind
 * indexes (ordinal plus one) and the cursor offsets, so all four must change together.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.Kids;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.database.DaoSession;

/** Maps Kids rows to the KIDS table; the key is kidId. */
public class KidsDao extends AbstractDao<Kids, Long> {
    public static final String TABLENAME = "KIDS";

    /**
     * Each ordinal is the column's position in the table and its offset in readEntity; KidId is
     * the only one marked as the key.
     */
    public static class Properties {
        public final static Property KidId = new Property(0, Long.class, "kidId", true, "KID_ID");
        public final static Property Kids_parentId = new Property(1, Long.class, "kids_parentId", false, "KIDS_PARENT_ID");
        public final static Property IsCurrentKid = new Property(2, int.class, "isCurrentKid", false, "IS_CURRENT_KID");
    }

    /**
     * Set only by the two-argument constructor; attachEntity passes it to every Kids object, so
     * with the one-argument constructor the object receives null.
     */
    private DaoSession daoSession;

    public KidsDao(DaoConfig config) {
        super(config);
    }

    public KidsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IS_CURRENT_KID is NOT NULL because it holds a primitive int, while the two Long columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"KIDS\" (" +
                "\"KID_ID\" INTEGER PRIMARY KEY,\"KIDS_PARENT_ID\" INTEGER,\"IS_CURRENT_KID\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIDS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Kids entity) {
        // Clearing first makes each skipped null field bind as SQL NULL instead of keeping the
        // value bound for an earlier row.
        stmt.clearBindings();
        Long kidId = entity.getKidId();
        // A null kidId leaves parameter 1 NULL, so SQLite picks a new row id on insert;
        // updateKeyAfterInsert then copies it back, for example 7.
        if (kidId != null) {
            stmt.bindLong(1, kidId);
        }
        Long kids_parentId = entity.getKids_parentId();
        if (kids_parentId != null) {
            stmt.bindLong(2, kids_parentId);
        }
        // Always bound because the int cannot be null, which matches the NOT NULL column.
        stmt.bindLong(3, entity.getIsCurrentKid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Kids entity) {
        // Binds exactly as the DatabaseStatement overload but for Android's statement type; the
        // two must stay identical.
        stmt.clearBindings();
        Long kidId = entity.getKidId();
        if (kidId != null) {
            stmt.bindLong(1, kidId);
        }
        Long kids_parentId = entity.getKids_parentId();
        if (kids_parentId != null) {
            stmt.bindLong(2, kids_parentId);
        }
        stmt.bindLong(3, entity.getIsCurrentKid());
    }

    @Override
    protected final void attachEntity(Kids entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Kids readEntity(Cursor cursor, int offset) {
        // The offset lets the row start mid-cursor, as in a join: with offset 3, kidId is read
        // from column 3, the parent id from 4 and isCurrentKid from 5.
        return new Kids(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.getInt(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, Kids entity, int offset) {
        entity.setKidId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKids_parentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // getInt needs no null check because the column is NOT NULL.
        entity.setIsCurrentKid(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Kids entity, long rowId) {
        entity.setKidId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Kids entity) {
        return entity == null ? null : entity.getKidId();
    }

    @Override
    public boolean hasKey(Kids entity) {
        return entity.getKidId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
