/*
 * Receives start and stop signals for a loading indicator, driven by the Loading module.
 */
package com.cyvonex.libs.hyper;

public interface LoadingListener {
    void onStart();

    void onStop();
}
