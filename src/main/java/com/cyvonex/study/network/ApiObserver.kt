/*
 * Base RxJava 2 observer that turns each response into a success or failure callback. onNext casts
 * the value to BaseModleNoinfo and compares its code with StateCode.STATE_SUCCESS. On a mismatch
 * it calls onFailure and then onBusnessFailure; otherwise it calls onSuccess. onError sorts
 * failures by message text and tags the throwable with a HttpApiWrongState cause. Subclasses must
 * also supply onSubscribe and onComplete, which are not implemented here.
 */
package com.cyvonex.study.network

import android.content.Context
import android.text.TextUtils
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.HttpApiWrongState
import com.cyvonex.study.utils.NetWorkUtils
import com.cyvonex.study.utils.ToastHelper
import com.cyvonex.study.utils.setHttpApiFailureCause
import io.reactivex.Observer

abstract class ApiObserver<T> : Observer<T> {

    val cm: Context = ApplicationHelper.getmAppContext()
    val mIsShowErrorToast = true

    override fun onNext(baseModule: T) {
        // T must be BaseModleNoinfo or a subclass, or this cast throws.
        val noinfo = baseModule as BaseModleNoinfo
        if (noinfo.code != StateCode.STATE_SUCCESS) {
            if (mIsShowErrorToast) {
                var msgTips: String? = cm?.getString(R.string.base_data_error_tip)
                if (noinfo.msg != null) {
                    msgTips = noinfo.msg
                }
            }
            val e = Throwable()
            e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE)

            this.onFailure(e, false)
            this.onBusnessFailure(baseModule)
        } else {
            if (baseModule is BaseModle<*>) {
                val va = baseModule.data
            }

            this.onSuccess(baseModule)
        }

    }

    /**
     * Example: a message containing "failed to connect to" is tagged FAILURE_CAUSE_NO_NET, and
     * isNoNet is true only when NetWorkUtils reports no connection. A null or empty message falls
     * through to FAILURE_CAUSE_OHTHER.
     */
    override fun onError(e: Throwable) {
        val msgs = e.message
        if (!TextUtils.isEmpty(msgs)) {
            if (msgs!!.contains("No address")) {
                if (mIsShowErrorToast) {
                    ToastHelper.showShort(cm, cm?.getString(R.string.base_no_address))
                }
                e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_NET)
                if (NetWorkUtils.hasNetWorkConection())
                    this.onFailure(e, false)
                else
                    this.onFailure(e, true)
                return
            } else if (msgs.contains("failed to connect to")) {
                if (mIsShowErrorToast) {
                }
                e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_NET)
                if (NetWorkUtils.hasNetWorkConection())
                    this.onFailure(e, false)
                else
                    this.onFailure(e, true)
                return
            }
        }
        e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_OHTHER)
        if (NetWorkUtils.hasNetWorkConection())
            this.onFailure(e, false)
        else
            this.onFailure(e, true)
    }

    abstract fun onSuccess(baseModule: T)

    /**
     * Because the defaulted parameter comes first, callers must name isNoNet to omit e.
     */
    abstract fun onFailure(e: Throwable = Throwable("STATE_CODE != 200"), isNoNet: Boolean)

    open fun onBusnessFailure(baseModule: T) {

    }
}
