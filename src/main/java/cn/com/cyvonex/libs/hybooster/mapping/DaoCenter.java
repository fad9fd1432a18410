/*
 * Serves as the process-wide entry point to the router database. init creates the singleton with a
 * SQLite helper and a single-thread executor, and ModuleDao tasks and QueryTask run on that
 * executor one at a time in submission order. getRouterTables reads both tables in the background
 * and hands grouped RouterTable objects to a callback; update, clean and deleteModule delegate to
 * ModuleDao and RouterDao. init must run before any other use, since getInstance returns null
 * until then.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DaoCenter {


    private static DaoCenter INSTANCE;

    private final static String DB_NAME = "hybooster_router_table";
    private Executor executor;

    private volatile HyBoosterDbOpenHelper mDbHelper;


    public static DaoCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call creates the instance; later calls keep the original context and helper.
     */
    public static void init(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DaoCenter(context);
        }
    }

    private DaoCenter(Context context) {
        executor = Executors.newSingleThreadExecutor();
        // Schema version 3; a database at an older version is dropped and recreated by
        // HyBoosterDbOpenHelper.onUpgrade.
        mDbHelper = new HyBoosterDbOpenHelper(context, DB_NAME, null, 3);
    }


    public HyBoosterDbOpenHelper getDBHelper() {
        return mDbHelper;
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * Returns immediately, and the callback runs later on the executor thread, not the caller's.
     */
    public void getRouterTables(QueryCallback callback) {
        getInstance().getExecutor().execute(new QueryTask(callback));
    }


    public class QueryTask implements Runnable {

        public QueryCallback callback;

        public QueryTask(QueryCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            SQLiteDatabase db = DaoCenter.getInstance().getDBHelper().getReadableDatabase();
            int module_name_index = -1;
            int origin_url_index = -1;
            int target_url_index = -1;
            // Both reads share one transaction so the module metadata matches the router rows read
            // just before it.
            db.beginTransaction();
            Cursor cursor = db.query("router_entry", RouterEntry.COLUMN_ALL, null, null, null, null, "module_name DESC");
            Map<String, RouterTable> map = new HashMap<>();
            while (cursor.moveToNext()) {
                // Column indexes are looked up once, on the first row.
                if (module_name_index == -1) {
                    module_name_index = cursor.getColumnIndex("module_name");
                    origin_url_index = cursor.getColumnIndex("origin_url");
                    target_url_index = cursor.getColumnIndex("target_url");
                }
                String moduleName = cursor.getString(module_name_index);
                String originUrl = cursor.getString(origin_url_index);
                String targetUrl = cursor.getString(target_url_index);
                // Rows are grouped by module: rows (a,/x,/y) and (a,/p,/q) give one RouterTable a
                // holding two items.
                RouterTable routerTable = map.get(moduleName);
                if (routerTable == null) {
                    routerTable = new RouterTable(moduleName);
                    map.put(moduleName, routerTable);
                }
                routerTable.putItem(originUrl, targetUrl);
            }
            cursor.close();
            cursor = db.query(ModuleEntry.TABLE_NAME, ModuleEntry.COLUMN_ALL, null, null, null, null, "module_name DESC");
            int module_version_index = -1;
            int module_base_url_index = -1;
            int module_base_static_url_index = -1;
            while (cursor.moveToNext()) {
                if (module_version_index == -1) {
                    module_name_index = cursor.getColumnIndex(ModuleEntry.COLUMN_MODULE_NAME);
                    module_version_index = cursor.getColumnIndex(ModuleEntry.COLUMN_MODULE_VERSION);
                    module_base_url_index = cursor.getColumnIndex(ModuleEntry.COLUMN_MODULE_BASE_URL);
                    module_base_static_url_index = cursor.getColumnIndex(ModuleEntry.COLUMN_MODULE_STATIC_URL);
                }
                String moduleName = cursor.getString(module_name_index);
                String moduleVersion = cursor.getString(module_version_index);
                String moduleBaseUrl = cursor.getString(module_base_url_index);
                String moduleBaseStatisUrl = cursor.getString(module_base_static_url_index);
                RouterTable routerTable = map.get(moduleName);
                // Metadata for a module with no router rows is dropped, and tables without a
                // module_entry row are returned without version or URLs set here.
                if (routerTable != null) {
                    routerTable.version = moduleVersion;
                    routerTable.baseUrl = moduleBaseUrl;
                    routerTable.baseStaticUrl = moduleBaseStatisUrl;
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
            db.endTransaction();
            // The list follows HashMap order, so the module_name DESC sort of the queries is not
            // kept.
            Set<String> setKey = map.keySet();
            List<RouterTable> tables = new ArrayList<>();
            for (String key : setKey) {
                tables.add(map.get(key));
            }
            callback.onResult(tables);
        }
    }


    public void update(RouterTable table) {
        if (table == null) {
            return;
        }
        // ModuleDao queues the metadata write before RouterDao is called.
        ModuleDao.insertOrReplace(new ModuleEntry(table.tableName, table.version, table.baseUrl, table.baseStaticUrl));
        RouterDao.insertOrReplace(table);
    }


    public void clean() {
        ModuleDao.clean();
        RouterDao.clean();
    }


    public void deleteModule(String moduleName) {
        // Empty or null names return without touching either table.
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        ModuleDao.deleteModule(moduleName);
        RouterDao.deleteModule(moduleName);
    }

}
