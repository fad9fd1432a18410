/*
 * Callback that receives an outcome flag and an error message for an operation.
 */
package com.obverix.musdk;

public interface ResultCallback {

    void onReceiveResult(boolean isPositiveResult, String errorMessage);

}
