/*
 * Turns the review-list response into VlogInter callbacks, passing on either a copied list or a
 * failure message.
 */
package app.review

import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.cyvonex.zalrera.h5media.bean.VLogReviewResponse
import com.cyvonex.zalrera.h5media.service.VlogInter
import com.melderio.cyvonex.engine.network.callback.ResponseCallback
import retrofit2.Call
import retrofit2.Response

class ReviewCallback(private val inter: VlogInter?) : ResponseCallback<CommonListResponse<VLogReviewResponse>>() {

    override fun onError(message: String?, level: Int) {
        inter?.onDataFailed(message)
    }

    override fun onSuccess(call: Call<CommonListResponse<VLogReviewResponse>>, response: Response<CommonListResponse<VLogReviewResponse>>) {
        // With no listener, the response is dropped silently.
        if (inter == null) {
            return
        }

        val data = response.body()?.data
        // A missing body or data field, or a non-2xx status, goes through onError with level -1
        // and the HTTP status message.
        if (data == null || !response.isSuccessful) {
            onError(response.message(), -1)
            return
        }

        // The data is copied into a new ArrayList before it is handed to the listener.
        inter.onDataSuccess(ArrayList(data))
    }
}
