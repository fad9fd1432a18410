/*
 * Fans the native log store's two events out to a list of listeners: the constructor adds the
 * first one, addLogListener adds more, and clear drops them all.
 */
package cn.com.cyvonex.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The one listener handed to the native store; it passes each event on to every listener added. */
public class WrapperListener implements LogStore.LogStoreListener {

    /**
     * CopyOnWriteArrayList lets events iterate over a snapshot while other threads add or clear
     * listeners, without a ConcurrentModificationException.
     */
    private final List<LogStore.LogStoreListener> listeners = new CopyOnWriteArrayList<>();

    public WrapperListener(LogStore.LogStoreListener listener) {
        addLogListener(listener);
    }

    public void addLogListener(LogStore.LogStoreListener listener) {
        // Null listeners and ones already present (by equals) are ignored, so each listener gets
        // an event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * After clear, events are dropped until a listener is added again.
     */
    public void clear() {
        listeners.clear();
    }

    @Override
    public void onFull(String filePath, boolean isBusiness) {
        // Listeners are called in the order they were added; one that throws stops the ones after
        // it.
        for (LogStore.LogStoreListener l : listeners) {
            l.onFull(filePath, isBusiness);
        }
    }

    @Override
    public void onError() {
        for (LogStore.LogStoreListener l : listeners) {
            l.onError();
        }
    }
}
