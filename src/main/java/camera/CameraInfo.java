/*
 * Holds an opened Camera together with its id, facing and orientation. All four fields are final
 * and are set once in the constructor; the getters only return them.
 */
package camera;

import android.hardware.Camera;

import com.cyvonex.app.library.qrcode.camera.open.CameraFacing;

/**
 * 相机信息
 * Camera ID-id
 * Camera camera-Camera对象
 * CameraFacing - 前后置摄像头
 * 顺时针旋转多少度
 */

public final class CameraInfo {
    public final int cameraId;
    public final Camera camera;
    public final CameraFacing facing;
    public final int orientation;

    public CameraInfo(int cameraId, Camera camera, CameraFacing facing, int orientation) {
        this.cameraId = cameraId;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return camera;
    }

    public CameraFacing getFacing() {
        return facing;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public String toString() {
        // For example, camera id 1 with orientation 270 prints as "Camera #1 : " followed by the
        // facing value and ",270".
        return "Camera #" + cameraId + " : " + facing + "," + orientation;
    }

}
