/*
 * Callback reporting whether the overlay permission flow succeeded or why it failed.
 */
package com.cyvonex.appengine.eyeshield;

public interface EyesSwitchListener {
  void onSuccess();
  void onFailure(int errorCode, String errorMsg);
}
