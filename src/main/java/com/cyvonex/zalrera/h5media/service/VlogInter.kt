/*
 * View callbacks: one receives the loaded review list, the other a possibly null error message.
 */
package com.cyvonex.zalrera.h5media.service

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter
import com.cyvonex.zalrera.h5media.bean.VLogReviewResponse
import java.util.ArrayList

interface VlogInter : MVPBaseInter {

    fun onDataSuccess(bannerList: ArrayList<VLogReviewResponse>)

    fun onDataFailed(error: String?)
}
