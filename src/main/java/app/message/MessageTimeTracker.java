/*
 * Supplies the time cursor used when fetching messages: a stored message's time when one exists,
 * otherwise a persisted timestamp.
 */
package app.message;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.app.message.db.MessageDBControl;
import com.cyvonex.app.message.net.model.Message;

import account.AccountManager2;
import app.storage.MessagePrefs;

import java.util.List;

@Deprecated
public class MessageTimeTracker {
    public static MessageTimeTracker instance;

    public static MessageTimeTracker getInstance() {
        if (instance == null) {
            synchronized (MessageTimeTracker.class) {
                if (instance == null) {
                    instance = new MessageTimeTracker();
                }
            }
        }
        return instance;
    }

    public long getLatestMessageTime(Context context) {
        String parentId = AccountManager2.getInstance(context).getParentId();
        // With no logged-in parent id, the cursor is 0.
        if (TextUtils.isEmpty(parentId)) return 0;

        List<Message> messages = MessageDBControl.getInstance(context).queryMessages(parentId, 1);
        // Only the time of the single row that queryMessages returns is used.
        if (messages.size() == 1) return messages.get(0).time;

        // The first call with no messages stores the current time, so later calls return that same
        // value instead of advancing; the lock keeps two first callers from writing different
        // values.
        synchronized (this) {
            long t = MessagePrefs.getLastMessageRequestTimestamp(context);
            if (t <= 0) {
                t = System.currentTimeMillis();
                MessagePrefs.setLastMessageRequestTimestamp(context, t);
            }
            return t;
        }

    }
}
