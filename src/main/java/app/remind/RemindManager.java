/*
 * Keeps reminder counts, types and tips for each path string in a single shared instance, and
 * notifies listeners registered for that exact path. Each setter ignores empty paths, stores the
 * value in one of three RemindStore objects, then calls the matching notify method, which runs
 * every listener in that path's set. Count and type changes are announced only when the new value
 * differs from the stored one, and unset values read as 0. Listeners are held in HashSets, so
 * adding the same listener twice for one path registers it once.
 */
package app.remind;

import android.text.TextUtils;

import com.cyvonex.app.message.remindcenter.RemindCountChangedListener;
import com.cyvonex.app.message.remindcenter.RemindMessangChangedListener;
import com.cyvonex.app.message.remindcenter.RemindTypeChangedListener;
import com.cyvonex.app.message.remindcenter.TipType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RemindManager {

    /**
     * volatile, together with the second null check inside the lock, keeps getInstance from
     * creating two instances or handing out a half-built one.
     */
    public static volatile RemindManager instance;

    private RemindManager() {
    }

    public static RemindManager getInstance() {
        if (instance == null) {
            synchronized (RemindManager.class) {
                if (instance == null) {
                    instance = new RemindManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps each path to its listeners. Sets are created only by the add methods, so a path with no
     * listeners has no entry.
     */
    public Map<String, Set<RemindCountChangedListener>> countListeners = new HashMap<>();

    public Map<String, Set<RemindTypeChangedListener>> typeListeners = new HashMap<>();

    public Map<String, Set<RemindMessangChangedListener>> messageListeners = new HashMap<>();

    /**
     * The types store also keeps its values in its count map, and tips uses only the tip map, so
     * each store uses just part of RemindStore.
     */
    public RemindStore counts = new RemindStore();

    public RemindStore types = new RemindStore();

    public RemindStore tips = new RemindStore();

    public RemindTip getTip(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return tips.getTip(path);
    }

    public int getCount(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return counts.getCount(path);
    }

    /**
     * Reads the type from the types store's count map, so a path whose type was never set reads as
     * 0.
     */
    public int getType(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return types.getCount(path);
    }

    public final void notifyMessageHide(String path, int type, boolean forceHide) {
        // Returns early when no listener set exists for this path. The same guard is repeated in
        // each notify method.
        if (messageListeners.isEmpty() || messageListeners.get(path) == null) {
            return;
        }
        Set<RemindMessangChangedListener> listeners = messageListeners.get(path);
        if (listeners.isEmpty()) {
            return;
        }
        for (RemindMessangChangedListener item : listeners) {
            item.onRemindMessageHide(path, type, forceHide);
        }
    }

    public final void notifyMessageShowOrChange(String path, RemindTip tip) {
        if (messageListeners.isEmpty() || messageListeners.get(path) == null) {
            return;
        }
        Set<RemindMessangChangedListener> listeners = messageListeners.get(path);
        if (listeners.isEmpty()) {
            return;
        }
        for (RemindMessangChangedListener item : listeners) {
            item.onRemindMessageShowOrChange(path, tip);
        }
    }

    public final void notifyCountChanged(String path, int count) {
        if (countListeners.isEmpty() || countListeners.get(path) == null) {
            return;
        }
        Set<RemindCountChangedListener> listeners = countListeners.get(path);
        if (listeners.isEmpty()) {
            return;
        }
        for (RemindCountChangedListener item : listeners) {
            item.onRemindCountChanged(path, count);
        }
    }

    public final void notifyTypeChanged(String path, int type) {
        if (typeListeners.isEmpty() || typeListeners.get(path) == null) {
            return;
        }
        Set<RemindTypeChangedListener> listeners = typeListeners.get(path);
        if (listeners.isEmpty()) {
            return;
        }
        for (RemindTypeChangedListener item : listeners) {
            item.onRemindTypeChanged(path, type);
        }
    }


    /**
     * Adds the listener under each non-empty path, creating the set on first use. A null or empty
     * paths array or a null listener does nothing.
     */
    public void addMessageListener(RemindMessangChangedListener messangListener, String... paths) {
        if (paths == null || paths.length == 0 || messangListener == null) {
            return;
        }
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            Set<RemindMessangChangedListener> listeners = messageListeners.get(path);
            if (listeners == null) {
                listeners = new HashSet<>();
                messageListeners.put(path, listeners);
            }
            listeners.add(messangListener);
        }
    }

    public void addCountListener(RemindCountChangedListener countListener, String... paths) {
        if (paths == null || paths.length == 0 || countListener == null) {
            return;
        }
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            Set<RemindCountChangedListener> listeners = countListeners.get(path);
            if (listeners == null) {
                listeners = new HashSet<>();
                countListeners.put(path, listeners);
            }
            listeners.add(countListener);
        }
    }

    public void addTypeListener(RemindTypeChangedListener typeListener, String... paths) {
        if (paths == null || paths.length == 0 || typeListener == null) {
            return;
        }
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            Set<RemindTypeChangedListener> listeners = typeListeners.get(path);
            if (listeners == null) {
                listeners = new HashSet<RemindTypeChangedListener>();
                typeListeners.put(path, listeners);
            }
            listeners.add(typeListener);
        }
    }

    /**
     * 隐藏路径的消息
     *
     * @param type        消息类型
     * @param forceToHide 是否强制隐藏
     */
    public void hideRemindMessage(String path, int type, boolean forceToHide) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Stores null instead of removing the key, so getTip then returns null just as for a path
        // never set. Listeners are told even if no tip was shown.
        tips.setTip(path, null);
        notifyMessageHide(path, type, forceToHide);
    }

    /**
     * 显示或更新路径的消息
     */
    public void showOrChangeRemindMessage(String path, RemindTip tip) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // For TEXT and NUMBER tips, nothing happens when the content equals the stored tip's
        // content. For example, stored "3" and new "3" returns here, while new "4" is stored and
        // notified. Title or type changes with equal content are dropped too. Null tips and other
        // types are always stored and notified.
        if (tip != null && (tip.type == TipType.TEXT.type || tip.type == TipType.NUMBER.type)) {
            RemindTip oldTip = tips.getTip(path);
            if (oldTip != null && oldTip.content != null && oldTip.content.equals(tip.content)) {
                return;
            }
        }
        tips.setTip(path, tip);
        notifyMessageShowOrChange(path, tip);
    }


    /**
     * 设置path的count
     */
    public void setRemindCount(String path, int count) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // An unset path reads as 0, so setting 0 on a new path neither stores nor notifies.
        int oldCount = counts.getCount(path);
        if (oldCount == count) {
            return;
        }
        counts.setCount(path, count);
        notifyCountChanged(path, count);
    }

    /**
     * 设置path的type
     */
    public void setRemindType(String path, int type) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Same rule as counts: an unset type reads as 0, and an equal value is neither stored nor
        // announced.
        int oldType = types.getCount(path);
        if (oldType == type) {
            return;
        }
        types.setCount(path, type);
        notifyTypeChanged(path, type);
    }

    /**
     * Removes the listener from the set of every path it was registered under.
     */
    public void removeMessageListener(RemindMessangChangedListener listener) {
        if (listener == null) {
            return;
        }
        for (Map.Entry<String, Set<RemindMessangChangedListener>> item : messageListeners.entrySet()) {
            Set<RemindMessangChangedListener> listeners = item.getValue();
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                messageListeners.remove(item.getValue());
            }
        }
    }

    public void removeCountListener(RemindCountChangedListener listener) {
        if (listener == null) {
            return;
        }
        for (Map.Entry<String, Set<RemindCountChangedListener>> item : countListeners.entrySet()) {
            Set<RemindCountChangedListener> listeners = item.getValue();
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                countListeners.remove(item.getValue());
            }
        }
    }

    public void removeTypeListener(RemindTypeChangedListener listener) {
        if (listener == null) {
            return;
        }
        for (Map.Entry<String, Set<RemindTypeChangedListener>> item : typeListeners.entrySet()) {
            Set<RemindTypeChangedListener> listeners = item.getValue();
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                typeListeners.remove(item.getValue());
            }
        }
    }
}
