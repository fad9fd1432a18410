/*
 * Lazily creates one shared Gson instance, using double-checked locking, for the push code to
 * reuse.
 */
package push2;

import com.google.gson.Gson;

public class GsonHolder {
    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonHolder.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
