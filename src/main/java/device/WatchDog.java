/*
 * Reaches the runtime daemon through reflection: first the INSTANCE field of the named class, then
 * isRunning and stop declared on its superclass. Any failure leaves the daemon as it was.
 */
package device;

import android.util.Log;

/**
 * The runtime's FinalizerWatchdogDaemon: it kills the process when an object's finalize() runs too
 * long. The app stops it at start, so a slow finalizer doesn't end the process.
 */
public class WatchDog {
    private static final String TAG = "WatchDog";
    private static final String DAEMON_CLASS = "java.lang.Daemons$FinalizerWatchdogDaemon";

    public static boolean isEnabled() {
        try {
            Object daemon = daemon();
            return daemon != null && isRunning(daemon);
        } catch (Throwable t) {
            // Any reflection error, for example on a runtime without this class, reads as not
            // enabled.
            return false;
        }
    }

    public static void stop() {
        try {
            Object daemon = daemon();
            if (daemon != null) {
                // Looked up on the superclass because stop and isRunning are declared there, not
                // on the daemon class itself.
                java.lang.reflect.Method stop = daemon.getClass().getSuperclass().getDeclaredMethod("stop");
                stop.setAccessible(true);
                stop.invoke(daemon);
            }
        } catch (Throwable t) {
            // Failure is only logged, so stop never throws.
            Log.w(TAG, "stop watchdog failed: " + t);
        }
    }

    private static Object daemon() throws Exception {
        Class<?> clazz = Class.forName(DAEMON_CLASS);
        java.lang.reflect.Field instance = clazz.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        return instance.get(null);
    }

    private static boolean isRunning(Object daemon) throws Exception {
        java.lang.reflect.Method isRunning = daemon.getClass().getSuperclass().getDeclaredMethod("isRunning");
        isRunning.setAccessible(true);
        return (Boolean) isRunning.invoke(daemon);
    }
}
