/*
 * Lazily creates one shared Gson with a double-checked lock on the class, so it is built only on
 * first use.
 */
package gson;

import com.google.gson.Gson;

/**
 *  获取Gson
 *
 */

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
