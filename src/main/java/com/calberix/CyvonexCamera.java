/*
 * Runs one camera capture session and passes its frames and events to the owner's Callback.
 * startCapture turns a quality level into a VideoConfig, builds a Camera1 capturer and a
 * VideoSource, and starts it. Byte-buffer frames reach onCameraData. Camera errors, first-frame
 * and close events are relayed to the Callback. The mClosed flag is shared by the frame observer
 * and the control methods, so frames that arrive after stopCapture are dropped. startCapture stops
 * any earlier session first.
 */
package com.calberix;

import android.content.Context;
import android.util.Log;

import com.util.Resolution;

import org.vkrtc.CameraVideoCapturer;
import org.vkrtc.VideoCapturer;
import org.vkrtc.VideoFrame;

public class CyvonexCamera {
    private static final String TAG = "CyvonexCamera";
    private final Context mContext;
    private final Callback mCallback;
    /**
     * stopCapture sets this true before teardown, and it is cleared only after a new source has
     * started; it gates both frame delivery and switchCamera.
     */
    private boolean mClosed = false;
    private VideoSource mVideoSource;

    public interface Callback {
        void onCameraData(VideoBuffer vb);
        void onCameraError(String error);
        void onCameraClosed();
        void onFirstFrameAvailable();
    }

    public CyvonexCamera(Context context, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
        mClosed = false;
    }

    /**
     * Only error, first-frame and closed events reach the Callback; disconnect, freeze and opening
     * events are only logged.
     */
    private  CameraVideoCapturer.CameraEventsHandler cameraEventsHandler = new CameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String errorDescription) {
            Log.e(TAG, "onCameraError:" + errorDescription);
            mCallback.onCameraError(errorDescription);
        }

        @Override
        public void onCameraDisconnected() {
            Log.e(TAG, "onCameraDisconnected...");
        }

        @Override
        public void onCameraFreezed(String errorDescription) {
            Log.e(TAG, "onCameraFreezed:" + errorDescription);
        }

        @Override
        public void onCameraOpening(String cameraName) {
            Log.e(TAG, "onCameraOpening:" + cameraName);
        }

        @Override
        public void onFirstFrameAvailable() {
            Log.e(TAG, "onFirstFrameAvailable...");
            mCallback.onFirstFrameAvailable();
        }

        @Override
        public void onCameraClosed() {
            Log.e(TAG, "onCameraClosed...");
            mCallback.onCameraClosed();
        }
    };

    private VideoCapturer createVideoCapturer() {
        return VideoCapturers.createCamera1Capturer(false, cameraEventsHandler);
    }

    public void startCapture(int quality) {
        Resolution.VideoFormat format = Resolution.GetVideoFormatInfo(quality);
        // Preview and output share one size, because the format supplies a single width and
        // height; the format's kbps value becomes the bitrate.
        VideoConfig videoConfig = VideoConfig.builder()
                .previewWidth(format.width)
                .previewHeight(format.height)
                .outputWidth(format.width)
                .outputHeight(format.height)
                .fps(format.fps)
                .outputBitrate(format.kbps)
                .build();

        VideoCapturer.CapturerObserver capturerObserver = new VideoCapturer.CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) { }

            @Override
            public void onCapturerStopped() { }

            @Override
            public void onByteBufferFrameCaptured(VideoBuffer vb) {
                // Drops null buffers and any frame that arrives once stopCapture has set mClosed.
                if (!mClosed && vb != null) {
                    mCallback.onCameraData(vb);
                }
            }

            // Texture and VideoFrame callbacks are ignored, so the only path that delivers data is
            // the byte-buffer one.
            @Override
            public void onTextureFrameCaptured(int i, int i1, int i2, float[] floats, int i3, long l) {

            }

            @Override
            public void onFrameCaptured(VideoFrame videoFrame) {

            }
        };

        // Tears down any running source before making a new one, so repeated starts never leave
        // two sources open; this sets mClosed, which is cleared again below.
        stopCapture();
        VideoCapturer videoCapture = createVideoCapturer();
        mVideoSource = new VideoSource(mContext, videoConfig, videoCapture, capturerObserver);
        mVideoSource.start();
        mClosed = false;
    }

    public void stopCapture() {
        // Set before stop and destroy, so frames delivered during teardown are already ignored.
        mClosed = true;
        if (mVideoSource != null) {
            mVideoSource.stop();
            mVideoSource.destroy();
            mVideoSource = null;
        }
    }

    /**
     * Returns 0 once the switch is requested, and -1 when no source exists or capture has been
     * stopped.
     */
    public int switchCamera() {
        if (mVideoSource != null && !mClosed) {
            mVideoSource.switchCamera();
            return 0;
        }
        return -1;
    }
}
