/*
 * Lets greenDAO store KidsCookies objects in KIDS_COOKIES. The base class calls createTable and
 * dropTable for the schema, the two bindValues methods to fill statements, readEntity and readKey
 * to build objects from cursor rows, and updateKeyAfterInsert to store the id that was used.
 * Kids.getSetCookies loads through this DAO with the child's kidId as the key, so a cookie is
 * found only when its _id equals that kidId.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.KidsCookies;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.database.DaoSession;

/** Maps KidsCookies rows to the KIDS_COOKIES table; the key is id. */
public class KidsCookiesDao extends AbstractDao<KidsCookies, Long> {
    public static final String TABLENAME = "KIDS_COOKIES";

    /**
     * Ordinals 0 to 5 are the cursor positions that readEntity uses and the column order of the
     * CREATE TABLE text, so all three must keep one order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Domain = new Property(3, String.class, "domain", false, "DOMAIN");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property Expires = new Property(5, String.class, "expires", false, "EXPIRES");
    }

    private DaoSession daoSession;

    public KidsCookiesDao(DaoConfig config) {
        super(config);
    }

    public KidsCookiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is nullable TEXT, so expires stays as stored text rather than a
        // date type.
        db.execSQL("CREATE TABLE " + constraint + "\"KIDS_COOKIES\" (" +
                "\"_id\" INTEGER PRIMARY KEY,\"NAME\" TEXT,\"VALUE\" TEXT,\"DOMAIN\" TEXT,\"PATH\" TEXT,\"EXPIRES\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIDS_COOKIES\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KidsCookies entity) {
        // A null field skips its bind, and the clear leaves that slot NULL. Example: binding an
        // entity with path /a and then one with a null path writes NULL, not /a, for the second.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no id bound, SQLite picks the rowid on insert, and updateKeyAfterInsert copies it
        // back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(4, domain);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        String expires = entity.getExpires();
        if (expires != null) {
            stmt.bindString(6, expires);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KidsCookies entity) {
        // Binds in the same order as the DatabaseStatement version; a column added to one must be
        // added to both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(4, domain);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        String expires = entity.getExpires();
        if (expires != null) {
            stmt.bindString(6, expires);
        }
    }

    @Override
    protected final void attachEntity(KidsCookies entity) {
        super.attachEntity(entity);
        // Runs after the base class's own attach step, so each entity the DAO manages gets the
        // session it needs for lazy loading.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id. Offset shifts every index when this table's columns do not
        // start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KidsCookies readEntity(Cursor cursor, int offset) {
        // Builds a new entity from six consecutive columns, turning SQL NULL into Java null for
        // each text field.
        return new KidsCookies(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, KidsCookies entity, int offset) {
        // Overwrites every field of the given entity, including id, so values changed in memory
        // but not saved are replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDomain(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExpires(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(KidsCookies entity, long rowId) {
        // Example: an insert with id 42 returns rowId 42, and an insert with a null id keeps
        // whatever rowid SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KidsCookies entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(KidsCookies entity) {
        // With a null id the entity has no key, so key lookups and key-based updates cannot reach
        // it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
