/*
 * Runs a practice chat screen on top of ChatPresenter2: it loads common info and history, turns
 * typed text or recorded audio into chat requests, and keeps the reply state that decides button
 * and picture behaviour. There are two request paths. When
 * CourseTypeUtils.isNewChatClass(chatType) holds, a PracticeRequestBean is filled by
 * fillRequestCommon and sent with postChatV2; otherwise a ChatRequestBean goes through
 * onRequestPrepared to postChat. Recorded audio first passes through voiceUtils.evaluateVoice, and
 * AudioUrlCallback re-enters bindChatData with the returned address. quesType, topicSectionId,
 * chatId, durationCounter and textStats are updated by replies and reset when a reply carries
 * finishFlag; initFromBean sets chatMode, ids and the timer's lifecycle before any request.
 */
package app.chat.presenter

import android.text.TextUtils
import app.aichat.constants.ChatConstants
import app.aichat.constants.CourseTypeUtils
import app.core.addSubscription
import app.util3.Logger
import app.util4.ElapsedTimer
import app.util4.TextStatistics
import com.melderio.cyvonex.engine.network.response.BaseResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.tencent.taisdk.TAIOralEvaluationRet
import com.cyvonex.aichat.base.bean.ChatBean
import com.cyvonex.aichat.base.bean.ChatCommonBean
import com.cyvonex.aichat.base.bean.ChatData
import com.cyvonex.aichat.base.bean.ChatDetailBean
import com.cyvonex.aichat.base.bean.ChatRequestBean
import com.cyvonex.aichat.base.bean.ChatResponseBean
import com.cyvonex.aichat.base.bean.practice.ChatMessage
import com.cyvonex.aichat.base.bean.practice.PracticePresenterInitBean
import com.cyvonex.aichat.base.bean.practice.PracticeRequestBean
import com.cyvonex.aichat.base.service.PracticeService
import com.cyvonex.aichat.base.utils.PracticeVoiceUtils
import com.cyvonex.zalrera.obvira.bean.PostBean
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Single
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

abstract class PracticePresenter : ChatPresenter2(){
    /**
     * Cache for chatType; -1 means not yet computed, and the getter only returns the cached value
     * while it is above 0.
     */
    var chatModeType = -1
    /**
     * Question type of the latest reply item, set in onReplyItemReady; the
     * isTypeTwo/Three/FourQues checks compare against it.
     */
    var quesType = -1
    /**
     * -1 means no section; fillRequestCommon only sends values of 0 or more, and a finished
     * conversation resets it to -1.
     */
    var topicSectionId = -1
    //语音评测
    var voiceUtils = PracticeVoiceUtils()
    /**
     * Sent with common-info queries; -1 until initFromBean copies the real id.
     */
    var onlineClassId:Long = -1
    /**
     * Used in the history and common-info queries; postChatRequest only attaches it when above 0.
     */
    var lessonId:Long = -1
    /**
     * 练习时长计数器
     */
    val durationCounter = ElapsedTimer()
    /**
     * Running word and sentence counts for the current conversation, fed by fillRequestCommon and
     * reset when a reply finishes the chat.
     */
    val textStats = TextStatistics()

    /**
     * Called once history and common info of a page are shown.
     */
    open fun onFinishLoad() {
    }

    /**
     * True only for question type 4 after a manual end; onMessageCompleted then offers the
     * stop-talk button instead of recording.
     */
    open fun shouldShowRetry():Boolean{
        return isTypeFourQues() && isManualEndDialogue
    }
    /**
     * Re-fetches common info and swaps only the topic list into currentCommonBean; a null list
     * keeps the old one, and errors leave it as is.
     */
    fun refreshFreeTopic(){
        val service = apiManager.getService(PracticeService::class.java)
        val observable = service.getChatCommonInfo(getStudentId(),chatMode,lessonId,onlineClassId)
        val subscribe = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            Subscriber<CommonResponse<ChatCommonBean>>(){
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(response: CommonResponse<ChatCommonBean>?) {
                val newTopicList: List<ChatCommonBean.TopicListBean>? = response?.data?.topicList
                if(newTopicList!=null){
                    currentCommonBean?.topicList = newTopicList
                }
            }

        })
        subscribe.addSubscription(subscriptions)
    }
    /**
     * Old-course path: every prepared ChatRequestBean goes out as a first attempt (isRetry false)
     * with the fixed resend prompt as error text.
     */
    override fun onRequestPrepared(chatRequestBean: ChatRequestBean,
                                   userBean: ChatBean?,
                                   robotBean: ChatBean?) {
        postChatRequest(chatRequestBean, userBean, robotBean, false,
            "信息发送失败，请点击重发")
    }

    /**
     * Role is "AI" only while a type-3 question is match-animating, otherwise "practice_teacher";
     * the message type is always "chat".
     */
    override fun createRobotBean(): ChatBean {
        val bean = ChatBean(ChatBean.TYPE_ROBOT)
        val data = ChatData()
        bean.mChatData = data
        if (isTypeThreeQues() && isMatchAnimating) {
            bean.mChatData.messageRole = "AI"
        } else {
            bean.mChatData.messageRole = "practice_teacher"
        }
        data.messageType = "chat"
        return bean
    }

    /**
     * quesType starts at -1, so the first reply with a real type also clears the trace picture.
     */
    override fun onReplyItemReady(replyItem: ChatResponseBean.ReplyTurnListDTO) {
        if(quesType != replyItem.quesType){
            // 切换问题类型时清除之前的图片
            view.setTracePicData(null)
        }
        topicSectionId = replyItem.topicSectionId
        quesType = replyItem.quesType
    }

    /**
     * Stops pending voice evaluation calls after the base release, so no AudioUrlCallback keeps
     * driving a released presenter.
     */
    override fun release() {
        super.release()
        voiceUtils.cancelRequests()
    }

    override fun checkLackEnergy() {
        super.checkLackEnergy()
        // For type-3 questions the match title is refreshed with the current animation and
        // manual-end flags.
        if (isTypeThreeQues()) {
            view.updateMatchTitle(isMatchAnimating, isManualEndDialogue)
        }
        // the button state the finished turn chose reaches the view before it re-enables its buttons
        updateBtnFunState(btnFunState ?: ChatConstants.CHAT_BTN_FUN_RECORD)
        view.enableViewOnChatOver()
    }

    /**
     * 非练习课型时，将单条回复数据组装为回复列表
     */
    override fun onChatResponse(data: ChatResponseBean) {
        // Only old course types are wrapped; for them replyTurnList becomes a new one-item list
        // built from the flat reply fields, with role fixed to "AI".
        if (!CourseTypeUtils.isNewChatClass(chatType)) {
            val replyItem = ChatResponseBean.ReplyTurnListDTO()
            replyItem.audioDuration = data.replyAudioDuration
            replyItem.audioUrl = data.replyAudioUrl
            replyItem.id = data.replyTurnId
            replyItem.message = data.replyMessage
            replyItem.continueFlag = data.continueFlag
            replyItem.messageRole = "AI"
            replyItem.spannableMessage = data.spannableMessage
            data.replyTurnList = ArrayList<ChatResponseBean.ReplyTurnListDTO>() + replyItem
        }
    }

    override fun onMessageCompleted(message: ChatMessage) {
        val responseData = message.responseData
        // A finished reply shows the optional feedback as a three-line tips bubble, switches the
        // button to show-again and clears per-conversation state so the next request starts
        // without chatId or section.
        if (responseData.finishFlag) { // 判断是否结束
            val feedback = responseData.feedback
            if (feedback != null) {
                val tipsBean = createTipsBeanWithMessage(feedback)
                tipsBean.tipsLine = 3
                updateRobotMessage(tipsBean, message)
            }
            btnFunState = ChatConstants.CHAT_BTN_FUN_SHOW_AGAIN
            // 结束对话隐藏进度图
            view.setTracePicData(null)
            // With chatId back at the default, fillRequestCommon stops sending aiChatId unless the
            // default is above 0.
            chatId = CHAT_ID_DEFAULT
            topicSectionId = -1
            textStats.reset()
            durationCounter.reset()
        } else {
            // An unfinished reply chooses between stop-talk and record through shouldShowRetry.
            if (shouldShowRetry()) {
                btnFunState = ChatConstants.CHAT_BTN_FUN_SHOW_STOP_TALK
            } else {
                btnFunState = ChatConstants.CHAT_BTN_FUN_RECORD
            }
        }
    }

    /**
     * 语音识别失败
     */
    override fun onChatError(chatDuration: Int, chatMessage: String, audioPath: String) {
        // Shows the failed recording as a user voice bubble, then still sends it through
        // bindChatData.
        val userBean = createUserBean()

        val chatData = userBean.mChatData
        chatData.showMessage = chatMessage
        chatData.audioUrl = "file://$audioPath"
        chatData.nativePath = audioPath
        chatData.audioDuration = chatDuration.toLong()
        userBean.contentStatus = ChatBean.CONTENT_STATUS_COMMON_VOICE
        // addMessage runs while audioUrl still points at the local file; the request built below
        // carries the fixed remote audio address set next.
        addMessage(userBean)
        chatData.audioUrl = "https://media.example/learning/edu/iscp/audio/288305496a561ca1d9ae16db4385a0932bdcb688c4f840a1b357d4edc3583175.wav"
        bindChatData(chatData, userBean, null)
    }
    override fun bindChatData(chatData: ChatData,
                                       userBean: ChatBean,
                                       robotBean: ChatBean?) {
        // New course types send a PracticeRequestBean; message is assigned before
        // fillRequestCommon so the word and sentence counts include it.
        if (CourseTypeUtils.isNewChatClass(chatType)) {
            val requestBean = PracticeRequestBean()
            requestBean.audioUrl = chatData.audioUrl
            requestBean.message = chatData.showMessage
            requestBean.audioDuration = chatData.audioDuration
            fillRequestCommon(requestBean)
            postPracticeRequest(requestBean, userBean, robotBean)
        } else {
            // Old course types copy the same three fields into a ChatRequestBean and continue
            // through onRequestPrepared.
            val requestBean = ChatRequestBean()
            requestBean.audioUrl = chatData.audioUrl
            requestBean.message = chatData.showMessage
            requestBean.audioDuration = chatData.audioDuration
            fillRequestBean(requestBean)
            onRequestPrepared(requestBean, userBean, robotBean)
        }
    }

    /**
     * 填充练习请求的公共参数
     */
    fun fillRequestCommon(requestBean: PracticeRequestBean){
        // Shared fields for every practice request, including the opening (2) and ending (3)
        // calls, which overwrite operationType afterwards.
        requestBean.chatMode = chatMode
        requestBean.studentId = getStudentId()

        val commonBean = currentCommonBean
        // Without common info or basic info the AI id falls back to 0.
        val aiId = commonBean?.basicInfo?.aiId?:0
        requestBean.aiUserId = aiId
        requestBean.duration = durationCounter.elapsed
        // message must be assigned before this call for the counts to include it.
        requestBean.wordNum = textStats.addWords(requestBean.message)
        requestBean.sentenceNum = textStats.addSentences(requestBean.message)
        requestBean.operationType = 1
        // Optional ids are only sent when set: topicId and topicSectionId from 0, chatId from 1;
        // for example topicSectionId -1 leaves the bean's field untouched.
        if(topicId>=0)requestBean.topicId = topicId.toLong()
        if(topicSectionId>=0)requestBean.topicSectionId = topicSectionId
        if(chatId>0)requestBean.aiChatId = chatId
    }

    override fun onExtraInit() {
        // If the restored list ends in an error-refresh item, it is grayed and passed to
        // addMessage again.
        if(dataList.isNotEmpty()){
            val last = dataList[dataList.size - 1]
            if (last.contentStatus == ChatBean.CONTENT_STATUS_ERROR_REFRESH) {
                last.isGrayOnError = true

                addMessage(last)
            }
        }
        // The opening request carries no message and no user or robot bubble; only the shared
        // fields and operationType 2.
        val requestBean = PracticeRequestBean()
        fillRequestCommon(requestBean)
        requestBean.operationType = 2
        postPracticeRequest(requestBean, null, null)
    }
    /**
     * Ends the discussion: the same request as the opening one (operationType 2) with
     * operationType 3.
     */
    override fun endDiscussion() {
        val requestBean = PracticeRequestBean()
        fillRequestCommon(requestBean)
        requestBean.operationType = 3
        postPracticeRequest(requestBean, null, null)
    }
    /**
     * Marks a restored bean as history and lets updateContentStatus derive its status from the
     * attached data before it joins the list.
     */
    fun addHistoryBean(bean: ChatBean, chatData: ChatData, list: MutableList<ChatBean>) {
        bean.mChatData = chatData
        bean.isHistoryData = true
        updateContentStatus(bean)
        list.add(bean)
    }
    /**
     * 语音评测回调，获取音频地址后发送请求
     */
    class AudioUrlCallback(
        val chatData: ChatData,
        val presenter: PracticePresenter,
        val userBean: ChatBean,
        val robotBean: ChatBean?
    ) : PracticeVoiceUtils.VoiceListener {
        /**
         * Failure work is posted through the presenter's mainHandler: the pending robot bubble is
         * removed, the user bubble marked as a loading error, and checkLackEnergy restores
         * buttons.
         */
        override fun onFail(message: String?) {
            presenter.mainHandler.post(Runnable {
                if (robotBean != null) {
                    presenter.view.removeMessage(robotBean)
                }
                presenter.markLoadingError(userBean)
                Logger.log("ChatTag", "获取url失败:$message")
                presenter.checkLackEnergy()
            })
        }

        /**
         * The evaluation result replaces the local path as audioUrl, then bindChatData builds and
         * sends the request for the current course type.
         */
        override fun onSuccess(result: String?, ret: TAIOralEvaluationRet?) {
            Logger.log("ChatTag", "获取到url:$result")
            chatData.audioUrl = result
            presenter.bindChatData(chatData, userBean, robotBean)
        }

    }

    /**
     * 用户参与后直接发送请求
     */
    override fun showMessage(userChatBean: ChatBean, isCheckingPermission: Boolean) {
        // The robot placeholder is prepared up front and reused by whichever path sends the
        // request.
        val robotBean = prepareRobotBean(userChatBean, null, false)
        val chatData = userChatBean.mChatData
        // 没有本地音频，不需要进行语音识别，直接请求接口
        if (TextUtils.isEmpty(chatData.nativePath)) {
            // Text-only messages skip voice evaluation and are sent at once on the matching course
            // path.
            if (CourseTypeUtils.isNewChatClass(chatType)) {
                val requestBean = PracticeRequestBean()
                requestBean.message = chatData.showMessage
                fillRequestCommon(requestBean)
                postPracticeRequest(requestBean, userChatBean, robotBean)
            } else {
                // On the old path fillRequestBean runs before message is set.
                val requestBean = ChatRequestBean()
                fillRequestBean(requestBean)
                requestBean.message = chatData.showMessage
                onRequestPrepared(requestBean, userChatBean, robotBean)
            }
        } else {// 本地发送开口说话需要使用语音地址
            // Local audio must first become a remote address; AudioUrlCallback resumes with
            // bindChatData or reports failure.
            voiceUtils.evaluateVoice(context, chatData.nativePath,
                AudioUrlCallback(chatData, this, userChatBean, robotBean)
            )
        }
    }
    fun postPracticeRequest(requestBean: PracticeRequestBean, userBean: ChatBean?, robotBean: ChatBean?) {
        postPracticeChat(requestBean, userBean, robotBean, false,
            "信息发送失败，请点击重发")
    }

    /**
     * Prepares the robot bubble, posts through postChatV2 off the main thread and hands results to
     * ChatSubscriber on the main thread; the subscription joins subscriptions.
     */
    fun postPracticeChat(requestBean: PracticeRequestBean,
                                  userBean: ChatBean?,
                                  robotBean: ChatBean?,
                                  isRetry: Boolean,
                                  errorText: String?) {

        val chatRobotBean = prepareRobotBean(userBean, robotBean, isRetry)
        val service = apiManager.getService(PracticeService::class.java)
        val listener = ChatSubscriber(userBean, chatRobotBean, isRetry, errorText)
        val observable = service.postChatV2(PostBean(requestBean))
        val subscribe = observable
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listener)
        subscribe.addSubscription(subscriptions)
    }
    /**
     * Maps chatMode to a course type once and caches it: "free" gives TYPE_CHAT_FREE,
     * "class_practice_v2" gives TYPE_NEW_CHAT_CLASS, and any unknown or null mode falls back to
     * TYPE_OLD_PARTNER.
     */
    override val chatType: Int
        get() {
            if (chatModeType>0){
                return chatModeType
            }
            val chatMode: String? = chatMode
            var type = CourseTypeUtils.TYPE_OLD_PARTNER
            when (chatMode) {
                "free" -> {
                    type = CourseTypeUtils.TYPE_CHAT_FREE
                }
                "partner" -> {
                    type = CourseTypeUtils.TYPE_OLD_PARTNER
                }
                "class_practice" -> {
                    type =  CourseTypeUtils.TYPE_OLD_CHAT_CLASS
                }
                "class_practice_v2" -> {
                    type =  CourseTypeUtils.TYPE_NEW_CHAT_CLASS
                }
            }
            // 缓存类型
            chatModeType = type;
            return type
        }

    /**
     * 接收到历史数据
     */
    fun buildHistoryBeans(data: ChatDetailBean): List<ChatBean> {
        // commonBean is rebuilt from the detail's flat fields before fillUserInfo, so earlier
        // common info is replaced.
        commonBean = ChatCommonBean()
        val basicInfo = ChatCommonBean.BasicInfoDTO()
        commonBean?.basicInfo = basicInfo

        basicInfo.aiName = data.aiName
        basicInfo.aiAvatarLink = data.aiAvatarLink
        basicInfo.userAvatarLink = data.userAvatarLink
        basicInfo.title = data.title
        basicInfo.userName = data.userName
        basicInfo.teacherName = data.teacherName
        basicInfo.teacherAvatarLink = data.teacherAvatarLink
        basicInfo.welcomeMsg = data.welcomeMsg
        basicInfo.aiId = data.aiId
        this.fillUserInfo(commonBean)
        val turnListDTOList = data.historyAiTurnList
        val beans = mutableListOf<ChatBean>()
        if (turnListDTOList != null) {
            for (turnListDTO in turnListDTOList) {
                if (turnListDTO == null) {
                    Logger.log("ChatPresenter", "发现异常数据 null")
                    continue
                }
                // History items are ChatData, so createRobotBean's fresh data is swapped for the
                // stored item; roles outside the four handled ones are dropped.
                when (turnListDTO.messageRole) {
                    "AI", "practice_teacher" -> {
                        addHistoryBean(createRobotBean(), turnListDTO, beans)
                        // A robot turn with a picture adds a separate picture bean after the text,
                        // flagged to reload its image.
                        if (!TextUtils.isEmpty(turnListDTO.picUrl)) {
                            val picBean = createPicBean(turnListDTO.picUrl, getDefaultPicWidth(), getDefaultPicHeight())
                            val chatData = picBean.mChatData
                            chatData.isPicNeedReload = true // 拉取历史记录图片需要重新加载
                            addHistoryBean(picBean, chatData, beans)
                        }
                    }
                    "user" -> addHistoryBean(createUserBean(), turnListDTO, beans)
                    "timeline" -> {
                        val timelineBean = createTimelineBean(turnListDTO.formattedCreateTime, turnListDTO.showMessage)
                        val timelineData = timelineBean.mChatData
                        addHistoryBean(timelineBean, timelineData, beans)
                    }
                }
            }
        }
        // Feedback, if any, is added last as a three-line tips bubble after all turns.
        val feedback = data.feedback

        if (feedback != null) {
            val robotBean = createTipsBeanWithMessage(feedback)
            robotBean.tipsLine = 3
            beans.add(robotBean)
        }
        return beans
    }

    /**
     * Old-course sender: same flow as postPracticeChat, but it attaches lessonId when above 0 and
     * posts through postChat.
     */
    fun postChatRequest(chatRequestBean: ChatRequestBean,
                                 userBean: ChatBean?,
                                 robotBean: ChatBean?,
                                 isRetry: Boolean,
                                 errorText: String?) {

        val chatRobotBean = prepareRobotBean(userBean, robotBean, isRetry)
        if(lessonId>0)chatRequestBean.lessonId = lessonId

        val subscriber = ChatSubscriber(userBean, chatRobotBean, isRetry, errorText)
        val service = apiManager.getService(PracticeService::class.java)
        val observable = service.postChat(PostBean(chatRequestBean))
        val subscribe = observable
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber)
        subscribe.addSubscription(subscriptions)
    }
    /**
     * 将请求到的数据集合转换为beans
     */
    fun convertHistoryData(historyData: List<ChatData?>?): MutableList<ChatBean> {
        val beans = mutableListOf<ChatBean>()
        if (historyData != null) {
            for (chatData in historyData) {
                if (chatData == null) {
                    continue
                }
                // Only chat messages from "AI" or "user" and sys timeline messages become beans;
                // other types are skipped.
                var bean: ChatBean? = null
                val messageType = chatData.messageType
                when (messageType) {
                    "chat" -> when (chatData.messageRole) {
                        "AI" -> bean = ChatBean(ChatBean.TYPE_ROBOT)
                        "user" -> bean = ChatBean(ChatBean.TYPE_USER)
                    }
                    "sys" -> if (chatData.messageFunction == "timeline") {
                        bean = ChatBean(ChatBean.TYPE_DATE)
                        // The timeline text joins topic and level names with '#', with missing
                        // names empty; names "旅行" and null give "旅行#".
                        chatData.showMessage =
                            (chatData.topicShowChineseName?:"") + '#' + (chatData.topicLevelChineseName?:"")
                    }
                }
                if (bean != null) {
                    bean.mChatData = chatData
                    bean.isHistoryData = true
                    updateContentStatus(bean)
                    beans.add(bean)
                }
            }
        }
        return beans
    }

    /**
     * Common info and history are concatenated, so common info is requested and delivered first;
     * both land in the subscriber's fields.
     */
    fun loadOldHistory() {
        val commonService = apiManager.getService(PracticeService::class.java)
        val historyFun = commonService.getChatHistory(getStudentId(), chatMode, lessonId)
        val commonInfoFun = commonService.getChatCommonInfo(getStudentId(), chatMode, lessonId,onlineClassId)
        val observable = Observable.concat(commonInfoFun, historyFun)
        // 显示Loading
        view.showLoading()
        val subscribe = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<out Any>>() {

                // Stays null when history is empty, since only a non-empty list whose first item
                // is ChatData is recognised.
                var historyList: List<ChatData>? = null
                var commonInfo: ChatCommonBean? = null

                // Responses are told apart by payload type; a non-success code throws here, which
                // ends the stream through onError.
                override fun onNext(baseResponse: BaseResponse<out Any>) {
                    val data = baseResponse.data
                    if (data == null) {
                        return
                    }
                    if (data is List<*>){
                        if (data.size > 0 && data[0] is ChatData) {
                            if (baseResponse.code == BaseResponse.CODE_SUCCESS) {
                                historyList = data as List<ChatData>
                            } else {
                                throw Exception("response error")
                            }
                        }
                    }else if (data is ChatCommonBean ){
                        // 对话接口对象
                        if (baseResponse.code == BaseResponse.CODE_SUCCESS && baseResponse.data != null) {
                            commonInfo = data
                        } else {
                            throw Exception("response error")
                        }
                    }
                }

                // Nothing happens once viewRef is gone; free chats first build spannable messages
                // on the computation scheduler, and success, failure or the 5-second timeout all
                // end in finishLoad.
                override fun onCompleted() {
                    if (viewRef != null) {
                        val chatPresenter = this@PracticePresenter
                        if (CourseTypeUtils.isFreeChat(chatPresenter.chatType)) {
                            val single = Single.fromCallable { chatPresenter.buildSpannableMessages(historyList) }
                            single.timeout(5000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ success ->
                                    finishLoad()
                                }) { fail -> finishLoad() }
                        } else {
                            finishLoad()
                        }
                    }
                }

                // Loading only finishes with common info present: history goes into chatDetail,
                // common info is applied and onFinishLoad runs; without it the error path shows
                // the error view.
                fun finishLoad() {
                    if(commonInfo!=null) {
                        chatDetail.historyAiTurnList = this.historyList
                        updateCommonInfo(this.commonInfo, true)
                        onFinishLoad()
                    }else{
                        onError(Exception("response error"))
                    }
                }

                // If common info already arrived, an error still finishes loading through
                // onCompleted with whatever history was received; otherwise the error view
                // replaces the loader.
                override fun onError(e: Throwable) {
                    if (viewRef != null) {
                        var showError = true
                        val chatPresenter = this@PracticePresenter
                        when {
                            commonInfo != null -> onCompleted()
                            showError -> {
                                chatPresenter.view.showErrorView()
                                chatPresenter.view.dismissLoading()
                            }
                        }
                    }
                }
            })
        subscribe.addSubscription(subscriptions)
    }
    /**
     * Must run before requests: it sets context, the shared list and ids, with null chatFrom or
     * chatMode stored as "".
     */
    fun initFromBean(bean: PracticePresenterInitBean){
        // -- 设置基础数据 --
        context = bean.context
        dataList = bean.dataList
        pageSource = bean.chatFrom ?: ""
        chatMode = bean.chatMode ?: ""
        chatId = bean.chatId
        topicId = bean.topicId
        onlineClassId = bean.onlineClassId
        lessonId = bean.lessonId
        // The practice timer follows the lifecycle of the given context.
        durationCounter.observeLifecycle(context)
        // Input starts enabled only when the page was opened with source "chat_from_home".
        val isStart = "chat_from_home" == pageSource
        isInputEnabled = isStart
    }
    fun isTypeTwoQues(): Boolean {
        return quesType == 2
    }
    fun isTypeFourQues(): Boolean {
        return quesType == 4
    }

    fun isTypeThreeQues(): Boolean {
        return quesType == 3
    }

}
