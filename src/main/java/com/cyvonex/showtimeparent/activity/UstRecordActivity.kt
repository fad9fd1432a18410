/*
 * Records a reading exercise one prompt at a time: for each item in mediaList it records camera
 * video to ust<index>.mp4 while the recorder's audio samples are streamed to EvaluateService for
 * scoring, then grades the attempt and advances, retries or lets the user redo it. completedCount
 * is the shared cursor: it picks the prompt, the segment file and the slot in audioDetails and
 * sentenceScores, and it grows only on a passing score. The prompt list and the score lists come
 * from UstOpenPlayerActivity's result in onActivityResult. Once every prompt has passed, the
 * segments are merged between an opening and a closing video and handed, with the scores, to
 * UstVideoPlayerActivity.
 */
package com.cyvonex.showtimeparent.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.cyvonex.libraryeva.EvaluateService
import com.cyvonex.libraryeva.PlatformConfig
import com.cyvonex.libraryeva.listener.EvaluateCallback
import com.cyvonex.libraryeva.listener.UploadCallback
import com.cyvonex.libraryeva.model.EvError
import com.cyvonex.libraryeva.model.EvResult
import com.cyvonex.libraryeva.model.EvaluateParam
import com.cyvonex.libraryeva.model.RefTextType
import com.cyvonex.record.ffmpeg.EpEditor
import com.cyvonex.record.ffmpeg.OnEditorListener
import com.cyvonex.showtimeparent.R
import com.cyvonex.showtimeparent.base.BaseActivity
import com.cyvonex.showtimeparent.dialog.BaseDialogFragment
import com.cyvonex.showtimeparent.dialog.ChoosUstDialog
import com.cyvonex.showtimeparent.dialog.DialogUtils
import com.cyvonex.showtimeparent.dialog.FrameListLoader
import com.cyvonex.showtimeparent.dialog.HttpCallBack
import com.cyvonex.showtimeparent.hyperbride.SentenceWorid
import com.cyvonex.showtimeparent.hyperbride.ShowTimeResulte
import com.cyvonex.showtimeparent.network.bean.FrameList
import com.cyvonex.showtimeparent.network.bean.FrameMineItem
import com.cyvonex.showtimeparent.network.bean.MediaInfoModels
import com.cyvonex.showtimeparent.network.bean.UstVideo
import com.cyvonex.showtimeparent.network.proxy.DownLoadListener
import com.cyvonex.showtimeparent.utils.CircularProgressView
import com.cyvonex.showtimeparent.utils.SreenOrientationListener

import recorder.ResampleRecorder
import com.bumptech.glide.request.target.SimpleTarget
import ui.ToastUtils
import kotlin.jvm.internal.Ref
import account.AccountManager
import com.cyvonex.showtimeparent.common.SensorsConstant
import app.util3.ClickThrottle
import com.cyvonex.showtimeparent.utils.FileUtils
import app.rxdownload.util.MediaPlayerManager
import app.rxdownload.util.logDebug
import common.SessionLogger
import app.factory.VideoDownloader
import video.VideoSource
import app.evaluation.EvalParams
import netclient.NetworkManager
import kotlinx.android.synthetic.main.activity_ust_record.*

/**
 * 分段录制跟读视频并打分
 */
class UstRecordActivity : BaseActivity(), BaseDialogFragment.DismissListener, View.OnTouchListener {
    // One-shot timers made by createTimer: skipTimer reveals tvSkip after 3 s, retryTimer
    // re-records the same prompt after a failed score, and nextTimer moves to the next prompt
    // after a pass.
    private var skipTimer: CountDownTimer? = null
    private var retryTimer: CountDownTimer? = null
    private var nextTimer: CountDownTimer? = null
    // Read back from ivHorn's drawable in playHornAnimation; it is stopped when the prompt audio
    // completes or when a recording starts.
    private var hornAnimation: AnimationDrawable? = null
    private var activityId: String? = ""
    // Prompt on screen: its text is sent for scoring, its url plays on the horn, its point sets
    // the pass threshold and its maxTime caps the recording.
    private var currentMedia: MediaInfoModels? = null

    //数据
    private var mediaList: List<MediaInfoModels>? = null
    private var ustVideo: UstVideo? = null
    private var frameList: FrameList? = null
    // Index of the prompt being recorded and also the number of passed prompts; it names the
    // segment file ust<n>.mp4 and the slot written in audioDetails and sentenceScores. It is
    // raised only in onScoreReceived on a pass and lowered only by ivReset.
    private var completedCount:Int = 0 //已完成数
    // 0 before any recording, 2 while recording, 1 after a stop; handleBack chooses its action
    // from this value.
    private var recordState = 0
    // Read once when the instance is created and then reused for downloads, the dialog arguments
    // and the scoring configuration.
    private val studentId: String = AccountManager.getInstance(this@UstRecordActivity).currentStudentId
    private val token = AccountManager.getInstance(this@UstRecordActivity).token
    private val choosUstDialog: ChoosUstDialog by lazy {
        ChoosUstDialog()
    }
    private lateinit var ScreenOrient: SreenOrientationListener
    // Holds one entry per prompt, pre-filled in onActivityResult and overwritten by index in
    // onResult; it goes to the player screen after merging.
    private var audioDetails: java.util.ArrayList<ArrayList<SentenceWorid>>? = null
    private var sentenceScores: java.util.ArrayList<Float>? = null
    private var remainingSeconds: Int? = 0 //进度
    // Milliseconds handed to the capture progress; showCurrentItem replaces it with the prompt's
    // maxTime in seconds times 1000, so 30 becomes 30000.
    private var maxRecordTime = 120000
    // Set to mediaList's size in showCurrentItem; ivNext compares it with completedCount to choose
    // between merging and the next prompt.
    private var totalCount: Int? = 0
    override fun getLayoutId() = R.layout.activity_ust_record

    // ScreenOrient and activityId are assigned in initData, so this must run after it, otherwise
    // the lateinit ScreenOrient access throws.
    override fun setListeners() {
        //点击拍摄
        mCapture.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            // isSelected marks a recording in progress: unselected starts one, and selected stops
            // it only if OkStop allows. The loading dialog stays up until onResult or onError
            // dismisses it.
            if (!mCapture.isSelected) {
                startRecording()
            } else { //点击停止
                if (!mCapture.OkStop()) {
                    ToastUtils.show(this,"录制时间过短哦")
                    return@setOnClickListener
                }
                showLoadingSafely("加载中...")
                stopRecording()
            }
        }
        rollingListener()//录制监听
        ivBeauty.setOnClickListener {
            //美颜点击
            ivBeauty.isSelected = !ivBeauty.isSelected
            // The beauty filter follows the button's selected state, which initData sets to true
            // at start.
            mCamerView.changeBeautyLevel(ivBeauty.isSelected)
            SensorsConstant.getInstance().addParams("status", if (ivBeauty.isSelected) 1 else 0)
                    .track(this,"parent_showtime_ust_beauty")
        }
        mClose.setOnClickListener {
            handleBack()
        }
        ivCamerSwich.setOnClickListener {
            //摄像头切换
            val animation = AnimationUtils.loadAnimation(this, R.anim.cover_camer_anim)
            ivCamerSwich.startAnimation(animation)
            mCamerView.switchCamera()
            SensorsConstant.getInstance().addParams("type", mCamerView.cameraId).track(this,"parent_showtime_ust_camera_device")
        }
        ivMagic.setOnClickListener {
            showChooseUstDialog()
            SensorsConstant.getInstance().track(this,"parent_showtime_ust_magic")
        }
        ivCamerGo.setOnClickListener {
            startOpenPlayer()
            SensorsConstant.getInstance().track(this,"parent_showtime_ust_go")
        }
        // Angles 0 and 180 show the title group; any other angle hides it.
        ScreenOrient.setRotateListener(object : SreenOrientationListener.OnLisenerRoate {
            override fun onRoate(roate: Int) {
                if (roate == 0 || roate == 180) {
                    gropTitle.visibility = View.VISIBLE
                    return
                }
                gropTitle.visibility = View.GONE
            }
        })

        // With an activity id and a non-empty student id, fetches the video info that fills
        // ustVideo and mediaList, and the frame list whose first item becomes the default camera
        // background. Errors leave the fields as they were.
        activityId?.apply {
            FileUtils.getBaseFolder()
            if (!studentId.isEmpty()) {
                VideoDownloader.fetchVideoInfo(studentId, this, object : DownLoadListener {
                    override fun onComplete(ustVideo: UstVideo) {
                        this@UstRecordActivity.ustVideo = ustVideo
                        mediaList = this@UstRecordActivity.ustVideo?.mediaInfoModels
                    }

                    override fun onErro() {
                    }
                })
                FrameListLoader.loadFrameList(this, studentId, object : HttpCallBack {
                    override fun onSuccesse(frameList: FrameList) {
                        this@UstRecordActivity.frameList = frameList
                        val firstList = frameList.frameItem!!.list
                        firstList?.firstOrNull()?.let {
                            showFrameBackground(it)
                        }
                    }

                    override fun onErro() {
                    }
                })
            }
        }
        ivHorn.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            // A tap while the shared player is playing pauses it instead of starting the prompt
            // again.
            if (MediaPlayerManager.getInstance().isPlaying()) {
                //如果喇叭播放中就停掉
                updateHornState(3)
                return@setOnClickListener
            }
            playHornAnimation()
        }
        mCamerView.setOnTouchListener(this)
        ivReset.setOnClickListener {
            //重录
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            SensorsConstant.getInstance().track(this,"parent_showtime_ust_recordagain")
            // Steps back one index, so showCurrentItem and the next startRecording use the
            // previous prompt again and overwrite its ust file.
            completedCount--
            resetRecording()
        }
        ivNext.setOnClickListener {
            //下一步
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            // When completedCount equals totalCount every prompt has passed and the segments are
            // merged; otherwise the next prompt is shown. With 3 prompts, counts 1 and 2 advance
            // and 3 merges.
            totalCount?.apply {
                if (completedCount == this) {//预览
                    combineRecordings()
                    SensorsConstant.getInstance().track(this@UstRecordActivity,"parent_showtime_ust_recordpreview")
                } else {
                    showNextRecording()
                    SensorsConstant.getInstance().track(this@UstRecordActivity,"parent_showtime_ust_recordnext")
                }
            }

        }
    }

    // Passes the activity id, the student id and any loaded frame list to the dialog and hides the
    // capture controls; onDismiss brings them back.
    private fun showChooseUstDialog() {
        choosUstDialog.setOnDismissListener(this)
        val bundle = Bundle()
        bundle.putString("activity_id", activityId)
        bundle.putString("syudent_id", studentId)
        if (null != frameList) {
            bundle.putSerializable("frame_data", frameList!!)
        }
        choosUstDialog.arguments = bundle
        choosUstDialog.show(this@UstRecordActivity.supportFragmentManager)
        gropHide.visibility = View.GONE
        tvSkip.visibility =View.GONE
        mCapture.visibility = View.GONE
        mClose.visibility = View.GONE
    }

    private fun playHornAnimation() {
        // The animated drawable has to be set before it is read back and cast below; when the
        // prompt audio completes, the animation stops and the static icon returns.
        ivHorn.setImageResource(R.drawable.anim_ques_layer)
        MediaPlayerManager.getInstance().load(currentMedia?.url)
                .setPlayOnCompleteListener(MediaPlayer.OnCompletionListener {
                    hornAnimation?.stop()
                    ivHorn.setImageResource(R.drawable.icon_ques_play4)
                })
        hornAnimation = ivHorn.drawable as AnimationDrawable
        hornAnimation!!.start()
    }

    /**
     * 根据得分展示评价、播放提示音并计数
     */
    private fun onScoreReceived(score: Float) {
        currentMedia?.let { media ->
            val sound: Int
            val status: String
            // media.point is the pass mark, and 'great' needs the midpoint between point and 100.
            // With point 60 the bar is 80: a score of 85 is great, 70 is good and 50 is sorry.
            if (score >= (100 - media.point) / 2 + media.point) {
                // A pass counts the prompt; unless it was the last one, nextTimer moves on after 3
                // s. The last pass waits for ivNext, which then merges.
                completedCount++
                ivPoinnt.setImageResource(R.drawable.icon_point_great)
                if (completedCount != totalCount) {
                    nextTimer = createTimer(3, 3000)
                }
                gropRest.visibility = View.VISIBLE
                sound = R.raw.great
                status = "0"
            } else if (score >= media.point) {
                completedCount++
                ivPoinnt.setImageResource(R.drawable.icon_point_good)
                if (completedCount != totalCount) {
                    nextTimer = createTimer(3, 3000)
                }
                gropRest.visibility = View.VISIBLE
                sound = R.raw.good
                status = "1"
            } else {
                ivPoinnt.setImageResource(R.drawable.icon_point_sorry)
                // A fail leaves completedCount unchanged, so resetRecording after 1 s records the
                // same prompt again.
                retryTimer = createTimer(2, 1000)
                gropRest.visibility = View.GONE
                sound = R.raw.keeptrying
                status = "2"
            }
            tvProgress.text = "$completedCount/$totalCount"
            ustProgress.progress = completedCount
            ivPoinnt.visibility = View.VISIBLE
            // The Ref lets the completion listener release this player and drop the reference once
            // the sound ends.
            val ref = Ref.ObjectRef<MediaPlayer?>()
            val player = MediaPlayer.create(this, sound)
            ref.element = player
            player.start()
            player.setOnCompletionListener(ReleasePlayerOnCompletion(ref))
            val scaleX = ObjectAnimator.ofFloat(ivPoinnt, "scaleX", 0.5f, 1.2f)
            val scaleY = ObjectAnimator.ofFloat(ivPoinnt, "scaleY", 0.5f, 1.2f)
            val animatorSet = AnimatorSet()
            animatorSet.duration = 1000
            animatorSet.interpolator = BounceInterpolator()
            animatorSet.playTogether(scaleX, scaleY)
            animatorSet.start()
            SensorsConstant.getInstance().addParams("status", status).track(this, "parent_showtime_ust_evaluate")
        }
    }


    /**
     * 视频分段合并
     */
    private fun combineRecordings() {
        // Sources go in this order: opening video, ust0 up to ust(completedCount-1), closing
        // video. Three passes give five sources. Segment paths that come back empty are skipped.
        showLoadingSafely("视频合成中")
        gropProgress.visibility = View.GONE
        ivPoinnt.visibility = View.GONE
        val videoPathList = ArrayList<VideoSource>()
        val first = FileUtils.getUstVideoPath(VideoDownloader.getBeginVideoFileName()) //加上视频开头
        videoPathList.add(VideoSource(first))
        for (i in 0 until completedCount) {
            val ustVideoPath = FileUtils.getUstVideoPath("ust$i.mp4")
            if (!TextUtils.isEmpty(ustVideoPath)) {
                videoPathList.add(VideoSource(ustVideoPath))
            }
        }
        val secondUrl = FileUtils.getUstVideoPath(VideoDownloader.getEndVideoFileName())
        videoPathList.add(VideoSource(secondUrl)) //视频结尾
        //合并摄像头视频
        combineVideos(videoPathList)

    }

    //合成
    private fun combineVideos(paths: ArrayList<VideoSource>) {
        // Output goes to combin.mp4 at 1280x720. On success the word details, sentence scores and
        // activity id travel in a ShowTimeResulte to the player screen and this activity finishes;
        // on failure only the loading dialog closes.
        val videoPath = FileUtils.makeUstPath("combin.mp4")
        val options = EpEditor.Options(videoPath)
        options.setWidth(1280)
        options.setHeight(720)
        EpEditor.merge(paths, options, object : OnEditorListener {
            override fun onSuccess() {
                //跳转播放类
                val intent = Intent(this@UstRecordActivity, UstVideoPlayerActivity::class.java)
                val result = ShowTimeResulte()
                result.audioDetails = audioDetails
                result.sentenceScore = sentenceScores
                result.activityId = activityId
                val bundle = Bundle()
                bundle.putSerializable("ust_data", result)
                intent.putExtras(bundle)
                startActivityForResult(intent, 61442)
                dismissLoading()
                finish()
            }

            override fun onFailure() {
                dismissLoading()
            }

            override fun onProgress(progress: Float) {

            }
        })
    }

    /**
     * 初始化打分服务
     */
    private fun startEvaluation() {
        // Starts a scoring session for the current prompt's text. Because willFeedAudio is set,
        // audio is pushed through feedAudio in recordListener, so startRecording opens the session
        // before the camera starts.
        val param = EvaluateParam(currentMedia?.text)
        param.apply {
            setMaxRecordTime(3 * 60 * 1000) // 最大录音时长，单位ms
            setRefTextType(RefTextType.en_sentence) // 识别语言类型
            setTextMode(0) // 文本识别模式
            isUseMp3 = false //非mp3格式上传录音文件
            isWillFeedAudio = true //实时送音频
        }
        EvaluateService.getService().start(param, object : EvaluateCallback {
            override fun onRecordStart() {
            }

            override fun onVolume(volume: Float) {
            }

            override fun onRecordStop() {
            }

            override fun onResult(result: EvResult) {
                dismissLoading()
                //组装打分结果
                val sentenceWorids = ArrayList<SentenceWorid>()
                // Each word's score goes into a SentenceWorid. The lists are written at
                // completedCount before onScoreReceived can raise it, so slot n matches
                // ust<n>.mp4. If the lists were never allocated the writes are skipped, and set
                // throws if the index is past their size.
                for (detail in result.details) {
                    val sentenceWorid = SentenceWorid()
                    sentenceWorid.score = detail.score
                    sentenceWorid.word = detail.word
                    sentenceWorids.add(sentenceWorid)
                }
                audioDetails?.set(completedCount, sentenceWorids)
                sentenceScores?.set(completedCount, result.score)
                onScoreReceived(result.score)
            }

            //打分错误结果回调
            override fun onError(error: EvError) {
                // A scoring error counts as a score of 0, so the fail branch schedules a retry of
                // the same prompt. Code -1003 is shown as a network error and any other code as a
                // timeout.
                dismissLoading()
                stopRecording()
                onScoreReceived(0f)
                if (error.code == -1003) {
                    ToastUtils.show(this@UstRecordActivity, "网络异常!")
                } else {
                    ToastUtils.show(this@UstRecordActivity, "服务器超时")
                }
            }
        }, object : UploadCallback {
            override fun onUploadCompleted(url: String) {
                //上传音频结束回调
            }

            override fun onUploadFailed() {
                //上传音频失败回调
            }
        })
    }


    // Registers the language and authorization headers as common request parameters, configures
    // and initialises scoring, and starts the 3 s timer that reveals tvSkip.
    override fun initData() {
        activityId = intent.getStringExtra("activity_id")
        ivBeauty.isSelected = true
        ScreenOrient = SreenOrientationListener(this@UstRecordActivity)
        val headers = HashMap<String, String>();
        headers.put("Accept-Language", "zh-Hans-CN;q=1");
        headers.put("Authorization", token)
        NetworkManager.addCommonParams(headers)
        // 集成打分服务
        PlatformConfig.setISCPConfig(EvalParams("YOUR_APP_ID", studentId));
        //初始化打分
        EvaluateService.getService().init(this, false)
        skipTimer = createTimer(1, 3000)
        SensorsConstant.getInstance().track(this,"parent_showtime_ust_page_recording")
        SessionLogger.log(AccountManager.getInstance(this).currentStudentId,activityId)
    }

    // Hides the capture button, stops the camera recording and the progress ring, re-enables the
    // horn and ends the scoring session, which answers later through onResult or onError. Any
    // exception is swallowed, so the steps after the throwing one are skipped.
    private fun stopRecording() {
        try {
            mCapture.isSelected = false
            mCapture.visibility = View.GONE
            tvSkip.visibility = View.GONE
            mCamerView.stopRecord()
            mCapture.stopProgress()
            mClose.visibility = View.VISIBLE
            updateHornState(2)
            EvaluateService.getService().stop()
            gropProgress1.visibility = View.GONE
            recordState = 1
        } catch (e: Exception) {
        }
    }

    // Forwards each audio chunk to the scoring session. onRecordStop posts its view changes
    // through runOnUiThread, so they run on the main thread whichever thread calls back.
    private val recordListener =object :ResampleRecorder{
        override fun onSamplesReady(bytes: ShortArray?) {
            bytes?.apply {
                logDebug("声音"+this.size)
            }
            EvaluateService.getService().feedAudio(bytes)
        }

        override fun onRecordStop(savePath:String) {
            runOnUiThread{
                ivHorn.visibility=View.GONE
                tvPrompt.visibility=View.GONE
            }

        }

    }

    private fun startRecording() {
        try {
            // The segment file is named by completedCount, so the first prompt writes ust0.mp4;
            // nothing starts if makeUstPath returns null.
            val savePath = FileUtils.makeUstPath("ust$completedCount.mp4")
            if (null != savePath) {
                startEvaluation()
                mCamerView.setSavePath(savePath)
                        .setRotationAngle(0)
                        .setRecordListener(recordListener)
                        .startRecord()
                mCapture.apply {
                    isSelected = true
                    startProgress(maxRecordTime)
                }
                mClose.visibility = View.GONE
                recordState = 2
                // Keeps the skip hint from appearing mid-recording; horn state 1 pauses the prompt
                // and disables its button.
                skipTimer?.cancel()
                updateHornState(1)
                tvSkip.visibility = View.GONE
            }
        } catch (exception: Exception) {
        }

    }

    /**
     * 录屏进度的监听
     */
    private fun rollingListener() {
        // onFinsh fires when the progress reaches maxRecordTime and stops the recording the same
        // way a manual stop does.
        mCapture.CountDownTimerListener(object : CircularProgressView.onTimeListener {
            override fun onTick(seconds: Int) {
                remainingSeconds = seconds
            }

            override fun onFinsh() {
                showLoadingSafely("加载中...")
                stopRecording()
            }
        })
    }

    /**
     * 录制只好显示单条
     */
    private fun showCurrentItem() {
        // Loads mediaList[completedCount] into the prompt text, the progress and maxRecordTime,
        // then plays it; the bounds check skips this when the index is outside 0 to size-1. At
        // index size-1 the next button becomes preview. The skip timer restarts on every call.
        try {
            gropProgress.visibility = View.VISIBLE
            gropProgress1.visibility = View.VISIBLE
            gropHide.visibility = View.GONE
            ivCamerSwich.visibility = View.GONE
            tvCamerSwich.visibility = View.GONE
            skipTimer = createTimer(1, 3000)
            mediaList?.apply {
                totalCount = this.size
                ustProgress.max = this.size
                if (completedCount < this.size && completedCount > -1) {
                    currentMedia = this[completedCount]
                    tvPrompt.text = currentMedia?.text
                    tvProgress.text = "$completedCount/${this.size}"
                    ustProgress.progress = completedCount
                    maxRecordTime = currentMedia!!.maxTime * 1000
                    playHornAnimation()
                }
                if (completedCount == this.size - 1) { //如果是最后一个
                    tvNext.text = "预览"
                    ivNext.setImageResource(R.drawable.icon_camer_prevideo)
                }
            }
        } catch (exception: Exception) {
        }
    }

    // Starts and returns a countdown of total ms that ticks each second. On finish, which picks
    // the action: 1 shows tvSkip, 2 re-records the prompt at completedCount, and 3 shows the
    // prompt at completedCount, which is the next one after a pass.
    private fun createTimer(which: Int, total: Long): CountDownTimer {
        return object : CountDownTimer(total, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                when (which) {
                    1 -> tvSkip.visibility = View.VISIBLE
                    2 -> resetRecording()
                    3 -> showNextRecording()
                }
            }

        }.start()
    }


    // 1 during recording: stop the animation, pause and disable. 2 after a stop: static icon,
    // enabled again. 3 on a tap, back or pause: static icon and pause, enabled state untouched.
    private fun updateHornState(state: Int) {
        when (state) {
            1 -> {
                hornAnimation?.stop()
                MediaPlayerManager.getInstance().pause()//暂停播放
                ivHorn.setImageResource(R.drawable.icon_ques_play_no)
                ivHorn.isEnabled = false
            }
            2 -> {
                ivHorn.setImageResource(R.drawable.icon_ques_play4)
                ivHorn.isEnabled = true
            }
            3 ->{
                ivHorn.setImageResource(R.drawable.icon_ques_play4)
                MediaPlayerManager.getInstance().pause()//暂停播放
            }
        }
    }

    // Opens the opener screen with request 1000; its result supplies the prompt list. Nothing
    // opens when activityId is null.
    private fun startOpenPlayer() {
        skipTimer?.cancel()
        tvSkip.visibility = View.GONE
        activityId?.apply {
            val intent = Intent(this@UstRecordActivity, UstOpenPlayerActivity::class.java)
            intent.putExtra("activity_id", activityId)
            intent.putExtra("ust_data_boole", ustVideo)
            startActivityForResult(intent, 1000)
        }
    }

    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        super.onActivityResult(request, result, data)
        // -1 is Activity.RESULT_OK; any other result is ignored.
        if (result ==-1) {
            when (request) {
                1000 -> {
                    // Replaces the prompts with the returned video and gives each prompt an empty
                    // detail list and a 0 score, so onResult can set by index. pager_code 1 shows
                    // the first prompt.
                    ustVideo = data?.getSerializableExtra("user_data") as UstVideo?
                    mediaList = ustVideo?.mediaInfoModels
                    mediaList?.apply {
                        val size = this.size
                        audioDetails = ArrayList()
                        sentenceScores = ArrayList()
                        for (i in 0 until size) {
                            audioDetails?.add(ArrayList())
                            sentenceScores?.add(0f)
                        }
                    }
                    val code = data?.getIntExtra("pager_code", 0)
                    if (code != null && 1==code) {
                        showCurrentItem()
                        recordState = 0
                    }
                }

                // pager_code 1, which is also the default when the extra is absent, finishes this
                // screen.
                61442 -> {
                    if (data == null) throw NullPointerException()
                    val code = data.getIntExtra("pager_code", 1)
                    if (code == 1) {
                        finish()
                    }

                }

            }

        }
    }


    //下一题
    private fun showNextRecording() {
        // Hides the grade and cancels both timers, so a manual tap is not followed by a second
        // automatic step, then restarts the camera and shows the prompt at completedCount.
        gropRest.visibility = View.GONE
        ivPoinnt.visibility = View.GONE
        mCapture.visibility = View.VISIBLE
        gropProgress1.visibility = View.VISIBLE
        retryTimer?.cancel()
        nextTimer?.cancel()
        mCamerView.reStartCamer()
        showCurrentItem()
    }

    //重录
    private fun resetRecording() {
        // Runs the same steps as showNextRecording; whether the same prompt or the next one comes
        // up depends only on completedCount as the caller left it.
        gropRest.visibility = View.GONE
        ivPoinnt.visibility = View.GONE
        mCapture.visibility = View.VISIBLE
        gropProgress1.visibility = View.VISIBLE
        retryTimer?.cancel()
        nextTimer?.cancel()
        mCamerView.reStartCamer()//重启摄像头
        showCurrentItem()
    }

    //选择了滤镜
    fun onFrameSelected(data: Any, createTime: Int) {
        // Only FrameMineItem data changes the background; other types are ignored.
        if (data is FrameMineItem) {
            showFrameBackground(data)
        }
    }

    //加载相框图片作为摄像头背景
    private fun showFrameBackground(frameMineItem: FrameMineItem) {
        val url = frameMineItem.url
        // Marks the item selected and loads its image as a bitmap in the background; the camera
        // background changes only once the image is ready.
        frameMineItem.isSelect = true
        Glide.with(this).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                mCamerView.changeFrameBack(resource)
            }
        })

    }

    fun clearFrame() {
        mCamerView.clearFrameBack()
    }

    private fun handleBack() {
        // State 0 closes the camera and leaves, 1 asks before leaving without the video, and 2
        // stops the current recording and stays. In every state the timers are cancelled and the
        // horn paused.
        when (recordState) {
            0 -> {
                mCamerView.close()
                finish()
            }
            1 -> showExitDialog()
            2 -> stopRecording()
        }
        retryTimer?.cancel()
        nextTimer?.cancel()
        updateHornState(3)
        SensorsConstant.getInstance().addParams("type","0").track(this,"parent_showtime_ust_back")
    }

    override fun onBackPressed() {
        handleBack()
    }

    private fun showExitDialog() {
        DialogUtils.create(supportFragmentManager)
                .setLayoutRes(R.layout.dialog_no_back)
                .setWindowAnimations(R.style.dialog_style)
                .setDimAmount(0.7f)
                .setViewListener { view ->
                    val tv = view.findViewById<TextView>(R.id.tv_content)
                    tv.text="退出将无法保存视频哦!"
                    // The left button only hides the dialog; the right one also closes the camera
                    // and finishes.
                    view.findViewById<View>(R.id.dialog_left_btn).setOnClickListener(HiddenViewClickListener)
                    view.findViewById<View>(R.id.dialog_right_btn).setOnClickListener {
                        DialogUtils.hiddenView()
                        mCamerView.close()
                        finish()
                    }
                }
                .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the camera and pauses the shared MediaPlayerManager so the prompt audio stops
        // with the screen.
        mCamerView.close()
        MediaPlayerManager.getInstance().pause()
    }



    override fun onDismiss() {
        // Restores the controls hidden by showChooseUstDialog, but the skip hint stays hidden.
        gropHide.visibility = View.VISIBLE
        mCapture.visibility = View.VISIBLE
        tvSkip.visibility = View.GONE
        mClose.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        // Orientation updates run only between onResume and onPause; leaving also pauses the
        // prompt audio.
        ScreenOrient.disable()
        updateHornState(3)
    }

    override fun onResume() {
        super.onResume()
        ScreenOrient.enable()
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // A touch on the camera view requests focus and closes the frame dialog; returning false
        // lets the view handle the event as well.
        if (null != mCamerView) mCamerView.onFocus()
        if (null != choosUstDialog && choosUstDialog.isShowing) choosUstDialog.dismiss()
        return false
    }
}
