/*
 * Drives an exam-style AI speaking chat: it turns user text or recorded audio into ExamRequestBean
 * posts, reads each server reply to track the current question, exam id, chat mode and
 * picture-description countdown, and sets the next button state when a turn ends. Setup goes
 * through initExam before any request, since every post is filled by fillRequestFields from the
 * fields it sets. Recorded audio first goes through PracticeVoiceUtils evaluation, whose listener
 * feeds bindChatData and then postChatMessage and doPostChat. Each finished question is appended
 * by recordScore to examIdList and examNames, which fetchExamStatus later reads to label the score
 * popup. Past messages are rebuilt into ChatBean lists by buildHistoryList.
 */
package app.chat.presenter

import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import app.aichat.constants.ChatConstants
import app.aichat.constants.CourseTypeUtils
import app.core.addSubscription
import app.ui.ToastHelper
import app.util3.Logger
import com.melderio.cyvonex.engine.network.response.BaseResponse
import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.tencent.taisdk.TAIOralEvaluationRet
import com.cyvonex.aichat.base.bean.ChatBean
import com.cyvonex.aichat.base.bean.ChatCommonBean
import com.cyvonex.aichat.base.bean.ChatData
import com.cyvonex.aichat.base.bean.ChatResponseBean
import com.cyvonex.aichat.base.bean.exam.ExamPresenterInitBean
import com.cyvonex.aichat.base.bean.exam.ExamRequestBean
import com.cyvonex.aichat.base.bean.exam.ExamStatusRequestBean
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean
import com.cyvonex.aichat.base.bean.practice.ChatMessage
import com.cyvonex.aichat.base.bean.practice.GaltaFenScoreBean
import com.cyvonex.aichat.base.service.ExamService
import com.cyvonex.aichat.base.utils.PracticeVoiceUtils
import com.cyvonex.zalrera.aichat.R
import com.cyvonex.zalrera.obvira.bean.PostBean
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Exam presenter on top of ChatPresenter2; its fields act as the request state that
 * fillRequestFields copies into every post, with -1 or 0 marking a value that is left out of the
 * request.
 */
abstract class ChatPresenter : ChatPresenter2() {

    // 数据映射，非界面变量
    var lessonId : Long = 0 // lesson id
    var onlineClassId : Long = 0 // 在线课id

    /**
     * Sent only when greater than 0; set from the init bean in initExam.
     */
    var callType  : Long = 0

    var answerSeconds : Int = 0 // 看图说话题的回答时间（秒）
    var examFormat : String = "" // 格式，如 class
    var examMode : String = "" // 模式，practice:练习，mock:模拟
    var examId : Int = -1 // exam id
    var questionId : Int = -1 // -1 表示未指定问题
    var labelId : Long = -1 // -1 表示未指定
    var firstQuestionId = -1 // 记录第一题问题id

    /**
     * Stays -1 until a reply carries an exam id; while it is -1, fillRequestFields leaves examId
     * out of requests.
     */
    var currentExamId = -1 // 响应中解析到的 exam id
    /**
     * Filled by recordScore in the order questions finish; a null request in fetchExamStatus sends
     * this list.
     */
    var examIdList = ArrayList<Int>() // 根据题序记录使用的 exam id
    var examNames = HashMap<Int, String?>() // 记录 examName 和 examID 对应关系
    var chatMode2: String? = "" // 记录聊天模式（如 pic_desc、point_discussion）
    var scoreList = ArrayList<GaltaFenScoreBean>() // 记录分数列表
    /**
     * Used for audio evaluation in showMessage; release cancels its pending requests.
     */
    private var voiceUtils = PracticeVoiceUtils()


    /**
     * Returns an empty builder when answerSeconds is 0 or less, so callers can always pass the
     * result to the view. Otherwise the tip text is fixed, and answerSeconds only decides whether
     * it is shown.
     */
    fun buildCountdownText(): SpannableStringBuilder {
        var ssTips = SpannableStringBuilder("")
        if (answerSeconds > 0) {
            val textTipString = "本题累计作答时间约1分钟，请继续作答"
            // The prefix is at the start of the tip, so textIndex is 0 and the styled range is 9
            // to 12, which covers the three characters "1分钟" right after the 9-character prefix.
            val textIndex = textTipString.indexOf("本题累计作答时间约", 0)
            ssTips = SpannableStringBuilder(textTipString)
            // TypefaceSpan(Typeface) needs API 28, so older devices get a bold StyleSpan on the
            // same range.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val tf = Typeface.createFromAsset(context.assets, "fonts/Montserrat-Medium.otf")
                val fontSpan = TypefaceSpan(tf)
                val tfStartIndex = textIndex + 9
                ssTips.setSpan(
                    fontSpan,
                    tfStartIndex, tfStartIndex + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                val tfStartIndex = textIndex + 9
                val boldSpan = StyleSpan(android.graphics.Typeface.BOLD)
                ssTips.setSpan(
                    boldSpan,
                    tfStartIndex, tfStartIndex + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return ssTips
    }

    /**
     * Picks the button state after a reply finishes. finishFlag ends the whole session,
     * questionFinishFlag ends one question in the two exam types, and any other reply leaves the
     * record button active.
     */
    override fun onMessageCompleted(data: ChatMessage) {
        val contentBean = data.responseData
        if (contentBean.finishFlag) {
            if (CourseTypeUtils.isExamRegularOrClass(chatType)) {
                view.showScoreGuideView()
            }
            // Regular exams get a closing tip and a return button, class exams get an again
            // button, and every other type gets a report button.
            btnFunState = if (CourseTypeUtils.isExamRegularOrClass(chatType)) {
                if (CourseTypeUtils.TYPE_EXAM_REGULAR == chatType) {
                    val tips = context.getString(R.string.ai_exam_all_question_finish)
                    val tipsBean = createTipsBeanWithMessage(tips)
                    view.updateMessage(tipsBean)
                    ChatConstants.CHAT_BTN_FUN_SHOW_RETURN
                } else {
                    ChatConstants.CHAT_BTN_FUN_SHOW_AGAIN
                }
            } else {
                ChatConstants.CHAT_BTN_FUN_SHOW_REPORT
            }
            // Class exams go back to the first question so the again button restarts the set;
            // other types move on to the server's next question.
            questionId =
                if ((chatType == CourseTypeUtils.TYPE_EXAM_CLASS)) firstQuestionId else contentBean.nextQuestionId
            recordScore()
            view.setTracePicData(null)
            // Resetting chatId means the next post carries no aiChatId, because fillRequestFields
            // sends it only when it is above -1.
            chatId = CHAT_ID_DEFAULT
        } else if (contentBean.questionFinishFlag && CourseTypeUtils.isExamRegularOrClass(chatType)) {
            view.showScoreGuideView()
            val tips = context.getString(R.string.ai_exam_next_question)
            val tipsBean = createTipsBeanWithMessage(tips)
            addMessage(tipsBean)
            questionId = contentBean.nextQuestionId
            btnFunState = ChatConstants.CHAT_BTN_FUN_NEXT_QUESTION
            recordScore() // 作答完成，记录分数
            view.setTracePicData(null)
            chatId = CHAT_ID_DEFAULT
        } else {
            btnFunState = ChatConstants.CHAT_BTN_FUN_RECORD
        }
    }

    /**
     * With a null argument the request is built from examIdList, so it reports every exam recorded
     * by recordScore so far. Errors and non-200 replies show the common error toast; if viewRef is
     * null the result is dropped.
     */
    fun fetchExamStatus(statusRequestBean: ExamStatusRequestBean?) {
        val statusBean = statusRequestBean ?: ExamStatusRequestBean().apply { examIdList = this@ChatPresenter.examIdList }
        val subscription = apiManager.getService(ExamService::class.java)
            .examStatusList(PostBean(statusBean))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<CommonListResponse<ExamStatusResponseBean>>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable?) {
                    if (viewRef != null) {
                        ToastHelper.showToast(
                            context,
                            context.getString(R.string.ai_chat_common_error_tips)
                        )
                    }
                }

                override fun onNext(responseBean: CommonListResponse<ExamStatusResponseBean>) {
                    if (viewRef == null) {
                        return
                    }
                    Logger.b("ChatTag", "获取到聊天数据")
                    val responseList = responseBean.data
                    if (200 == responseBean.code && responseList != null) {
                        for (item in responseList) {
                            // Names come from examNames; an id that recordScore never stored gets
                            // a null name.
                            item.name = examNames[item.id]
                        }
                        view.showDkScorePopup(ArrayList(responseList))
                    } else {
                        ToastHelper.showToast(
                            context,
                            context.getString(R.string.ai_chat_common_error_tips)
                        )
                    }
                }
            })
        // Registered in the shared subscriptions alongside the other requests of this presenter.
        subscription.addSubscription(subscriptions)
    }

    /**
     * Must run before any request is posted. questionId and firstQuestionId start from the same
     * value, so a class exam can later reset to it.
     */
    fun initExam(initBean: ExamPresenterInitBean) {
        pageSource = initBean.examFrom
        sessionTag = initBean.examType ?: ""
        examFormat = initBean.format
        questionId = initBean.questionId.toInt()
        labelId = initBean.labelId
        firstQuestionId = initBean.questionId.toInt()
        context = initBean.context

        examId = initBean.mExamId
        dataList = initBean.dataList
        lessonId = initBean.lessonId.toLong()
        onlineClassId = initBean.onlineClassId.toLong()
        callType = initBean.callType.toLong()
        examMode = initBean.examMode ?: ""
        // Only a session started from "chat_from_home" allows showLoadingState to post.
        isInputEnabled = "chat_from_home" == initBean.examFrom
    }

    fun hasPicDesc(): Boolean {
        // Becomes false once the countdown reaches 0 or below, even while the chat mode still
        // includes pic_desc.
        return chatMode2?.contains("pic_desc") == true && answerSeconds > 0
    }


    /**
     * Short-answer questions (a chat mode tagged "short"), which get a shorter recording time.
     */
    fun isShortAnswerMode(): Boolean {
        return chatMode2?.contains("short") == true
    }

    fun getQuestionTag(): String? = chatMode2

    fun getPicDescLimit(): Int = answerSeconds

    /**
     * Alias for initExam with the same order of field setup.
     */
    fun initData(initBean: ExamPresenterInitBean) = initExam(initBean)

    fun isPointDiscussion(): Boolean {
        return chatMode2?.contains("point_discussion") == true
    }

    /**
     * Every robot bean gets messageType "chat"; history rebuilding also uses this method, so the
     * role there depends on the live match-animation flag.
     */
    override fun createRobotBean(): ChatBean {
        val chatBean = ChatBean(ChatBean.TYPE_ROBOT)
        val data = ChatData()
        chatBean.mChatData = data
        // 点评题且匹配动画中时使用 AI 角色，否则使用考官角色
        if (isPointDiscussion() && isMatchAnimating) {
            chatBean.mChatData.messageRole = "AI"
        } else {
            chatBean.mChatData.messageRole = "kp_exam_teacher"
        }
        data.messageType = "chat"
        return chatBean
    }

    /**
     * Rebuilds the tip from the current answerSeconds and pushes it to the button description.
     */
    fun refreshCountdownText() {
        val ssTips = buildCountdownText()
        view.updateBtnDescCount(ssTips)
    }

    /**
     * Updates the question state from the reply before the base class handles it, so the base sees
     * the new questionId, chatMode2 and countdown.
     */
    override fun handleChatResponse (
        userBean : ChatBean?,
        robotBean : ChatBean?,
        contentBean: ChatResponseBean) {
        // Must be computed before questionId is overwritten on the next line, or it would always
        // be false.
        val isNewQuestion = questionId != contentBean.questionId
        questionId = contentBean.questionId
        chatMode2 = contentBean.chatMode
        currentExamId = contentBean.examId // 记录解析到的 examId
        // examId 有效时记录
        if (currentExamId > -1) {
            selectedIndex = currentExamId
            examId = currentExamId // the exam being taken: its report is the one the report button opens
        }
        // Non-exam types name the topic from sessionTag; exam types keep the previous topicName
        // when the brief info is empty.
        if (!CourseTypeUtils.isExamRegularOrClass(chatType)) {
            topicName = "${sessionTag}口语模考报告"
        } else {
            // 题目简介不为空时设置话题名称
            val briefInfo = contentBean.questionBriefInfo
            if (briefInfo != null && briefInfo.isNotEmpty()) {
                topicName = briefInfo.toString()
            }
        }
        // 看图说话设置看图说话的回答时间
        answerSeconds = if (chatMode2?.contains("pic_desc") == true) {
            if (answerSeconds != 0 && !isNewQuestion) {
                val length = userBean?.mChatData?.audioDuration ?: 0L
                (answerSeconds - length).toInt()
            } else {
                60
            }
        } else {
            0
        }
        if (isNewQuestion) {
            view.setTracePicData(null) // 开始新的问题，清除图片
        }
        refreshCountdownText()

        // 交给基类处理
        super.handleChatResponse(userBean, robotBean, contentBean)
    }



    /**
     * Stores one entry per finished question using selectedIndex, which handleChatResponse sets
     * from a valid exam id. There is no duplicate check, so repeated calls add repeated ids and
     * overwrite the name for that id.
     */
    fun recordScore() {
        val scoreBean = GaltaFenScoreBean()
        examIdList.add(selectedIndex)
        examNames[selectedIndex] = topicName
        scoreBean.name = topicName
        scoreBean.id = selectedIndex
        scoreList.add(scoreBean)
    }

    override fun release() {
        super.release()
        voiceUtils.cancelRequests()
}

    /**
     * After the base fill, an empty AI avatar or name, or an aiId of 0 or less, is replaced in
     * place by the matching aiUser value on basicInfo. A null bean or null basicInfo returns right
     * after the base call.
     */
    override fun fillUserInfo (aiChatStartBean: ChatCommonBean?) {
        super.fillUserInfo(aiChatStartBean)
        // 替换头像，名称和 id
        val data = aiChatStartBean?.basicInfo ?: return
        var avatar = data.aiAvatarLink
        if (avatar.isNullOrEmpty()) {
            data.aiAvatarLink = data.aiUserAvatarLink
        }
        var name = data.aiName
        if (name.isNullOrEmpty()) {
            data.aiName = data.aiUserName
        }
        if (data.aiId <= 0) {
            data.aiId = data.aiUserId
        }
    }

    /**
     * Runs after a turn ends or fails and gives the view a button state and re-enabled controls.
     */
    override fun checkLackEnergy() {
        super.checkLackEnergy()
        // A picture question whose last message needs resending disables recording, so the user
        // resends instead of starting a new answer.
        if (hasPicDesc() && dataList.size>0) { // 看图说话最后一条消息需要重发时切换按钮状态
            var chatBean = dataList[dataList.size - 1]
            if (chatBean.contentStatus == ChatBean.CONTENT_STATUS_ERROR_REFRESH) {
                btnFunState = ChatConstants.CHAT_BTN_FUN_RECORD_DISABLE
            }
        }
        // the button state the finished turn chose reaches the view before it re-enables its buttons
        updateBtnFunState(btnFunState ?: ChatConstants.CHAT_BTN_FUN_RECORD)
        view.enableViewOnChatOver()
    }

    override fun onChatError(
        recordTime: Int,
        showMessage: String,
        recordFilePath: String
    ) {
        val userBean = createUserBean() // 创建用户消息
        val userData = userBean.mChatData
        userData.showMessage = showMessage
        userData.audioUrl = "file://" + recordFilePath
        userData.nativePath = recordFilePath
        userData.audioDuration = recordTime.toLong()
        userBean.contentStatus = ChatBean.CONTENT_STATUS_COMMON_VOICE
        view.updateMessage(userBean)
        // 默认传一个音频链接
        userData.audioUrl =
            "https://media.example/audio/default.wav"
        // 发送post
        val requestBean = ExamRequestBean()
        requestBean.studentId = getStudentId()
        requestBean.audioUrl =
            "https://media.example/audio/default.wav"
        requestBean.message = userData.showMessage
        requestBean.audioDuration = userData.audioDuration
        requestBean.audioScore = 90.0
        // Called after the specific fields are set; it sets different fields, so the order does
        // not overwrite them.
        fillRequestFields(requestBean)
        postChatMessage(requestBean, userBean, null)
    }

    override fun onTimelineReceived(
        responseData: ChatResponseBean,
        timeBean: ChatResponseBean.ReplyTurnListDTO
    ) {
        // 原消息作为显示文本，消息替换为当前时间
        timeBean.showMessage = timeBean.message
        timeBean.message = responseData.formattedCurrentTime
    }

    /**
     * Bridges audio evaluation back to the presenter: success fills the URL and score on the
     * user's data and posts through bindChatData, and failure cleans up on the main handler.
     */
    class ChatVoiceListener(
        private val data: ChatData,
        private val presenter: ChatPresenter,
        private val userChatBean: ChatBean,
        private val bean: ChatBean?
    ) : PracticeVoiceUtils.VoiceListener {

        override fun onFail(err: String?) {
            // Removes the robot placeholder if one was made, marks the user message as failed and
            // runs checkLackEnergy so the buttons come back.
            presenter.mainHandler.post {
                if (bean != null) {
                    presenter.view.removeMessage(bean)
                }
                presenter.markLoadingError(userChatBean)
                Logger.b("ChatTag", "获取url失败:$err")
                presenter.checkLackEnergy()
            }
        }

        override fun onSuccess(urlString: String?, ret: TAIOralEvaluationRet?) {
            Logger.b("ChatTag", "获取到url:$urlString")
            data.audioUrl = urlString
            data.audioScore = ret?.suggestedScore
            presenter.bindChatData(data, userChatBean, bean)
        }
    }

    /**
     * Subscriber for fetchExamReport; each of its callbacks has an empty body.
     */
    class ExamReportSubscriber : Subscriber<BaseResponse<*>>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable) {}
        override fun onNext(baseResponse: BaseResponse<*>) {}
    }

    /**
     * Posts the evaluated audio: the message text, URL, duration and score come from chatData, and
     * the rest from fillRequestFields.
     */
    override fun bindChatData(
        chatData: ChatData,
        userChatBean: ChatBean,
        bean: ChatBean?
    ) {
        val requestBean = ExamRequestBean()
        requestBean.message = chatData.showMessage
        requestBean.audioUrl = chatData.audioUrl
        requestBean.audioDuration = chatData.audioDuration
        requestBean.audioScore = chatData.audioScore
        fillRequestFields(requestBean)
        postChatMessage(requestBean, userChatBean, bean)
    }

    /**
     * Class format wins over mode: format "class" gives 3000, then mode "mock" gives 2000, and
     * "practice" or any other mode gives 1000.
     */
    override val chatType: Int
        get() = if (examFormat == "class") {
            3000
        } else if (examMode == "practice") {
            1000
        } else if (examMode == "mock") {
            2000
        } else {
            1000
        }

    /**
     * Returns without posting unless initExam enabled input. Otherwise it sends only the common
     * fields, with no user or robot bean.
     */
    override fun showLoadingState(needSendMessage: Boolean, loadingString: String?) {
        if (!isInputEnabled) {
            return
        }
        val requestBean = ExamRequestBean()
        fillRequestFields(requestBean)
        doPostChat(requestBean, null, null, needSendMessage, loadingString)
    }


    /**
     * An empty native path means a text message, which is posted at once. A recording goes through
     * evaluateVoice first, and ChatVoiceListener posts it when evaluation succeeds.
     */
    override fun showMessage(userChatBean: ChatBean, needSendMessage: Boolean) {
        val bean = prepareRobotBean(userChatBean, null, false)
        val chatData = userChatBean.mChatData
        // 根据本地文件路径是否为空，回传不同的数据给服务端
        val recordFilePath = chatData.nativePath
        if (TextUtils.isEmpty(recordFilePath)) {
            val requestBean = ExamRequestBean()
            fillRequestFields(requestBean) //填充请求体的通用数据
            requestBean.message = chatData.showMessage
            postChatMessage(requestBean, userChatBean, bean)
        } else {
            voiceUtils.evaluateVoice(context, recordFilePath, ChatVoiceListener(chatData, this, userChatBean, bean))
        }
    }


    /**
     * Copies presenter state into the request. aiUserId falls back to 0 without basicInfo, and
     * each optional id is set only when above its sentinel: callType and lessonId above 0, the
     * others above -1.
     */
    fun fillRequestFields(requestBean: ExamRequestBean) {
        val commonBean = currentCommonBean
        var aiUserId = 0
        if (commonBean != null && commonBean.basicInfo != null) {
            aiUserId = commonBean.basicInfo.aiUserId
        }
        requestBean.aiUserId = aiUserId
        requestBean.examType = sessionTag
        requestBean.mode = examMode
        requestBean.format = examFormat
        requestBean.studentId = getStudentId()
        if (callType > 0)
            requestBean.callType = callType
        if (labelId > -1) {
            requestBean.labelId = labelId
        }
        if (lessonId > 0) {
            requestBean.lessonId = lessonId
        }
        if (questionId > -1) {
            requestBean.questionId = questionId
        }
        if (currentQuestionDataId > -1) {
            requestBean.questionDataId = currentQuestionDataId
        }

        if (currentExamId > -1) {
            requestBean.examId = currentExamId
        }
        if (chatId > -1) {
            requestBean.aiChatId = chatId
        }
    }

    /**
     * Marks the bean as history and updates its content status before adding it to chatList.
     */
    fun addHistoryItem(historyBean: ChatBean, data: ChatData, chatList: MutableList<ChatBean>) {
        historyBean.mChatData = data
        historyBean.isHistoryData = true // 设置为历史数据
        updateContentStatus(historyBean)
        chatList.add(historyBean)
    }

    /**
     * Sends a user turn with needSendMessage false and a fixed resend prompt as the loading text.
     */
    fun postChatMessage(
        postBean: ExamRequestBean,
        chatBean: ChatBean?,
        robotBean: ChatBean?
    ) {
        doPostChat(postBean, chatBean, robotBean, false, "信息发送失败，请点击重发")
    }


    /**
     * Prepares the robot bean first so ChatSubscriber can fill it with the reply; the request runs
     * on the io scheduler and its result is delivered on the main thread.
     */
    fun doPostChat (
        postBean: ExamRequestBean,
        userChatBean: ChatBean?,
        robotBean: ChatBean?,
        needSendMessage: Boolean,
        loadingString: String?
    ) {
        val robot = prepareRobotBean(userChatBean, robotBean, needSendMessage)
        val service = apiManager.getService(ExamService::class.java)
        val subscriber =
            ChatSubscriber(userChatBean, robot, needSendMessage, loadingString)
        val subscription = service.postChat(PostBean(postBean))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
        subscription.addSubscription(subscriptions)
    }

    /**
     * The request is sent with the "query" argument; ExamReportSubscriber receives the result.
     */
    fun fetchExamReport(examId: Int) {
        val subscription = apiManager.getService(ExamService::class.java)
            .examReport(examId, "query")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ExamReportSubscriber())
        subscription.addSubscription(subscriptions)
    }


    /**
     * Rebuilds commonBean from the current basicInfo and fills user info before any bean is
     * created, so history beans use the fallback AI name and avatar. Null entries are logged and
     * skipped; roles other than the four handled are dropped, and a null list gives an empty
     * result.
     */
    fun buildHistoryList(historyList: List<ChatData?>?): List<ChatBean> {
        commonBean = ChatCommonBean()
        commonBean?.basicInfo = currentCommonBean?.basicInfo
        fillUserInfo(commonBean)
        val chatList: MutableList<ChatBean> = ArrayList()
        if (historyList != null) {
            for (data in historyList) {
                if (data == null) {
                    Logger.b(TAG, "发现异常数据 null")
                    continue
                }
                when (data.messageRole) {
                    "user" -> {
                        val userHistoryData = createUserBean()
                        addHistoryItem(userHistoryData, data, chatList)
                    }
                    "kp_exam_teacher", "AI" ->{
                        // Each robot entry with a picture URL becomes two beans, the robot message
                        // followed by a picture message at the default size.
                        val robotHistoryData = createRobotBean()
                        addHistoryItem(robotHistoryData, data, chatList)
                        // 有图片地址时追加图片消息
                        if (!TextUtils.isEmpty(data.picUrl)) {
                            val picBean = createPicBean(data.picUrl, getDefaultPicWidth(), getDefaultPicHeight())
                            val tracePic = picBean.mChatData
                            tracePic.isPicNeedReload = true // 历史数据中需要重新加载图片
                            addHistoryItem(picBean, tracePic, chatList)
                        }
                    }
                    "timeline" -> {
                        // Timeline entries are rebuilt from their stored time and text, and the
                        // bean's own data is added instead of the history data.
                        val timelineBean = createTimelineBean(data.formattedCreateTime, data.showMessage)
                        addHistoryItem(timelineBean, timelineBean.mChatData, chatList)
                    }
                }
            }
        }
        return chatList
    }

    companion object {
        const val TAG = "ChatPresenter"
    }
}
