/*
 * Runs tracking calls on one daemon worker so callers never wait on the tracker. Tasks run one at
 * a time in submission order, and the worker never keeps the process alive.
 */
package app.renmelio;

import com.cyvonex.app.lib.evmonitor.Core.Tracker;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Hands events to a tracker on one background thread, in the order they were given. */
public class AsyncTracker {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AsyncTracker");
        t.setDaemon(true);
        return t;
    });

    public void track(final Tracker tracker, final String eventName, final JSONObject data) {
        if (tracker == null) {
            return;
        }
        // The worker gets the same JSONObject reference, so changes made to data after this call
        // can still be seen when the task runs.
        executor.execute(() -> tracker.track(eventName, data));
    }
}
