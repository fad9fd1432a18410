/*
 * Stores Parent entities in SQLite through greenDAO. The static createTable and dropTable build or
 * remove the five-column schema. bindValues copies an entity's fields into a prepared insert or
 * update statement, and the two readEntity methods turn cursor rows back into objects. One column
 * order is shared by Properties, the CREATE statement, the bind positions and the cursor offsets,
 * so all four must change together. After an insert, the base class calls updateKeyAfterInsert to
 * store the new row id, and attachEntity hands each entity the session kept by the two-argument
 * constructor.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.Parent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.database.DaoSession;

/** Maps Parent rows to the PARENT table; the key is id. */
public class ParentDao extends AbstractDao<Parent, Long> {
    public static final String TABLENAME = "PARENT";

    /**
     * Each ordinal, 0 to 4, is the column's position: readEntity reads column offset + ordinal,
     * and bindValues binds parameter ordinal + 1. Id is the primary-key property, held in the _id
     * column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * every entity.
     */
    private DaoSession daoSession;

    public ParentDao(DaoConfig config) {
        super(config);
    }

    public ParentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY makes the key an alias of SQLite's rowid, so an insert with a
        // NULL id lets SQLite pick it. With ifNotExists false, the statement fails if the table
        // already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"PARENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY,\"NAME\" TEXT,\"MOBILE\" TEXT,\"EMAIL\" TEXT,\"AVATAR\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARENT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Parent entity) {
        // Statements are reused, so old bindings are cleared first; a null field then stays NULL
        // instead of keeping the previous entity's value. Example: an entity with id null and name
        // A binds only parameter 2, and the insert gets a fresh row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Parent entity) {
        // Same binding for the platform SQLiteStatement; keep it in step with the
        // DatabaseStatement version above.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
    }

    @Override
    protected final void attachEntity(Parent entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Parent readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so a row holding several
        // entities can be read in parts; offset 0 reads columns 0 to 4.
        return new Parent(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, Parent entity, int offset) {
        // Refreshes an existing object in place and overwrites every field, setting null where a
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Parent entity, long rowId) {
        // rowId is the rowid SQLite assigned to the insert, which is the _id value; once it is
        // stored, hasKey returns true for this entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Parent entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(Parent entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write into existing entity objects through the
        // setters used by readEntity and updateKeyAfterInsert.
        return true;
    }
}
