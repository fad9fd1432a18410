/*
 * Callbacks for a camera permission outcome: success, failure or ask again.
 */
package com.cyvonex.app.lib.hybrid.iinterface;

public interface CameraPermissionListener {
    void cameraPermissionSucceed();

    void cameraPermissionFailed();

    void cameraPermissionAskAgain();

}
