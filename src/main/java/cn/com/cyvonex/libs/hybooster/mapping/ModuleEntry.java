/*
 * Holds one module_entry row, along with the table name, column names and DDL strings that
 * HyBoosterDbOpenHelper, ModuleDao and DaoCenter share.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

/**
 * Store module version
 */
final class ModuleEntry implements IDataBaseEntry {

    public String moduleName;
    public String moduleVersion;
    public String moduleBaseUrl;
    public String moduleBaseStaticUrl;

    public static final String TABLE_NAME = "module_entry";

    public static final String COLUMN_MODULE_NAME = "module_name";
    public static final String COLUMN_MODULE_VERSION = "module_version";
    public static final String COLUMN_MODULE_BASE_URL = "module_base_url";
    public static final String COLUMN_MODULE_STATIC_URL = "module_base_static_url";

    /**
     * This column order is the projection order of DaoCenter's module query, which looks the
     * columns up by name anyway.
     */
    public static final String[] COLUMN_ALL = new String[]{COLUMN_MODULE_NAME, COLUMN_MODULE_VERSION, COLUMN_MODULE_BASE_URL, COLUMN_MODULE_STATIC_URL};

    /**
     * All columns are text with no key or unique constraint, so one row per module is kept only by
     * ModuleDao deleting before it inserts.
     */
    public static final String SQL_CREATE_MODULE_ENTRY = "create table " + TABLE_NAME + " (" + COLUMN_MODULE_NAME + " text," + COLUMN_MODULE_VERSION + " text," + COLUMN_MODULE_BASE_URL + " text," + COLUMN_MODULE_STATIC_URL + " text)";

    public static final String SQL_DELETE_MODULE_ENTRY = "drop table if exists " + TABLE_NAME;

    public ModuleEntry(String moduleName, String moduleVersion, String moduleBaseUrl, String moduleBaseStaticUrl) {
        this.moduleName = moduleName;
        this.moduleVersion = moduleVersion;
        this.moduleBaseUrl = moduleBaseUrl;
        this.moduleBaseStaticUrl = moduleBaseStaticUrl;
    }
}
