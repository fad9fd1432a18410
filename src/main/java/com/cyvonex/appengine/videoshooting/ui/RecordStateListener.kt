/*
 * Connects the record button's start, stop and progress callbacks to the owning activity. It
 * starts and stops the camera recording, keeps the activity's isRecord flag in step, hides the
 * camera-switch and beauty controls while recording, and updates the elapsed-time label.
 */
package com.cyvonex.appengine.videoshooting.ui

import android.view.View

import com.cyvonex.appengine.videoshooting.utils.FileUtils
import com.cyvonex.appengine.videoshooting.wiget.RecordButton

import kotlinx.android.synthetic.main.videoshooting_activity_record.*

class RecordStateListener(private val activity: RecordVideoActivity) : RecordButton.OnChangedListener {
    override fun onRecordStart() {
        activity.camerView.startRecord()
        activity.isRecord = true
        // These four controls are hidden only while recording. onRecordStop shows the same four
        // again.
        activity.gone( activity.btnReverse, activity.btnBeauty, activity.tvRevese, activity.tvBeauty)
    }

    override fun onRecordStop() {
        activity.isRecord = false
        activity.camerView.stopRecord(true)
        activity.visible(activity.btnReverse, activity.btnBeauty, activity.tvRevese, activity.tvBeauty)
    }

    override fun onRecording(time: Long) {
        // The label is changed inside runOnUiThread because views may only be touched on the UI
        // thread.
        activity.runOnUiThread(Runnable {
            // A time of 0 hides the label instead of showing a zero reading.
            if (time == 0L) {
                activity.recordTime.visibility = View.INVISIBLE
            } else {
                val recordTime: String = FileUtils.time(time.toInt())
                activity.recordTime.text = recordTime
                activity.recordTime.visibility = View.VISIBLE
            }
        })
    }

}
