/*
 * OpenGL renderer for a camera preview that draws each frame through a chain of filters and, while
 * recording, passes the result to a video encoder. onSurfaceCreated makes two textures (slot 0 for
 * the camera, slot 1 for a MediaPlayer), the player and the filters. onSurfaceChanged restarts the
 * preview and sizes the filters. onDrawFrame runs camera, optional beauty, video overlay and
 * screen filters, each taking the previous stage's texture id. startRecord builds a muxer with
 * video and audio encoders. The encoder listener keeps the prepared video encoder and reports
 * completion after stopRecord unless the stop was a pause.
 */
package com.cyvonex.appengine.videoshooting.core

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.MediaPlayer
import android.opengl.EGL14
import android.opengl.GLSurfaceView
import android.text.TextUtils
import android.util.Log
import android.view.Surface

import com.cyvonex.appengine.videoshooting.camer.CameraHelper
import com.cyvonex.appengine.videoshooting.camer.IcameraListener
import com.cyvonex.appengine.videoshooting.encoder.CallbackDelivery
import com.cyvonex.appengine.videoshooting.encoder.MediaAudioEncoder
import com.cyvonex.appengine.videoshooting.encoder.MediaEncoder
import com.cyvonex.appengine.videoshooting.encoder.MediaMuxerWrapper
import com.cyvonex.appengine.videoshooting.encoder.MediaVideoEncoder
import com.cyvonex.appengine.videoshooting.encoder.OnEncoderLisener
import com.cyvonex.appengine.videoshooting.filter.BeautyFilter
import com.cyvonex.appengine.videoshooting.filter.CameraFilter
import com.cyvonex.appengine.videoshooting.filter.ScreenFilter
import com.cyvonex.appengine.videoshooting.filter.VideoFileter
import com.cyvonex.appengine.videoshooting.player.IPlayerUpdateListener
import com.cyvonex.appengine.videoshooting.utils.OpenGLUtils

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class CameraRender(private val cameraView: CameraView) : GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener, IRecorder, IPlayerUpdateListener, IcameraListener {

    private var surfaceWidth: Int = 0
    private var surfaceHeight: Int = 0

    /**
     * Read on every onDrawFrame, so swichBeauty changes the very next frame.
     */
    private var isBeautySelector = true

    /**
     * Read only by initVideoPlayer during onSurfaceCreated, so a path set later does not reach the
     * player.
     */
    private var videoPath: String? = ""

    private var mCameraTexure: SurfaceTexture? = null
    private var mVideoTexure: SurfaceTexture? = null

    /**
     * Slot 0 backs the camera SurfaceTexture and slot 1 the video player's SurfaceTexture.
     */
    private var textTureid = IntArray(2)

    private var cameraFilter: CameraFilter? = null
    private var beautyFilter: BeautyFilter? = null
    private var screenFilter: ScreenFilter? = null
    private var videoFilter: VideoFileter? = null

    private lateinit var videoPlayer: MediaPlayer

    private val cameraHelper = CameraHelper(this)

    private var mMuxer: MediaMuxerWrapper? = null
    /**
     * True after stopRecord(false). It stops onStopped from posting the completion callback, and
     * startRecord resets it.
     */
    private var paseRecord: Boolean = false
    private var mVideoEncoder: MediaVideoEncoder? = null
    private var shotvideoListener: OnEncoderLisener? = null
    /**
     * The screen filter's output texture from the latest frame, shared with the video encoder when
     * it is prepared.
     */
    private var recordTextureId: Int = 0
    /**
     * Filled from the muxer's file path in stopRecord, before stopping, so onStopped can deliver
     * it.
     */
    private var savePath: String? = null

    private val mMediaEncoderListener = object : MediaEncoder.MediaEncoderListener {
        override fun onPrepared(encoder: MediaEncoder) {
            if (encoder is MediaVideoEncoder) {
                // Encoders are not kept by startRecord, so this is how the video encoder becomes
                // reachable for frameAvailableSoon.
                mVideoEncoder = encoder
                // Passes the EGL context current on the calling thread and the screen filter's
                // output texture.
                mVideoEncoder?.setEglContext(
                    EGL14.eglGetCurrentContext(),
                    recordTextureId
                )
            }
        }

        override fun onStopped(encoder: MediaEncoder) {
            Log.d("hsl", "onStopped: ")
            val shotvideoListener = shotvideoListener
            // Only the video encoder's stop is reported, once per recording, and only when it was
            // not a pause and a listener is set.
            if (!paseRecord && encoder is MediaVideoEncoder && shotvideoListener != null) {
                CallbackDelivery.getInstance().post(
                    OnEncoderLisener.StopRecordRunner(
                        shotvideoListener,
                        savePath
                    )
                )
            }
        }
    }

    init {
        CallbackDelivery.getInstance()
    }


    override fun onCameraListener(texure: SurfaceTexture?) {
        // Replaces the texture that onSurfaceChanged hands to startPreview.
        mCameraTexure = texure
    }


    override fun onDrawFrame(gl: GL10) {
        //这里的id对应的实际上就是textureid
        cameraFilter?.let {
            // Nothing is drawn until onSurfaceCreated has built the filters; until then
            // cameraFilter is null.
            var text = it.onDraw(textTureid[0])

            if (isBeautySelector) {
                beautyFilter?.let {
                    text = it.onDraw(text)
                }
            }


            videoFilter?.let {
                // Combines the processed camera texture with the video player's texture in slot 1.
                text = it.draw(text, textTureid[1])
            }

            //显示
            recordTextureId = screenFilter!!.onDraw(text)

            mVideoEncoder?.frameAvailableSoon()
        }
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        // Both camera and video textures use this listener, so a new frame from either source
        // schedules one render in the on-demand mode.
        cameraView.requestRender()
    }


    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        Log.d("hsl", "onSurfaceChanged: ")
        // The preview is stopped and restarted on every size change so it binds to the current
        // camera texture.
        cameraHelper.stopPreview()
        cameraHelper.startPreview(mCameraTexure)

        surfaceWidth = width
        surfaceHeight = height

        cameraFilter?.setSize(width, height)
        videoFilter?.setSize(width, height)
        beautyFilter?.setSize(width, height)
        screenFilter?.setSize(width, height)
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        Log.d("hsl", "onSurfaceCreated: ")

        // The front camera is prepared before CameraFilter reads cameraPreSize below.
        cameraHelper.prepare(Camera.CameraInfo.CAMERA_FACING_FRONT)


        textTureid = OpenGLUtils.createTextureID(2)

        //camera的纹理
        val mCameratexure = SurfaceTexture(textTureid[0])
        mCameratexure.setOnFrameAvailableListener(this)
        mCameraTexure = mCameratexure

        //video的纹理
        val mVideotexure = SurfaceTexture(textTureid[1])
        mVideotexure.setOnFrameAvailableListener(this)
        mVideoTexure = mVideotexure

        //视频播放器
        initVideoPlayer()

        cameraFilter = CameraFilter(cameraView.context, mCameraTexure, cameraHelper.cameraPreSize)
        videoFilter = VideoFileter(cameraView.context, mVideoTexure)
        beautyFilter = BeautyFilter(cameraView.context)
        screenFilter = ScreenFilter(cameraView.context)
    }

    fun onSurfaceDestroyed() {
        Log.d("hsl", "onSurfaceDestroyed: ")
        // Runs only if setup finished, since screenFilter is assigned last in onSurfaceCreated;
        // videoPlayer is set by then too.
        screenFilter?.let {
            it.release()
            beautyFilter?.release()
            cameraFilter?.release()
            videoFilter?.release()

            videoPlayer.stop()
            videoPlayer.release()
            cameraHelper.destroy()
        }

    }

    override fun setVideoPath(path: String?) {
        this.videoPath = path
    }

    //播放器
    private fun initVideoPlayer() {
        videoPlayer = MediaPlayer()
        videoPlayer.setSurface(Surface(mVideoTexure))
        videoPlayer.setVolume(0.5f, 0.5f)
        // With no path the player gets no data source; otherwise it is prepared on this thread and
        // put at the start.
        if (!TextUtils.isEmpty(videoPath)) {
            videoPlayer.setDataSource(videoPath)
            videoPlayer.prepare()
            videoPlayer.seekTo(0)
        }
    }

    fun setVideoShootingLisener(listener: OnEncoderLisener?) {
        this.shotvideoListener = listener
    }

    override fun startRecord() {
        screenFilter?.takeScreenShot(shotvideoListener)
        paseRecord = false

        videoPlayer.start()

        try {
            mMuxer = MediaMuxerWrapper(cameraView.context, ".mp4")
            // The encoders are built with the muxer and listener but not stored here. The
            // recording size is the last surface size from onSurfaceChanged.
            MediaVideoEncoder(mMuxer, mMediaEncoderListener, surfaceWidth, surfaceHeight)
            MediaAudioEncoder(mMuxer, mMediaEncoderListener)
            mMuxer?.prepare()
            mMuxer?.startRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun stopRecord(isComplete: Boolean) {
        Log.d("hsl", "stopRecord: ")
        if (!isComplete) {
            paseRecord = true
        }
        screenFilter?.takeScreenShot(null)
        cameraHelper.stopPreview()

        // Clearing mMuxer makes a second stopRecord skip the muxer, and savePath is read before
        // stopRecording so onStopped can use it.
        mMuxer?.let {
            savePath = it.filePath
            it.stopRecording()
            mMuxer = null
        }

        System.gc()
    }

    override fun swapCamera() {
        cameraHelper?.swapCamera()
    }

    override fun swichBeauty(beautyType: Boolean) {
        this.isBeautySelector = beautyType
    }
}
