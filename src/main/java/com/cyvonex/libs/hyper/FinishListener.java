/*
 * Callback to close the host, used by History.back when there is no earlier page.
 */
package com.cyvonex.libs.hyper;

public interface FinishListener {
    void onFinish();
}
