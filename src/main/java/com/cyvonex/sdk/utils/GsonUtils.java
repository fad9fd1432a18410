/*
 * Shares one default Gson instance, which is thread-safe, so callers reuse it instead of building
 * new ones.
 */
package com.cyvonex.sdk.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static Gson gson =new Gson();

    public static Gson getGson() {
        return gson;
    }
}
