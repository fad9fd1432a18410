/*
 * Declares one callback that receives a camera control response as a message string.
 */
package com.cyvonex.raptor.interfaces;

public interface CameraCtrlResponseCallback {
    void onCameraCtrlResponse(String msg);
}
