/*
 * Lets greenDAO's AbstractDao store BabyInfo objects. The base class calls createTable or
 * dropTable for the schema, bindValues to fill insert and update statements, readEntity and
 * readKey to turn cursor rows back into objects, and updateKeyAfterInsert to copy a new row id
 * into the object. All of these use the same column positions, 0 to 5 on the cursor and 1 to 6 on
 * statements, so the Properties list, the CREATE TABLE text and every bind and read must keep one
 * order.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.BabyInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.database.DaoSession;

/** Maps BabyInfo rows to the BABY_INFO table; the key is id. */
public class BabyInfoDao extends AbstractDao<BabyInfo, Long> {
    public static final String TABLENAME = "BABY_INFO";

    /**
     * Each constant gives a column's ordinal, Java type, field name, primary-key flag and column
     * name. The ordinal must equal the cursor index that readEntity uses.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StudentId = new Property(1, String.class, "studentId", false, "STUDENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property EnglishName = new Property(3, String.class, "englishName", false, "ENGLISH_NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        /**
         * Stored as INTEGER NOT NULL because the field is a primitive boolean, so unlike the other
         * columns it has no null state.
         */
        public final static Property IsAdult = new Property(5, boolean.class, "isAdult", false, "IS_ADULT");
    }

    private DaoSession daoSession;

    public BabyInfoDao(DaoConfig config) {
        super(config);
    }

    public BabyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table is already there; with
        // false, it fails on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY, it is an alias of the SQLite rowid, so an insert
        // with no id bound gets a new one, which updateKeyAfterInsert then writes back.
        db.execSQL("CREATE TABLE " + constraint + "\"BABY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY,\"STUDENT_ID\" TEXT,\"NAME\" TEXT,\"ENGLISH_NAME\" TEXT,\"AVATAR\" TEXT,\"IS_ADULT\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BABY_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BabyInfo entity) {
        // Statements are reused between entities, and null fields skip their bind. Clearing first
        // leaves those slots NULL instead of keeping the values of the entity bound before.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindString(2, studentId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String englishName = entity.getEnglishName();
        if (englishName != null) {
            stmt.bindString(4, englishName);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        // The flag is always bound, as 1 or 0, to match the NOT NULL column.
        stmt.bindLong(6, entity.isAdult() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BabyInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String studentId = entity.getStudentId();
        if (studentId != null) {
            stmt.bindString(2, studentId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String englishName = entity.getEnglishName();
        if (englishName != null) {
            stmt.bindString(4, englishName);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        stmt.bindLong(6, entity.isAdult() ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(BabyInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null only when _id is NULL. Offset is the index where this entity's columns
        // start in the cursor, so it is nonzero when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BabyInfo readEntity(Cursor cursor, int offset) {
        // Reads the six columns in Properties order, and any nonzero value in IS_ADULT reads as
        // true, not only 1.
        return new BabyInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getShort(offset + 5) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, BabyInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnglishName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Fills an existing object in place, overwriting every field, including id, with the row's
        // values.
        entity.setAdult(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(BabyInfo entity, long rowId) {
        // Example: an insert with a null id into a table whose largest rowid is 7 normally gets
        // rowId 8, which is stored on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BabyInfo entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(BabyInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
