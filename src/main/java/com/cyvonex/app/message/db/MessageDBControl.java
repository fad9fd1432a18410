/*
 * Keeps messages in the message_extra table and answers the message page's questions about them.
 * Messages are saved with update-or-insert by mid, listed by parent id newest first, checked for
 * unread rows, marked read, and trimmed to a maximum count. Each operation takes the shared
 * database with acquire and returns it with release on every path, including the early return on a
 * null cursor. The Table enum names both the table and its columns, and the static column list
 * drives both table creation in the base class and the query projection. buildWhereClause turns
 * column names into equality conditions with placeholders.
 */
package com.cyvonex.app.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyvonex.app.message.net.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageDBControl extends BaseDBControl {

    /**
     * Created lazily; getInstance checks it once before taking the class lock and again inside it.
     */
    public static MessageDBControl instance;

    /**
     * Filled once by the static block; its order is the column order in CREATE TABLE and in
     * getColumnNames.
     */
    public static final List<Column> columns = new ArrayList<>();

    public enum Table {

        mid, title, message, time, read, parent_id, message_type, scheme;

        public static final String NAME = "message_extra";
    }

    public MessageDBControl(Context context) {
        super(context);
    }

    public static MessageDBControl getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageDBControl.class) {
                if (instance == null) {
                    instance = new MessageDBControl(context);
                }
            }
        }
        return instance;
    }

    static {
        columns.add(new Column(2, Table.mid.name(), "TEXT"));
        columns.add(new Column(2, Table.title.name(), "TEXT"));
        columns.add(new Column(2, Table.message.name(), "TEXT"));
        // LONG contains none of SQLite's affinity keywords, so this column gets NUMERIC affinity,
        // which still stores whole numbers as integers.
        columns.add(new Column(2, Table.time.name(), "LONG"));
        columns.add(new Column(2, Table.read.name(), "INTEGER"));
        columns.add(new Column(2, Table.parent_id.name(), "TEXT"));
        columns.add(new Column(2, Table.message_type.name(), "TEXT"));
        columns.add(new Column(2, Table.scheme.name(), "TEXT"));
    }

    @Override
    public String getTableName() {
        return Table.NAME;
    }

    @Override
    public List<Column> getColumns() {
        return columns;
    }

    public final String[] getColumnNames() {
        String[] columnNames = new String[columns.size()];
        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = columns.get(i).name;
        }
        return columnNames;
    }

    /**
     * Null string fields are left out, so the insert leaves those columns NULL; time and read are
     * always written, with read stored as 1 or 0.
     */
    public final ContentValues toInsertValues(Message msg) {
        ContentValues cv = new ContentValues();
        if (msg.mid != null) {
            cv.put(Table.mid.name(), msg.mid);
        }
        if (msg.title != null) {
            cv.put(Table.title.name(), msg.title);
        }
        if (msg.message != null) {
            cv.put(Table.message.name(), msg.message);
        }
        cv.put(Table.time.name(), msg.time);
        cv.put(Table.read.name(), msg.read ? 1 : 0);
        if (msg.messageType != null) {
            cv.put(Table.message_type.name(), msg.messageType);
        }
        if (msg.parentId != null) {
            cv.put(Table.parent_id.name(), msg.parentId);
        }
        if (msg.scheme != null) {
            cv.put(Table.scheme.name(), msg.scheme);
        }
        return cv;
    }

    /**
     * Same fields as toInsertValues but without read, so saving a message again keeps a read mark
     * already stored in its row.
     */
    public final ContentValues toUpdateValues(Message msg) {
        ContentValues cv = new ContentValues();
        if (msg.mid != null) {
            cv.put(Table.mid.name(), msg.mid);
        }
        if (msg.title != null) {
            cv.put(Table.title.name(), msg.title);
        }
        if (msg.message != null) {
            cv.put(Table.message.name(), msg.message);
        }
        cv.put(Table.time.name(), msg.time);
        if (msg.messageType != null) {
            cv.put(Table.message_type.name(), msg.messageType);
        }
        if (msg.parentId != null) {
            cv.put(Table.parent_id.name(), msg.parentId);
        }
        if (msg.scheme != null) {
            cv.put(Table.scheme.name(), msg.scheme);
        }
        return cv;
    }

    /**
     * Joins each column name as "name = ?" with " and ", e.g. (parent_id, read) gives "parent_id =
     * ? and read = ?"; callers bind values in the same order. With no arguments it returns null,
     * which the database treats as no condition.
     */
    public final String buildWhereClause(String... args) {
        if (args == null || args.length == 0) {
            return null;
        } else {
            StringBuffer whereStr = new StringBuffer(256);
            for (String arg : args) {
                if (whereStr.length() > 0) {
                    whereStr.append(" and ");
                }
                whereStr.append(arg);
                whereStr.append(" = ?");
            }
            return whereStr.toString();
        }
    }

    /**
     * 消息页，是否有未读消息
     */
    public boolean hasUnread(String parent_id) {
        if (TextUtils.isEmpty(parent_id)) {
            return false;
        }
        SQLiteDatabase db = acquire();
        boolean ret = false;
        // Matches rows under this parent with read = 0; only whether the cursor has a first row
        // matters, not what the row contains.
        Cursor c = db.query(getTableName(), new String[]{Table.read.name()}, buildWhereClause(Table.parent_id.name(),
                Table.read.name()), new String[]{parent_id, String.valueOf(0)}, null, null, null, null);

        // A null cursor must still return the acquired handle before leaving.
        if (c == null) {
            release();
            return false;
        }
        try {
            ret = c.moveToFirst();
        } finally {
            c.close();
            release();
        }
        return ret;
    }

    /**
     * 保存消息，如果MID一样，做更新处理
     */
    public int saveMessages(List<Message> msgs) {
        if (msgs == null) {
            return 0;
        }
        SQLiteDatabase db = acquire();
        int count = 0;
        // All messages are written in one transaction, so an error partway through rolls back
        // every row already written in this call.
        db.beginTransaction();
        try {
            for (Message msg : msgs) {
                // Updating by mid first makes a repeated mid overwrite the stored fields instead
                // of adding a row; the message is inserted only when no row matched. Android
                // throws when a bind argument is null, so a message without mid ends up in the
                // catch.
                int n = db.update(getTableName(), toUpdateValues(msg), buildWhereClause(Table.mid.name()),
                        new String[]{msg.mid});
                if (n == 0) {
                    // insert returns -1 on failure; that message is skipped without counting, so
                    // count is the number of messages updated or inserted.
                    if (db.insert(getTableName(), null, toInsertValues(msg)) < 0) {
                        continue;
                    }
                }
                count++;
            }
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            // An error ends the transaction without success, which discards every write, so 0 is
            // reported.
            count = 0;
        } finally {
            db.endTransaction();
        }
        release();
        return count;
    }

    public List<Message> queryMessages(String parent_id, int limit) {
        if (TextUtils.isEmpty(parent_id)) {
            return new ArrayList<Message>();
        }
        SQLiteDatabase db = acquire();
        // Returns at most limit rows for this parent, newest time first; limit is passed as the
        // SQL LIMIT text, e.g. 20 gives the 20 latest messages.
        Cursor c = db.query(getTableName(), getColumnNames(), buildWhereClause(Table.parent_id.name()),
                new String[]{parent_id}, null, null, Table.time.name() + " DESC", String.valueOf(limit));
        if (c == null) {
            release();
            return new ArrayList<>();
        }
        List<Message> msgs = new ArrayList<>();
        // An exception while reading rows is caught and dropped, so the returned list holds only
        // the rows read before it.
        try {
            int mid_index = c.getColumnIndex(Table.mid.name());
            int type_index = c.getColumnIndex(Table.title.name());
            int notify_index = c.getColumnIndex(Table.message.name());
            int time_index = c.getColumnIndex(Table.time.name());
            int read_index = c.getColumnIndex(Table.read.name());
            int parentId_index = c.getColumnIndex(Table.parent_id.name());
            int messageType_index = c.getColumnIndex(Table.message_type.name());
            int scheme_index = c.getColumnIndex(Table.scheme.name());
            if (c.moveToFirst()) {
                do {
                    Message msg = new Message();
                    msg.mid = c.getString(mid_index);
                    msg.title = c.getString(type_index);
                    msg.message = c.getString(notify_index);
                    msg.time = c.getLong(time_index);
                    // A stored 0 reads as unread; any other value reads as read.
                    msg.read = c.getInt(read_index) == 0 ? false : true;
                    msg.parentId = c.getString(parentId_index);
                    msg.messageType = c.getString(messageType_index);
                    msg.scheme = c.getString(scheme_index);
                    msgs.add(msg);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            c.close();
            release();
        }
        return msgs;
    }

    /**
     * 标记为已读
     *
     * @param parent_id --------消息父类型
     * @return ----------受影响的行数
     */
    public int markAllRead(String parent_id) {
        if (TextUtils.isEmpty(parent_id)) {
            return 0;
        }
        SQLiteDatabase db = acquire();
        ContentValues cv = new ContentValues();
        cv.put(Table.read.name(), 1);
        int n = 0;
        try {
            // Sets read to 1 on every row with this parent id and returns the number of rows
            // changed; release runs even if the update throws.
            n = db.update(getTableName(), cv, buildWhereClause(Table.parent_id.name()), new String[]{parent_id});
        } finally {
            release();
        }
        return n;
    }

    /**
     * 标记为已读
     *
     * @param parent_id    --------消息父类型
     * @param message_type-------消息子类型
     * @return ----------受影响的行数
     */
    public int markReadByType(String parent_id, String message_type) {
        if (TextUtils.isEmpty(parent_id)) {
            return 0;
        }
        SQLiteDatabase db = acquire();
        ContentValues cv = new ContentValues();
        cv.put(Table.read.name(), 1);
        int n = 0;
        try {
            // Both the parent id and the message type must match for a row to be marked read.
            n = db.update(getTableName(), cv, buildWhereClause(Table.parent_id.name(), Table.message_type.name()),
                    new String[]{parent_id, message_type});
        } finally {
            release();
        }
        return n;
    }

    public int deleteByMid(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return 0;
        }
        SQLiteDatabase db = acquire();
        int n = 0;
        ContentValues cv = new ContentValues();
        cv.put(Table.mid.name(), mid);
        try {
            // Table.mid is joined through the enum's toString, which is its name, giving "mid=?".
            n = db.delete(getTableName(), Table.mid + "=?", new String[]{mid});
        } finally {
            release();
        }
        return n;
    }

    public int deleteOldest(String parentId, int maxCount) {
        if (TextUtils.isEmpty(parentId) || maxCount < 0) {
            return 0;
        }
        SQLiteDatabase db = acquire();
        // Takes the times of the newest maxCount rows for this parent; the last of these rows
        // holds the oldest time to keep. maxCount 0 gives LIMIT 0, so no rows come back and the
        // method returns 0.
        Cursor c = db.query(getTableName(), new String[]{Table.time.name()},
                buildWhereClause(Table.parent_id.name()), new String[]{
                        parentId}, null, null, Table.time + " DESC", String.valueOf(maxCount));
        if (c == null) {
            release();
            return 0;
        }
        try {
            int cursorIndex = c.getColumnIndex(Table.time.name());
            // With t the time of that last row, rows strictly older than t are deleted. For
            // example, maxCount 50 keeps the 50 newest rows plus any rows that share time t. When
            // the parent has no more than maxCount rows, t is the oldest time, so nothing is
            // deleted.
            if (c.moveToLast()) {
                long time = c.getLong(cursorIndex);
                // The delete runs before the finally block, so the database handle is still held
                // while it executes.
                return db.delete(getTableName(), buildWhereClause(Table.parent_id.name()) + " and " + Table.time + "<?",
                        new String[]{parentId, String.valueOf(time)});
            }
        } finally {
            c.close();
            release();
        }
        return 0;
    }
}
