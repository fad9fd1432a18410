/*
 * Logging facade in which each of the ten methods, tagged or untagged, has an empty body, so calls
 * print nothing. Callers still build their message strings before calling.
 */
package cn.com.cyvonex.room.utils;

@SuppressWarnings("UnusedDeclaration") public class L
    {
  public static final boolean DEBUG = false;
  public static final String TAG = "room";

  public static void v(Object msg) {
  }

  public static void d(Object msg) {
  }

  public static void i(Object msg) {
  }

  public static void w(Object msg) {
  }

  public static void e(Object msg) {
  }

  public static void v(String tag, Object msg) {
  }

  public static void d(String tag, Object msg) {
  }

  public static void i(String tag, Object msg) {
  }

  public static void w(String tag, Object msg) {
  }

  public static void e(String tag, Object msg) {
  }
}
