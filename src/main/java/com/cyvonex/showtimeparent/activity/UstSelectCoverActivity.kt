/*
 * Shows frames taken from the trimmed video at result.savePath as a two-column grid of cover
 * choices. It then uploads the video together with the chosen frame, saved as an image, and
 * reports the outcome. initData fills the grid and sets coverFrame to the first frame, and item
 * clicks move both the selection and coverFrame. The next and retry buttons call uploadCover,
 * whose callback writes video_url and cover_url into result. The shared result is posted to
 * ResultBus with a code by submitResult, while setResultAndFinish hands a pager_code back to the
 * launching screen.
 */
package com.cyvonex.showtimeparent.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.cyvonex.showtimeparent.R
import com.cyvonex.showtimeparent.adapter.UstCoverFrameAdapter
import com.cyvonex.showtimeparent.base.BaseActivity
import com.cyvonex.showtimeparent.base.OnItemClickListener
import com.cyvonex.showtimeparent.hyperbride.ShowTimeResulte
import com.cyvonex.showtimeparent.network.bean.CoverFrame
import com.cyvonex.showtimeparent.network.upload.bean.ICallBack
import com.cyvonex.showtimeparent.utils.MediaUtils

import account.AccountManager
import app.rxdownload.util.RecyclerViewHelper
import common.UstReporter
import app.factory.ComponentFactory
import bus.ResultBus
import com.cyvonex.showtimeparent.common.SensorsConstant

class UstSelectCoverActivity : BaseActivity(), OnItemClickListener<Any> {

    private var adapter: UstCoverFrameAdapter? = null

    private var coverFrame: CoverFrame? = null
    private var result: ShowTimeResulte? = null

    private var countDownTimer: CountDownTimer? = null
    /**
     * Set by each user exit (cancel buttons, the finish icon, back press). uploadFinish checks it
     * so an upload that completes after the user left writes no urls and posts nothing.
     */
    private var cancelled = false
    private var userId: String? = ""
    /**
     * Number of grid slots; initData always fills exactly this many, repeating the first frame
     * when fewer arrive.
     */
    private val maxFrames = 6
    private val uploadPaths = ArrayList<String>()


    /**
     * Codes used in this class are 0 for an upload that finished, 1 for the cancel button in the
     * upload view, 2 when the cover image could not be saved, and 3 for a failed upload or a
     * cancel from the no-network view. If result is null the code is dropped and null is handed to
     * post as is.
     */
    private fun submitResult(code: Int) {
        result?.code = code
        ResultBus.getInstance().post(result)
    }

    // Lets the user cancel once the upload has been running for ten seconds.
    private fun startCountdown() {
        try {
            // The timer is built once and started again on every upload attempt, including
            // retries.
            if (countDownTimer == null) {
                countDownTimer = object : CountDownTimer(10 * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        val view = this@UstSelectCoverActivity.findViewById<Group>(R.id.mGropUpload)
                        // Cancel is revealed only while the upload group is still visible, so not
                        // after onFail or noNetWork has swapped it for the no-network view.
                        if (view != null && view.visibility == View.VISIBLE) {
                            this@UstSelectCoverActivity.findViewById<Button>(R.id.mBtnCancel)?.visibility = View.VISIBLE
                            this@UstSelectCoverActivity.findViewById<Button>(R.id.mBtnCancel)?.isEnabled = true
                        }
                    }
                }
            }
            countDownTimer?.start()
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing while coverFrame is null, which holds until the frame loader has delivered a
     * list.
     */
    private fun uploadCover() {
        coverFrame?.let {
            SensorsConstant.getInstance().track(this, "parent_showtime_ust_covernext")
            startCountdown()
            // Needed because mReset calls this again after a failure; without clearing, paths from
            // earlier attempts would be uploaded again.
            uploadPaths.clear()
            val coverPath = MediaUtils.saveBitmap(coverFrame?.bitmap)
            // The chosen bitmap could not be written to a file: post code 2 and close without
            // uploading.
            if (TextUtils.isEmpty(coverPath)) {
                submitResult(2)
                finish()
                return
            }
            // The video path goes in first and the cover second, but uploadFinish tells them apart
            // by ".mp4" in the key, not by order.
            coverFrame?.videoPath?.let { uploadPaths.add(it) }
            uploadPaths.add(coverPath)
            // Switches to the progress view and hides the no-network view a retry may be coming
            // from.
            findViewById<Group>(R.id.mGropUpload)?.visibility = View.VISIBLE
            findViewById<Group>(R.id.mGropNonet)?.visibility = View.GONE
            ComponentFactory.getInstance().setContext(this).setUserId(userId).setFilePaths(uploadPaths).upload(object : ICallBack {
                override
                fun onSuccess() {
                    // Only shows the cancel button and a done title; urls and the result are
                    // handled in uploadFinish.
                    findViewById<Button>(R.id.mBtnCancel)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvTitle)?.text = "上传成功"
                }

                override
                fun uploadingProgress(progress: Int) {
                    // Progress updates are moved onto the UI thread here; the other callbacks
                    // touch views directly.
                    this@UstSelectCoverActivity.runOnUiThread {
                        try {
                            findViewById<TextView>(R.id.mTvProgress)?.text = "$progress%"
                            findViewById<ProgressBar>(R.id.mProgress)?.progress = progress
                        } catch (e: Exception) {

                        }
                    }
                }

                override
                fun onFail(error: String) {
                    this@UstSelectCoverActivity.findViewById<Group>(R.id.mGropUpload)?.visibility = View.GONE
                    this@UstSelectCoverActivity.findViewById<Group>(R.id.mGropNonet)?.visibility = View.VISIBLE
                    // Posts code 3 but keeps the screen open on the no-network view, so mReset can
                    // start a new attempt.
                    submitResult(3)
                    SensorsConstant.getInstance().track(this@UstSelectCoverActivity, "parent_showtime_ust_uploadfailed")
                }

                override
                fun uploadFinish(resultMap: Map<String, String>?) {
                    SensorsConstant.getInstance().addParams("process", "1").addParams("index", "0").track(this@UstSelectCoverActivity, "parent_showtime_ust_uploadsucceed")
                    if (resultMap != null) {
                        // The user already left, so nothing is written to result and no code is
                        // posted.
                        if (cancelled) return
                        // Uploaded files are keyed by path: the .mp4 is the video, the other one the cover.
                        for (key in resultMap.keys) {
                            val valueUrl = resultMap[key]
                            if (key.contains(".mp4")) {
                                result?.video_url = valueUrl
                            } else {
                                result?.cover_url = valueUrl
                            }
                        }
                        // Returns pager_code 1 to the caller, then posts code 0 with both urls
                        // filled in.
                        setResultAndFinish(true)
                        submitResult(0)
                    }
                }

                override
                // Swaps to the no-network view like onFail, but posts no code.
                fun noNetWork() {
                    this@UstSelectCoverActivity.findViewById<Group>(R.id.mGropUpload)?.visibility = View.GONE
                    this@UstSelectCoverActivity.findViewById<Group>(R.id.mGropNonet)?.visibility = View.VISIBLE
                }
            })
        }
    }

    override fun setListeners() {
        // Cancel from the no-network view: code 3, then pager_code 1.
        findViewById<TextView>(R.id.mCancelUpData).setOnClickListener {
            cancelled = true
            submitResult(3)
            setResultAndFinish(true)
        }

        findViewById<TextView>(R.id.mReset).setOnClickListener {
            uploadCover()
        }

        // Cancel from the upload view, made visible by the countdown or by onSuccess: code 1, then
        // pager_code 1.
        findViewById<Button>(R.id.mBtnCancel).setOnClickListener {
            cancelled = true
            submitResult(1)
            setResultAndFinish(true)
        }

        // Goes back to the player with the same result and finishes without setting an activity
        // result or posting to ResultBus.
        findViewById<ImageView>(R.id.mFinsh).setOnClickListener {
            cancelled = true
            val intent = Intent(this, UstVideoPlayerActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("ust_data", result)
            intent.putExtras(bundle)
            startActivity(intent)
            finish()
        }

        findViewById<TextView>(R.id.mNext).setOnClickListener {
            UstReporter.reportNext(userId, result?.activityId)
            uploadCover()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ust_cover
    }

    /**
     * Without a result or a non-empty savePath, nothing below runs, so the grid stays empty and
     * coverFrame stays null, and next and retry then do nothing.
     */
    override fun initData() {
        showLoadingSafely("截取封面中...")
        val serializable = intent.extras?.getSerializable("ust_data")
        if (serializable != null) {
            result = serializable as ShowTimeResulte
        }
        val savePath = result?.savePath
        if (!TextUtils.isEmpty(savePath) && result != null) {
            val accountManager = AccountManager.getInstance(this)
            userId = accountManager.getUserId()
            adapter = UstCoverFrameAdapter(this).also { it.setOnItemClickListener(this) }
            // Two columns, so the six slots show as three rows.
            RecyclerViewHelper.setupGridList(this, 2, findViewById<RecyclerView>(R.id.mRecyclerView)!!, adapter)
            // The capacity only presizes the list; the loop below adds the items.
            val frameList = ArrayList<CoverFrame>(maxFrames)
            SensorsConstant.getInstance().track(this, "parent_showtime_ust_cover")
            MediaUtils.loadTrimmedFrames(savePath, object : MediaUtils.OnLoadVideoImageListener {
                override fun onLoadImage(bitmap: ArrayList<Bitmap?>?) {
                    // A null list leaves coverFrame null; the loading dialog is dismissed either
                    // way.
                    bitmap?.let {
                        // Fewer frames than slots: fill the rest with the first frame.
                        for (i in 0 until maxFrames) {
                            val frame = CoverFrame()
                            frame.videoPath = savePath
                            // With four frames, slots 0 to 3 get frames 0 to 3, and slots 4 and 5
                            // repeat frame 0.
                            frame.bitmap = if (i < it.size) it[i] else it[0]
                            // Only slot 0 starts selected, matching coverFrame set below.
                            frame.isSelect = i == 0
                            frameList.add(frame)
                        }
                        coverFrame = frameList[0]
                        adapter?.setData(frameList)
                    }
                    dismissLoading()
                }
            })
            UstReporter.reportCover(userId, result?.activityId)
        }
    }

    /**
     * Back returns pager_code 2, which the player does not act on, and posts nothing to ResultBus.
     */
    override fun onBackPressed() {
        cancelled = true
        setResultAndFinish(false)
    }

    /**
     * Marks only the clicked index selected, sets isRefrosh on every frame and makes the clicked
     * frame the cover. A position past the list end changes nothing but still redraws.
     */
    override fun onItemClickListener(view: View, item: Any, position: Int) {
        if (item is CoverFrame) {
            val dataList = adapter!!.dataList
            if (dataList.size > position) {
                for (i in dataList.indices) {
                    val frame = dataList[i]
                    frame.isSelect = i == position
                    frame.isRefrosh = true
                    if (position == i) {
                        coverFrame = frame
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * pager_code is 1 when finish is true and 2 otherwise; the player closes itself only on 1.
     * Exceptions are swallowed, so a failure here leaves the screen open.
     */
    private fun setResultAndFinish(finish: Boolean) {
        try {
            val intent = Intent()
            intent.putExtra("pager_code", if (finish) 1 else 2)
            setResult(RESULT_OK, intent)
            finish()
        } catch (e: Exception) {

        }
    }
}
