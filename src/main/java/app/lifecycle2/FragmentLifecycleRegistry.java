/*
 * Holds one static, process-wide list of fragment listeners and calls each one, in the order it
 * was added, when a fragment resumes or pauses. Adding ignores null and any listener already
 * present by identity, so a listener is called once per event.
 */
package app.lifecycle2;

import androidx.fragment.app.Fragment;

import com.cyvonex.app.framework.iinterface.FragmentLifecycleChangeListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentLifecycleRegistry {

    public static List<FragmentLifecycleChangeListener> listeners = new ArrayList<>();

    public static void addListener(FragmentLifecycleChangeListener listener) {
        if (listener == null) {
            return;
        }
        for (FragmentLifecycleChangeListener child : listeners) {
            if (child == listener) {
                return;
            }
        }
        listeners.add(listener);
    }

    public static void removeListener(FragmentLifecycleChangeListener listener) {
        if (listener == null) {
            return;
        }

        // The index loop removes entries in place. After a removal the index stays put, because
        // the next element has shifted into that slot.
        int i = 0;
        while (i < listeners.size()) {
            FragmentLifecycleChangeListener child = listeners.get(i);
            if (child == listener) {
                listeners.remove(i);
                continue;
            }
            i++;
        }
    }

    public static void dispatchPause(Fragment fragment) {
        for (FragmentLifecycleChangeListener listener : listeners) {
            listener.onPause(fragment);
        }
    }

    public static void dispatchResume(Fragment fragment) {
        for (FragmentLifecycleChangeListener listener : listeners) {
            listener.onResume(fragment);
        }
    }


}
