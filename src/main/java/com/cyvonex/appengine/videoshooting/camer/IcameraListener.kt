/*
 * Single-method callback that hands a possibly null SurfaceTexture to its implementer.
 */
package com.cyvonex.appengine.videoshooting.camer

import android.graphics.SurfaceTexture

interface IcameraListener {
    fun onCameraListener(texure: SurfaceTexture?)
}
