/*
 * Lets the user preview a recorded video, choose one of its extracted frames as the cover, and
 * upload both. The video path, frame list and agreement text arrive in the routed PassParameter.
 * initData builds the loading dialog, fills the frame strip with the first frame preselected,
 * prepares looping playback and wires the clicks, then starts a half-second timer that refreshes
 * the time label while the video plays. Upload checks both paths and passes them to ShootVosHelper
 * with the current baby id. On success it hands the result map to the host's action listener and
 * closes; both back routes go through a confirmation dialog.
 */
package com.cyvonex.appengine.videoshooting.ui

import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyvonex.appengine.videoshooting.R
import com.cyvonex.appengine.videoshooting.base.BaseActivity
import com.cyvonex.appengine.videoshooting.expose.OnActionLisener
import com.cyvonex.appengine.videoshooting.expose.VideoShortingArms
import com.cyvonex.appengine.videoshooting.net.ShootVosHelper
import com.cyvonex.appengine.videoshooting.ui.adapter.CoverAdapter
import com.cyvonex.appengine.videoshooting.utils.BoxDialog
import com.cyvonex.appengine.videoshooting.utils.FileUtils
import com.cyvonex.appengine.videoshooting.utils.LogTools
import com.cyvonex.appengine.videoshooting.utils.PassParameter
import com.cyvonex.appengine.videoshooting.utils.toast
import com.cyvonex.appengine.videoshooting.wiget.LoadingDialog
import kotlinx.android.synthetic.main.videoshooting_activity_choose_cover.*
import kotlin.jvm.JvmField

/**
 * 这是选择封面页
 */
@Route(path = "/video/cover")
class ChooseCoverActivity : BaseActivity() {
    /**
     * Built on the first back request and reused after that.
     */
    private var exitretentionpopup: BoxDialog? = null
    /**
     * Null until initData runs, so the safe calls on it do nothing before then.
     */
    private var loadSir: LoadingDialog? = null
    private var videoduraion = 0
    /**
     * Cover frame path: set to the first frame by initView or to a tapped frame, and upload
     * refuses while it is blank.
     */
    private var saveImagePath: String = ""
    private var vosHelper = ShootVosHelper()
    /**
     * Read once when the activity is constructed; a listener registered later is not picked up.
     */
    private var videoLisener: OnActionLisener? = VideoShortingArms.instance.actionLisener


    /**
     * Injected by ARouter under the key "frameList"; if nothing is injected, this empty default
     * stays.
     */
    @Autowired(name = "frameList")
    @JvmField
    var passParameter: PassParameter = PassParameter()
    private val handler = Handler()
    /**
     * Reposts itself every 500 ms for the whole life of the activity, playing or not, so the label
     * refreshes about twice a second; only onDestroy removes it.
     */
    private var runnable: Runnable = object : Runnable {
        override fun run() {
            if (videoView.isPlaying) {
                setProgress()
            }
            handler.postDelayed(this, 500)
        }
    }



    /**
     * 弹窗
     */
    private fun exitRetentionPopup() {

        if (exitretentionpopup == null) {
            exitretentionpopup = BoxDialog(this)
            exitretentionpopup?.setLayout(R.layout.videoshooting_dialog_back)
            exitretentionpopup?.setBoxLisener(object : BoxDialog.BoxListener {
                // Only the left button leaves the screen; the right one just closes the dialog.
                override fun leftClick() {
                    exitretentionpopup?.dismiss()
                    finish()
                }

                override fun rightClick() {
                    exitretentionpopup?.dismiss()
                }
            })
        }
        exitretentionpopup?.show()

    }

    /**
     * 注册事件
     */
    private fun initEvent() {
        btnBack.setOnClickListener {
            exitRetentionPopup()
        }
        videoprotocol1.setOnClickListener {
            // Hands the agreement content to the host with the "agreement" action.
            videoLisener?.onActionCilck("agreement", passParameter.privacyAgreement)
        }
        confirmUpload.setOnClickListener {
            uploadVosVideoAndImage()
        }
        videoViewclick.setOnClickListener {
            if (videoView.isPlaying) {
                stopPlay()
            } else {
                startPlay()
            }

        }
    }

    /**
     * 初始化视频
     */
    private fun initVideo() {
        val path = passParameter.saveVideoPath
        // With no video path, no listeners are set and the view stays idle.
        if (path == null || path.length == 0) {
            return
        }
        Log.d("hsl", "initVideo: $path")
        val uri = Uri.parse(path)
        try {

            // Playback starts as soon as the video is prepared and restarts on completion, so the
            // preview loops.
            videoView.setOnPreparedListener { startPlay() }
            videoView.setOnCompletionListener { startPlay() }
            // On a playback error the cover frame is shown again and false is returned, so the
            // default error dialog is shown.
            videoView.setOnErrorListener { mp, what, extra ->
                LogTools.e("打印:$what $extra")
                stopPlay()
                false
            }
            videoView.setVideoURI(uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun initView() {
        if (!TextUtils.isEmpty(passParameter.privacyAgreement)) { //为true那就是有，反之没有
            videoprotocol.setVisibility(View.VISIBLE)
            videoprotocol1.setVisibility(View.VISIBLE)
        }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        coverRecycler.setLayoutManager(linearLayoutManager)
        var list = passParameter.frameBeans
        // The first frame is flagged and set as the cover, so upload works without any tap.
        if (list != null && list.size > 0) {
            list!![0].isAlive = true
            saveImagePath = list!![0]!!.bitmap
            var cb = FileUtils.fileCoverBitmap(list!![0]!!.bitmap)
            videoFrameImage.setImageBitmap(cb)
        }
        var adapter = CoverAdapter(this, list)
        coverRecycler.setAdapter(adapter)
        adapter!!.setItemCilckLisener(object : CoverAdapter.OnClickTouchListener {
            override fun itemClick(position: Int, string: String?) {
                // A null path is ignored; otherwise the tapped frame becomes the cover, shown over
                // the paused video.
                if (string != null) {
                    saveImagePath = string
                    videoFrameImage.setImageBitmap(FileUtils.fileCoverBitmap(string))
                    stopPlay()
                }
            }

        })


    }

    /**
     * Reads duration and position fresh on every call; the runnable ignores the returned position.
     */
    private fun setProgress(): Int {
        videoduraion = videoView.getDuration()
        val videoCurr = videoView.getCurrentPosition()
        val videoduraionStr = FileUtils.time(videoduraion)
        val videoCurrStr = FileUtils.time(videoCurr)

        // The null check skips the update when the synthetic view lookup yields nothing.
        if (videoTime != null) videoTime.setText(videoCurrStr + "/" + videoduraionStr)
        return videoCurr
    }

    private fun startPlay() {
        // While playing, the cover image and the play indicator are hidden; stopPlay restores
        // both, so a paused screen shows the chosen cover rather than the current frame.
        videoFrameImage.setVisibility(View.INVISIBLE)
        playerSwither.setVisibility(View.INVISIBLE)
        videoView.start()
    }

    private fun stopPlay() {
        videoFrameImage.setVisibility(View.VISIBLE)
        playerSwither.setVisibility(View.VISIBLE)
        videoView.pause()
    }

    /**
     * 上传视频和封面
     */
    private fun uploadVosVideoAndImage() {
        // The cover is checked before the video, so a missing cover is reported first.
        if (saveImagePath.isBlank()) {
            toast(getString(R.string.vos_msg_a), this)
            return
        }
        val path: String? = passParameter.saveVideoPath
        if (path == null || path.isBlank()) {
            toast(getString(R.string.vos_msg_b), this)
            return
        }
        stopPlay()
        loadSir?.show()
        // Order sent is the video path, then the cover path; null entries are dropped by
        // filterNotNull.
        var arrayList = ArrayList<String?>()
        arrayList.add(passParameter.saveVideoPath)
        arrayList.add(saveImagePath)
        // A null baby id becomes an empty string.
        val babyId = AccountManager.getCurrentBabyId().value as String? ?: ""

        vosHelper.setObtainListener(object : ShootVosHelper.ObtainListener {
            override fun onFail(error: String?, backResult: Boolean) {
                loadSir?.dismiss()
                // backResult false shows a generic failure message; when true, the returned error
                // text is shown, or nothing if it is null.
                if (!backResult) {
                    toast(getString(R.string.vos_msg_c), this@ChooseCoverActivity)
                } else if (error != null) {
                    toast(error, this@ChooseCoverActivity)
                }
            }

            // The map goes to the host only when non-null, but the success toast and finish happen
            // in either case.
            override fun onSuccess(map: HashMap<String, String>?) {
                loadSir?.dismiss()
                if (map != null) {
                    videoLisener?.onShortVideoFinsh(map)
                }
                toast(getString(R.string.vos_msg_d), this@ChooseCoverActivity)
                finish()
            }

            override fun uploadingProgress(progress: Int) {
                loadSir?.setProgress(progress)
            }

            override fun uploadFinish() {
            }

        }).queryVosAssessToken(this, babyId, arrayList.filterNotNull())
    }

    override fun initData() {
        // The dialog is created first so later steps and upload callbacks can use it; the timer is
        // posted last, after the video is set up.
        loadSir = LoadingDialog(this)
        initView()
        initVideo()
        initEvent()
        handler.post(runnable)

    }

    override fun getLayoutResId(): Int {
        return R.layout.videoshooting_activity_choose_cover
    }


    override fun initStatuBarColorBool(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (videoView != null) videoView.stopPlayback()
        // Stops the self-reposting timer so it no longer touches the video view after destroy.
        handler.removeCallbacks(runnable)
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback while the screen is hidden; onResume calls resume when it returns.
        if (videoView != null) videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        if (videoView != null) videoView.resume()
    }

    override fun onBackPressed() {
        // super is not called, so the back key never closes the screen directly; only the dialog's
        // left button does.
        exitRetentionPopup()
    }
}
