/*
 * Keeps playback progress records in the record table. Reads and saves are keyed by online class
 * id, while counting and pruning are keyed by student id. Each query method opens the shared
 * database through the inherited reference count and closes it when it finishes. saveRecord
 * performs an update-then-insert inside a transaction, findByOnlineClassId returns the newest
 * matching row by time, and deleteOldRecords keeps only a student's most recent rows.
 */
package com.cyvonex.app.playback.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordDBControl extends DatabaseControl{

    /**
     * Lazily creates one shared instance using double-checked locking, so the Context is only
     * consulted on the first call.
     */
    public static RecordDBControl getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordDBControl.class) {
                if (instance == null) {
                    instance = new RecordDBControl(context);
                }
            }
        }
        return instance;
    }

    public static RecordDBControl instance;

    /**
     * The column order here sets the order after _id in the create statement and the order
     * returned by getColumnNames. The time column ranks records by recency in the queries below.
     */
    public static final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
    static{
        columns.add(new ColumnInfo(1, Table.online_class_id.name(), "TEXT"));
        columns.add(new ColumnInfo(1, Table.student_id.name(),      "TEXT"));
        // SQLite gives the declared type LONG numeric affinity, so the stored long values still
        // sort and compare numerically in the time ordering and the time<? delete.
        columns.add(new ColumnInfo(1, Table.start_time.name(),      "LONG"));
        columns.add(new ColumnInfo(1, Table.current.name(),         "LONG"));
        columns.add(new ColumnInfo(1, Table.time.name(),            "LONG"));
    }

    @Override
    public String getTableName() {
        return Table.NAME;
    }

    @Override
    public List<ColumnInfo> getColumns() {
        return columns;
    }

    /**
     * Counts the rows stored for one student. It returns 0 when the cursor has no first row.
     */
    public long getRecordCount(String studentId) {
        SQLiteDatabase db = openDatabase();
        String sql = "SELECT COUNT(*) FROM " + Table.NAME + " " + "WHERE " + Table.student_id.name() + "=?;";
        Cursor cursor = db.rawQuery(sql, new String[]{studentId});
        if (cursor == null) { return 0; }
        try {
            if (!cursor.moveToFirst()) { return 0; }
            Long count = cursor.getLong(0);
            return (count == null) ? 0 : count;
        }finally {
            cursor.close();
            closeDatabase();
        }
    }

    /**
     * Keeps the newest remainRecordsCount rows for studentId and deletes that student's older
     * ones, returning how many were removed. Example: with times 50, 40, 30, 20 and a count of 2,
     * the query returns 50 and 40, the last row gives 40, and the rows at 30 and 20 are deleted,
     * so the method returns 2. Rows that tie the cutoff time are kept, so more than
     * remainRecordsCount rows can remain. With a count of 0 the LIMIT 0 query has no rows and
     * nothing is deleted.
     */
    public int deleteOldRecords(String studentId, int remainRecordsCount) {
        if (TextUtils.isEmpty(studentId)) { return 0; }
        if (remainRecordsCount < 0) { return 0; }

        //查询最新的 remainRecordsCount 条
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query(
                Table.NAME,
                new String[]{
                        Table.time.name()
                },
                buildWhereClause(
                        Table.student_id.name()
                ),
                new String[]{
                        studentId,
                },
                null,
                null,
                Table.time.name() + " DESC",
                String.valueOf(remainRecordsCount)
        );
        // The database was opened above, so this early return must still balance the count.
        if (cursor == null) { closeDatabase(); return 0; }
        try {
            int timeIndex = cursor.getColumnIndex(Table.time.name());
            // No rows means the student has nothing stored, or the limit is zero, so there is no
            // cutoff to delete below.
            if (!cursor.moveToLast()) { return 0; }
            long timeBeforeLast = cursor.getLong(timeIndex);
            // The delete filters on student_id and time, so it removes only this student's older
            // rows.
            return db.delete(
                    Table.NAME,
                    Table.student_id.name() + "=? AND " + Table.time.name() + "<?",
                    new String[]{
                            studentId,
                            String.valueOf(timeBeforeLast)
                    }
            );
        }finally {
            cursor.close();
            closeDatabase();
        }
    }

    /**
     * Removes every row for the class id and returns the number of rows deleted. It returns 0 for
     * a null or empty id without opening the database.
     */
    public int deleteByClassId(String onlineClassId) {
        if (TextUtils.isEmpty(onlineClassId)) { return 0; }
        SQLiteDatabase db = openDatabase();
        try {
            return db.delete(Table.NAME, Table.online_class_id.name() + "=?", new String[]{onlineClassId});
        }finally {
            closeDatabase();
        }
    }

    /**
     * Lists only the declared columns, so _id is never part of the projection or the returned
     * names.
     */
    public final String[] getColumnNames() {
        String[] valueArray = new String[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            valueArray[i] = columns.get(i).name;
        }
        return valueArray;
    }

    /**
     * Null ids are left out, so an update keeps the stored value and an insert leaves that column
     * null. The three numeric fields are always written, including zero.
     */
    public final ContentValues toContentValues(RecordEntry entry) {
        ContentValues contentValues = new ContentValues();
        if (entry.onlineClassId != null) {
            contentValues.put(Table.online_class_id.name(), entry.onlineClassId);
        }
        if (entry.studentId != null) {
            contentValues.put(Table.student_id.name(), entry.studentId);
        }
        contentValues.put(Table.start_time.name(), entry.startTime);
        contentValues.put(Table.current.name(), entry.current);
        contentValues.put(Table.time.name(), entry.time);
        return contentValues;
    }

    /**
     * Joins equality tests with AND; for example, ("a", "b") gives "a=? AND b=?". A null or empty
     * input returns null, which SQLiteDatabase treats as no filter.
     */
    public final String buildWhereClause(String ... columns) {
        if (columns == null || columns.length == 0) { return null; }
        StringBuffer buffer = new StringBuffer(256);
        for (String column : columns) {
            if (buffer.length() > 0) { buffer.append(" AND "); }
            buffer.append(column)
                    .append("=?");
        }
        return buffer.toString();
    }

    /**
     * Returns the newest row for the class id, ordered by time descending. It returns null for an
     * empty id, when no row matches, or when any exception is raised while reading the cursor.
     */
    public RecordEntry findByOnlineClassId(String onlineClassId) {
        if (TextUtils.isEmpty(onlineClassId)) { return  null; }
        SQLiteDatabase db = openDatabase();
        String[] columns = getColumnNames();
        String whereClause = buildWhereClause(
            Table.online_class_id.name()
        );
        Cursor cursor = db.query(
            Table.NAME,
            columns,
            whereClause,
            new String[]{
                onlineClassId
            },
            null,
            null,
            Table.time.name() + " DESC",
            null
        );
        if (cursor == null){ closeDatabase(); return null; }
        try {
            int online_class_id_index = cursor.getColumnIndex(Table.online_class_id.name());
            int student_id_index = cursor.getColumnIndex(Table.student_id.name());
            int time_index = cursor.getColumnIndex(Table.time.name());
            int start_time_index = cursor.getColumnIndex(Table.start_time.name());
            int current_index = cursor.getColumnIndex(Table.current.name());
            RecordEntry recordEntry = null;
            if (!cursor.moveToFirst()) { return recordEntry; }
            recordEntry = new RecordEntry();
            recordEntry.onlineClassId = cursor.getString(online_class_id_index);
            recordEntry.studentId = cursor.getString(student_id_index);
            recordEntry.startTime = cursor.getLong(start_time_index);
            recordEntry.current = cursor.getLong(current_index);
            recordEntry.time = cursor.getLong(time_index);
            return recordEntry;
        }
        catch (Exception e) {
            return null;
        }
        finally {
            cursor.close();
            closeDatabase();
        }
    }


    /**
     * Updates the rows matching entry.onlineClassId, or inserts a new row when none matched. It
     * returns 1 on success and 0 for a null entry, a failed insert, or any thrown error.
     */
    public int saveRecord(RecordEntry entry) {
        if (entry == null) { return 0; }
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        int result;
        try {
            ContentValues contentValues = toContentValues(entry);
            result = 1;
            int count = database.update(
                Table.NAME,
                contentValues,
                buildWhereClause(
                    Table.online_class_id.name()
                ),
                new String[]{
                    entry.onlineClassId
                }
            );
            // insert returns -1 on failure, which is the only way result becomes 0 without an
            // exception.
            if ((count == 0) && (database.insert(Table.NAME, null, toContentValues(entry)) < 0)) {
                result = 0;
            }
            // Marking the transaction successful before endTransaction is what commits it. Without
            // this call, endTransaction rolls the changes back.
            database.setTransactionSuccessful();
        }
        catch (Throwable e) {
            database.endTransaction();
            closeDatabase();
            return 0;
        }
        database.endTransaction();
        closeDatabase();
        return result;
    }




    public RecordDBControl(Context context) {
        super(context);
    }

    /**
     * Constant names are used verbatim as column names through name(), so renaming a constant
     * renames its column and no longer matches tables already created.
     */
    public static enum Table {
        online_class_id,
        start_time,
        current,
        time,
        student_id
        ;
        public static final String NAME = "record";
    }

    /**
     * A plain holder for one row, filled by findByOnlineClassId and written by saveRecord through
     * toContentValues.
     */
    public static class RecordEntry {
        public String onlineClassId;
        public String studentId;
        public long startTime;
        public long current;
        public long time;
    }


}
