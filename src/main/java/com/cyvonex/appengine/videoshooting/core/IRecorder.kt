/*
 * Recording controls shared by CameraView and CameraRender: start, stop or pause, camera swap,
 * background video path and beauty toggle.
 */
package com.cyvonex.appengine.videoshooting.core

import java.io.IOException

interface IRecorder {
    //开始录制视频
    @Throws(IOException::class)
    fun startRecord()

    //停止录制视频
    fun stopRecord(isComplete: Boolean)

    /**
     * 切换摄像头
     *
     * @see Camera.CameraInfo.CAMERA_FACING_FRONT
     *
     * @see Camera.CameraInfo.CAMERA_FACING_BACK
     */
    fun swapCamera()

    fun setVideoPath(path: String?)

    fun swichBeauty(beautyType: Boolean)
}
