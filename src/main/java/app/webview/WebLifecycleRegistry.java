/*
 * Keeps one process-wide list of web page lifecycle listeners and calls each of them, in
 * registration order, for page start, resume and pause events.
 */
package app.webview;

import android.app.Activity;

import com.cyvonex.app.lib.hybrid.iinterface.WebLifecycleChangeListener;

import java.util.ArrayList;
import java.util.List;

public class WebLifecycleRegistry {

    public static List<WebLifecycleChangeListener> listeners = new ArrayList<>();

    public static void addListener(WebLifecycleChangeListener listener) {
        if (listener == null) return;

        // Duplicates are detected by identity, not equals, so each listener object appears at most
        // once.
        for (WebLifecycleChangeListener l : listeners) {
            if (l == listener) return;
        }
        listeners.add(listener);
    }

    public static void removeListener(WebLifecycleChangeListener listener) {
        if (listener == null) return;

        int i = 0;
        // The index is not advanced after a removal because the next element shifts into slot i;
        // every identical entry is removed.
        while (i < listeners.size()) {
            WebLifecycleChangeListener l = listeners.get(i);
            if (l == listener) {
                listeners.remove(i);
                continue;
            }
            i++;
        }
    }

    public static void notifyPageStart(Activity activity, String pageName, String url) {
        // The list is iterated directly, so a listener that adds or removes listeners inside a
        // callback makes the loop throw ConcurrentModificationException.
        for (WebLifecycleChangeListener listener : listeners) {
            listener.onPageStart(activity, pageName, url);
        }
    }

    public static void notifyPageResume(Activity activity, String pageName, String url) {
        for (WebLifecycleChangeListener listener : listeners) {
            listener.onPageResume(activity, pageName, url);
        }
    }

    public static void notifyPagePause(Activity activity, String pageName, String url) {
        for (WebLifecycleChangeListener listener : listeners) {
            listener.onPagePause(activity, pageName, url);
        }
    }
}
