/*
 * Declares one callback that receives a microphone control response as a message string.
 */
package com.cyvonex.raptor.interfaces;

public interface MicCtrlResponseCallback {
    void onMicCtrlResponse(String msg);
}
