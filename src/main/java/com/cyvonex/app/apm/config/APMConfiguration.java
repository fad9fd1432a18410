/*
 * Holds the settings shared by the monitor configs below: the KEY_CONFIG constants name the
 * thread, block, fps, cpu and memory sections, and the LOG_LEVEL constants name the detail and
 * summary levels.
 */
package com.cyvonex.app.apm.config;

import androidx.annotation.Keep;

@Keep
public class APMConfiguration {
    public static final String KEY_CONFIG_THREAD = "thread";
    public static final String KEY_CONFIG_BLOCK = "block";
    public static final String KEY_CONFIG_FPS = "fps";
    public static final String KEY_CONFIG_CPU = "cpu";
    public static final String KEY_CONFIG_MEMORY = "memory";
    public static final String LOG_LEVEL_DETAIL = "detail";
    public static final String LOG_LEVEL_SUMMARY = "summary";

    public String logLevel;
    public boolean enabled;

}
