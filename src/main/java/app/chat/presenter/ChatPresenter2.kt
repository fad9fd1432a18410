/*
 * Drives an AI chat screen: it builds ChatBean rows for user messages, AI replies, timelines,
 * pictures and tips, sends chat and per-message function requests through RxJava, and pushes every
 * change to the view. A chat response flows from ChatSubscriber through handleChatResponse and
 * handleResponseMessages into a ChatMessage whose reply turns are shown one at a time. postMessage
 * advances the index on the main handler, showNextMessage loads any picture, and handleReplyTurn
 * shows the turn and resumes the chain when its audio ends or after a delay. Energy status is
 * shared state, and a "lack" status starts a guarded transfer check and dialog flow.
 */
package app.chat.presenter

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import base.BasePresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.melderio.cyvonex.engine.network.response.BaseResponse
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.cyvonex.aichat.base.bean.ChatBean
import com.cyvonex.aichat.base.bean.ChatCommonBean
import com.cyvonex.aichat.base.bean.ChatData
import com.cyvonex.aichat.base.bean.ChatDetailBean
import com.cyvonex.aichat.base.bean.ChatFunRequestBean
import com.cyvonex.aichat.base.bean.ChatFunResponse
import com.cyvonex.aichat.base.bean.ChatRequestBean
import com.cyvonex.aichat.base.bean.ChatResponseBean
import com.cyvonex.aichat.base.bean.CheckTransferRequestBean
import com.cyvonex.aichat.base.bean.CheckTransferResponseBean
import com.cyvonex.aichat.base.bean.TransferRequestBean
import com.cyvonex.aichat.base.bean.TransferResponseBean
import com.cyvonex.aichat.base.bean.practice.ChatMessage
import com.cyvonex.aichat.base.inter.IAiBaseViewInter
import com.cyvonex.aichat.base.service.ExamService
import com.cyvonex.aichat.base.service.PracticeService
import com.cyvonex.aichat.base.utils.MatchTextUtils
import com.cyvonex.zalrera.obvira.bean.PostBean
import com.cyvonex.zalrera.commonui.dialog.CommonDialogUtils
import com.cyvonex.zalrera.commonui.dialog.DialogConfig
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper
import app.aichat.init.AiAppConfig
import app.aichat.init.ProxyHolder
import app.aichat.constants.ChatConstants
import app.aichat.constants.CourseTypeUtils
import app.aichat.constants.PicSizeConstants
import app.core.addSubscription
import app.core.unsubscribeAll
import com.bumptech.glide.request.target.CustomTarget
import app.util3.Logger
import app.aichat.util.MarkdownUtils
import player.ChatCallback
import rx.Single
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.melderio.cyvonex.engine.utils.ScreenUtils
import app.util4.VoiceSettings
import app.ui.LongToast
import app.ui.ToastHelper
import aichat.view.EmptyChatView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.TimeUnit

abstract class ChatPresenter2 : BasePresenter<IAiBaseViewInter>() {
    /**
     * Set only by getEnergy, from the aiEnergyExchangeUrl of the energy response.
     */
    var energyExchangeUrl: String? = null
    /**
     * Guards checkTransfer against starting a second transfer flow. It is set when a check starts
     * and cleared only by scheduleClearTransferFlag, three seconds after a flow ends.
     */
    var transferInProgress: Boolean = false
    /**
     * Last non-empty energy status stored by checkEnergy; the string "lack" makes checkLackEnergy
     * open the transfer flow.
     */
    var energyWarnStatus: String? = null
    /**
     * dataList and context are lateinit, so they must be assigned before any method adds messages,
     * shows dialogs or calls isActivityGone.
     */
    lateinit var dataList: MutableList<ChatBean>
    lateinit var context: AppCompatActivity

    var commonBean: ChatCommonBean? = null
    /**
     * Set by updateCommonInfo, which never leaves it null; getTopicList reads its topic list.
     */
    var currentCommonBean: ChatCommonBean? = null

    /**
     * True from the moment handleMatchEnd adds a match animation row until a later response
     * without partner flags resets it in updateMatchAnimation.
     */
    var isMatchAnimating: Boolean = false
    var isManualEndDialogue: Boolean = false
    var partnerDialogue: Boolean = false
    var isDiscussionPartnerDialogue: Boolean = false

    var isInputEnabled: Boolean = true
    /**
     * Allows one energy usage toast. handleReplyTurn clears it after showing the toast, and
     * sendMessage sets it again when a fresh free chat starts.
     */
    var energyWarnShown: Boolean = true
    var pageSource: String = ""
    var chatMode: String = ""
    var selectedIndex: Int = -1
    var topicName: String? = ""
    var sessionTag: String = ""
    /**
     * Changed only through updateBtnFunState, which also pushes the new state to the view.
     */
    var btnFunState: Int? = ChatConstants.CHAT_BTN_FUN_RECORD
    private var matchHelper: MatchTextUtils = MatchTextUtils()
    /**
     * Starts true and is set false after the first reply turn is shown, which changes the flag
     * updateRobotMessage passes to the view.
     */
    private var showAnimation: Boolean = true
    /**
     * Every request subscription is added here so that release() can cancel all of them together.
     */
    var subscriptions: ArrayList<Subscription> = ArrayList()
    var listLoaded: Boolean = true
    /**
     * All delayed steps are posted here: reply chaining, the question description delay and
     * clearing the transfer flag.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    var isAutoScroll: Boolean = true
    /**
     * Overwritten by each reply turn shown in handleReplyTurn.
     */
    var currentQuestionDataId: Int = -1
    /**
     * Only its historyAiTurnList is read here, by showAiLoadingIfNeeded.
     */
    var chatDetail: ChatDetailBean = ChatDetailBean()

    /**
     * Starts at CHAT_ID_DEFAULT and is replaced by the server chat id in handleChatResponse.
     * fillRequestBean sends it only when it is positive, so the negative sentinel constants never
     * reach the server.
     */
    var chatId: Int = CHAT_ID_DEFAULT
    var topicId: Int = CHAT_ID_DEFAULT
    var topicLevel: Int = CHAT_ID_DEFAULT

    /**
     * Cancels the Rx requests and any running text match, so their callbacks stop updating rows
     * after teardown.
     */
    override fun release() {
        super.release()
        subscriptions.unsubscribeAll()
        matchHelper.cancel()
    }

    open fun onExtraInit() {
    }

    abstract val chatType: Int

    @JvmOverloads
    fun addTimelineMessage(topicName: String? = "", levelName: String? = "") {
        val bean = createTopicTimelineBean(topicName, levelName)
        getView().updateMessage(bean)
    }

    fun createTipsBeanWithMessage(
        message: String
    ): ChatBean = createTipsBean().also { bean ->
        bean.mChatData.showMessage = message
    }

    open fun updateCommonInfo(
        data: ChatCommonBean?,
        showLoading: Boolean
    ) {
        // A null bean is replaced by an empty one with an empty basicInfo, so fillUserInfo and
        // setTitle always get a target. This empty bean becomes the current bean.
        val targetData = data ?: ChatCommonBean().also { it.basicInfo = ChatCommonBean.BasicInfoDTO() }
        this.currentCommonBean = targetData
        fillUserInfo(targetData)
        getView().setTitle(currentCommonBean?.basicInfo)
        // Only a status present in the bean is checked. The code CHAT_ID_DEFAULT (-1) never equals
        // 30001, so the outcome rests on the status string alone, and "lack" starts the transfer
        // check.
        currentCommonBean?.studentEnergy?.energyWarnStatus?.let { status ->
            checkEnergy(status, CHAT_ID_DEFAULT, false)
        }
        if (showLoading) {
            showLoadingState(true, null)
        }
    }

    open fun isActivityGone(): Boolean = context.isDestroyed || context.isFinishing

    /**
     * Stores the energy state and opens the transfer flow when energy has run out.
     * Returns true when the energy is exhausted.
     */
    fun checkEnergy(data: String?, code: Int?, isFromChat: Boolean = false): Boolean {
        // Code 30001 wins over any status string: it is stored as "lack" and returns true even
        // when data says otherwise. Otherwise a non-empty status is stored and shown, and only
        // "lack" returns true. Null or empty data keeps the old status and returns false.
        // isFromChat skips checkTransfer so that ChatSubscriber can call checkLackEnergy itself
        // after handling the response.
        if (code != null && code == 30001) {
            this.energyWarnStatus = "lack"
            getView().updateEnergyView("lack")
            if (!isFromChat) {
                checkTransfer()
            }
            return true
        }

        if (!data.isNullOrEmpty()) {
            this.energyWarnStatus = data
            getView().updateEnergyView(data)
            if ("lack" == data) {
                if (!isFromChat) {
                    checkTransfer()
                }
                return true
            }
        }

        return false
    }

    /**
     * Null-safe, because loading rows are optional throughout the reply chain.
     */
    private fun removeMessage(removeBean: ChatBean?) {
        if (removeBean != null) {
            getView().removeMessage(removeBean)
        }
    }

    abstract fun onMessageCompleted(messageBean: ChatMessage)

    fun createUserBean(): ChatBean {
        val bean = ChatBean(ChatBean.TYPE_USER)
        val data = ChatData()
        bean.mChatData = data
        data.messageRole = "user"
        data.messageType = "chat"
        return bean
    }

    abstract fun refreshView()

    open fun loadData() {
    }

    /**
     * Ends the running discussion; practice presenters send the end request.
     */
    open fun endDiscussion() {
    }

    /**
     * Parses markdown only for entries whose role is "AI". Null lists and null entries are
     * skipped, and other roles keep whatever spannableMessage they had.
     */
    open fun buildSpannableMessages(list: List<ChatData?>?) {
        list?.forEach { it ->
            it?.let { msg ->
                if ("AI" == msg.messageRole) {
                    msg.spannableMessage = MarkdownUtils.parseMarkdown(msg.showMessage)
                }
            }
        }
    }

    /**
     * Returns the row that stands for the pending reply; on a first request the given bean comes
     * back untouched. In free chat a typing row is added unless the user row is in the
     * error-refresh state. In other chat types a typing row is added only when there is no user
     * row; an existing user row is flagged isChatLoading instead. The dataList check keeps a
     * reused bean from being added twice.
     */
    fun prepareRobotBean(
        userChatBean: ChatBean?,
        valRobotBean: ChatBean?,
        isFirstRequest: Boolean
    ): ChatBean? {
        getView().disableViewOnChatStart(isFirstRequest)
        var item: ChatBean? = valRobotBean
        if (!isFirstRequest) {
            if (CourseTypeUtils.isFreeChat(chatType)) {
                if (userChatBean == null || userChatBean.contentStatus != ChatBean.CONTENT_STATUS_ERROR_REFRESH) {
                    if (item == null) {
                        item = createTypingBean()
                    }
                    if (!dataList.contains(item)) {
                        addMessage(item)
                    }
                }
            } else {
                if (userChatBean == null) {
                    if (item == null) {
                        item = createTypingBean()
                    }
                    if (!dataList.contains(item)) {
                        addMessage(item)
                    }
                } else {
                    userChatBean.isChatLoading = true
                }
            }
        }
        return item
    }

    abstract fun createRobotBean(): ChatBean
    abstract fun bindChatData(
        sourceData: ChatData,
        userChatBean: ChatBean,
        robotChatBean: ChatBean?
    )

    /**
     * Moves on to the next reply turn of the message on the main thread.
     */
    fun postMessage(resolveMessage: ChatMessage) {
        mainHandler.post {
            if (isActivityGone()) {
                return@post
            }
            if (checkMessageValid(resolveMessage)) {
                return@post
            }
            // The index is advanced before the bounds check, so each post moves exactly one turn
            // forward. For a three-turn list at index 2, the increment gives 3, which is not below
            // 3, so the chain ends: handleMatchEnd either shows the match animation or
            // finishMessage completes the reply.
            if (++resolveMessage.index >= resolveMessage.list.size) {
                if (handleMatchEnd(resolveMessage).not()) {
                    finishMessage(resolveMessage)
                }
                return@post
            }
            showNextMessage(resolveMessage)
        }
    }

    open fun onRequestPrepared(
        chatRequestBean: ChatRequestBean,
        userChatBean: ChatBean?,
        robotChatBean: ChatBean?
    ) {
    }

    /**
     * True unless the function button is in the show-return or show-report state.
     */
    fun isFunCheckLackPlaceholder(): Boolean = btnFunState != ChatConstants.CHAT_BTN_FUN_SHOW_RETURN && btnFunState != ChatConstants.CHAT_BTN_FUN_SHOW_REPORT

    fun updateBtnFunState(state: Int) {
        btnFunState = state
        getView().resetBtnFun(state)
    }

    /**
     * Adds a TYPE_HISTORY row only when history turns exist and this is a new chat. ChatSubscriber
     * passes its showError flag as isNewChat.
     */
    open fun showAiLoadingIfNeeded(isNewChat: Boolean) {
        if (!chatDetail.historyAiTurnList.isNullOrEmpty() && isNewChat) {
            val isRobotChatBean = createLoadingBean()
            getView().updateMessage(isRobotChatBean, false)
        }
    }

    fun sendAudioMessage(seconds: Int, showMessage: String?, urlPath: String) {
        val userChatBean = createUserBean()
        userChatBean.mChatData.apply {
            this.showMessage = showMessage
            audioUrl = "file://$urlPath"
            nativePath = urlPath
            audioDuration = seconds.toLong()
        }
        userChatBean.contentStatus = ChatBean.CONTENT_STATUS_COMMON_VOICE
        addMessage(userChatBean)
        this.showMessage(userChatBean, false)
    }

    abstract fun onChatError(chatType: Int, subType: String, serverMsg: String)

    @JvmOverloads
    /**
     * Sends a typed message with no topic.
     */
    fun sendTextMessage(showMessage: String?) = sendMessage(showMessage)

    /**
     * Free chat builds the request here and hands it to onRequestPrepared without a robot bean;
     * other chat types pass the user row to the subclass's showMessage.
     */
    fun sendMessage(showMessage: String?, topicId: Int = -1) {
        if (CourseTypeUtils.isFreeChat(chatType)) {
            // A default or -3 chat id means no server chat is running, so a clear-context row is
            // added and the energy toast is allowed again.
            if (chatId == CHAT_ID_DEFAULT || chatId == CHAT_ID_AI_FREE_CHANGE_HAVA_CHAT_ID) {
                energyWarnShown = true
                val clearSignBean = createClearContextBean()
                getView().updateMessage(clearSignBean)
            }

            val userChatBean = createUserBean()
            userChatBean.mChatData.showMessage = showMessage
            userChatBean.contentStatus = ChatBean.CONTENT_STATUS_COMMON_TEXT
            addMessage(userChatBean)

            // A negative topicId sends the typed text, while a topic id sends only the topic and
            // leaves message unset.
            if (topicId < 0) {
                val requestData = ChatRequestBean()
                fillRequestBean(requestData)
                requestData.message = showMessage
                onRequestPrepared(requestData, userChatBean, null)
            } else {
                val requestData = ChatRequestBean()
                fillRequestBean(requestData)
                requestData.topicId = topicId
                onRequestPrepared(requestData, userChatBean, null)
            }
        } else {
            val userChatBean = createUserBean()
            userChatBean.mChatData.showMessage = showMessage
            userChatBean.contentStatus = ChatBean.CONTENT_STATUS_COMMON_TEXT
            addMessage(userChatBean)
            this.showMessage(userChatBean, false)
        }
    }

    /**
     * Re-adds the row through addMessage so the view redraws it in the error-refresh state.
     */
    fun markLoadingError(userChatBean: ChatBean) {
        userChatBean.contentStatus = ChatBean.CONTENT_STATUS_ERROR_REFRESH
        addMessage(userChatBean)
    }

    fun updateContentStatus(userChatBean: ChatBean) {
        // The status is voice when the bean has a non-empty audio URL, and text otherwise.
        userChatBean.contentStatus = if (hasAudio(userChatBean)) ChatBean.CONTENT_STATUS_COMMON_VOICE else ChatBean.CONTENT_STATUS_COMMON_TEXT
    }

    fun hasAudio(chatBean: ChatBean): Boolean = !TextUtils.isEmpty(chatBean.mChatData.audioUrl)

    abstract fun showMessage(userChatBean: ChatBean, forceUiWork: Boolean)

    fun fillRequestBean(requestBean: ChatRequestBean) {
        requestBean.chatMode = chatMode
        requestBean.studentId = getStudentId()
        // Sentinel ids are all negative, so only a real server chat id is attached.
        if (chatId > 0) {
            requestBean.aiChatId = chatId
        }
    }

    /**
     * Requests one AI function for a message. Any failure stores a status in funMap (the
     * translate-loading error when a translation was asked for, the general error otherwise) and
     * redraws that function's part of the row. A success missing the needed text also counts as
     * failure: translations need chineseMessage, and other requests need message.
     */
    open fun requestChatFun(chatBean: ChatBean, requestBean: ChatFunRequestBean) {
        val subscription = apiManager.getService(PracticeService::class.java)
            .postChatFun(PostBean(requestBean))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<ChatFunResponse>>() {
                fun onFailure(errorMsg: String?) {
                    // viewRef is tested because getView never returns null.
                    if (viewRef == null) return
                    Logger.log("ChatTag", "获取聊天数据失败$errorMsg")
                    if (requestBean.needTranslation) {
                        chatBean.funMap[requestBean.functionType] = ChatBean.FUN_STATUS_TRANSLATE_LOADING_ERROR
                    } else {
                        chatBean.funMap[requestBean.functionType] = ChatBean.FUN_STATUS_ERROR
                    }
                    getView().updateMessage(chatBean, requestBean.functionType, true)
                }

                override fun onError(e: Throwable) {
                    onFailure("server exception")
                }

                override fun onCompleted() {
                }

                override fun onNext(resp: BaseResponse<ChatFunResponse>) {
                    if (viewRef == null) return
                    Logger.log("ChatTag", "获取到聊天数据")
                    val data = resp.data
                    val code = resp.code
                    // Energy is checked before the code, so a 30001 response marks energy as
                    // "lack" and starts the transfer check before falling into the failure path.
                    checkEnergy(data?.energyWarnStatus, code, false)
                    if (resp.code == BaseResponse.CODE_SUCCESS && data != null) {
                        if (requestBean.needTranslation && data.chineseMessage.isNullOrEmpty()) return onFailure("chineseMessage is null")
                        if (requestBean.needTranslation.not() && data.message.isNullOrEmpty()) return onFailure("message is null")
                        applyFunResponse(chatBean, data, requestBean)
                    } else {
                        return onFailure("code is not 200")
                    }
                }
            })
        subscription.addSubscription(subscriptions)
    }

    /**
     * Stores the response for its function type. correct_error does not set its status here;
     * correctErrorFun sets it once the comparison ends. Function types outside the four cases
     * leave the row unchanged.
     */
    fun applyFunResponse(chatBean: ChatBean, data: ChatFunResponse, requestBean: ChatFunRequestBean) {
        val chatData = chatBean.mChatData
        when (requestBean.functionType) {
            "correct_error" -> {
                putAiFunction(chatData, data, "correct_error")
                correctErrorFun(chatBean)
            }

            "optimize" -> {
                chatBean.funMap["optimize"] = ChatBean.FUN_STATUS_COMMON
                putAiFunction(chatData, data, "optimize")
                getView().updateMessage(chatBean, "optimize", true)
            }

            "translate" -> {
                chatData.chineseMessage = data.chineseMessage
                chatBean.funMap["translate"] = ChatBean.FUN_STATUS_COMMON
                getView().updateMessage(chatBean, "translate", true)
            }

            "suggestion" -> {
                chatBean.funMap["suggestion"] = ChatBean.FUN_STATUS_COMMON
                putAiFunction(chatData, data, "suggestion")
                getView().updateMessage(chatBean, "suggestion", true)
            }
        }
    }

    /**
     * Without a stored correct_error entry the function fails. When respMsgType is not 1 and no
     * match is stored yet, identical corrected and user text is shown as a perfect answer.
     * Different text starts an asynchronous match whose result MatchResultCallback records.
     * Otherwise the entry is shown as it is.
     */
    fun correctErrorFun(chatBean: ChatBean) {
        val chatData = chatBean.mChatData

        val functionBean = chatBean.getFunBean("correct_error")
        if (functionBean == null) {
            chatBean.funMap["correct_error"] = ChatBean.FUN_STATUS_ERROR
            getView().updateMessage(chatBean, "correct_error", true)
            return
        }

        if (functionBean.respMsgType != 1 && chatBean.matchIndexData == null) {
            if (chatData.showMessage == functionBean.message) {
                markCorrectAnswer(chatBean)
                return
            }

            // Compares the corrected text with the user's text to mark the differences
            matchHelper.match(
                MatchTextUtils.MatchState().apply {
                    originalRanges = TreeMap()
                    targetRanges = TreeMap()
                    matchedPhrases = ArrayList()
                    originalText = functionBean.message
                    targetText = chatData.showMessage
                },
                MatchResultCallback(chatBean, this, "correct_error")
            )
        } else {
            chatBean.funMap["correct_error"] = ChatBean.FUN_STATUS_COMMON
            getView().updateMessage(chatBean, "correct_error", true)
        }
    }

    /**
     * Replaces the correction text with a fixed praise message whose emoji depends on whether the
     * device runs Android Q or later. It then marks the match data as matched, creating empty data
     * if none exists, so later correctErrorFun calls take the show-as-is branch.
     */
    fun markCorrectAnswer(chatBean: ChatBean) {
        val functionBean = chatBean.getFunBean("correct_error")
        val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "Yo, 你的回答完美无误！\uD83E\uDD73"
        } else {
            "Yo, 你的回答完美无误！\uD83D\uDE00"
        }

        functionBean?.let {
            it.message = text
        }
        chatBean.funMap["correct_error"] = ChatBean.FUN_STATUS_COMMON
        if (chatBean.matchIndexData == null) {
            chatBean.matchIndexData = MatchTextUtils.MatchState()
        }
        chatBean.matchIndexData.matched = true
        getView().updateMessage(chatBean, "correct_error", true)
    }

    private fun toFunctionBean(response: ChatFunResponse): ChatData.AiFunctionListBean {
        return ChatData.AiFunctionListBean().apply {
            this.chineseMessage = response.chineseMessage
            this.functionType = response.functionType
            this.turnId = response.turnId
            this.message = response.message
            this.respMsgType = response.respMsgType
        }
    }

    /**
     * Keeps one entry per function type by removing an entry of the same type and appending the
     * new one at the end. The loop keeps the last match, so if the list held two "optimize"
     * entries, only the later one is removed. The new entry takes its type from the response,
     * while matching uses the type passed in.
     */
    private fun putAiFunction(chatData: ChatData, response: ChatFunResponse, functionType: String?) {
        val list = chatData.aiFunctionList
        if (list == null) {
            ArrayList<ChatData.AiFunctionListBean>().let {
                it.add(toFunctionBean(response))
                chatData.aiFunctionList = it
            }
        } else {
            var hasType: ChatData.AiFunctionListBean? = null
            for (bean in list) {
                if (functionType == bean.functionType) {
                    hasType = bean
                }
            }

            if (hasType != null) {
                list.remove(hasType)
                list.add(toFunctionBean(response))
            } else {
                list.add(toFunctionBean(response))
            }
        }
    }

    /**
     * For free chat this runs on a computation thread before handleResponse, converting a
     * non-empty replyMessage from markdown.
     */
    open fun processReplyMessage(response: BaseResponse<ChatResponseBean>) {
        val body = response.data
        if (body != null && !body.replyMessage.isNullOrEmpty()) {
            body.spannableMessage = MarkdownUtils.parseMarkdown(body.replyMessage)
        }
    }

    private fun createEmptyTimelineBean(): ChatBean {
        val bean = ChatBean(ChatBean.TYPE_DATE)
        bean.mChatData = ChatData().also {
            it.messageRole = "timeline"
            it.messageType = "sys"
        }
        return bean
    }

    /**
     * Colours every part of the text wrapped in '#' marks.
     */
    private fun buildHighlightText(input: String?): SpannableStringBuilder {
        // Splitting on '#' puts marked text at odd indices and drops the '#' marks themselves, so
        // "a#b#c" gives a, b, c with b coloured. An odd part that is also the last has no closing
        // mark and stays plain: "a#b" gives a and b, neither coloured. Null input gives an empty
        // builder.
        if (input != null) {
            val parts = input.split("#")
            return SpannableStringBuilder().apply {
                parts.forEachIndexed { index, part ->
                    if (index % 2 == 1 && index != parts.size - 1) {
                        val start = length
                        append(part)
                        setSpan(ForegroundColorSpan(Color.parseColor("#FF6422")), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        append(part)
                    }
                }
            }
        }

        return SpannableStringBuilder("")
    }

    /**
     * A non-empty hint from the proxy's otherData replaces the user name, and a non-empty label
     * replaces the avatar link; blank values leave the bean as it is.
     */
    open fun fillUserInfo(targetData: ChatCommonBean?) {
        ProxyHolder.getProxyData().otherData?.let {
            if (!TextUtils.isEmpty(it.hint)) {
                targetData?.basicInfo?.userName = ProxyHolder.getProxyData().otherData.hint
            }
            if (!TextUtils.isEmpty(it.label)) {
                targetData?.basicInfo?.userAvatarLink = ProxyHolder.getProxyData().otherData.label
            }
        }
    }

    /**
     * Shows the server's transfer prompt with its '#'-marked parts highlighted. The cancel
     * listener starts the transfer. The confirm listener and a back-press cancel only schedule
     * clearing the in-progress flag. Touching outside does nothing.
     */
    private fun buildTransferDialog(request: CheckTransferResponseBean) {
        val config = DialogConfig()
        config.message = buildHighlightText(request.transferPrompt)
        config.confirmText = "取消"
        config.cancelText = "确认"

        config.cancelListener = View.OnClickListener {
            requestTransfer(request)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        config.confirmListener = View.OnClickListener {
            scheduleClearTransferFlag()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        val dialog = CommonDialogUtils.showMiddleDialog(context, config)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener { _: DialogInterface? ->
            scheduleClearTransferFlag()
        }
    }

    open fun checkTransfer() {
        // In the "cytalia" client the transfer flow is never started.
        if (AiAppConfig.clientName == "cytalia") {
            return
        }
        if (this.transferInProgress) {
            return
        }

        // The flag stays set for the whole flow, so repeated lack signals from checkEnergy and
        // checkLackEnergy do not open a second loading or transfer dialog. Every ending path
        // schedules it to clear.
        this.transferInProgress = true
        val loadingDialog = createLoadingDialog()
        val subscription = apiManager.getService(PracticeService::class.java)
            .postCheckTransfer(CheckTransferRequestBean().let {
                it.studentId = getStudentId()
                it
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<CheckTransferResponseBean>>() {
                fun onFailure() {
                    if (viewRef == null) return
                    CommonDialogUtils.dismissDialog(context, loadingDialog)
                    scheduleClearTransferFlag()
                }

                override fun onError(e: Throwable) {
                    onFailure()
                }

                override fun onCompleted() {
                }

                override fun onNext(response: BaseResponse<CheckTransferResponseBean>) {
                    if (viewRef == null) return
                    CommonDialogUtils.dismissDialog(context, loadingDialog)
                    val data = response.data
                    if (data == null) {
                        onFailure()
                        return
                    }
                    // A true transferFlag offers the dialog, and the flag stays set until the user
                    // chooses; false ends the flow with a toast.
                    if (data.transferFlag) {
                        buildTransferDialog(data)
                    } else {
                        scheduleClearTransferFlag()
                        ToastHelper.showToast(context, "Uh-oh, AI能量没有了")
                    }
                }
            })

        subscription.addSubscription(subscriptions)
    }

    /**
     * Moves transferQuantity from the transfer-out student to this student. On success the
     * returned status picks the next step: a status still "lack" goes back to checkTransfer, and
     * any other status is stored through checkEnergy.
     */
    open fun requestTransfer(request: CheckTransferResponseBean) {
        val loadingDialog = createLoadingDialog()
        val subscription = apiManager.getService(PracticeService::class.java)
            .postTransfer(TransferRequestBean().let {
                it.transferQuantity = request.transferQuantity
                it.transferOutStudentId = request.transferOutStudentId
                it.studentId = getStudentId()
                it
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<TransferResponseBean>>() {
                fun onFailure() {
                    if (viewRef == null) return
                    ToastHelper.showToast(context, "转入能量失败")
                    CommonDialogUtils.dismissDialog(context, loadingDialog)
                    scheduleClearTransferFlag()
                }

                override fun onNext(response: BaseResponse<TransferResponseBean>) {
                    if (viewRef == null) return
                    scheduleClearTransferFlag()
                    CommonDialogUtils.dismissDialog(context, loadingDialog)
                    val data = response.data
                    if (data == null) {
                        onFailure()
                        return
                    }
                    ToastHelper.showToast(context, "AI能量转移成功")
                    if ("lack" == data.energyWarnStatus) {
                        checkTransfer()
                    } else {
                        checkEnergy(data.energyWarnStatus, CHAT_ID_DEFAULT, false)
                    }
                }

                override fun onError(e: Throwable) {
                    onFailure()
                }

                override fun onCompleted() {
                }
            })

        subscription.addSubscription(subscriptions)
    }

    /**
     * The three-second delay keeps new transfer checks out for a short time after a flow ends.
     */
    private fun scheduleClearTransferFlag() {
        mainHandler.postDelayed({
            transferInProgress = false
        }, 3000L)
    }

    open fun checkLackEnergy() {
        if ("lack" == energyWarnStatus) {
            checkTransfer()
        }
    }

    open fun onTimelineReceived(responseData: ChatResponseBean, timeBean: ChatResponseBean.ReplyTurnListDTO) {
    }

    /**
     * Re-enables the view after a request. For a follow-up message, the user row's loading flag is
     * cleared and the row redrawn; on a new chat nothing is redrawn.
     */
    private fun finishChatRequest(userChatBean: ChatBean?, isNewChat: Boolean) {
        getView().setViewOnChatRequestOver()
        if (!isNewChat) {
            userChatBean?.let {
                it.isChatLoading = false
                getView().updateMessage(it, false)
            }
        }
    }

    /**
     * Clears old voice callbacks and copies the dialogue flags and the chat, topic and level ids
     * from the response into presenter state. The user row then gets its server turn id and
     * example answer, and a missing ChatData is replaced with a fresh one, before the reply turns
     * are handed on.
     */
    open fun handleChatResponse(
        userChatBean: ChatBean?,
        robotChatBean: ChatBean?,
        responseData: ChatResponseBean
    ) {
        getView().voicePlayer.clearVideoCallBack()
        isManualEndDialogue = responseData.manualEndDialogueFlag
        partnerDialogue = responseData.partner_dialogueFlag
        isDiscussionPartnerDialogue = responseData.discussionPartnerDialogueFlag
        chatId = responseData.chatId
        topicId = responseData.topicId
        topicLevel = responseData.topicLevel
        userChatBean?.let {
            val chatData = it.mChatData ?: ChatData()
            it.mChatData = chatData
            chatData.id = responseData.askTurnId
            chatData.chatId = responseData.chatId
            chatData.exampleAnswer = responseData.askTurnExampleAnswer
            updateContentStatus(it)
            addMessage(it)
        }
        handleResponseMessages(userChatBean, robotChatBean, responseData)
    }

    open fun handleResponseMessages(
        userChatBean: ChatBean?,
        robotChatBean: ChatBean?,
        responseData: ChatResponseBean
    ) {
        // Timeline turns are shown at once as date rows. The last timeline turn found is removed
        // from replyTurnList, and any turn whose role is not a reply role is skipped later by
        // showNextMessage.
        val replyList = responseData.replyTurnList
        if (replyList != null && replyList.isNotEmpty()) {
            var timelineBean: ChatResponseBean.ReplyTurnListDTO? = null
            for (item in replyList) {
                if ("timeline" == item.messageRole) {
                    onTimelineReceived(responseData, item)
                    val timelineChatBean = createTimelineBean(item.message, item.showMessage)
                    addMessage(timelineChatBean)
                    timelineBean = item
                }
            }
            if (timelineBean != null) {
                replyList.remove(timelineBean)
            }
        }

        // The ChatMessage carries the whole chain: the response, its turns, the loading row to
        // remove, the current index and the stop-voice and over flags.
        val resolveMessage = ChatMessage()
        resolveMessage.responseData = responseData
        resolveMessage.list = replyList
        resolveMessage.loadingBean = robotChatBean

        var skipNextStep = false
        // Exam and class types with a question description show it first and start the replies 500
        // ms later.
        if (
            CourseTypeUtils.isExamRegularOrClass(chatType)
            && responseData.questionDesc != null
        ) {
            val isExpanded = responseData.questionDescUnfoldFlag
            val questionBean = createQuestionDescBean(
                responseData.questionDesc,
                isExpanded
            )
            getView().updateMessage(questionBean)
            skipNextStep = true
        }

        if (skipNextStep) {
            mainHandler.postDelayed({
                handleMessageReply(resolveMessage)
            }, 500L)
        } else {
            handleMessageReply(resolveMessage)
        }
    }

    /**
     * With no reply turns the answer is complete at once: the loading row goes, the subclass is
     * told, and a lack status opens the transfer flow. Otherwise the turn chain starts.
     */
    private fun handleMessageReply(resolveMessage: ChatMessage) {
        val response = resolveMessage.responseData
        val loadingChatBean = resolveMessage.loadingBean
        if (isActivityGone()) {
            return
        }

        if (response.replyTurnList.isNullOrEmpty()) {
            removeMessage(loadingChatBean)
            onMessageCompleted(resolveMessage)
            checkLackEnergy()
        } else {
            postMessage(resolveMessage)
        }
    }

    /**
     * Roles other than AI, practice_teacher and kp_exam_teacher are skipped by posting again,
     * which advances to the next turn. A turn with a picture waits for Glide so the picture row
     * carries the real size; a failed load uses the screen's default size and flags the row for
     * reload. Both paths then show the turn.
     */
    private fun showNextMessage(resolveMessage: ChatMessage) {
        if (isActivityGone()) {
            return
        }

        if (checkMessageValid(resolveMessage)) {
            return
        }

        val itemData = resolveMessage.list[resolveMessage.index]
        val messageRole = itemData.messageRole
        if (
            "AI" != messageRole
            && "practice_teacher" != messageRole
            && "kp_exam_teacher" != messageRole
        ) {
            postMessage(resolveMessage)
            return
        }

        onReplyItemReady(itemData)

        if (!itemData.picUrl.isNullOrEmpty()) {
            Glide.with(context).asBitmap().load(itemData.picUrl).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    if (isActivityGone()) {
                        return
                    }

                    val bean = createPicBean(
                        itemData.picUrl,
                        bitmap.width,
                        bitmap.height
                    )
                    getView().setTracePicData(bean)
                    handleReplyTurn(bean, resolveMessage)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (isActivityGone()) {
                        return
                    }

                    val bean = createPicBean(itemData.picUrl, getDefaultPicWidth(), getDefaultPicHeight())
                    bean.mChatData.isPicNeedReload = true
                    getView().setTracePicData(bean)
                    handleReplyTurn(bean, resolveMessage)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        } else {
            handleReplyTurn(null, resolveMessage)
        }
    }

    /**
     * Shows the current reply turn and plays its audio, then continues with the next turn.
     */
    fun handleReplyTurn(textImgBean: ChatBean?, message: ChatMessage) {
        if (isActivityGone()) {
            return
        }

        val response = message.responseData
        val loadingChatBean = message.loadingBean
        val itemData = message.list[message.index]
        val replyTurnList = response.replyTurnList
        // A new robot row is built for each turn, from the turn's data plus the response-wide
        // example answer and tokens tag.
        val robotChatBean = createRobotBean()
        robotChatBean.mChatData.apply {
            id = itemData.id
            showMessage = itemData.message
            spannableMessage = itemData.spannableMessage
            audioDuration = itemData.audioDuration
            audioUrl = itemData.audioUrl
            picUrl = itemData.picUrl
            messageRole = itemData.messageRole
            quesType = itemData.quesType
            keywordTip = itemData.keywordTip
            keySentenceTip = itemData.keySentenceTip
        }

        robotChatBean.isGoon = itemData.continueFlag
        robotChatBean.mChatData.apply {
            exampleAnswer = response.askTurnExampleAnswer
            tokensTag = response.tokensTag
        }
        currentQuestionDataId = itemData.questionDataId

        // The energy warning toast shows once, for six seconds at the top, and stays suppressed
        // until sendMessage re-enables it.
        if (energyWarnShown && !TextUtils.isEmpty(response.energyUsageWarnToast)) {
            LongToast.showWithGravity(context, response.energyUsageWarnToast, 6_000, Gravity.TOP)
            energyWarnShown = false
        }

        updateContentStatus(robotChatBean)

        // Whether a voice row shows its text follows the user's VoiceSettings choice.
        if (robotChatBean.contentStatus == ChatBean.CONTENT_STATUS_COMMON_VOICE) {
            robotChatBean.visibleMap["show_text"] = VoiceSettings.isSpreadEnabled(context)
        }

        // With audio, the next turn waits until playback ends, completes or fails; each of these
        // removes the callback and posts the next turn. Once stopVoice is set, audio is skipped
        // and the chain goes on at once. Without audio the next turn follows 500 ms later, or at
        // once after voice was stopped.
        if (!TextUtils.isEmpty(robotChatBean.mChatData.audioUrl)) {
            if (message.stopVoice) {
                releaseVoiceCallback(null, message)
            } else {
                getView().voicePlayer.apply {
                    clearVideoCallBack()
                    setUp("", true, "")
                    releaseVideos()
                    addVideoAllCallBack(object : ChatCallback() {
                        override fun onAutoComplete(url: String?, vararg objects: Any?) {
                            getView().voicePlayer.setUp("", false, "")
                            releaseVoiceCallback(this, message)
                        }

                        override fun onComplete(url: String?, vararg objects: Any?) {
                            releaseVoiceCallback(this, message)
                        }

                        override fun onPlayError(url: String?, vararg objects: Any?) {
                            releaseVoiceCallback(this, message)
                        }
                    })
                }
                getView().playVoice(robotChatBean)
            }
        } else {
            if (message.stopVoice) {
                postMessage(message)
            } else {
                mainHandler.postDelayed({
                    postMessage(message)
                }, 500L)
            }
        }

        updateRobotMessage(robotChatBean, message)

        textImgBean?.let { updateRobotMessage(it, message) }

        // Set after the first turn, so later rows are added with the other view flag.
        showAnimation = false

        removeMessage(loadingChatBean)

        val isMatchAnim = updateMatchAnimation(message)

        // When this is the last turn, finishFlag is false and no match animation is due, the reply
        // completes now. For example, with two turns, showing index 1 finishes here. The following
        // post then reaches finishMessage again, but the over flag stops a second
        // onMessageCompleted.
        if (replyTurnList.indexOf(itemData) == replyTurnList.size - 1
            && !response.finishFlag
            && !isMatchAnim
        ) {
            finishMessage(message)
        }
    }

    /**
     * Returns true only when the response has a partner or discussion-partner flag and no match
     * animation is running yet. When neither flag is set, a running animation is stopped by
     * resetting the title and trace picture.
     */
    private fun updateMatchAnimation(resolveMessage: ChatMessage): Boolean {
        val response = resolveMessage.responseData

        if (response.partner_dialogueFlag || response.discussionPartnerDialogueFlag) {
            if (!isMatchAnimating) {
                return true
            }
        } else {
            if (isMatchAnimating) {
                getView().apply {
                    updateMatchTitle(false, false)
                    setTracePicData(null)
                }
                isMatchAnimating = false
            }
        }

        return false
    }

    /**
     * At the end of the turns, a due match animation is added as a row that keeps this message in
     * nextMessage and replaces the loading row. The caller then skips finishMessage.
     */
    private fun handleMatchEnd(resolveMessage: ChatMessage): Boolean {
        val isMatchAnim = updateMatchAnimation(resolveMessage)

        if (isMatchAnim) {
            isMatchAnimating = true

            val matchAnimBean = createMatchAnimBean(resolveMessage)
            updateRobotMessage(matchAnimBean, resolveMessage)
            removeMessage(resolveMessage.loadingBean)
        }

        return isMatchAnim
    }

    /**
     * The over flag makes completion run once per message, even when both handleReplyTurn and the
     * end of the chain call it.
     */
    private fun finishMessage(resolveMessage: ChatMessage) {
        if (!resolveMessage.over) {
            onMessageCompleted(resolveMessage)
            checkLackEnergy()
            resolveMessage.over = true
        }
    }

    /**
     * The view flag is true only when voice was not stopped and showAnimation is already false,
     * that is, after the first reply turn. addMessage passes no message, so only the animation
     * state decides.
     */
    fun updateRobotMessage(robotBean: ChatBean, message: ChatMessage?) {
        val replyStop = message != null && message.stopVoice
        getView().updateMessage(robotBean, replyStop.not() && !isShowAnimation())
    }

    /**
     * Detaches the given callback and, if the player still holds a URL, sets stopVoice so later
     * turns skip audio. Without a player it returns before posting, and no further turn is shown.
     */
    fun releaseVoiceCallback(
        chatCallback: ChatCallback?,
        message: ChatMessage
    ) {
        val player = getView().voicePlayer ?: return
        chatCallback?.let {
            player.removeVideoCallBack(it)
        }
        if (!TextUtils.isEmpty(player.url)) {
            message.stopVoice = true
        }

        postMessage(message)
    }

    fun addMessage(chatBean: ChatBean) {
        updateRobotMessage(chatBean, null)
    }

    open fun isShowAnimation(): Boolean = showAnimation

    /**
     * Returns true, meaning stop, when the message has no list or no response. The lack check
     * still runs so an energy shortage is handled.
     */
    private fun checkMessageValid(message: ChatMessage): Boolean {
        if (message.list != null && message.responseData != null) {
            return false
        }
        checkLackEnergy()
        return true
    }

    private fun createLoadingBean(): ChatBean {
        val bean = ChatBean(ChatBean.TYPE_HISTORY)
        bean.mChatData = ChatData()
        return bean
    }

    private fun createTypingBean(): ChatBean {
        val bean = ChatBean(ChatBean.TYPE_LOADING)
        bean.mChatData = ChatData()
        return bean
    }

    private fun createMatchAnimBean(message: ChatMessage): ChatBean {
        val bean = ChatBean(ChatBean.TYPE_MATCH_ANIM)
        val data = ChatData()
        bean.mChatData = data
        data.messageRole = "message_type_sys_match_anim"
        data.messageType = "sys"
        bean.nextMessage = message
        return bean
    }

    /**
     * The time is formatted as month, day, hour and minute in the default locale. The text joins
     * topic and level with '#', with null parts as empty, so topic "T" and no level gives "T#".
     */
    private fun createTopicTimelineBean(topicName: String?, levelName: String?): ChatBean {
        val date = Date(System.currentTimeMillis())
        return createTimelineBean(
            SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(date),
            (topicName ?: "") + '#' + (levelName ?: "")
        )
    }

    fun createPicBean(picUrl: String, width: Int, height: Int): ChatBean {
        val bean = ChatBean(ChatBean.TYPE_PIC)
        val data = ChatData()
        bean.mChatData = data
        data.messageRole = "message_type_sys_pic"
        data.messageType = "sys"
        data.picUrl = picUrl
        data.picWidth = width
        data.picHeight = height
        return bean
    }

    private fun createQuestionDescBean(desc: String, isExpand: Boolean): ChatBean {
        val bean = ChatBean(ChatBean.TYPE_QUESTION_DESC)
        val data = ChatData()
        bean.mChatData = data
        data.messageRole = "message_type_sys_question_desc"
        data.messageType = "sys"
        data.showMessage = desc
        data.isExpandQuestionDesc = isExpand
        return bean
    }

    fun createRobotTextBean(text: String): ChatBean {
        val bean = ChatBean(ChatBean.TYPE_ROBOT)
        bean.mChatData = ChatData()
        bean.mChatData.showMessage = text
        bean.contentStatus = ChatBean.CONTENT_STATUS_COMMON_TEXT
        return bean
    }

    fun createClearContextBean(): ChatBean {
        val bean = ChatBean(ChatBean.TYPE_SINGLE_TEXT)
        bean.mChatData = ChatData()
        bean.mChatData.showMessage = "已清除上下文 聊聊新话题"
        return bean
    }

    private fun createTipsBean(): ChatBean {
        val bean = ChatBean(ChatBean.TYPE_TIPS)
        val data = ChatData()
        bean.mChatData = data
        data.messageRole = "message_type_sys_tips"
        data.messageType = "sys"
        return bean
    }

    fun createTimelineBean(timeFormat: String?, name: String?): ChatBean {
        val bean = ChatBean(ChatBean.TYPE_DATE)
        val data = ChatData()
        bean.mChatData = data
        data.messageRole = "timeline"
        data.messageType = "sys"
        data.formattedCreateTime = timeFormat
        data.showMessage = name
        return bean
    }

    /**
     * Cannot be dismissed by back press or outside touch, so each request callback dismisses it
     * itself.
     */
    private fun createLoadingDialog(): Dialog {
        val dialog = LoadingDialogHelper().show(context)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun getTopicList(): List<ChatCommonBean.TopicListBean> {
        return currentCommonBean?.topicList ?: ArrayList()
    }

    /**
     * Only on a first request does it hide the loading state and show the list.
     */
    fun onListReady(isFirstRequest: Boolean) {
        if (isFirstRequest) {
            getView().dismissLoading()
            getView().showListView()
        }
    }

    /**
     * Normal screens use the STUDY sizes; compact or small screens use the DK sizes.
     */
    fun getDefaultPicHeight(): Int = if (!ScreenUtils.isCompactScreen() && !ScreenUtils.isSmallScreen()) PicSizeConstants.STUDY_DEFAULT_PIC_HEIGHT else PicSizeConstants.DK_DEFAULT_PIC_HEIGHT

    fun getDefaultPicWidth(): Int = if (!ScreenUtils.isCompactScreen() && !ScreenUtils.isSmallScreen()) PicSizeConstants.STUDY_DEFAULT_PIC_WIDTH else PicSizeConstants.DK_DEFAULT_PIC_WIDTH

    /**
     * Fetches the energy state and the exchange URL. The status goes through checkEnergy, so
     * "lack" starts the transfer check.
     */
    open fun getEnergy() {
        val subscription = apiManager.getService(ExamService::class.java)
            .getEnergy(getStudentId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<ChatCommonBean.StudentEnergy>>() {
                override fun onNext(t: BaseResponse<ChatCommonBean.StudentEnergy>) {
                    if (viewRef == null) return
                    // In RxJava's safe subscriber, throwing inside onNext hands the exception to
                    // onError, which is empty, so a failed response changes nothing.
                    if (t.code != BaseResponse.CODE_SUCCESS || t.data == null) {
                        throw Exception("response error")
                    }
                    energyExchangeUrl = t.data?.aiEnergyExchangeUrl
                    checkEnergy(t.data?.energyWarnStatus, CHAT_ID_DEFAULT, false)
                }

                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                }
            })
        subscription.addSubscription(subscriptions)
    }

    fun getStudentId(): Long = ProxyHolder.getProxyData().studentId

    fun getServiceProvider() = apiManager

    /**
     * Chatting (and so energy) is on only when the page was opened from home.
     */
    fun isChatEnabled(): Boolean = isInputEnabled

    fun fetchEnergy() = getEnergy()

    /**
     * Never returns null: a new EmptyChatView is built on every call and returned when no view is
     * attached, which is why callbacks test viewRef instead.
     */
    override fun getView(): IAiBaseViewInter {
        val emptyView: IAiBaseViewInter = EmptyChatView()
        return super.getView() ?: emptyView
    }

    open fun onReplyItemReady(itemData: ChatResponseBean.ReplyTurnListDTO) {
    }

    open fun onChatResponse(data: ChatResponseBean) {
    }

    open fun onChatStart() {
    }

    abstract fun showLoadingState(isShow: Boolean, message: String?)

    /**
     * Handles one chat request's response. showError doubles as the first-request flag: it picks
     * the error view on failure and is passed as the new-chat flag to finishChatRequest,
     * showAiLoadingIfNeeded and onListReady. isEnergyLack keeps the last checkEnergy result so
     * that error toasts are skipped when energy ran out.
     */
    inner class ChatSubscriber(
        val userChatBean: ChatBean?,
        var loadingBean: ChatBean?,
        val showError: Boolean,
        val errorTips: String?
    ) : Subscriber<BaseResponse<ChatResponseBean>>() {
        var isEnergyLack: Boolean = false

        // Only for the old partner type with no user row, a fixed robot text row is added.
        fun showPartnerTips() {
            if (CourseTypeUtils.TYPE_OLD_PARTNER == chatType && userChatBean == null) {
                val bean = createRobotTextBean(AI_PARTNER_TIPS)
                getView().updateMessage(bean)
            }
        }

        // The user row goes to the error-refresh state and the loading row is removed. Code 20101
        // always shows its own toast; otherwise errorTips shows unless energy is lacking.
        fun onFailure(errorMsg: String?, code: Int) {
            if (viewRef == null) return
            Logger.log(TAG, "error:$errorMsg")
            userChatBean?.let {
                it.isLoadingOnError = false
                markLoadingError(it)
            }
            removeMessage(loadingBean)
            if (code == 20101) {
                ToastHelper.showToast(context, "本次练习已完成，请退出重进")
            } else if (!isEnergyLack) {
                errorTips?.let { ToastHelper.showToast(context, it) }
            }
            if (showError) {
                getView().showErrorView()
                getView().dismissLoading()
            }
            showPartnerTips()
        }

        override fun onNext(response: BaseResponse<ChatResponseBean>) {
            if (viewRef == null) return
            // In free chat, both success and error of the parse continue with handleResponse, so a
            // parse failure or the three-second timeout still delivers the reply, possibly without
            // spannableMessage.
            if (CourseTypeUtils.isFreeChat(chatType)) {
                // Parses the reply text off the main thread before handling it
                Single.fromCallable { processReplyMessage(response) }
                    .timeout(3000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ handleResponse(response) }, { handleResponse(response) })
            } else {
                handleResponse(response)
            }
        }

        fun handleResponse(response: BaseResponse<ChatResponseBean>) {
            Logger.log("ChatTag", "获取到聊天数据")
            userChatBean?.isLoadingOnError = false
            val data = response.data
            val code = response.code
            // The nested studentEnergy status is preferred over the top-level one.
            val energyWarnStatus = data?.studentEnergy?.energyWarnStatus ?: data?.energyWarnStatus
            // isFromChat is true, so no transfer check starts here; checkLackEnergy opens it after
            // an error branch or at the end of the reply chain.
            isEnergyLack = checkEnergy(energyWarnStatus, code, true)
            finishChatRequest(userChatBean, showError)
            if (response.code == BaseResponse.CODE_SUCCESS && data != null) {
                onChatResponse(data)
                showAiLoadingIfNeeded(showError)
                onChatStart()
                handleChatResponse(userChatBean, loadingBean, data)
                onListReady(showError)
            } else {
                when (response.code) {
                    // The user row, or a new one when there is none, becomes a filter-error row
                    // with a fixed notice.
                    1003 -> {
                        showAiLoadingIfNeeded(showError)
                        val bean = userChatBean ?: createUserBean()
                        bean.contentStatus = ChatBean.CONTENT_STATUS_ERROR_FILTER
                        bean.mChatData.showMessage = "本句可能包含不恰当的词语"
                        addMessage(bean)
                        removeMessage(loadingBean)
                        onListReady(showError)
                    }

                    // A fixed robot text row is shown, and the user row gets back its normal voice
                    // or text status.
                    1004 -> {
                        showAiLoadingIfNeeded(showError)
                        val bean = createRobotBean()
                        bean.contentStatus = ChatBean.CONTENT_STATUS_COMMON_TEXT
                        bean.mChatData?.showMessage = "我可能说了不恰当的话🙊"
                        addMessage(bean)
                        removeMessage(loadingBean)
                        userChatBean?.let {
                            updateContentStatus(it)
                            addMessage(it)
                        }
                        onListReady(showError)
                    }

                    // The server's own message is shown as a robot row.
                    20001, 20002 -> {
                        showAiLoadingIfNeeded(showError)
                        val bean = createRobotBean()
                        bean.contentStatus = ChatBean.CONTENT_STATUS_COMMON_TEXT
                        bean.mChatData.showMessage = response.message
                        addMessage(bean)
                        removeMessage(loadingBean)
                        userChatBean?.let {
                            updateContentStatus(it)
                            addMessage(it)
                        }
                        onListReady(showError)
                    }

                    // checkEnergy has already stored "lack" for this code, so the user row goes to
                    // error-refresh and the toast is skipped.
                    30001 -> {
                        showAiLoadingIfNeeded(showError)
                        userChatBean?.let {
                            it.isLoadingOnError = false
                            markLoadingError(it)
                        }
                        errorTips?.let {
                            if (!isEnergyLack) {
                                ToastHelper.showToast(context, it)
                            }
                        }
                        removeMessage(loadingBean)
                        onListReady(showError)
                        showPartnerTips()
                    }

                    else -> onFailure("server error", response.code)
                }
                // Runs for every non-success code, opening the transfer flow when energy is
                // lacking.
                checkLackEnergy()
            }
        }

        override fun onError(e: Throwable) {
            // Network or parse errors use code -1, and the view is re-enabled afterwards.
            onFailure("data error", -1)
            finishChatRequest(userChatBean, showError)
            checkLackEnergy()
        }

        override fun onCompleted() {
        }
    }

    /**
     * Negative chat ids stand for states with no server chat; fillRequestBean never sends them.
     */
    companion object {
        const val AI_PARTNER_TIPS: String = "哎呀！看起来我的电路有点乱了😑。重新选择一个话题吧"
        const val CHAT_ID_AI_FREE_CHANGE_HAVA_CHAT_ID: Int = -3
        const val CHAT_ID_AI_FREE_CHANGE_NO_CHAT_ID: Int = -30
        const val CHAT_ID_AI_FREE_INIT: Int = -5
        const val CHAT_ID_AI_FREE_NEW_CHAT: Int = -4
        const val CHAT_ID_AI_PARTNER_CHANGE: Int = -2
        const val CHAT_ID_DEFAULT: Int = -1
        const val TAG: String = "ChatPresenter"
    }
}
