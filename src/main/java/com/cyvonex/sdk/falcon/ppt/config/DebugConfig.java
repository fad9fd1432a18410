/*
 * Holds one compile-time flag that other code reads to turn on debug behaviour.
 */
package com.cyvonex.sdk.falcon.ppt.config;

public class DebugConfig {
    public static final boolean DEBUG = true;
}
