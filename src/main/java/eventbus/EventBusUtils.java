package eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Registers a screen with the default EventBus once. A screen that has no @Subscribe method yet
 * (EventBus refuses those) stays unregistered: it has nothing to receive.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber == null || bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException noSubscriberMethods) {
            // nothing to deliver to this subscriber
        }
    }
}
