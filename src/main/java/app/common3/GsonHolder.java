package app.common3;

import com.google.gson.Gson;

/**
 * use {@link com.google.gson.Gson} by getting it from this Holder
 */

public class GsonHolder {

    public static Gson gson;

    public static Gson getGson() {
        // Double-checked locking; the field is not volatile, so another thread may see a partly
        // built instance.
        if (null == gson) {
            synchronized (GsonHolder.class) {
                if (null == gson) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
