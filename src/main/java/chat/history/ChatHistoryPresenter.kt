/*
 * Loads a practice chat's history for the presenter. loadData fetches common info and chat details
 * on the io scheduler, handles the results on the main thread, and stores them through
 * updateCommonInfo and chatDetail. onChatStart later turns chatDetail into front messages, so it
 * depends on a load having set it. refreshView reloads the history only when listLoaded is set,
 * and then clears that flag.
 */
package chat.history

import app.aichat.constants.CourseTypeUtils
import app.chat.presenter.PracticePresenter
import app.core.addSubscription
import com.melderio.cyvonex.engine.network.response.BaseResponse
import com.cyvonex.aichat.base.bean.ChatCommonBean
import com.cyvonex.aichat.base.bean.ChatDetailBean
import com.cyvonex.aichat.base.bean.ChatRequestBean
import com.cyvonex.aichat.base.bean.practice.PracticeRequestBean
import com.cyvonex.aichat.base.service.PracticeService
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChatHistoryPresenter : PracticePresenter() {

    override fun loadData() {
        val configsApi = apiManager.getService(PracticeService::class.java)
        val roomChatDetails = configsApi.getStudyChatDetails(
            getStudentId(),
            chatMode,
            lessonId
        )
        val common = configsApi.getChatCommonInfo(
            getStudentId(),
            chatMode,
            lessonId,
            onlineClassId
        )

        // Common info is emitted first, then the chat history
        val zip = Observable.concat(common, roomChatDetails)
        getView().showLoading()
        val subscription = zip
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<out Any>>() {
                // These fields collect results across the two emissions and are read in
                // onCompleted and onError.
                var detailBean: ChatDetailBean? = null
                var commonBean:ChatCommonBean? = null
                override fun onNext(dr: BaseResponse<out Any>) {
                    val data = dr.data ?: return
                    if (data is ChatDetailBean) {
                        // A detail with an empty history list is skipped without error, since the
                        // else belongs to the inner check. A non-empty list with a failing code is
                        // raised as an error, which RxJava routes to onError.
                        if (data.historyAiTurnList.size > 0)
                            if (dr.code == BaseResponse.CODE_SUCCESS) {
                                detailBean = data
                            } else {
                                throw Exception("response error")
                            }
                    }else if (data is ChatCommonBean) {
                        if (dr.code == BaseResponse.CODE_SUCCESS && dr.data != null) {
                            commonBean = data
                        } else {
                            throw Exception("response error")
                        }
                    }

                }

                override fun onCompleted() {
                    if (viewRef == null) return
                    if (commonBean != null){
                        updateCommonInfo(commonBean!!,true)
                    }else{
                        // No loop arises: onError calls back into onCompleted only when commonBean
                        // is set, and this branch runs only when it is null.
                        onError(Exception("response error"))
                        return
                    }
                    // When no usable detail arrived, chatDetail keeps whatever value it already
                    // held.
                    if (detailBean != null)
                        chatDetail = detailBean!!

                }

                override fun onError(e: Throwable) {
                    if (viewRef == null) return
                    var isHttpError = true
                    // Common info already arrived, so show what was loaded
                    if (commonBean != null) {
                        // If common info arrived before the failure, for example when the detail
                        // request fails, the screen is built from it as on success.
                        onCompleted()
                    } else {
                        if (isHttpError) {
                            getView().showErrorView()
                            getView().dismissLoading()
                        }
                    }
                }
            })

        subscription.addSubscription(subscriptions)
    }

    override fun onChatStart() {
        // New chat classes build beans from the whole chatDetail; other classes convert only its
        // historyAiTurnList.
        val beans = if (CourseTypeUtils.isNewChatClass(chatType)) {
            buildHistoryBeans(chatDetail)
        } else {
            convertHistoryData(chatDetail.historyAiTurnList)
        }
        getView().addFrontMessage(beans)
    }

    override fun showLoadingState(isLoading: Boolean, nativeVersion: String?) {
        // Both branches pass null for the same two arguments and forward isLoading and
        // nativeVersion unchanged; only the request bean differs.
        durationCounter.reset()
        if (CourseTypeUtils.isNewChatClass(chatType)) {
            val bean = PracticeRequestBean()
            fillRequestCommon(bean)
            postPracticeChat(bean, null, null, isLoading, nativeVersion)
        } else {
            val bean = ChatRequestBean()
            bean.chatMode = chatMode
            bean.studentId = getStudentId()
            postChatRequest(bean, null, null, isLoading, nativeVersion)
        }
    }

    override fun refreshView() {
        getEnergy()

        if (listLoaded) {
            if (CourseTypeUtils.isNewChatClass(chatType)) {
                loadData()
            } else {
                loadOldHistory()
            }
        }
        // The flag is cleared even when no reload ran, so a second refresh reloads nothing until
        // listLoaded is set true again.
        listLoaded = false
    }
}
