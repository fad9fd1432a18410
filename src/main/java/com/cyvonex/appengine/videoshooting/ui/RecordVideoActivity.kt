/*
 * Records camera video against a video file passed in through the route. The file's duration
 * becomes the record button's time limit. RecordStateListener starts and stops recording and sets
 * the shared isRecord flag, which decides whether Back asks for confirmation. While encoding, each
 * screenshot bitmap is saved and collected. When encoding stops with a path, the frames and the
 * path go to the cover page and this screen closes. The lifecycle methods pause and resume the
 * camera and the keep-screen-on flag.
 */
package com.cyvonex.appengine.videoshooting.ui

import android.app.ActivityManager
import android.graphics.Bitmap
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyvonex.appengine.videoshooting.R
import com.cyvonex.appengine.videoshooting.base.BaseActivity
import com.cyvonex.appengine.videoshooting.encoder.OnEncoderLisener
import com.cyvonex.appengine.videoshooting.utils.BoxDialog
import com.cyvonex.appengine.videoshooting.utils.FileUtils
import com.cyvonex.appengine.videoshooting.utils.FrameBean
import com.cyvonex.appengine.videoshooting.utils.LogTools
import com.cyvonex.appengine.videoshooting.utils.PassParameter

import java.io.File

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.videoshooting_activity_record.*

import app.nav.RouterManager

/**
 * 配音录视频
 */
@Route(path = "/shortvideo/coproductionvideo")
class RecordVideoActivity : BaseActivity() {

    /**
     * Filled from the route extra "filepath". If no file exists there, initParamsVideo gives the
     * camera view no video.
     */
    @Autowired(name = "filepath")
    @JvmField var videoPath: String = ""

    @Autowired(name = "title")
    @JvmField var title: String = ""

    /**
     * Copied into passParameter in initData, so it travels to the cover page.
     */
    @Autowired(name = "pactlink")
    @JvmField var privacyAgreement: String = ""

    /**
     * Created on the first camera switch and reused after that. onDestroy cancels it.
     */
    private var anim: Animation? = null

    //存放每一帧的图片地址
    private val framBeanList: ArrayList<FrameBean> = ArrayList<FrameBean>()

    private val passParameter: PassParameter = PassParameter()
    override fun getLayoutResId(): Int {
        return R.layout.videoshooting_activity_record
    }

    /**
     * 回退弹框
     */
    private var exitretentionpopup: BoxDialog? = null

    /**
     * internal so that RecordStateListener can set it. It is true between onRecordStart and
     * onRecordStop.
     */
    internal var isRecord: Boolean = false

    override fun initStatuBarColorBool(): Boolean {
        return true
    }

    /**
     * The dialog is built once and shown again on later calls. The left button stops recording
     * with false and closes the screen. The right button only dismisses the dialog.
     */
    private fun exitRetentionPopup() {
        if (exitretentionpopup == null) {
            exitretentionpopup = BoxDialog(this)
            val exitretentionpopup1 = exitretentionpopup
            exitretentionpopup1?.setLayout(R.layout.videoshooting_dialog_back)
            exitretentionpopup1?.setBoxLisener(object : BoxDialog.BoxListener {
                override fun leftClick() {
                    exitretentionpopup?.dismiss()
                    camerView.stopRecord(false)
                    finish()
                }

                override fun rightClick() {
                    exitretentionpopup?.dismiss()
                }
            })
        }
        exitretentionpopup?.show()
    }


    override fun onBackPressed() {
        // While recording, Back asks for confirmation instead of leaving at once.
        if (isRecord) {
            exitRetentionPopup()
        } else {
            super.onBackPressed()
        }

    }

    override fun initData() {
        // The agreement link is stored before the video setup runs.
        passParameter.privacyAgreement = privacyAgreement
        initParamsVideo()
        initView()
        //删除上一次的record视频文件夹
        FileUtils.deleteDirWihtFile(File(externalCacheDir, "shortVideo"))
    }

    private fun initParamsVideo() {
        titleName.text = title
        // A missing file is only logged. The title is still shown, but no video is set and the
        // button keeps its default limit.
        if (!FileUtils.checkVideoExit(videoPath)) {
            LogTools.e("视频文件未找到！")
            return
        }
        camerView.setVideoPath(videoPath)
        val ringDuring: Long  = FileUtils.getRingDuring(videoPath)
        // A duration of 0 is not applied, so the button keeps its own maximum.
        if (ringDuring != 0L) {
            recordButton.setMaxTime(ringDuring.toInt())
        }
    }

    private fun initView() {
        videoshootClReverse.setOnClickListener {
            rateAnimtion()
            camerView.swapCamera()
        }
        // Beauty starts on. Each tap flips the selection and passes the new state to the camera
        // view.
        btnBeauty.isSelected = true
        videoshootClBeauty.setOnClickListener {
            btnBeauty.isSelected = !btnBeauty.isSelected
            camerView.swichBeauty(btnBeauty.isSelected)
        }

        btnBack.setOnClickListener {
            onBackPressed()
        }

        recordButton.setButtonListener(RecordStateListener(this))
        camerView.setEncoderLisener(object : OnEncoderLisener {
            // A null bitmap is skipped, so no FrameBean is added for that frame.
            override fun onScreenShotResult(bitmap: Bitmap?) {
                if (bitmap != null) {
                    val url = FileUtils.saveBitmap(bitmap, this@RecordVideoActivity)
                    framBeanList.add(FrameBean(url))
                }
            }

            // A null path leaves the user on this screen.
            override fun encodeStop(path: String?) {
                if (path != null) {
                    jumpToCoverPage(path)
                }
            }
        })
    }

    /**
     * The frames are passed by reference. finish() removes this screen from the back stack.
     */
    private fun jumpToCoverPage(path: String) {
        passParameter.frameBeans = framBeanList
        passParameter.saveVideoPath = path
        RouterManager.getInstance().buildPostcard("/video/cover")
                .withParcelable("frameList", passParameter)
                .navigation(this)
        finish()
    }


    /**
     * Rotates the button 0 to 180 degrees around its centre. fillAfter keeps the final pose. Each
     * tap restarts from 0, so the rotation does not add up.
     */
    private fun rateAnimtion() {
        if (anim == null) {
            anim = RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        }
        anim!!.fillAfter = true
        anim!!.duration = 500
        anim!!.interpolator = LinearInterpolator()
        anim!!.fillAfter = true
        btnReverse.startAnimation(anim)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (anim != null) anim!!.cancel()
    }

    override fun onPause() {
        super.onPause()
        // The button's recording is paused together with the camera. onResume restores the camera
        // and keep-screen-on, but not the button.
        camerView.onPause()
        recordButton.pauseRecord()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        camerView.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        super.onStop()
        // Recording is stopped with false only when the whole app has left the foreground, not
        // when another foreground screen covers this one.
        if (!isAppOnForeground()) {
            camerView.stopRecord(false)
        }
    }

    /**
     * Returns true when a running process whose name matches the package has foreground
     * importance. A null process list gives false.
     */
    fun isAppOnForeground(): Boolean {
        val activityManager: ActivityManager = applicationContext
                .getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val packageName = applicationContext.packageName
        val appProcesses = activityManager
                .runningAppProcesses ?: return false
        for (appProcess in appProcesses) {
            if (appProcess.processName == packageName && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true
            }
        }
        return false
    }

}
