/*
 * Fetches a student's frame list for an activity and passes the outcome to an HttpCallBack. The
 * request goes through a VideoApiService built from NetworkManager's shared Retrofit instance. It
 * is subscribed with a ShowTimeResponseProcessor: the success hook forwards a non-null FrameList
 * to onSuccesse, and the business-error, exception, handleError and handleException hooks each
 * call onErro.
 */
package com.cyvonex.showtimeparent.dialog

import android.text.TextUtils
import com.cyvonex.showtimeparent.network.api.ShowTimeBusinessException
import com.cyvonex.showtimeparent.network.api.ShowTimeResponseProcessor
import com.cyvonex.showtimeparent.network.api.VideoApiService
import com.cyvonex.showtimeparent.network.bean.FrameList
import netclient.NetworkManager

class FrameHelper {
    companion object {
        /**
         * 查询，默认1，1页10个
         */
        fun queryFrameData(actvityid: String, studentid: String, callBack: HttpCallBack) {
            // When either id is null or empty, no request is made and the callback gets neither
            // success nor error.
            if (TextUtils.isEmpty(actvityid) || TextUtils.isEmpty(studentid)) {
                return
            }
            NetworkManager.retrofit
                    .create(VideoApiService::class.java)
                    .getFrameList(studentid, actvityid, 1, 10, 1)
                    .subscribe(object : ShowTimeResponseProcessor<FrameList?>() {

                        override fun onBusinessError(code: Int, businessException: ShowTimeBusinessException): Boolean {
                            callBack?.onErro()
                            return false
                        }

                        override fun onException(code: Int, throwable: Throwable): Boolean {
                            callBack?.onErro()
                            return false
                        }

                        override fun onSuccess(reps: FrameList?) {
                            // A null body ends the call without calling either onSuccesse or
                            // onErro.
                            if (null != reps) {
                                callBack?.onSuccesse(reps)
                            }
                        }

                        override fun handleError(code: Int, e: Throwable) {
                            callBack?.onErro()
                        }

                        override fun handleException(e: Throwable) {
                            callBack?.onErro()
                        }
                    })
        }
    }

}
