/*
 * Declares one callback that receives a speaker control response as a message string.
 */
package com.cyvonex.raptor.interfaces;

public interface SpeakerCtrlResponseCallback {
    void onSpeakerCtrlResponse(String msg);
}
