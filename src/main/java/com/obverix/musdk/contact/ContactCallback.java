/*
 * Reports a picked contact's name and mobile, or an error code and message.
 */
package com.obverix.musdk.contact;

public interface ContactCallback {
  void onSuccess(String name, String mobile);
  void onFailed(int errCode, String errMsg);
}
