/*
 * Bridges a native engine to the device camera. Native code constructs it with its engine handle,
 * then calls startPreview, stopPreview and switchCamera. Camera callbacks push frames and status
 * codes back through static native methods tagged with that handle. setVideoProfile must run
 * before startPreview for its value to reach the capture, which otherwise uses profile 0.
 */
package com.vellaLix;

import android.content.Context;
import android.util.Log;

import com.calberix.VideoBuffer;
import com.calberix.VideoSource;
import com.calberix.CyvonexCamera;

public class RtcEngineForJni {
    private static final String TAG = "RtcEngineForJni";
    private  long                   mNativeHandle;
    public static Context           mContext = null;
    private int                     mProfile = 0;
    private VideoSource             mVideoSource;
    private CyvonexCamera mCamera;

    @CalledByNative
    public void  Destory(){}

    private static native int nativePutYuvData(VideoBuffer buffer, long engine);
    private static native int nativeNotfiy(int code, String msg, long engine);

    @CalledByNative
    public RtcEngineForJni(Context context,long engine) {
        mNativeHandle = 0;

        Log.e(TAG, "" + RtcEngineEnum.VERSION);

        mContext = context;
        // Each callback forwards to native code with mNativeHandle; notification codes 1, 2 and 3
        // match RtcEngineEnum's ERR_START_CAMERA, CAMERA_CLOSED and FRAMEAVAILABLE.
        mCamera  = new CyvonexCamera(mContext, new CyvonexCamera.Callback() {

            @Override
            public void onCameraData(VideoBuffer buffer) {
                nativePutYuvData(buffer,mNativeHandle);
            }

            @Override
            public void onCameraClosed() {
                nativeNotfiy(2,"onCameraClosed",mNativeHandle);
            }

            @Override
            public void onFirstFrameAvailable() {
                nativeNotfiy(3,"onFirstFrameAvailable",mNativeHandle);

            }

            @Override
            public void onCameraError(String error) {
                nativeNotfiy(1,"onCameraError:"+error,mNativeHandle);
            }
        });
        // Callbacks read mNativeHandle when they fire, so any that run before this assignment pass
        // 0.
        mNativeHandle = engine;
    }

    public void setVideoProfile(int profile) {
        mProfile = profile;
    }

    /**
     * Returns 0 whatever the camera does.
     */
    @CalledByNative
    public int startPreview() {
        mCamera.startCapture(mProfile);
        return 0;
    }

    @CalledByNative
    public int stopPreview() {
        mCamera.stopCapture();
        return 0;
    }

    @CalledByNative
    public int switchCamera() {
        mCamera.switchCamera();
        return 0;
    }
}
