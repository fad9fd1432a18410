/*
 * Holds a compile-time switch for debug logging, which is off.
 */
package com.cyvonex.sdk.yuvplayer.config;

/**
 * 调试使用打印日志,上线时需要注意
 */

public class DebugConfig {

    public static final boolean DEBUG = false;
}
