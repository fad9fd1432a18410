/*
 * GLSurfaceView that draws the camera through a CameraRender with OpenGL ES 2 and redraws only
 * when the renderer requests it. Each IRecorder call and the listener setter are posted with
 * queueEvent, so they run on the GL thread in call order, not on the caller's thread.
 */
package com.cyvonex.appengine.videoshooting.core

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.SurfaceHolder

import com.cyvonex.appengine.videoshooting.encoder.OnEncoderLisener

class CameraView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : GLSurfaceView(context, attrs), IRecorder {

    private var renderer: CameraRender? = null
    /**
     * Kept so the queued lambda passes the latest listener to the renderer.
     */
    private var onencoderlisener: OnEncoderLisener? = null

    init {
        //设置 EGL 版本号
        setEGLContextClientVersion(2)
        renderer = CameraRender(this)
        //设置 GLSurfaceView 渲染器
        setRenderer(renderer)
        //设置渲染模式为按需渲染
        renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
    }


    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Filters and the camera are released on the GL thread before the GL surface is torn down.
        queueEvent {
            renderer?.onSurfaceDestroyed()
        }
        super.surfaceDestroyed(holder)
    }

    fun setEncoderLisener(listener: OnEncoderLisener?) {
        this.onencoderlisener = listener
        queueEvent {
            renderer?.setVideoShootingLisener(onencoderlisener)
        }
    }

    override fun setVideoPath(path: String?) {
        if (renderer == null) {
            return
        }
        queueEvent {
            // The renderer reads this path only while building its player in onSurfaceCreated, so
            // it has to run before that to take effect.
            renderer?.setVideoPath(path)
        }
    }

    override fun startRecord() {
        if (renderer == null) {
            return
        }
        queueEvent {
            renderer?.startRecord()
        }
    }

    override fun stopRecord(isComplete: Boolean) {
        if (renderer == null) {
            return
        }
        queueEvent {
            // With isComplete false the renderer treats the stop as a pause and posts no
            // completion callback.
            renderer?.stopRecord(isComplete)
        }
    }

    override fun swapCamera() {
        queueEvent {
            renderer?.swapCamera()
        }
    }

    override fun swichBeauty(beautyType: Boolean) {
        queueEvent {
            renderer?.swichBeauty(beautyType)
        }
    }

}
