/*
 * Static JNI bridge to the native library: mixes byte arrays using two float weights, and passes a
 * string through native code.
 */
package com.cyvonex.record.utils;

/**
 * 此类是音视频JNi工具类
 */

public class AudioJniUtils {

    /**
     * 混音处理
     */
    public static native byte[] audioMix(byte[] destData,
                                         byte[] srcData,
                                         byte[]mixData,
                                         float weightPercent,
                                         float srcPercent);
    //加载So库
    static {
        // Loads the native library when the class is first initialized, before any native method
        // runs.
        System.loadLibrary("native-lib");
    }

    /**
     * JNI通话检测
     */
    public static native String putString(String putString);

}
