/*
 * Previews the merged video stored under the name "combin.mp4" in FileUtils' video folder. On
 * next, it hands result, with savePath pointed at that file, to UstSelectCoverActivity. initData
 * reads result from the extras and starts the player only when both result and the path exist. The
 * close button and back both open a confirm dialog, and confirming returns RESULT_OK with
 * pager_code 1.
 */
package com.cyvonex.showtimeparent.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.VideoView

import com.cyvonex.showtimeparent.R
import com.cyvonex.showtimeparent.base.BaseActivity
import com.cyvonex.showtimeparent.dialog.DialogUtils
import com.cyvonex.showtimeparent.hyperbride.ShowTimeResulte
import com.cyvonex.showtimeparent.player.SuperVideoView

import com.cyvonex.showtimeparent.utils.FileUtils
import com.cyvonex.showtimeparent.common.SensorsConstant

class UstVideoPlayerActivity : BaseActivity() {

    private lateinit var mVideoPath: String
    private var result: ShowTimeResulte? = null


    override fun setListeners() {
        findViewById<SuperVideoView>(R.id.videoPlayer)?.setOnClickVideoListener(object : SuperVideoView.OnVideoClickListener {

            override
            fun OnClicNext() {
                try {
                    SensorsConstant.getInstance().track(this@UstVideoPlayerActivity, "parent_showtime_ust_previewnext")
                    val intent = Intent(this@UstVideoPlayerActivity, UstSelectCoverActivity::class.java)
                    val bundle = Bundle()
                    // savePath tells the cover screen which file to take frames from. If result is
                    // null, no extras are sent and the cover screen sets nothing up.
                    result?.savePath = mVideoPath
                    if (result != null) {
                        bundle.putSerializable("ust_data", result)
                    }
                    intent.putExtras(bundle)
                    // The request code is not checked in onActivityResult. This screen finishes
                    // right after the launch, so the cover screen takes its place.
                    startActivityForResult(intent, 0xF001)
                    this@UstVideoPlayerActivity.finish()
                } catch (e: Exception) {

                }
            }

            override
            fun onClicClose() {
                showExitDialog()
                // Tracked with type 3 after the dialog has been shown.
                SensorsConstant.getInstance().addParams("type", "3").track(this@UstVideoPlayerActivity, "parent_showtime_ust_back")
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ust_video_player
    }


    override fun initData() {
        intent.extras?.getSerializable("ust_data")?.let {
            result = it as ShowTimeResulte
        }

        mVideoPath = FileUtils.getUstVideoPath("combin.mp4")

        // Without a result or a path, the player is never registered and gets no video, while
        // listeners set in setListeners stay attached.
        if (result == null || TextUtils.isEmpty(mVideoPath)) {
            return
        }
        findViewById<SuperVideoView>(R.id.videoPlayer).register(this)
        SensorsConstant.getInstance().track(this, "parent_showtime_ust_preview")
        findViewById<SuperVideoView>(R.id.videoPlayer)?.setVideoPath(mVideoPath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with pager_code 1 closes this screen. A missing extra also counts as 1,
        // while 2 from a back press on the cover screen leaves it open.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val integer = data?.getIntExtra("pager_code", 1)
        if (integer == 1) {
            // Reuses the intent this screen was started with as result data, so the caller also
            // gets its original extras, such as ust_data.
            intent.putExtra("pager_code", 1)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<VideoView>(R.id.videoView)?.stopPlayback()
    }

    override fun onPause() {
        super.onPause()
        // Forwards pause and resume to the player so playback follows the activity lifecycle.
        findViewById<SuperVideoView>(R.id.videoPlayer)?.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<SuperVideoView>(R.id.videoPlayer)?.onResume()
    }

    /**
     * The left button only hides the dialog. The right button hides it, then closes with RESULT_OK
     * and pager_code 1 on the launching intent. If building the dialog throws, the exception is
     * swallowed, and close or back then does nothing.
     */
    private fun showExitDialog() {
        try {
            DialogUtils.create(supportFragmentManager).setLayoutRes(R.layout.dialog_no_back)
                    .setWindowAnimations(R.style.dialog_style)
                    .setDimAmount(0.7f)
                    .setViewListener { holder ->
                        val gropView = holder.findViewById<TextView>(R.id.tv_content)
                        gropView.text = "退出将无法保存视频哦!"
                        holder.findViewById<View>(R.id.dialog_left_btn).setOnClickListener {
                            DialogUtils.hiddenView()
                        }
                        holder.findViewById<View>(R.id.dialog_right_btn).setOnClickListener {
                            DialogUtils.hiddenView()
                            intent.putExtra("pager_code", 1)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }.show()
        } catch (e: Exception) {

        }
    }

}
