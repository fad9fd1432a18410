/*
 * Lists the four modes that SeminoleApi.setSdkMode accepts.
 */
package com.cyvonex.seminole;

public enum SdkMode {
    SDK_MODE_UNKNOWNS,
    SDK_MODE_NORMAL,
    SDK_MODE_SIGNAL,
    SDK_MODE_MEDIA
}
