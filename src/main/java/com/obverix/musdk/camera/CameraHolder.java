/*
 * Process-wide singleton that holds at most one open android.hardware.Camera and caches every
 * camera's CameraInfo, read once when the holder is first built. Callers get it through
 * instance(), call open(id) for the device and release() when done. open() with a different id
 * releases the current device first, so only one camera is ever held through this holder.
 */
package com.obverix.musdk.camera;

import android.hardware.Camera;

/**
 * Keeps the one open camera of {@link CameraActivity} and the cameras' infos.
 */
public class CameraHolder {

    private static CameraHolder sHolder;

    private Camera mCameraDevice;
    /**
     * -1 means no device is open; release() sets it back, so the next open of any id really opens.
     */
    private int mCameraId = -1;
    private final int mNumberOfCameras;
    private final Camera.CameraInfo[] mInfo;

    public static synchronized CameraHolder instance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    private CameraHolder() {
        mNumberOfCameras = Camera.getNumberOfCameras();
        // The info array is sized and filled once, so cameras attached later are not seen until
        // the process restarts.
        mInfo = new Camera.CameraInfo[mNumberOfCameras];
        for (int i = 0; i < mNumberOfCameras; i++) {
            mInfo[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, mInfo[i]);
        }
    }

    public int getNumberOfCameras() {
        return mNumberOfCameras;
    }

    public Camera.CameraInfo[] getCameraInfo() {
        return mInfo;
    }

    /** Opens the camera, releasing another one held before. */
    public synchronized Camera open(int cameraId) throws CameraHardwareException {
        // Asking again for the same id returns the device already held, for example open(0) twice
        // gives one Camera.
        if (mCameraDevice != null && mCameraId != cameraId) {
            release();
        }
        if (mCameraDevice == null) {
            try {
                mCameraDevice = Camera.open(cameraId);
                mCameraId = cameraId;
            } catch (RuntimeException e) {
                // Camera.open reports busy or missing hardware as a RuntimeException, rethrown
                // here as the checked CameraHardwareException; mCameraId stays unchanged then.
                throw new CameraHardwareException(e);
            }
        }
        return mCameraDevice;
    }

    public synchronized void release() {
        if (mCameraDevice != null) {
            mCameraDevice.release();
            mCameraDevice = null;
            mCameraId = -1;
        }
    }
}
