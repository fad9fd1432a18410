/*
 * Ends a subscriber's EventBus registration when its lifecycle reaches ON_DESTROY. Registering
 * stays the caller's job, and since the check runs only at destroy time, bind may be called before
 * or after register.
 */
package helper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds a screen's EventBus subscription to its lifecycle: the screen registers itself when its
 * views are ready, and the subscription ends when the screen is destroyed.
 */
public class EventBusHelper {

    public static void bind(final Object subscriber) {
        // Objects without a lifecycle get no observer and must unregister themselves.
        if (!(subscriber instanceof LifecycleOwner)) {
            return;
        }
        ((LifecycleOwner) subscriber).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // The isRegistered check skips screens that never registered or have already left.
            if (event == Lifecycle.Event.ON_DESTROY && EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        });
    }
}
