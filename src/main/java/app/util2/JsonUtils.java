/*
 * Parses JSON into the given type with a new Gson, returning null whenever parsing throws.
 */
package app.util2;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    public static <T> T fromJson(String msg, Type type) {
        T bean = null;
        try {
            bean = new Gson().fromJson(msg, type);
        } catch (Exception e) {
            // unparsable input yields null
        }
        return bean;
    }
}
