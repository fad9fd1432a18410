/*
 * Tracks, per user id, when the user was last seen and calls that user's listener once when the
 * gap reaches the user's window. addUser registers a user and starts, if not already running, one
 * daemon thread that runs check every 200 ms. updateLastSeen refreshes the time and re-arms the
 * one-shot flag, and stop ends the thread. All state lives in one map guarded by the object's
 * lock, while listeners run on the checker thread outside it.
 */
package com.cyvonex.raptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Tells when a user stops being seen: each user added gets a window in seconds, and when no
 * updateLastSeen arrives for that long, the user's listener is called once with the user id.
 * A background check runs while users are registered, until stop.
 */
public class InterruptDetector {

    /**
     * Called, off the main thread, when a user has not been seen for the user's window.
     */
    public interface IInterruptListener {
        void onInterrupt(String userId);
    }

    /**
     * The window is tested only this often, so an interrupt fires up to about 200 ms after the
     * window ends, later if listeners are slow.
     */
    public static final long CHECK_PERIOD_MILLIS = 200;

    private static final class User {
        final IInterruptListener listener;
        final long windowMillis;
        /**
         * When true, the entry is removed as it fires, so hasUser turns false and a later addUser
         * is accepted.
         */
        final boolean removeOnInterrupt;
        long lastSeen;
        /**
         * Set when the listener fires and cleared by updateLastSeen; while set, later checks skip
         * the user, so a silent user fires only once.
         */
        boolean interrupted;

        User(IInterruptListener listener, long windowMillis, boolean removeOnInterrupt, long lastSeen) {
            this.listener = listener;
            this.windowMillis = windowMillis;
            this.removeOnInterrupt = removeOnInterrupt;
            this.lastSeen = lastSeen;
        }
    }

    private final Map<String, User> users = new HashMap<>();
    /**
     * Null whenever no check is scheduled: before the first addUser and after stop.
     */
    private ScheduledExecutorService checker;

    public synchronized boolean hasUser(String userId) {
        return users.containsKey(userId);
    }

    /**
     * Adds a user, seen now. Returns false when the user is already there, so only a new user
     * counts as added. With removeOnInterrupt the user is dropped when the interrupt fires, so the
     * next appearance adds it again.
     */
    public synchronized boolean addUser(String userId, IInterruptListener listener, int windowSeconds,
                                        boolean removeOnInterrupt) {
        // Null ids or listeners are rejected. A duplicate is rejected without touching its
        // lastSeen, so re-adding does not count as a sighting.
        if (userId == null || listener == null || users.containsKey(userId)) {
            return false;
        }
        // The multiply is done in long; a window of 0 or less makes the user fire at the very
        // first check.
        users.put(userId, new User(listener, windowSeconds * 1000L, removeOnInterrupt,
                System.currentTimeMillis()));
        if (checker == null) {
            // A daemon thread, so a detector that is never stopped does not keep the process
            // alive.
            checker = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "InterruptDetector");
                thread.setDaemon(true);
                return thread;
            });
            // Fixed delay: each check starts 200 ms after the previous one ends. If a listener
            // throws, the executor suppresses every later run, and no further interrupts fire.
            checker.scheduleWithFixedDelay(this::check, CHECK_PERIOD_MILLIS, CHECK_PERIOD_MILLIS,
                    TimeUnit.MILLISECONDS);
        }
        return true;
    }

    /**
     * Records when the user was last seen (wall-clock milliseconds); unknown users are ignored.
     */
    public synchronized void updateLastSeen(String userId, long timeMillis) {
        // The time given must come from the same clock as System.currentTimeMillis, because check
        // compares it against that; a time ahead of the clock delays the interrupt by the
        // difference.
        User user = users.get(userId);
        if (user != null) {
            user.lastSeen = timeMillis;
            user.interrupted = false;
        }
    }

    public synchronized void removeAllUsers() {
        // The checker keeps running on an empty map until stop is called.
        users.clear();
    }

    /**
     * Ends the background check. Users stay registered; a later addUser starts it again.
     */
    public synchronized void stop() {
        if (checker != null) {
            // shutdownNow interrupts a check that is in progress; a listener already running on
            // that thread sees the interrupt.
            checker.shutdownNow();
            checker = null;
        }
    }

    /**
     * Fires the listeners of the users whose window has passed, checked against the given time.
     * The listeners are called outside the lock.
     */
    void check(long now) {
        // Index-aligned lists: ids.get(i) belongs to listeners.get(i).
        List<String> ids = new ArrayList<>();
        List<IInterruptListener> listeners = new ArrayList<>();
        synchronized (this) {
            Iterator<Map.Entry<String, User>> it = users.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, User> entry = it.next();
                User user = entry.getValue();
                // Fires once the gap reaches the window. For example, with a window of 5000 ms,
                // lastSeen 1000 and now 6000, the gap of 5000 is not below 5000, so the user
                // fires.
                if (user.interrupted || now - user.lastSeen < user.windowMillis) {
                    continue;
                }
                user.interrupted = true;
                ids.add(entry.getKey());
                listeners.add(user.listener);
                if (user.removeOnInterrupt) {
                    // Removed through the iterator, which is the only way to drop an entry
                    // mid-loop without ConcurrentModificationException.
                    it.remove();
                }
            }
        }
        // Runs without the lock, so a listener that blocks or calls back into the detector does
        // not hold up other threads' calls.
        for (int i = 0; i < ids.size(); i++) {
            listeners.get(i).onInterrupt(ids.get(i));
        }
    }

    private void check() {
        // The scheduled path uses the wall clock; the package-private overload lets the package
        // pass a chosen time instead.
        check(System.currentTimeMillis());
    }
}
