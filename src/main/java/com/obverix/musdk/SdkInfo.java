/*
 * Exposes the SDK version as a compile-time string constant.
 */
package com.obverix.musdk;

public class SdkInfo {

    public static final String VERSION = "0.0.2";

}
