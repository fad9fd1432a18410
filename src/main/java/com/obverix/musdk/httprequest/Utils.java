/*
 * Helpers for closing resources without raising errors and for converting a JSON string with Gson.
 */
package com.obverix.musdk.httprequest;

import com.google.gson.Gson;

import java.io.Closeable;
import java.lang.reflect.Type;

/**
 * 工具类
 */
public class Utils {

    /**
     * Any exception from close() is swallowed, and null is ignored.
     */
    public static void CloseQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {

            }
        }
    }


    /**
     * 把jsonString转需要的目标Type
     */
    public static <T> T fromJson(String jsonString, Type type) {
        if (type == null) {
            throw new IllegalArgumentException("type cannot be null");
        }

        // A null body yields null for every target type.
        if (jsonString == null) {
            return null;
        }

        // A String target returns the raw text unparsed, so a non-JSON body can still be read as a
        // String.
        if (type.equals(String.class)) {
            return (T)jsonString;
        }

        Gson g = new Gson();
        return g.fromJson(jsonString, type);
    }

}
