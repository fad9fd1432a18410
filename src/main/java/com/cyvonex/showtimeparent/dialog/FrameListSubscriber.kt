/*
 * Turns the outcome of a frame list request into a callback call. A non-null list goes to
 * onSuccesse, and each error or exception path goes to onErro.
 */
package com.cyvonex.showtimeparent.dialog

import com.cyvonex.showtimeparent.network.api.ShowTimeBusinessException
import com.cyvonex.showtimeparent.network.bean.FrameList
import com.cyvonex.showtimeparent.network.api.ShowTimeResponseProcessor

class FrameListSubscriber(val callBack: HttpCallBack?) : ShowTimeResponseProcessor<FrameList>() {

    override fun onSuccess(frameList: FrameList?) {
        // A null list reaches neither callback method.
        frameList?.let {
            callBack?.onSuccesse(it)
        }
    }
    /**
     * The code and throwable are dropped, so the callback only learns that the request failed.
     */
    override fun handleError(code: Int, e: Throwable) {
        callBack?.onErro()
    }

    override fun handleException(e: Throwable) {
        callBack?.onErro()
    }

    override fun onBusinessError(code: Int, businessException: ShowTimeBusinessException): Boolean {
        callBack?.onErro()
        return false
    }

    override fun onException(code: Int, throwable: Throwable): Boolean {
        callBack?.onErro()
        return false
    }
}
