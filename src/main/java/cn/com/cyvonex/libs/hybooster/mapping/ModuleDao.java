/*
 * Writes to the module_entry table by wrapping each operation in a Runnable that runs on
 * DaoCenter's single-thread executor, so calls return at once and writes happen in call order.
 * Each task opens the writable database from DaoCenter and commits its change in one transaction.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * module meta info Dao
 */
final class ModuleDao implements IDao {

    public ModuleDao() {}

    public static void insertOrReplace(ModuleEntry entry) {
        // DaoCenter.init must have run, since getInstance is null before it.
        DaoCenter.getInstance().getExecutor().execute(new InsertOrReplaceTask(entry));
    }


    public static void clean() {
        DaoCenter.getInstance().getExecutor().execute(new CleanTask());
    }

    public static class CleanTask implements Runnable {
        /**
         * Private, so clean is the only way to queue a full wipe.
         */
        private CleanTask() {}

        @Override
        public void run() {
            SQLiteDatabase db = DaoCenter.getInstance().getDBHelper().getWritableDatabase();
            db.beginTransaction();
            db.delete(ModuleEntry.TABLE_NAME, null, null);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public static void deleteModule(String moduleName) {
        DaoCenter.getInstance().getExecutor().execute(new DeleteModuleTask(moduleName));
    }

    public static class DeleteModuleTask implements Runnable {
        private String moduleName;

        public DeleteModuleTask(String moduleName) {
            this.moduleName = moduleName;
        }

        @Override
        public void run() {
            SQLiteDatabase db = DaoCenter.getInstance().getDBHelper().getWritableDatabase();
            db.beginTransaction();
            // Deletes every row whose module_name equals the given name; an unmatched name changes
            // nothing.
            db.delete(ModuleEntry.TABLE_NAME, ModuleEntry.COLUMN_MODULE_NAME + " = ?", new String[]{moduleName});
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public static class InsertOrReplaceTask implements Runnable {

        private ModuleEntry mModuleEntry;

        public InsertOrReplaceTask(ModuleEntry entry) {
            this.mModuleEntry = entry;
        }

        @Override
        public void run() {

            SQLiteDatabase db = DaoCenter.getInstance().getDBHelper().getWritableDatabase();
            db.beginTransaction();
            // Deleting the module's rows before the insert makes this an upsert that leaves one
            // row per module name, since the table has no unique key. Both steps commit together.
            db.delete(ModuleEntry.TABLE_NAME, ModuleEntry.COLUMN_MODULE_NAME + " = ?", new String[]{mModuleEntry.moduleName});
            ContentValues values = new ContentValues();
            values.put(ModuleEntry.COLUMN_MODULE_NAME, mModuleEntry.moduleName);
            values.put(ModuleEntry.COLUMN_MODULE_VERSION, mModuleEntry.moduleVersion);
            values.put(ModuleEntry.COLUMN_MODULE_BASE_URL, mModuleEntry.moduleBaseUrl);
            values.put(ModuleEntry.COLUMN_MODULE_STATIC_URL, mModuleEntry.moduleBaseStaticUrl);
            db.insert(ModuleEntry.TABLE_NAME, null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

}
