/*
 * Base RxJava Observer that turns stream events into onSuccess, onFailure and onEmpty calls for
 * subclasses. onError sorts throwables by their message text into network or unknown errors,
 * reports them, and tells onFailure whether the network is unavailable through its boolean. onNext
 * treats every item as a BaseModleNoinfo and compares its code with ResultCodes.successCode. On a
 * mismatch it reports a data error, then calls onFailure, then onEmpty.
 */
package app.network

import android.content.Context
import android.text.TextUtils
import com.cyvonex.study.network.R
import io.reactivex.Observer
import app.common2.AppConfig
import app.common2.ErrorReporter
import app.common2.ErrorType
import app.common2.NetworkUtil
import app.common2.ToastUtils

/**
 * 校验返回码，失败时上报并回调 onFailure
 */
abstract class ResultObserver<T : Any> : Observer<T> {

    /**
     * Fixed to true, so the "No address" toast is always shown.
     */
    val showErrorTip: Boolean = true

    val context: Context = AppConfig.getAppContext()

    override fun onError(e: Throwable) {
        var message = e.message
        if (!TextUtils.isEmpty(message)) {
            // Matching is by substring of the exception message. A message matching neither text
            // falls through to the unknown-error report below.
            if (message!!.contains("No address")) {
                if (showErrorTip) {
                    ToastUtils.showTextInContext(context, context.getString(R.string.base_no_address))
                }
                ErrorReporter.report(e, ErrorType.networkError())
                if (!NetworkUtil.isNetworkAvailable()) {
                    // The second argument is true when no network is available.
                    onFailure(e, true)
                } else {
                    onFailure(e, false)
                }
                return
            }
            if (message.contains("failed to connect to")) {
                ErrorReporter.report(e, ErrorType.networkError())
                if (!NetworkUtil.isNetworkAvailable()) {
                    onFailure(e, true)
                } else {
                    onFailure(e, false)
                }
                return
            }
        }

        ErrorReporter.report(e, ErrorType.unknownError())
        if (NetworkUtil.isNetworkAvailable()) {
            onFailure(e, false)
        } else {
            onFailure(e, true)
        }
    }

    override fun onNext(baseModule: T) {
        // The cast throws ClassCastException if an item is not a BaseModleNoinfo.
        val baseResponse = baseModule as BaseModleNoinfo
        if (baseResponse.code != ResultCodes.successCode) {
            if (showErrorTip) {
                var msg: String? = context.getString(R.string.base_data_error_tip)
                if (baseResponse.msg != null) {
                    msg = baseResponse.msg
                }

            }
            // A new message-less Throwable is passed here, not the default argument of onFailure.
            val e = Throwable()
            ErrorReporter.report(e, ErrorType.dataError())
            onFailure(e, false)
            onEmpty(baseModule)
        } else {
            if (baseModule is DataResponse<*>) {
                val payLoad = baseModule.data
            }
            onSuccess(baseModule)
        }
    }

    abstract fun onSuccess(baseModule: T)

    /**
     * When callers leave out e, it defaults to a Throwable with the message "STATE_CODE != 200";
     * overriding classes cannot change this default.
     */
    abstract fun onFailure(e: Throwable = Throwable("STATE_CODE != 200"), showTip: Boolean)

    /**
     * Does nothing by default and is called only after a non-success code, right after onFailure.
     */
    open fun onEmpty(baseModule: T) {}

}
