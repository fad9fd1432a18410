/*
 * Releases the MediaPlayer held in the Ref once playback completes, then clears the Ref.
 */
package com.cyvonex.showtimeparent.activity

import android.media.MediaPlayer

import kotlin.jvm.internal.Ref

class ReleasePlayerOnCompletion(private val ref:Ref.ObjectRef<MediaPlayer?>):MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer?) {
        ref.element?.release()
        ref.element = null
    }
}
