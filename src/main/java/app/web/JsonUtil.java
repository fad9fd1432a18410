/*
 * Parses JSON into the given type with a new Gson each call, returning null instead of throwing
 * when parsing fails.
 */
package app.web;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    public static <T> T fromJson(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception ignored) { }
        return null;
    }
}
