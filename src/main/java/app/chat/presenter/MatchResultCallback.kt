/*
 * Records the result of an asynchronous text match for one function type on a chat row. An error
 * or null result marks the function as failed. A matched result goes through the presenter's
 * perfect-answer path. Otherwise the match data is stored and the function is shown normally.
 */
package app.chat.presenter

import com.cyvonex.aichat.base.bean.ChatBean
import com.cyvonex.aichat.base.utils.MatchTextUtils

class MatchResultCallback(
    val userChatBean: ChatBean,
    val presenter: ChatPresenter2,
    val functionType: String
) : MatchTextUtils.ResultListener {
    override fun onError(error: String?) {
        userChatBean.funMap[functionType] = ChatBean.FUN_STATUS_ERROR
        presenter.getView().updateMessage(userChatBean, functionType, true)
    }

    override fun onSuccess(data: MatchTextUtils.MatchState?) {
        if (data == null) {
            onError("match error")
            return
        }

        userChatBean.matchIndexData = data
        if (data.matched) {
            presenter.markCorrectAnswer(userChatBean)
        } else {
            userChatBean.funMap[functionType] = ChatBean.FUN_STATUS_COMMON
            presenter.getView().updateMessage(userChatBean, functionType, true)
        }
    }
}
