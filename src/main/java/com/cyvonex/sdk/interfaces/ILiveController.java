/*
 * Lifecycle contract of start, pause, resume and release, with no enforced order.
 */
package com.cyvonex.sdk.interfaces;

public interface ILiveController {

    void start();

    void pause();

    void resume();

    void release();

}
