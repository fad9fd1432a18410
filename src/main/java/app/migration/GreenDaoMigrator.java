/*
 * Rebuilds greenDAO tables for a new schema. For each DAO class, migrate reads the table name and
 * columns through DaoConfig. A missing table is simply created; an existing one is rebuilt through
 * a temporary copy. createTable calls the DAO's static createTable by reflection, tableExists
 * queries sqlite_master, and columns reads the old table's column names. Data survives only in
 * columns whose names appear in both the old and the new schema.
 */
package app.migration;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves the data of the given DAOs' tables into their new schema: each table is renamed to a temp
 * table, created again from the DAO, the columns both have are copied back, and the temp table dropped.
 */
public class GreenDaoMigrator {
    private static final String TAG = "GreenDaoMigrator";
    private static final GreenDaoMigrator INSTANCE = new GreenDaoMigrator();

    public static GreenDaoMigrator getInstance() {
        return INSTANCE;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            // A table that does not exist yet has no data to keep, so it is only created.
            if (!tableExists(db, table)) {
                createTable(db, daoClass);
                continue;
            }
            String temp = table + "_TEMP";
            // Clears a temp table left by a run that stopped partway, so that the rename below
            // cannot clash with it.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            createTable(db, daoClass);
            // The names come from the renamed old table, and only the new DAO's columns found
            // there are copied. For example, old (A, B, C) and new (A, B, D) copy A and B, drop C,
            // and leave D at its default.
            List<String> oldColumns = columns(db, temp);
            List<String> common = new ArrayList<>();
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    common.add("\"" + column + "\"");
                }
            }
            // With no shared columns, the new table stays empty while the old data is still
            // dropped below.
            if (!common.isEmpty()) {
                String list = TextUtils.join(",", common);
                db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
            Log.i(TAG, "migrated " + table + " keeping " + common.size() + " columns");
        }
    }

    private static void createTable(Database db, Class<?> daoClass) {
        try {
            Method create = daoClass.getDeclaredMethod("createTable", Database.class, boolean.class);
            // The generated createTable(Database, boolean) is static, so it is invoked with a null
            // receiver; true asks for CREATE TABLE IF NOT EXISTS.
            create.invoke(null, db, true);
        } catch (Exception e) {
            // Any reflection failure, such as a DAO without that method, becomes an unchecked
            // exception that stops the whole migration.
            throw new IllegalStateException("cannot create table of " + daoClass.getName(), e);
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            // The table name is bound as a query argument; the result is true when the single
            // result row holds a count above zero.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 returns no rows, but the cursor still carries the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }
}
