/*
 * Keeps ReSetCookies entities in a seven-column SQLite table through greenDAO. createTable and
 * dropTable manage the schema. bindValues writes an entity's fields as statement parameters 1 to
 * 7, and readEntity reads them back from cursor columns offset to offset + 6. Two of the columns
 * hold integers (_id and RESET_COOKIES_KID_ID), and the rest hold text. The Properties ordinals,
 * the CREATE column list, the bind positions and the cursor offsets all share that order. After an
 * insert, updateKeyAfterInsert writes the new row id back. attachEntity gives each entity the
 * session held by this object.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.ReSetCookies;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.database.DaoSession;

/** Maps ReSetCookies rows to the RE_SET_COOKIES table; the key is id. */
public class ReSetCookiesDao extends AbstractDao<ReSetCookies, Long> {
    public static final String TABLENAME = "RE_SET_COOKIES";

    /**
     * Ordinal n is both cursor column offset + n and bind parameter n + 1. Reset_cookies_kidId is
     * the only non-key Long property, so it is bound with bindLong and read with getLong.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Reset_cookies_kidId = new Property(1, Long.class, "reset_cookies_kidId", false, "RESET_COOKIES_KID_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property Domain = new Property(4, String.class, "domain", false, "DOMAIN");
        public final static Property Path = new Property(5, String.class, "path", false, "PATH");
        public final static Property Expires = new Property(6, String.class, "expires", false, "EXPIRES");
    }

    /**
     * Set only by the two-argument constructor; otherwise attachEntity passes null on.
     */
    private DaoSession daoSession;

    public ReSetCookiesDao(DaoConfig config) {
        super(config);
    }

    public ReSetCookiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is declared INTEGER PRIMARY KEY, SQLite fills it from the rowid when an
        // insert leaves it NULL. ifNotExists chooses between silently keeping an existing table
        // and failing on it.
        db.execSQL("CREATE TABLE " + constraint + "\"RE_SET_COOKIES\" (" +
                "\"_id\" INTEGER PRIMARY KEY,\"RESET_COOKIES_KID_ID\" INTEGER,\"NAME\" TEXT,\"VALUE\" TEXT,\"DOMAIN\" TEXT,\"PATH\" TEXT,\"EXPIRES\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RE_SET_COOKIES\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReSetCookies entity) {
        // Clearing comes first because the statement is reused between entities; any null field
        // below is skipped and so stays bound as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound as an integer in position 2, matching the INTEGER column; a null here stores NULL,
        // not 0.
        Long reset_cookies_kidId = entity.getReset_cookies_kidId();
        if (reset_cookies_kidId != null) {
            stmt.bindLong(2, reset_cookies_kidId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(5, domain);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
        String expires = entity.getExpires();
        if (expires != null) {
            stmt.bindString(7, expires);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReSetCookies entity) {
        // Mirror of the DatabaseStatement version for the platform statement type; both must bind
        // the same positions.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long reset_cookies_kidId = entity.getReset_cookies_kidId();
        if (reset_cookies_kidId != null) {
            stmt.bindLong(2, reset_cookies_kidId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(5, domain);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
        String expires = entity.getExpires();
        if (expires != null) {
            stmt.bindString(7, expires);
        }
    }

    @Override
    protected final void attachEntity(ReSetCookies entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReSetCookies readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, offset + 0 through offset + 6. Example: with offset 3,
        // _id is read from column 3 and EXPIRES from column 9.
        return new ReSetCookies(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, ReSetCookies entity, int offset) {
        // Refreshes the given object in place; every field is overwritten, and NULL columns become
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReset_cookies_kidId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDomain(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpires(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReSetCookies entity, long rowId) {
        // The assigned rowid is the _id value, so it is stored on the entity and returned as its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReSetCookies entity) {
        // Tolerates a null entity, while hasKey below does not.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(ReSetCookies entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows the base class to write keys and refreshed values into existing objects.
        return true;
    }
}
