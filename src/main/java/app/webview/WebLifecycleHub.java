/*
 * Static entry point that forwards listener registration and page start, resume and pause events
 * to WebLifecycleRegistry, passing every argument through in the same position.
 */
package app.webview;

import android.app.Activity;

import com.cyvonex.app.lib.hybrid.iinterface.WebLifecycleChangeListener;

public class WebLifecycleHub {

    /**
     * The registry ignores null listeners and any listener already registered by identity.
     */
    public static void addListener(WebLifecycleChangeListener listener) {
        WebLifecycleRegistry.addListener(listener);
    }

    public static void notifyPageStart(Activity activity, String url, String tag) {
        WebLifecycleRegistry.notifyPageStart(activity, url, tag);
    }

    public static void notifyPageResume(Activity activity, String url, String tag) {
        WebLifecycleRegistry.notifyPageResume(activity, url, tag);
    }

    public static void notifyPagePause(Activity activity, String url, String tag) {
        WebLifecycleRegistry.notifyPagePause(activity, url, tag);
    }

    public static void removeListener(WebLifecycleChangeListener listener) {
        WebLifecycleRegistry.removeListener(listener);
    }
}
