/*
 * Log levels as single-bit flags, so several can be combined into one mask and tested with bitwise
 * operations.
 */
package com.cyvonex.appengine.vklog;

public class VKAELevel {
    public static final int LOG_V = 0x01;
    public static final int LOG_D = 0x02;
    public static final int LOG_I = 0x04;
    public static final int LOG_W = 0x08;
    public static final int LOG_E = 0x10;
}
