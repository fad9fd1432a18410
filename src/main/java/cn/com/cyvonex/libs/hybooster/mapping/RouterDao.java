/*
 * Stores router tables in the router_entry SQLite table without blocking the caller. Each public
 * static method wraps one write in a Runnable and submits it to DaoCenter's executor. Each task
 * gets the writable database from DaoCenter's helper and runs its delete, and any inserts, inside
 * one transaction. Callers get no result or completion signal, so the stored data changes at some
 * later point.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

 final class RouterDao implements IDao {

    public RouterDao() {
    }

    /**
     * Deletes every row of the router table, since the null where clause and null arguments match
     * all rows.
     */
    public static class CleanTask implements Runnable {

        private CleanTask() {
        }

        @Override
        public void run() {
            SQLiteDatabase db = DaoCenter.getInstance().getDBHelper().getWritableDatabase();
            db.beginTransaction();
            db.delete(RouterEntry.TABLE_NAME, null, null);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Replaces all rows of one module. It deletes the rows whose module_name equals
     * table.tableName, then inserts one row for each origin-to-target item, and both steps commit
     * together.
     */
    public static class InsertOrReplaceTask implements Runnable {

        private RouterTable table;

        public InsertOrReplaceTask(RouterTable table) {
            this.table = table;
        }

        @Override
        public void run() {
            SQLiteDatabase db = DaoCenter.getInstance().getDBHelper().getWritableDatabase();
            db.beginTransaction();
            // A null table commits an empty transaction. A table with no items only deletes, which
            // clears that module's rows.
            if (table != null) {
                db.delete(RouterEntry.TABLE_NAME, RouterEntry.COLUMN_MODULE_NAME + "= ?", new String[]{table.tableName});
                if (table.items != null && table.items.size() > 0) {
                    for (Map.Entry<String, String> entry : table.items.entrySet()) {
                        ContentValues values = new ContentValues();
                        // Each row repeats the module name so that DeleteTask and the delete above
                        // can select the whole module by that column.
                        values.put(RouterEntry.COLUMN_MODULE_NAME, table.tableName);
                        values.put(RouterEntry.COLUMN_ORIGIN_URL, entry.getKey());
                        values.put(RouterEntry.COLUMN_TARGET_URL, entry.getValue());
                        db.insert(RouterEntry.TABLE_NAME, null, values);
                    }
                }
            }
            // Without setTransactionSuccessful, endTransaction rolls back the delete and the
            // inserts.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Removes the rows of one module, matched by exact equality on module_name.
     */
    public static class DeleteTask implements Runnable {
        private String moduleName;

        public DeleteTask(String moduleName) {
            this.moduleName = moduleName;
        }

        @Override
        public void run() {
            SQLiteDatabase db = DaoCenter.getInstance().getDBHelper().getWritableDatabase();
            db.beginTransaction();
            db.delete(RouterEntry.TABLE_NAME, RouterEntry.COLUMN_MODULE_NAME + "= ?", new String[]{moduleName});
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Returns right away. The database work runs later on DaoCenter's executor.
     */
    public static void insertOrReplace(RouterTable table) {
        DaoCenter.getInstance().getExecutor().execute(new InsertOrReplaceTask(table));
    }

    public static void deleteModule(String moduleName) {
        DaoCenter.getInstance().getExecutor().execute(new DeleteTask(moduleName));
    }

    public static void clean() {
        DaoCenter.getInstance().getExecutor().execute(new CleanTask());
    }
}
