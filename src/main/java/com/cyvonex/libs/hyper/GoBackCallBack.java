/*
 * Receives the index passed to the script bridge's history.go call.
 */
package com.cyvonex.libs.hyper;

public interface GoBackCallBack {
    void onCallGoBack(int index);
}
