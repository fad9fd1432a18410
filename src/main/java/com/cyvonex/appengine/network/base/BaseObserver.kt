/*
 * An RxJava Observer base that forwards each item to onSuccess and routes errors to onFailure.
 * Before onFailure is called, onError tags the Throwable with a failure cause. Messages containing
 * "No address" or "failed to connect to" get FAILURE_CAUSE_NO_NET, and all others get
 * FAILURE_CAUSE_OHTHER.
 */
package com.cyvonex.appengine.network.base

import android.text.TextUtils
import com.cyvonex.appengine.network.kt.ext.HttpApiWrongState
import com.cyvonex.appengine.network.kt.ext.httpApiFailureCause
import com.cyvonex.appengine.utils.ApplicationHelper
import com.cyvonex.appengine.utils.NetUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class  BaseObserver<T : Any> : Observer<T> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {

    }
    override fun onNext(baseModule: T) {
        onSuccess(baseModule)
    }

    abstract fun onSuccess(baseModule: T)
    abstract fun onFailure(e: Throwable,isNetWorkError:Boolean)
    override fun onError(e: Throwable) {
        val msg: String? = e.message
        // This flag comes from the device connectivity check, independent of the message-based
        // cause set below.
        val isNetWorkError = !NetUtils.hasNetWorkConection(ApplicationHelper.getAppContext())
        if(!TextUtils.isEmpty(msg) && (msg!!.contains("No address") || msg.contains("failed to connect to"))){
            e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_NET
            onFailure(e,isNetWorkError)
        }else{
            e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_OHTHER
            onFailure(e,isNetWorkError)
        }

    }
}
