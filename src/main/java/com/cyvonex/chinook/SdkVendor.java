/*
 * The four SDK vendor choices, in declaration order.
 */
package com.cyvonex.chinook;

public enum SdkVendor {
  DBY,
  CYVONEX,
  TENCENT,
  AGORA
}
