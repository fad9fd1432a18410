/*
 * Stores KidsSingle objects, a key and five optional text fields, in the KIDS_SINGLE table through
 * greenDAO. Fields go into statement parameters 1 to 6 on insert or update and come back from six
 * cursor columns starting at an offset. A null id lets SQLite assign the key, and
 * updateKeyAfterInsert writes that key into the object. The Properties ordinals, the column list
 * in createTable, the bind indexes and the read offsets all follow one order, so adding or moving
 * a field means changing each of them.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.KidsSingle;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.database.DaoSession;

/** Maps KidsSingle rows to the KIDS_SINGLE table; the key is id. */
public class KidsSingleDao extends AbstractDao<KidsSingle, Long> {
    public static final String TABLENAME = "KIDS_SINGLE";

    /**
     * Ordinal n is column n in the table, parameter n+1 in bindValues and offset+n in readEntity;
     * only Id is the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property EnglishName = new Property(2, String.class, "englishName", false, "ENGLISH_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Gender = new Property(4, String.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
    }

    /**
     * Assigned only by the two-argument constructor and handed to each object in attachEntity; it
     * stays null with the one-argument constructor.
     */
    private DaoSession daoSession;

    public KidsSingleDao(DaoConfig config) {
        super(config);
    }

    public KidsSingleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every TEXT column allows NULL, matching the String fields that bindValues may leave
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"KIDS_SINGLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY,\"NAME\" TEXT,\"ENGLISH_NAME\" TEXT,\"AVATAR\" TEXT,\"GENDER\" TEXT,\"BIRTHDAY\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIDS_SINGLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KidsSingle entity) {
        // Resets all parameters to NULL, so a field skipped below as null is stored as NULL rather
        // than an earlier row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // With id null, parameter 1 stays NULL and SQLite generates the row id, which
        // updateKeyAfterInsert then stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String englishName = entity.getEnglishName();
        if (englishName != null) {
            stmt.bindString(3, englishName);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KidsSingle entity) {
        // Same binding order as the DatabaseStatement overload but for Android's statement type;
        // edit both together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String englishName = entity.getEnglishName();
        if (englishName != null) {
            stmt.bindString(3, englishName);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
    }

    @Override
    protected final void attachEntity(KidsSingle entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KidsSingle readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL becomes a null field; with offset 2,
        // the id is read from column 2 and birthday from column 7.
        return new KidsSingle(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, KidsSingle entity, int offset) {
        // Overwrites every field of an existing object in place, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnglishName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(KidsSingle entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KidsSingle entity) {
        // Returns null for a null object instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(KidsSingle entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
