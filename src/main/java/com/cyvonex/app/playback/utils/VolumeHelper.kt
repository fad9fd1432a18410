/*
 * Reads the music-stream level of the system audio service, shows a rate-limited toast when it is
 * zero, and forwards volume-change broadcasts to volumeChangeListener. registerReceiver registers
 * a receiver that holds this helper only weakly; unregisterReceiver removes it and also clears the
 * listener.
 */
package com.cyvonex.app.playback.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.widget.Toast

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import java.lang.ref.WeakReference

class VolumeHelper(private val mContext: Context) {

    /**
     * Fetched through the application context; the nullable type feeds the -1 and 15 fallbacks
     * below.
     */
    private val audioManager: AudioManager? = mContext.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    interface VolumeChangeListener {
        fun onVolumeChanged(volume: Int)
    }

    private var volumeReceiver: VolumeBroadcastReceiver? = null
    private var registered = false

    /**
     * Only an exact 0 triggers the toast, so -1 (no audio manager) never does; with lastToastTime
     * at 1000, a call at 1400 is dropped and one at 1501 shows.
     */
    fun showMutedToast(context: Context) {
        if (getCurrentVolume() == 0) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastToastTime > 500) {
                lastToastTime = currentTimeMillis
                Toast.makeText(context, "您已静音，调大音量才能听见哦", Toast.LENGTH_SHORT).show()
            }
        }
    }

    var volumeChangeListener: VolumeChangeListener? = null

    fun getCurrentVolume() = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1

    fun getMaxVolume() = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 15

    fun registerReceiver() {
        volumeReceiver = VolumeBroadcastReceiver(this)
        val filter = IntentFilter().apply {
            addAction(volumeChangedAction)
        }
        mContext.registerReceiver(volumeReceiver, filter)
        registered = true
    }

    /**
     * On success the listener is cleared too, so it must be set again after a new
     * registerReceiver; if the platform throws, registered stays true.
     */
    fun unregisterReceiver() {
        if (registered) {
            try {
                mContext.unregisterReceiver(volumeReceiver)
                volumeChangeListener = null
                registered = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Once the helper has been collected, helperRef yields null and broadcasts are ignored.
     */
    class VolumeBroadcastReceiver(VolumeUtils: VolumeHelper) : BroadcastReceiver() {
        private val helperRef = WeakReference(VolumeUtils)
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (volumeChangedAction == intent.action) {
                // A missing extra reads as -1, which never equals STREAM_MUSIC, so such broadcasts
                // are skipped.
                val streamType = intent.getIntExtra(volumeStreamTypeExtra, -1)
                if (streamType == AudioManager.STREAM_MUSIC) {
                    helperRef.get()?.apply {
                        volumeChangeListener?.apply {
                            // The level is re-read from the audio manager, not taken from the
                            // intent.
                            val volume = getCurrentVolume()
                            if (volume >= 0) {
                                onVolumeChanged(volume)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        var volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION"
        var volumeStreamTypeExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE"
    }

    private var lastToastTime = 0L
}
