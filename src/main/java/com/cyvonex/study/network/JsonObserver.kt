/*
 * Base RxJava observer that turns stream errors and non-success response codes into one onFailure
 * callback. onError sorts a throwable by its message into a no-network or other failure cause,
 * tags it, and reports whether the device currently has no connection. onNext passes models whose
 * code equals the success code to onSuccess. Otherwise it builds a tagged throwable for onFailure
 * and then calls onBusnessFailure. Subclasses supply onSuccess and onFailure and may override the
 * business hook.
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

abstract class JsonObserver<T> : Observer<T> {

    val mIsShowErrorToast = true

    val cm: Context = ApplicationHelper.getmAppContext()

    /**
     * A message containing "No address" also shows a short toast. Both connection messages get the
     * no-network cause, and any other message, or an empty one, falls through to the generic
     * cause.
     */
    override fun onError(e: Throwable) {

        if (!TextUtils.isEmpty(e.message)) {

            when {

                e.message!!.contains("No address") -> {

                    if (mIsShowErrorToast) {

                        ToastHelper.showShort(cm, cm.getString(R.string.base_no_address))

                    }

                    e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_NET)

                    // isNoNet is true only when the connectivity check finds no network, so a
                    // lookup or connect failure on a working network is reported with false.
                    if (!NetWorkUtils.hasNetWorkConection()) {

                        onFailure(e, true)

                    } else {

                        onFailure(e, false)

                    }

                    return
                }
                e.message!!.contains("failed to connect to") -> {

                    mIsShowErrorToast

                    e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_NET)

                    if (!NetWorkUtils.hasNetWorkConection()) {

                        onFailure(e, true)

                    } else {

                        onFailure(e, false)

                    }

                    return
                }
            }
        }

        e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_OHTHER)

        if (NetWorkUtils.hasNetWorkConection()) {

            onFailure(e, false)

        } else {

            onFailure(e, true)

        }
    }

    /**
     * Each emitted item must be a BaseModleNoinfo, or the cast throws a ClassCastException.
     */
    override fun onNext(baseModule: T) {

        if ((baseModule as BaseModleNoinfo).code == StateCode.JSON_SUCCESS) {

            if (baseModule is BaseModle) {

                val data = (baseModule as? BaseModle)?.data

            }

            onSuccess(baseModule)

        } else {

            if (mIsShowErrorToast) {

                val errorTip = cm.getString(R.string.base_data_error_tip)

                val errorMsg = if (baseModule.msg != null) baseModule.msg else errorTip

            }

            // This throwable carries only the wrong-state cause. The server's code and message
            // reach subclasses through onBusnessFailure, which is called after onFailure.
            val throwable = Throwable()

            throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE)

            onFailure(throwable, false)

            onBusnessFailure(baseModule)

        }
    }


    /**
     * Does nothing by default; override it to inspect the model of a non-success response.
     */
    open fun onBusnessFailure(baseModule: T) {

    }


    /*

     * 返回成功

     */

    abstract fun onSuccess(baseModule: T)


    /*

     * 返回失败时调用

     */

    abstract fun onFailure(e: Throwable = Throwable("STATE_CODE != 200"), isNoNet: Boolean)


}
