/*
 * Holds the router_entry table name, its three text columns and the SQL that creates and drops it,
 * for the DAO and database helper code.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

final class RouterEntry implements IDataBaseEntry {

    public static final String TABLE_NAME = "router_entry";
    public static final String COLUMN_MODULE_NAME = "module_name";
    public static final String COLUMN_ORIGIN_URL = "origin_url";
    public static final String COLUMN_TARGET_URL = "target_url";

    /**
     * The table has no key or unique constraint, so repeated origin URLs are kept apart only by
     * deleting a module's rows before inserting them again.
     */
    public static final String SQL_CREATE_ROUTER_TABLE = "create table " + TABLE_NAME +
            " (" +
            COLUMN_MODULE_NAME + " text," +
            COLUMN_ORIGIN_URL + " text," +
            COLUMN_TARGET_URL + " text" +
            ")";

    public static final String SQL_DELETE_ROUTER_TABLE = "drop table if exists " + TABLE_NAME;

    /**
     * Lists the columns in create order, for queries that select all of them.
     */
    public static final String[] COLUMN_ALL = {COLUMN_MODULE_NAME, COLUMN_ORIGIN_URL, COLUMN_TARGET_URL};

    public RouterEntry() {
    }
}
