/*
 * RxJava Observer base for HTTP calls. onNext checks the response code: a success goes to
 * onSuccess, and any other code is reported as a data error, then passed to onFailure and
 * onDataInvalid. onError sorts transport errors by their message text. Both paths end in
 * onFailedWithSensor, which logs through NetReporter and then calls onFailure. Subclasses must
 * implement onSuccess and onFailure and may override onDataInvalid.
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
 * Every T delivered to onNext must be a BaseModleNoinfo; any other type throws ClassCastException
 * before either callback runs.
 */
abstract class BaseObserver<T : Any> : Observer<T> {

    val showTip = true
    /**
     * Taken from AppConfig when the observer is constructed; all string lookups and toasts below
     * use it.
     */
    val context: Context = AppConfig.getAppContext()

    override fun onNext(t: T) {
        val baseResponse = t as BaseModleNoinfo
        // A null code also counts as a failure, since it never equals the success code.
        if (baseResponse.code != ResultCodes.successCode) {
            if (showTip) {
                // 提示文案只取出，不展示
                val defaultTip = context.getString(R.string.base_data_error_tip)
                baseResponse.msg ?: defaultTip
            }
            //服务器数据返回为非200错误，记录异常为数据错误
            val dataErrorException = Throwable()
            ErrorReporter.report(dataErrorException, ErrorType.dataInvalid())
            // Data errors are always reported as connected (false), so onFailure runs before
            // onDataInvalid and onSuccess is skipped.
            onFailedWithSensor(dataErrorException, false)
            onDataInvalid(t)
            return
        }
        if (t is DataResponse<*>) {
            t.data
        }
        onSuccess(t)
    }

    /**
     * Empty by default; it runs after onFailure for responses whose code is not the success code.
     */
    open fun onDataInvalid(data: T) {

    }

    /**
     * Every branch ends in exactly one onFailedWithSensor call, so onFailure runs once per error.
     */
    override fun onError(e: Throwable) {
        var message = e.message
        // A null or empty message skips the text checks and falls through to the unknown-error
        // branch.
        if (message != null && !TextUtils.isEmpty(message)) {
            //<editor-fold defaultstate="collapsed" desc="域名错误">
            // 域名错误合并到网络错误处理
            if (message.contains("No address")) {
                if (showTip) {
                    ToastUtils.showTextInContext(context, context.getString(R.string.base_no_address))
                }
                ErrorReporter.report(e, ErrorType.networkError())
                // The Boolean passed on is true when the device is offline, despite the parameter
                // being named isNetWorkConnect.
                if (!NetworkUtil.isNetworkAvailable()) {
                    onFailedWithSensor(e, true)
                    return
                } else {
                    onFailedWithSensor(e, false)
                    return
                }
            }
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="网络错误">
            if (message.contains("failed to connect to")) {
                ErrorReporter.report(e, ErrorType.networkError())
                if (!NetworkUtil.isNetworkAvailable()) {
                    onFailedWithSensor(e, true)
                    return
                } else {
                    onFailedWithSensor(e, false)
                    return
                }
            }
        }
        // Any other error is reported as unknownError, and again the flag is true only when the
        // device is offline.
        ErrorReporter.report(e, ErrorType.unknownError())
        if (NetworkUtil.isNetworkAvailable()) {
            onFailedWithSensor(e, false)
            return
        } else {
            onFailedWithSensor(e, true)
            return
        }
    }

    /**
     * Reports the error first, then forwards it unchanged to onFailure with the same flag.
     */
    fun onFailedWithSensor(e: Throwable = Throwable("STATE_CODE != 200"), isNetWorkConnect: Boolean) {
        // The log text joins e.message, which becomes "null" for a Throwable made without a
        // message, with the cause from ErrorReporter.causeOf.
        NetReporter.reportNetError(this, isNetWorkConnect, e.message + " http cause" + ErrorReporter.causeOf(e)
        )
        onFailure(e, isNetWorkConnect)
    }

    abstract fun onSuccess(data: T)

    /**
     * The default cause comes before a required parameter, so a caller relying on it must pass
     * isNetWorkConnect by name.
     */
    abstract fun onFailure(cause: Throwable = Throwable("STATE_CODE != 200"), isNetWorkConnect: Boolean)
}
