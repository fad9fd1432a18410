/*
 * Gives every caller the same Gson instance, created once at class load.
 */
package cn.com.cyvonex.room.utils;

import com.google.gson.Gson;

public class GsonUtils {

  private static Gson gson = new Gson();

  public static Gson getGson() {
    return gson;
  }
}
