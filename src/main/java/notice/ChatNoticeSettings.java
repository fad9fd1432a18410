/*
 * Keeps an in-memory, insertion-ordered set of message ids, mirrored to a private
 * SharedPreferences file and guarded by the instance lock. init must run first: until a context is
 * set, loads and pushes are ignored and clear only empties memory. Each new id moves to the end,
 * and the oldest ids are dropped once there are more than 100, so the newest id is always last.
 */
package notice;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The signed-in user's chat notices: the ids of the chat push messages received, kept until the
 * user logs out. refresh/update re-read them from the store (forced or once per session).
 */
public class ChatNoticeSettings {
    private static final String PREFS_NAME = "chat_notice_settings";
    private static final String KEY_MESSAGE_IDS = "messageIds";
    private static final int MAX_IDS = 100;

    private static final ChatNoticeSettings INSTANCE = new ChatNoticeSettings();

    private Context context;
    private final Set<String> messageIds = new LinkedHashSet<>();
    private boolean loaded;

    public static ChatNoticeSettings getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        context = application.getApplicationContext();
        load();
    }

    /**
     * Reads the notices again; without force only when they were not read in this session.
     */
    public synchronized void refresh(boolean force) {
        if (force || !loaded) {
            load();
        }
    }

    public synchronized void update(boolean force) {
        refresh(force);
    }

    public synchronized void onPushMessage(String id) {
        if (context == null || id == null) {
            return;
        }
        // Removing before adding moves a repeated id to the end, because a LinkedHashSet keeps
        // first-insertion order; e.g. ids a, b, then a again give b, a.
        messageIds.remove(id);
        messageIds.add(id);
        while (messageIds.size() > MAX_IDS) {
            messageIds.remove(messageIds.iterator().next());
        }
        // A fresh copy is written, so the live set itself is never handed to the preferences.
        prefs().edit().putStringSet(KEY_MESSAGE_IDS, new LinkedHashSet<>(messageIds)).apply();
    }

    public synchronized Set<String> getMessageIds() {
        return new LinkedHashSet<>(messageIds);
    }

    public synchronized void clear() {
        messageIds.clear();
        // Resetting loaded lets the next refresh(false) read the store again.
        loaded = false;
        if (context != null) {
            prefs().edit().clear().apply();
        }
    }

    private void load() {
        if (context == null) {
            return;
        }
        messageIds.clear();
        messageIds.addAll(prefs().getStringSet(KEY_MESSAGE_IDS, new LinkedHashSet<String>()));
        loaded = true;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
