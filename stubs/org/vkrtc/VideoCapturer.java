// Stand-in for the app's renamed WebRTC build (org.vkrtc, not published): a source of camera frames and the observer it feeds.
// This fork's observer also has onByteBufferFrameCaptured(com.calberix.VideoBuffer), a type of the app's own
// com/calberix (not yet in the build); it is left out so that stubs/ compiles without it.
package org.vkrtc;

import android.content.Context;

public interface VideoCapturer {
    interface CapturerObserver {
        void onCapturerStarted(boolean success);

        void onCapturerStopped();

        void onTextureFrameCaptured(int width, int height, int oesTextureId, float[] transformMatrix, int rotation, long timestamp);

        void onFrameCaptured(VideoFrame frame);
    }

    void initialize(Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();

    boolean isScreencast();
}
