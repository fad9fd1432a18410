/*
 * Keeps the current session id in a lazily created singleton and tells registered listeners when
 * it changes. setSessionId ignores empty or unchanged ids. Otherwise it stores the id and calls
 * notifyListeners, which passes the new id to each listener and then signals a change on the
 * session provider's query URI so observers can query again.
 */
package app.session2;

import android.text.TextUtils;

import com.cyvonex.app.session.contentprovider.SessionContentProvider;
import com.cyvonex.app.session.iinterface.SessionChangeListener;

import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;

public class SessionHolder {

    public static SessionHolder instance;

    public static SessionHolder getInstance() {
        if (instance == null) {
            synchronized (SessionHolder.class) {
                if (instance == null) {
                    instance = new SessionHolder();
                }
            }
        }
        return instance;
    }

    public List<SessionChangeListener> listeners = new ArrayList<>();
    public String sessionId;

    public void addListener(SessionChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Compares by identity, so the same object is added at most once.
        for (SessionChangeListener sessionChangeListener : listeners) {
            if (sessionChangeListener == listener) {
                return;
            }
        }
        listeners.add(listener);
    }

    public String getSessionId() {
        return sessionId;
    }

    public final void notifyListeners() {
        for (SessionChangeListener listener : listeners) {
            listener.onChanged(sessionId);
        }
        AppContext.getContext().getContentResolver().notifyChange(SessionContentProvider.queryUri, null);
    }

    public void removeListener(SessionChangeListener listener) {
        if (listener == null) {
            return;
        }
        // The index advances only when nothing was removed, because remove shifts later items
        // down; every identical entry is removed.
        int i = 0;
        while (i < listeners.size()) {
            SessionChangeListener sessionChangeListener = listeners.get(i);
            if (sessionChangeListener == listener) {
                listeners.remove(i);
                continue;
            }
            i++;
        }
    }

    public void setSessionId(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // TextUtils.equals handles a null current id, so the first non-empty id always notifies.
        if (TextUtils.equals(this.sessionId, sessionId)) {
            return;
        }
        this.sessionId = sessionId;
        notifyListeners();
    }
}
