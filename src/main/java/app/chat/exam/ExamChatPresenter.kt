/*
 * Drives an exam chat screen from ExamService in one of two ways, chosen in refreshView. The
 * history path fetches a past exam's turns and shows them as messages. The other path fetches
 * common chat info, plus energy when chat is enabled. Both loaders make the request on the io
 * scheduler and deliver results on the main thread. They check viewRef before touching the view
 * and add their subscription to the shared subscriptions container. The listLoaded flag gates both
 * reloads and is cleared after each refresh.
 */
package app.chat.exam

import com.melderio.cyvonex.engine.network.response.BaseResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.aichat.base.bean.ChatBean
import com.cyvonex.aichat.base.bean.ChatCommonBean
import com.cyvonex.aichat.base.bean.ChatDetailBean
import com.cyvonex.aichat.base.service.ExamService
import app.chat.presenter.ChatPresenter
import app.core.addSubscription
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ExamChatPresenter : ChatPresenter() {

    fun onStatusChanged(enabled: Boolean) {
    }

    private fun loadCommonData(isShowLoading: Boolean) {
        val observable: Observable<CommonResponse<ChatCommonBean>> =
            getServiceProvider()
                .getService(ExamService::class.java)
                .getChatCommonInfo(
                    getStudentId(),
                    sessionTag,
                    examMode,
                    examFormat,
                    labelId = labelId
                )
        if (isShowLoading) {
            view.showLoading()
        }
        val subscription: Subscription = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<ChatCommonBean>>() {
                override fun onCompleted() {
                    if (viewRef == null) {
                        return
                    }
                }

                override fun onError(e: Throwable) {
                    if (viewRef == null) {
                        return
                    }
                    if (isShowLoading) {
                        view.showErrorView()
                        view.dismissLoading()
                    }
                }

                override fun onNext(t: BaseResponse<ChatCommonBean>) {
                    if (viewRef == null) {
                        return
                    }
                    // A bad code or missing data is thrown here. RxJava's subscribe wraps the
                    // subscriber, so the exception is routed to onError, which shows the error
                    // view only when loading was shown.
                    if (t.code != BaseResponse.CODE_SUCCESS || t.data == null) {
                        throw Exception("response error")
                    }
                    updateCommonInfo(t.data, isShowLoading)
                }
            })
        subscription.addSubscription(subscriptions)
    }

    private fun loadHistory(isShowLoading: Boolean) {
        val historyObservable: Observable<CommonResponse<ChatDetailBean>> =
            getServiceProvider().getService(ExamService::class.java)
                .getExamHistory(getStudentId(), examId)
        if (isShowLoading) {
            view.showLoading()
        }
        historyObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<CommonResponse<ChatDetailBean>>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    if (viewRef == null) {
                        return
                    }
                    if (isShowLoading) {
                        view.showErrorView()
                        view.dismissLoading()
                    }
                }

                override fun onNext(t: CommonResponse<ChatDetailBean>) {
                    if (viewRef == null) {
                        return
                    }
                    val detailBean = t.data
                    // A bad response goes straight to onError. A successful response with a null
                    // or empty turn list counts as a failure too, since there is nothing to
                    // render.
                    if (detailBean == null || t.code != BaseResponse.CODE_SUCCESS || detailBean.historyExamTurnList.isNullOrEmpty()) {
                        this.onError(Exception("data error"))
                        return
                    }
                    if (isShowLoading) {
                        view.dismissLoading()
                        view.showListView()
                    }
                    // Only basicInfo is copied from the history into a fresh ChatCommonBean, so
                    // updateCommonInfo gets basic info without a separate getChatCommonInfo call.
                    currentCommonBean = ChatCommonBean()
                    currentCommonBean?.basicInfo = detailBean.basicInfo
                    updateCommonInfo(currentCommonBean, isShowLoading)
                    // chatDetail must be assigned before onChatStart, because onChatStart reads
                    // its historyExamTurnList.
                    chatDetail = detailBean
                    onChatStart()
                }
            }).addSubscription(subscriptions)
    }

    override fun onChatStart() {
        // Converts the stored turns into ChatBean items and appends them to the view in one call,
        // so it relies on loadHistory having set chatDetail already.
        val list: List<ChatBean> = buildHistoryList(chatDetail.historyExamTurnList)
        view.addMessage(list)
    }

    override fun refreshView() {
        // 从历史记录进入时只拉取历史，否则拉取通用数据
        if ("chat_from_history" == pageSource) {
            if (listLoaded) {
                loadHistory(true)
            }
        } else {
            if (isChatEnabled()) {
                fetchEnergy()
            }
            if (listLoaded) {
                loadCommonData(true)
            }
        }
        // After this, a later refreshView reloads nothing until listLoaded is set true again.
        listLoaded = false
    }
}
