/*
 * Exposes one shared Gson instance so callers avoid creating their own.
 */
package com.cyvonex.sdk.falcon.ppt.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
