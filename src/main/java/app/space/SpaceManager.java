/*
 * Holds one shared space string and tells registered listeners about it: each new listener is
 * called at once with the current value, and setSpace calls every listener only when the value
 * actually changes.
 */
package app.space;

import android.text.TextUtils;

import com.cyvonex.app.preferences.iinterface.SpaceListener;

import java.util.ArrayList;
import java.util.List;

public class SpaceManager {
    public static SpaceManager instance;

    public static SpaceManager getInstance() {
        if (null == instance) {
            synchronized (SpaceManager.class) {
                if (null == instance) {
                    instance = new SpaceManager();
                }
            }
        }
        return instance;
    }

    public String space = "";
    public List<SpaceListener> listeners = new ArrayList<>();

    public void addListener(SpaceListener listener) {
        if (null == listener) {
            return;
        }
        // Duplicates are compared by identity, not equals, so one object registers once and gets
        // one immediate callback.
        for (SpaceListener registered : listeners) {
            if (registered == listener) {
                return;
            }
        }
        this.listeners.add(listener);
        listener.onSpaceChanged(space);
    }

    public void removeListener(SpaceListener listener) {
        if (null == listener) {
            return;
        }
        for (int i = 0; i < listeners.size(); ) {
            SpaceListener registered = listeners.get(i);
            // The index is not advanced after a removal because the next element has shifted into
            // slot i.
            if (registered == listener) {
                listeners.remove(i);
                continue;
            }
            i++;
        }
    }

    public void setSpace(String space) {
        // TextUtils.equals treats two nulls as equal, so setting null twice notifies once.
        if (TextUtils.equals(this.space, space)) {
            return;
        }
        this.space = space;
        for (SpaceListener listener : listeners) {
            listener.onSpaceChanged(space);
        }
    }
}
