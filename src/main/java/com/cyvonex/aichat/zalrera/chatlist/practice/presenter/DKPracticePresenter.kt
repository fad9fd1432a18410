/*
 * Decides, per chatMode, how the practice chat list opens: replaying stored turns, adding a local
 * welcome bubble, or posting an opening request. refreshView either reloads a past chat by chatId
 * or refreshes energy and then history or common info. The two loaders fetch through
 * PracticeService on the io scheduler and handle results on the main thread only while viewRef is
 * set. Each subscription is registered in subscriptions. chatId, chatDetail, energyWarnShown and
 * listLoaded come from PracticePresenter, and chatDetail must be filled before onChatStart or
 * showLoadingState reads it.
 */
package com.cyvonex.aichat.zalrera.chatlist.practice.presenter

import app.aichat.constants.CourseTypeUtils
import app.chat.presenter.PracticePresenter
import app.core.addSubscription
import app.util4.VoiceSettings
import com.melderio.cyvonex.engine.network.response.BaseResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.aichat.base.bean.ChatCommonBean
import com.cyvonex.aichat.base.bean.ChatDetailBean
import com.cyvonex.aichat.base.bean.ChatRequestBean
import com.cyvonex.aichat.base.bean.practice.PracticeRequestBean
import com.cyvonex.aichat.base.service.PracticeService
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads
import rx.Observable
import rx.Single
import rx.SingleSubscriber
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DKPracticePresenter: PracticePresenter() {
    /**
     * True in partner mode when the welcome message is shown instead of starting the chat right away.
     */
    fun shouldShowPartnerWelcome(): Boolean {
        // This matches the non-lack partner branch of showLoadingState, which shows the welcome
        // only when random voice is off. It does not look at energyWarnStatus.
        return "partner" == chatMode && !VoiceSettings.isRandomEnabled(context)
    }

    fun showNewChatMessage() {
        // Switches chatId to the new-chat constant and marks the energy warning as shown before
        // the view gets the createClearContextBean entry.
        chatId = CHAT_ID_AI_FREE_NEW_CHAT
        energyWarnShown = true
        val emptyContextBean = createClearContextBean()

        view.updateMessage(emptyContextBean)
    }
    override fun isShowAnimation(): Boolean {
        // Old chat types never animate, and every other type defers to the parent.
        return if (CourseTypeUtils.isOldChatType(chatType)) false else super.isShowAnimation()
    }

    override fun onChatStart() {
        // The v2 mode builds beans from the whole chatDetail, while the three older modes convert
        // only historyAiTurnList. Any other chatMode adds nothing.
        if ("class_practice_v2" == chatMode) {
            val list = buildHistoryBeans(chatDetail)
            view.addMessage(list)
        } else if ("partner" == chatMode || "free" == chatMode || "class_practice" == chatMode) {
            val mutableList = convertHistoryData(chatDetail.historyAiTurnList)
            view.addMessage(mutableList)
        }
    }

    override fun showLoadingState(showLoading: Boolean, engineMsg: String?) {
        // Every call marks the energy warning as shown and resets durationCounter before branching
        // on chatMode.
        energyWarnShown = true
        durationCounter.reset()
        when (chatMode) {
            "class_practice_v2" -> {
                val chatBean = PracticeRequestBean()
                fillRequestCommon(chatBean)
                // v2 always posts an opening request, whatever the energy status or showLoading
                // value.
                postPracticeChat(chatBean, null, null, showLoading, engineMsg)
            }
            "partner" -> {
                // With energy lacking, partner mode never posts. It replays history plus the
                // welcome bubble, and only when showLoading is true; otherwise nothing is added.
                if (energyWarnStatus == "lack") {
                    if (showLoading) {
                        val list = convertHistoryData(chatDetail.historyAiTurnList)
                        list.add(
                            createRobotTextBean(
                                currentCommonBean?.basicInfo?.welcomeMsg ?: "Hi, 先选择一个话题吧 \uD83D\uDE04"
                            )
                        )
                        view.addMessage(list)
                        onListReady(true)
                    }
                } else {
                    // Random voice on opens with a server request. Off falls back to the same
                    // local welcome list as the lack case.
                    if (VoiceSettings.isRandomEnabled(context)) {
                        val chatBean = ChatRequestBean()
                        chatBean.chatMode = chatMode
                        chatBean.studentId = getStudentId()
                        postChatRequest(chatBean, null, null, showLoading, engineMsg)
                    } else {
                        if (showLoading) {
                            val list = convertHistoryData(chatDetail.historyAiTurnList)
                            list.add(
                                createRobotTextBean(
                                    currentCommonBean?.basicInfo?.welcomeMsg ?: "Hi, 先选择一个话题吧 \uD83D\uDE04"
                                )
                            )
                            view.addMessage(list)
                            onListReady(true)
                        }
                    }
                }
            }
            "free" -> {
                if (showLoading) {
                    val list = convertHistoryData(chatDetail.historyAiTurnList)
                    // Free mode resets chatId to the init constant. The clear-context entry is
                    // added only after existing turns, so three turns give five entries and no
                    // turns give just the welcome.
                    chatId = CHAT_ID_AI_FREE_INIT
                    if (list.isNotEmpty()) {
                        list.add(createClearContextBean())
                    }
                    list.add(
                        createRobotTextBean(
                            currentCommonBean?.basicInfo?.welcomeMsg ?: "Hello, 有什么可以帮你的吗？\uD83D\uDE04"
                        )
                    )
                    view.addMessage(list)
                    onListReady(true)
                }
            }
            "class_practice" -> {
                // Lacking energy shows the stored history with no welcome and no request.
                // Otherwise it posts with chatMode and studentId, like partner with random voice
                // on.
                if (energyWarnStatus == "lack") {
                    if (showLoading) {
                        val list = convertHistoryData(chatDetail.historyAiTurnList)
                        view.addMessage(list)
                        onListReady(true)
                    }
                } else {
                    val chatBean = ChatRequestBean()
                    chatBean.chatMode = chatMode
                    chatBean.studentId = getStudentId()
                    postChatRequest(chatBean, null, null, showLoading, engineMsg)
                }
            }
        }
    }

    override fun refreshView() {
        // A past chat is reloaded with loading UI. For the known live modes, energy is always
        // refreshed, but history or common info reloads only when listLoaded was true.
        if ("chat_from_history" == pageSource) {
            loadChatDetails(chatId, true)
        } else {
            if ("partner" == chatMode || "class_practice" == chatMode || "free" == chatMode) {
                getEnergy()
                if (listLoaded) {
                    loadOldHistory()
                }
            } else if ("class_practice_v2" == chatMode) {
                getEnergy()
                if (listLoaded) {
                    loadChatCommonInfo(null)
                }
            }
            // Cleared only outside the history page, so the next refresh skips the reload unless
            // listLoaded is set again elsewhere.
            listLoaded = false
        }
    }

    override fun shouldShowRetry(): Boolean {
        // Retry is offered only for three- or four-question types after the dialogue was ended
        // manually.
        return (isTypeFourQues() || isTypeThreeQues()) && isManualEndDialogue
    }

    override fun showAiLoadingIfNeeded(showLoading: Boolean) {
        // Here loading just replays the stored history through onChatStart, and only when
        // showLoading is true.
        if (showLoading) {
            onChatStart()
        }
    }

    override fun onFinishLoad() {
        // Adds the default-topic timeline entry only for old chat types still on CHAT_ID_DEFAULT.
        // The names are null when currentCommonBean or defaultTopic is missing.
        if (CourseTypeUtils.isOldChatType(chatType) && chatId == CHAT_ID_DEFAULT) {
            addTimelineMessage(
                currentCommonBean?.defaultTopic?.showChineseName,
                currentCommonBean?.defaultTopic?.defaultLevelChineseName
            )
        }
    }

    /**
     * JvmOverloads gives Java callers overloads for the two defaults.
     */
    @JvmOverloads
    fun loadChatCommonInfo(listener: CommonListener? = null, syncRender: Boolean = true) {
        val request =
            apiManager.getService(PracticeService::class.java)
                .getChatCommonInfo(getStudentId(), chatMode, lessonId, onlineClassId)
        // syncRender decides whether the loading and error views are touched, while the listener
        // is notified either way.
        if (syncRender) {
            view.showLoading()
        }
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<ChatCommonBean>>() {
                override fun onCompleted() {
                    if (viewRef != null) {

                    }
                }

                override fun onError(e: Throwable) {
                    if (viewRef != null) {
                        if (syncRender) {
                            view.showErrorView()
                            view.dismissLoading()
                        }
                        listener?.onError()
                    }
                }

                override fun onNext(t: BaseResponse<ChatCommonBean>) {
                    if (viewRef != null) {
                        // Success needs CODE_SUCCESS and non-null data, and the listener sees the
                        // data before updateCommonInfo runs. RxJava 1 wraps subscribers passed to
                        // subscribe, so the exception thrown here reaches onError and shows the
                        // error view.
                        if (t?.code == BaseResponse.CODE_SUCCESS && t.data != null) {
                            listener?.onSuccess(t.data)
                            updateCommonInfo(t.data, syncRender)
                        } else {
                            throw Exception("response error")
                        }
                    }
                }
            }).addSubscription(subscriptions)
    }

    /**
     * Loads the history of an earlier chat and shows it in the list.
     */
    fun loadChatDetails(chatId: Int, syncRender: Boolean) {
        // The Int chatId is widened to Long for the query.
        val request: Observable<CommonResponse<ChatDetailBean>> = apiManager.getService(PracticeService::class.java)
            .getChatDetails(
                getStudentId(), chatId.toLong()
            )
        if (syncRender) {
            view.showLoading()
        }
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<CommonResponse<ChatDetailBean>>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    if (viewRef != null) {
                        if (syncRender) {
                            view.showErrorView()
                            view.dismissLoading()
                        }
                    }
                }

                override fun onNext(t: CommonResponse<ChatDetailBean>) {
                    if (viewRef != null) {
                        fun handleResponse() {
                            // Missing data, a non-success code or an empty turn list all go to
                            // this subscriber's onError. That shows the error view only when
                            // syncRender is set.
                            if (t?.data == null || t.code != BaseResponse.CODE_SUCCESS
                                || t.data?.historyAiTurnList.isNullOrEmpty()
                            ) {
                                onError(Exception("data error"))
                                return
                            }
                            if (syncRender) {
                                view.dismissLoading()
                                view.showListView()
                            }
                            // Only the basic info is rebuilt from the detail response.
                            // showLoading = false keeps subtitle syncing off for a replayed chat.
                            updateCommonInfo(
                                ChatCommonBean().apply {
                                    basicInfo = ChatCommonBean.BasicInfoDTO().apply {
                                        aiName = t.data?.aiName
                                        aiAvatarLink = t.data?.aiAvatarLink
                                        userAvatarLink = t.data?.userAvatarLink
                                        title = t.data?.title
                                        userName = t.data?.userName
                                    }
                                },
                                showLoading = false
                            )
                            // chatDetail is assigned before onChatStart because onChatStart reads
                            // it. The check above ensures data is non-null here.
                            chatDetail = t.data!!
                            onChatStart()
                        }

                        // For free chat, buildSpannableMessages runs on the computation scheduler
                        // with a 3000 ms timeout. handleResponse then runs on the main thread on
                        // success, failure or timeout alike, so a slow build delays the list by at
                        // most about three seconds.
                        if (CourseTypeUtils.isFreeChat(chatType)) {
                            Single.fromCallable {
                                buildSpannableMessages(t.data?.historyAiTurnList)
                            }.timeout(3000, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : SingleSubscriber<Unit>() {
                                    override fun onSuccess(value: Unit) {
                                        handleResponse()
                                    }

                                    override fun onError(error: Throwable) {
                                        handleResponse()
                                    }
                                })
                        } else {
                            handleResponse()
                        }
                    }
                }
            }).addSubscription(subscriptions)
    }

    /**
     * onSuccess receives the common info before it is applied. onError fires for network failures
     * and for non-success or empty responses.
     */
    interface CommonListener {
        fun onSuccess(data: ChatCommonBean?)
        fun onError()
    }

}
