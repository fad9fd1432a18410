/*
 * Parks ARouter interceptor callbacks by route path so a navigation can be continued or stopped
 * later. register pushes a postcard and callback onto that path's stack. resume and interrupt pop
 * the newest entry and call onContinue or onInterrupt on it, so the entries for one path are
 * settled last in, first out. A single process-wide instance, reached through getInstance, holds
 * the map.
 */
package app.nav;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class RouterInterceptorCenter {
    /**
     * ConcurrentHashMap accepts no null keys, so a null path makes get and put throw
     * NullPointerException.
     */
    public Map<String, Stack<InterceptorEntry>> callbackStacks = new ConcurrentHashMap<>();

    private RouterInterceptorCenter() {
    }

    public static class InterceptorSingletonHolder {
        public static RouterInterceptorCenter instance = new RouterInterceptorCenter();

        private InterceptorSingletonHolder() {
        }
    }

    public static RouterInterceptorCenter getInstance() {
        return InterceptorSingletonHolder.instance;
    }

    /**
     * Drops every parked entry without calling any of their callbacks.
     */
    public void clear() {
        callbackStacks.clear();
    }

    public boolean resume(String path) {
        InterceptorEntry entry = pop(path);
        // An entry missing its postcard or callback is still popped and discarded, and false is
        // returned. False also means nothing was parked for the path.
        if (entry != null && entry.postcard != null && entry.callback != null) {
            entry.callback.onContinue(entry.postcard);
            return true;
        }
        return false;
    }

    public boolean interrupt(String path, String message) {
        InterceptorEntry entry = pop(path);
        if (entry != null && entry.postcard != null && entry.callback != null) {
            entry.callback.onInterrupt(new RuntimeException(message));
            return true;
        }
        return false;
    }

    public final InterceptorEntry pop(String path) {
        Stack<InterceptorEntry> stack = callbackStacks.get(path);
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        return stack.pop();
    }

    public void register(String path, Postcard postcard, InterceptorCallback callback) {
        InterceptorEntry entry = new InterceptorEntry(postcard, callback);
        push(path, entry);
    }

    public void push(String path, InterceptorEntry entry) {
        Stack<InterceptorEntry> stack = callbackStacks.get(path);
        if (stack == null) {
            stack = new Stack<>();
            callbackStacks.put(path, stack);
        }
        stack.push(entry);
    }


    public static class InterceptorEntry {
        public Postcard postcard;
        public InterceptorCallback callback;


        public InterceptorEntry() {

        }

        public InterceptorEntry(Postcard postcard, InterceptorCallback callback) {
            this.postcard = postcard;
            this.callback = callback;
        }
    }
}
