// Stand-in for the app's renamed WebRTC build (org.vkrtc, not published): a camera capturer and the camera events it reports.
package org.vkrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    void switchCamera();
}
