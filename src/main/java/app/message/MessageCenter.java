/*
 * Keeps a per-account message list in a local database, syncs it from the server, and tells
 * registered readers when the data changes. Reads go to the database for the current parent id and
 * are turned into display objects by convertMessage, and the unread counts are computed from those
 * lists. syncMessages trims old rows, asks MessageTimeTracker for a time cursor, fetches newer
 * messages, normalizes and saves them, then notifies readers. Readers live in one shared set that
 * every notification loop iterates.
 */
package app.message;

import android.content.Context;

import com.cyvonex.app.message.db.MessageDBControl;
import com.cyvonex.app.message.iinterface.IMessageReader;
import com.cyvonex.app.message.model.AlertMessage;
import com.cyvonex.app.message.model.MessageType;
import com.cyvonex.app.message.net.model.Message;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import account.AccountManager2;
import app.context.AppContext;
import app.message.util.StringUtils;
import app.message2.MessageCenterApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Deprecated
public class MessageCenter {
    /**
     * Created lazily by getInstance and then shared, so all fields below belong to that single
     * object.
     */
    public static MessageCenter instance;
    public Context context;
    public MessageDBControl dbControl;
    public AccountManager2 accountInfo;
    /**
     * Set semantics mean adding the same reader twice registers it once; the set is iterated
     * directly by the notification loops, so readers should not add or remove themselves from
     * inside a callback.
     */
    public Set<IMessageReader> readers;
    /**
     * Guards syncMessages so only one fetch is in flight; each of the three callbacks clears it.
     */
    public boolean syncing = false;

    private MessageCenter(Context context) {
        this.context = context;
        this.readers = new HashSet<>();
        this.dbControl = MessageDBControl.getInstance(context);
        this.accountInfo = AccountManager2.getInstance(context);
    }

    public static MessageCenter getInstance() {
        if (instance == null) {
            synchronized (MessageCenter.class) {
                if (instance == null) {
                    // The application-wide context is used so the singleton does not hold on to a
                    // shorter-lived context.
                    instance = new MessageCenter(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    public List<AlertMessage> getMessagesByType(MessageType type) {
        List<AlertMessage> result = new ArrayList<>();
        // Filtering happens in memory: every row queryMessages returns for the current parent id
        // is scanned, and only those whose raw type maps to the requested MessageType are
        // converted.
        List<Message> localMessages = dbControl.queryMessages(accountInfo.getParentId(), 100);
        for (Message localMessage : localMessages) {
            if (MessageType.generateMessageType(localMessage.messageType) == type) result.add(convertMessage(localMessage));
        }
        return result;
    }

    public List<AlertMessage> getAllMessages() {
        List<AlertMessage> result = new ArrayList<>();
        List<Message> localMessages = dbControl.queryMessages(accountInfo.getParentId(), 100);
        for (Message localMessage : localMessages) {
            result.add(convertMessage(localMessage));
        }
        return result;
    }

    public int countUnread(MessageType type) {
        // Each count re-reads and converts the messages instead of using a cached list, so it
        // reflects the database at call time.
        List<AlertMessage> messages = getMessagesByType(type);
        int count = 0;
        for (AlertMessage message : messages) {
            if (!message.isReaded()) count++;
        }
        return count;
    }

    public int countAllUnread() {
        List<AlertMessage> messages = getAllMessages();
        int count = 0;
        for (AlertMessage message : messages) {
            if (!message.isReaded()) count++;
        }
        return count;
    }

    public final AlertMessage convertMessage(Message appMessage) {
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, unshared;
        // output uses the device's default time zone, e.g. a time of 0 in UTC renders as
        // 1970.01.01 00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        AlertMessage alertMessage = new AlertMessage();
        Date date = new Date(appMessage.time);
        alertMessage.setId(appMessage.mid);
        alertMessage.setmTitle(appMessage.title);
        alertMessage.setmMessage(appMessage.message);
        alertMessage.setmTime(sdf.format(date));
        alertMessage.setMessageType(MessageType.generateMessageType(appMessage.messageType));
        alertMessage.setScheme(appMessage.scheme);
        alertMessage.setReaded(appMessage.read);
        return alertMessage;
    }

    /**
     * Calls made while syncing is true return without fetching and without notifying anyone; the
     * lock only covers starting the request, since the flag is reset later in the asynchronous
     * callbacks.
     */
    public final synchronized void syncMessages() {
        if (!syncing) {
            syncing = true;

            dbControl.deleteOldest(accountInfo.getParentId(), 100);
            // The cursor is the time of a stored message, or a persisted fallback timestamp when
            // none is stored.
            long latest = MessageTimeTracker.getInstance().getLatestMessageTime(context);

            MessageCenterApi.fetchMessageCenterList(latest, new ParentResultProcessor<List<Message>>() {

                @Override
                public void onSuccess(List<Message> messages) {
                    // The flag is cleared first so that a reader callback which starts another
                    // sync is not ignored.
                    syncing = false;

                    if (messages != null && !messages.isEmpty()) {
                        for (Message message : messages) {
                            // Empty types fall back to cyvonexInform; others are normalized to
                            // their canonical value before saving.
                            if (StringUtils.isEmpty(message.messageType)) message.messageType = MessageType.cyvonexInform.value;
                            else message.messageType = MessageType.generateMessageType(message.messageType).value;
                            // Every saved message is stamped with the parent id that is current
                            // when the response arrives.
                            message.parentId = AccountManager2.getInstance(context).getParentId();
                        }
                        dbControl.saveMessages(messages);
                    }

                    // Readers are notified on every success, including a null or empty response.
                    for (IMessageReader reader : readers) {
                        reader.onMessagesPrepared();
                    }
                }

                @Override
                public boolean onBusinessError(int code, ParentBusinessException e) {
                    syncing = false;
                    for (IMessageReader i : readers) {
                        // Business errors report the exception's own code, while onException below
                        // reports the callback's code argument.
                        if (i != null) i.onGetMessageFiled(e.getCode());
                    }
                    return false;
                }

                @Override
                public boolean onException(int code, Throwable t) {
                    syncing = false;
                    for (IMessageReader i : readers) {
                        if (i != null) i.onGetMessageFiled(code);
                    }
                    return false;
                }
            });
        }
    }

    public void addReader(IMessageReader reader) {
        readers.add(reader);
    }

    public void refreshMessages() {
        notifyReaders(true);
    }

    public void notifyReaders(boolean syncNewest) {
        for (IMessageReader reader : readers) {
            reader.onMessagesPrepared();
        }

        // Readers first see the current local data; if a sync starts and succeeds, they are
        // notified a second time after the new messages are saved.
        if (syncNewest) syncMessages();
    }

    public void markTypeRead(MessageType type) {
        // Only the database is updated and readers are not notified, so callers that need a redraw
        // must call notifyReaders or refreshMessages.
        dbControl.markReadByType(accountInfo.getParentId(), type.value);
    }

    public void removeReader(IMessageReader reader) {
        // Null is ignored, and removing a reader that was never added has no effect.
        if (reader != null) {
            readers.remove(reader);
        }
    }
}
