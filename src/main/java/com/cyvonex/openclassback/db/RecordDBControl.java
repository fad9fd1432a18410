/*
 * Stores records in the record_open table, keyed in practice by online class id, with a student
 * id, a start time, a current value and a latest time. getInstance hands out one lazily created
 * instance, and its query and write methods pair acquire with release so the reference-counted
 * connection from BaseDBControl closes when no call is running. save updates the class's row or
 * inserts one, findByClassId reads the newest row for a class, trimRecords and deleteByClassId
 * remove rows, and getCount counts a student's rows. The static column list drives both the CREATE
 * statement and the columns read back.
 */
package com.cyvonex.openclassback.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordDBControl extends BaseDBControl {
    /**
     * Plain row holder; toContentValues writes it and findByClassId fills it, with all times
     * handled as longs.
     */
    public static class RecordInfo {
        // 在线课id
        public String onlineClassId;
        // 记录的开始时间
        public long startTime;
        public long current;

        // 记录的最新时间
        public long time;
        // 学生ID
        public String studentId;
    }

    /**
     * Constant names double as column names through name(), so renaming a constant would no longer
     * match tables already created.
     */
    public enum Table {
        // 课程ID
        online_class_id,
        // 记录的开始时间
        start_time,
        current,
        // 记录的最新时间
        time,
        // 学生ID
        student_id;

        public static final String NAME = "record_open";
    }

    /**
     * Filled once by the static block; its order sets the column order of CREATE TABLE and of
     * getColumnNames.
     */
    public static final List<ColumnInfo> columns = new ArrayList<>();
    public static RecordDBControl instance;

    /**
     * Lazily creates one shared instance, so callers share the same acquire count and open
     * connection.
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

    static {
        // Every column gets primary 1, but only name and type reach the SQL, so _id stays the only
        // key.
        columns.add(new ColumnInfo(1, Table.online_class_id.name(), "TEXT"));
        columns.add(new ColumnInfo(1, Table.student_id.name(), "TEXT"));
        columns.add(new ColumnInfo(1, Table.start_time.name(), "LONG"));
        columns.add(new ColumnInfo(1, Table.current.name(), "LONG"));
        columns.add(new ColumnInfo(1, Table.time.name(), "LONG"));
    }

    public RecordDBControl(Context context) {
        super(context);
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
     * Counts one student's rows using a bound parameter; a cursor with no row gives 0.
     */
    public long getCount(String studentId) {
        SQLiteDatabase db = acquire();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + Table.NAME + " WHERE " + Table.student_id.name() + "=?;", new String[] { studentId });
        if (cursor == null)
            return 0;
        try {
            if (!cursor.moveToFirst())
                return 0;
            Long count = cursor.getLong(0);
            if (count == null)
                return 0;
            return count;
        } finally {
            cursor.close();
            release();
        }
    }

    // Keeps the newest maxSize records of the student and deletes every record older than them
    public int trimRecords(String studentId, int maxSize) {
        // An empty student id or a negative maxSize deletes nothing and returns 0.
        if (TextUtils.isEmpty(studentId) || maxSize < 0)
            return 0;
        SQLiteDatabase db = acquire();
        // Reads only the time column of the student's newest maxSize rows: times 50, 40, 30, 20,
        // 10 with maxSize 3 give 50, 40, 30.
        Cursor cursor = db.query(Table.NAME, new String[] { Table.time.name() },
                buildWhereClause(Table.student_id.name()), new String[] { studentId },
                null, null, Table.time.name() + " DESC", String.valueOf(maxSize));
        if (cursor == null) {
            release();
            return 0;
        }
        try {
            int index = cursor.getColumnIndex(Table.time.name());
            // No rows, as with maxSize 0 or a student with no records, means there is nothing to
            // trim.
            if (!cursor.moveToLast())
                return 0;
            // The last row is the oldest one kept: in the example time is 30, so rows 20 and 10 go
            // and 2 is returned. With fewer rows than maxSize the cut-off is the oldest row and
            // nothing is deleted.
            long time = cursor.getLong(index);
            // Deletes by time within this student's rows only, and keeps rows with the same time as the
            // cut-off.
            return db.delete(Table.NAME, Table.student_id.name() + "=? AND " + Table.time.name() + "<?",
                    new String[] { studentId, String.valueOf(time) });
        } finally {
            cursor.close();
            release();
        }
    }

    /**
     * Removes every row of one class and returns how many were deleted; an empty id deletes
     * nothing.
     */
    public int deleteByClassId(String onlineClassId) {
        if (TextUtils.isEmpty(onlineClassId))
            return 0;
        SQLiteDatabase db = acquire();
        try {
            return db.delete(Table.NAME, Table.online_class_id.name() + "=?", new String[] { onlineClassId });
        } finally {
            release();
        }
    }

    /**
     * Builds the query projection from the static list in list order, without _id.
     */
    public final String[] getColumnNames() {
        String[] names = new String[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            names[i] = columns.get(i).name;
        }
        return names;
    }

    /**
     * Null ids are left out, so an update keeps the stored value and an insert leaves the column
     * NULL; the three longs are always written, zero included.
     */
    public final ContentValues toContentValues(RecordInfo info) {
        ContentValues values = new ContentValues();
        if (info.onlineClassId != null)
            values.put(Table.online_class_id.name(), info.onlineClassId);
        if (info.studentId != null)
            values.put(Table.student_id.name(), info.studentId);
        values.put(Table.start_time.name(), info.startTime);
        values.put(Table.current.name(), info.current);
        values.put(Table.time.name(), info.time);
        return values;
    }

    /**
     * Joins equality tests with AND, so (a, b) gives a=? AND b=?; null or no columns returns null,
     * which means no WHERE filter.
     */
    public final String buildWhereClause(String... columns) {
        if (columns == null || columns.length == 0)
            return null;
        StringBuffer where = new StringBuffer(256);
        for (String c : columns) {
            if (where.length() > 0)
                where.append(" AND ");
            where.append(c).append("=?");
        }
        return where.toString();
    }

    /**
     * Returns the class's newest row by time, or null for an empty id, no row, or any exception
     * while reading.
     */
    public RecordInfo findByClassId(String onlineClassId) {
        if (TextUtils.isEmpty(onlineClassId))
            return null;
        SQLiteDatabase db = acquire();
        Cursor cursor = db.query(Table.NAME, getColumnNames(), buildWhereClause(Table.online_class_id.name()),
                new String[] { onlineClassId }, null, null, Table.time.name() + " DESC", null);
        if (cursor == null) {
            release();
            return null;
        }
        try {
            int oIndex = cursor.getColumnIndex(Table.online_class_id.name());
            int sIndex = cursor.getColumnIndex(Table.student_id.name());
            int tIndex = cursor.getColumnIndex(Table.time.name());
            int stIndex = cursor.getColumnIndex(Table.start_time.name());
            int cIndex = cursor.getColumnIndex(Table.current.name());
            if (!cursor.moveToFirst())
                return null;
            RecordInfo info = new RecordInfo();
            info.onlineClassId = cursor.getString(oIndex);
            info.studentId = cursor.getString(sIndex);
            info.startTime = cursor.getLong(stIndex);
            info.current = cursor.getLong(cIndex);
            info.time = cursor.getLong(tIndex);
            return info;
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
            release();
        }
    }

    // Updates the record of the class, or inserts it when none exists; returns 1 on success
    public int save(RecordInfo info) {
        // Runs the update and the insert in one transaction, so the check and the write land
        // together.
        if (info == null)
            return 0;
        SQLiteDatabase db = acquire();
        db.beginTransaction();
        int result;
        try {
            ContentValues values;
            values = toContentValues(info);
            // Matches on online class id only; every matching row is overwritten, and the result
            // stays 1 even if several match.
            int updateCount = db.update(Table.NAME, values, buildWhereClause(Table.online_class_id.name()),
                    new String[] { info.onlineClassId });
            if (updateCount != 0) {
                result = 1;
            } else {
                // When no row matched, the values are rebuilt and a new row with a new _id is
                // added.
                values = toContentValues(info);
                long id = db.insert(Table.NAME, null, values);
                // insert returns -1 on failure, which maps to 0.
                result = id >= 0 ? 1 : 0;
            }
            // Reached only when nothing threw; otherwise endTransaction rolls back and the result
            // is 0.
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            result = 0;
        } finally {
            db.endTransaction();
            release();
        }
        return result;
    }
}
