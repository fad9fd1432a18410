/*
 * SDK mode choices, with an unknown value declared first.
 */
package com.cyvonex.chinook;

public enum SdkMode {
  SDK_MODE_UNKNOWNS,
  SDK_MODE_NORMAL,
  SDK_MODE_SIGNAL,
  SDK_MODE_MEDIA
}
