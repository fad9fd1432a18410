/*
 * Holds two mutable static values that any part of the app can read or set.
 */
package app.datetime;

/**
 * 应用全局标志位
 */
public class AppFlags {
    public static String cachedBizType;

    public static boolean enabled ;
}
