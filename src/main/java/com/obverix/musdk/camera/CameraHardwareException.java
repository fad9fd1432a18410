/*
 * Checked exception that wraps the error raised when the camera could not be opened.
 */
package com.obverix.musdk.camera;

/**
 * The camera could not be opened (in use, no permission or no camera).
 */
public class CameraHardwareException extends Exception {

    public CameraHardwareException(Throwable cause) {
        super(cause);
    }
}
