// Stand-in for the Baidu wallet SDK (com.baidu.apollon.eventbus): events by key to registered subscribers (their onModuleEvent(Event)), on the main thread.
package com.baidu.apollon.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * register ignores priority and mode and keeps duplicates, so a subscriber registered twice hears
 * an event twice; post copies the matching subscribers under the lock, then calls each public
 * onModuleEvent(Event) on the main looper, silently skipping reflection failures.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    public enum ThreadMode {
        MainThread
    }

    public static class Event {
        public String mEventKey;
        public Object mEventObj;

        public Event(String key, Object obj) {
            this.mEventKey = key;
            this.mEventObj = obj;
        }
    }

    private static class Subscription {
        final Object subscriber;
        final String key;

        Subscription(Object subscriber, String key) {
            this.subscriber = subscriber;
            this.key = key;
        }
    }

    private final List<Subscription> subscriptions = new ArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber, String eventKey, int priority, ThreadMode mode) {
        subscriptions.add(new Subscription(subscriber, eventKey));
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptions.get(i).subscriber == subscriber) {
                subscriptions.remove(i);
            }
        }
    }

    public void post(String eventKey, Object obj) {
        final Event event = new Event(eventKey, obj);
        final List<Object> targets = new ArrayList<>();
        synchronized (this) {
            for (Subscription s : subscriptions) {
                if (s.key.equals(eventKey)) {
                    targets.add(s.subscriber);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Object target : targets) {
                    try {
                        Method m = target.getClass().getMethod("onModuleEvent", Event.class);
                        m.invoke(target, event);
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
            }
        });
    }
}
