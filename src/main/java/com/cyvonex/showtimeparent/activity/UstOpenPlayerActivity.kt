/*
 * Plays the begin video of a UstVideo for an activity, then returns to the caller with a
 * pager_code telling whether the user went back or moved on. initData reads the activity id and an
 * optional UstVideo from the intent and calls loadVideo. loadVideo plays the begin file from local
 * storage when both that file and the video data exist. Otherwise it fetches the video data,
 * downloads the begin and end files, and calls loadVideo again once the begin download completes.
 * Failures show the retry group, whose reset button calls loadVideo again. After playback ends, a
 * toast shows for three seconds before finishWithNext runs.
 */
package com.cyvonex.showtimeparent.activity

import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.cyvonex.showtimeparent.R
import com.cyvonex.showtimeparent.base.BaseActivity
import com.cyvonex.showtimeparent.network.api.ShowTimeBusinessException
import com.cyvonex.showtimeparent.network.api.VideoApiService
import com.cyvonex.showtimeparent.network.bean.UstVideo
import com.cyvonex.showtimeparent.widget.CustomVideoView
import account.AccountManager
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.cyvonex.showtimeparent.common.SensorsConstant
import com.cyvonex.showtimeparent.network.api.ShowTimeResponseProcessor
import app.factory.VideoDownloader
import netclient.NetworkManager
import com.cyvonex.showtimeparent.utils.FileUtils
import zlc.season.rxdownload.RxDownload
import zlc.season.rxdownload.entity.DownloadStatus

/**
 * @Classname UstOpenPlayerActivity
 * @Description ust课程播放页
 */
class UstOpenPlayerActivity : BaseActivity() {

    /**
     * Read once, when the activity object is constructed, and sent with every video info request.
     */
    private val studentId: String = AccountManager.getInstance(this).currentStudentId
    private var activityId: String = ""
    /**
     * Set from the intent or from a successful fetch, and handed back to the caller as user_data.
     */
    private var ustVideo: UstVideo? = null

    override fun getLayoutId(): Int =
        R.layout.activity_ust_player

    override fun setListeners() {
        // Skip leaves the screen the same way a finished video does, with pager_code 1.
        findViewById<TextView>(R.id.ivSkip).setOnClickListener {
            finishWithNext()
            SensorsConstant.getInstance().track(this, "parent_showtime_ust_skip")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The close and cancel buttons both go back with pager_code 0.
        findViewById<ImageView>(R.id.ivOpenClose).setOnClickListener {
            backToParent()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<TextView>(R.id.mCancelUpData).setOnClickListener {
            backToParent()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // 重置
        findViewById<TextView>(R.id.mReset).setOnClickListener {
            // Retries the whole load, starting again from the local file check.
            loadVideo()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initData() {
        activityId = intent.getStringExtra("activity_id")
        // The extra is optional. When it is missing, ustVideo stays null and loadVideo fetches the
        // data from the network.
        intent.getSerializableExtra("ust_data_boole")?.let { ustVideo = it as UstVideo }
        loadVideo()
    }

    override fun onBackPressed() {
        backToParent()
        // backToParent has already set the result and called finish before the default back
        // handling runs.
        super.onBackPressed()
    }

    private fun downloadVideos(ustVideo: UstVideo?) {
        if (ustVideo == null) return
        //视频播放地址
        val beginVideoUrl: String = ustVideo.getBeginVideo()
        val endVideoUrl: String = ustVideo.getEndVideo()
        //本地视频地址
        val localPath: String = FileUtils.getBaseFolder()
        // Without a base folder, neither download starts.
        if (TextUtils.isEmpty(localPath)) return
        // Both downloads start together. Only the begin video's subscriber updates the screen, and
        // the end video's outcome is ignored.
        RxDownload.getInstance().download(beginVideoUrl, VideoDownloader.getBeginVideoFileName(), localPath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<DownloadStatus?>() {
                override fun onCompleted() {
                    val group = findViewById<Group>(R.id.mGropNonet)
                    group.visibility = View.GONE
                    // loadVideo runs again and now looks for the downloaded begin file by name.
                    loadVideo()
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    // The retry group stays visible until the reset button starts another load.
                    findViewById<Group>(R.id.mGropNonet).visibility = View.VISIBLE
                    SensorsConstant.getInstance().track(this@UstOpenPlayerActivity,
                        "parent_showtime_ust_video_downloadfailed")
                }

                override fun onNext(downloadStatus: DownloadStatus?) {
                }
            })
        RxDownload.getInstance().download(endVideoUrl, VideoDownloader.getEndVideoFileName(), localPath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DownloadStatusSubscriber())
    }

    private fun backToParent() {
        // The activity's own intent is reused as the result intent, carrying pager_code and, when
        // present, the video data.
        SensorsConstant.getInstance().addParams("type", "1").track(this, "parent_showtime_ust_back")
        intent.putExtra("pager_code", 0)
        if (ustVideo != null) {
            intent.putExtra("user_data", ustVideo)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun finishWithNext() {
        val group = findViewById<CustomVideoView>(R.id.mVideoPlayer)
        // Playback is stopped before finishing, whether this runs from the skip button or after
        // the video ends.
        group.stopPlayback()
        intent.putExtra("pager_code", 1)
        if (ustVideo != null) {
            intent.putExtra("user_data", ustVideo)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun loadVideo() {
        showLoadingSafely("视频加载中")
        val group = findViewById<Group>(R.id.mGropNonet)
        // Hidden at the start of every attempt, so a retry clears the previous error state.
        group.visibility = View.GONE
        val localPath = FileUtils.getUstVideoPath(VideoDownloader.getBeginVideoFileName())
        // Local playback needs both the begin file and the video data; if either is missing, the
        // data is fetched first.
        if (TextUtils.isEmpty(localPath) || ustVideo == null) {
            NetworkManager.retrofit
                .create(VideoApiService::class.java)
                .activityExtInfo(studentId, activityId)
                .retry(3)
                .subscribe(object : ShowTimeResponseProcessor<UstVideo?>() {
                    override fun onBusinessError(
                        code: Int,
                        businessException: ShowTimeBusinessException
                    ): Boolean {
                        dismissLoading()
                        val group = findViewById<Group>(R.id.mGropNonet)
                        group.visibility = View.VISIBLE
                        return false
                    }

                    override fun onException(code: Int, throwable: Throwable): Boolean {
                        dismissLoading()
                        val group = findViewById<Group>(R.id.mGropNonet)
                        group.visibility = View.VISIBLE
                        return false
                    }

                    // A null video dismisses the loading indicator and shows the retry group.
                    override fun onSuccess(video: UstVideo?) {
                        if (video != null) {
                            ustVideo = video
                            // Playback does not start here; it waits for the begin download to
                            // complete and trigger another loadVideo.
                            downloadVideos(video)
                        } else {
                            dismissLoading()
                            findViewById<Group>(R.id.mGropNonet).visibility = View.VISIBLE
                        }
                    }

                    override fun handleError(i: Int, e: Throwable) {
                        dismissLoading()
                        val group = findViewById<Group>(R.id.mGropNonet)
                        group.visibility = View.VISIBLE
                    }

                    override fun handleException(e: Throwable) {
                        dismissLoading()
                        val group = findViewById<Group>(R.id.mGropNonet)
                        group.visibility = View.VISIBLE
                    }
                })
        } else {
            // The loading indicator stays up until the player reports it is prepared.
            playVideo(localPath)
        }
    }

    private fun playVideo(localPath2: String?) {
        if (TextUtils.isEmpty(localPath2)) {
            return
        }
        // The cover image is hidden and the loading indicator dismissed only once the player is
        // prepared, so both stay visible while the video loads.
        findViewById<CustomVideoView>(R.id.mVideoPlayer).setOnPreparedListener {
            val imageView = findViewById<ImageView>(R.id.mCoverBg)
            imageView.visibility = View.GONE
            findViewById<CustomVideoView>(R.id.mVideoPlayer).start()
            dismissLoading()
        }
        // A path beginning with http, which includes https, is parsed as a URI. Anything else is
        // treated as a file path.
        if (localPath2!!.startsWith("http") || localPath2.startsWith("https")) {
            findViewById<CustomVideoView>(R.id.mVideoPlayer).setVideoURI(Uri.parse(localPath2))
        } else {
            findViewById<CustomVideoView>(R.id.mVideoPlayer).setVideoPath(localPath2)
        }
        findViewById<CustomVideoView>(R.id.mVideoPlayer)
            .setOnCompletionListener {
                val group = findViewById<TextView>(R.id.tvToast)
                group.visibility = View.VISIBLE
                // Runs on the main thread, which delivers the completion callback; after 3000 ms
                // the toast is hidden and the activity finishes with pager_code 1.
                Handler().postDelayed({
                    val group = findViewById<TextView>(R.id.tvToast)
                    group.visibility = View.GONE
                    finishWithNext()
                }, 3000)
            }
    }
}
