/*
 * Starts an asynchronous fetch of the review list for one round and keeps the call so it can be
 * cancelled.
 */
package app.review

import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.cyvonex.zalrera.h5media.bean.VLogReviewResponse
import com.cyvonex.zalrera.h5media.service.VlogInter
import com.cyvonex.zalrera.h5media.service.VlogService
import com.melderio.cyvonex.engine.network.ApiManager
import network.config.NetworkConfig
import retrofit2.Call

class VlogReviewLoader {

    /**
     * Only the latest call is kept; a new load replaces it without cancelling the earlier one.
     */
    private var request: Call<CommonListResponse<VLogReviewResponse>>? = null

    /**
     * Does nothing if no load has started yet.
     */
    fun cancel() {
        request?.cancel()
    }

    fun loadReviewList(roundId: String, inter: VlogInter?) {
        request = ApiManager.getInstance().getRetrofit()
                .create(VlogService::class.java)
                .getQingListData(roundId)
        request?.enqueue(ReviewCallback(inter))
    }
}
