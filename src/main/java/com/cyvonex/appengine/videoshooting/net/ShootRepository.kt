/*
 * Builds a ShootService against the current environment's host with ShootHeadInterceptor attached.
 * It exposes the token call and the upload-callback call so that each runs on the IO scheduler and
 * delivers its result on the main thread.
 */
package com.cyvonex.appengine.videoshooting.net

import android.content.Context
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import com.cyvonex.appengine.network.base.BaseHttpServer
import com.cyvonex.appengine.network.base.BaseModel
import com.cyvonex.appengine.videoshooting.net.bean.ShootTokenBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.RequestBody
import io.reactivex.schedulers.Schedulers

/**
 * 数据仓储
 */
class ShootRepository(context: Context) {
    /**
     * Only the application context is kept, so an Activity passed in is not retained.
     */
    private var context: Context = context.applicationContext
    private val httpServer: ShootService

    init {
        // The when expression must cover each AccountConfig.ENV value, so a new environment will
        // not compile until it is mapped to a host.
        var host = when (AccountConfig.env) {
            AccountConfig.ENV.STAGE -> ShootCofig.HOST_STAGE
            AccountConfig.ENV.PRE -> ShootCofig.HOST_PRE
            AccountConfig.ENV.ONLIN -> ShootCofig.HOST_ONLINE
        }
        httpServer = BaseHttpServer.createBaseService(
                host,
                ShootService::class.java,
                listOf(ShootHeadInterceptor())
        ) as ShootService
    }

    companion object {
        /**
         * Returns a new repository on every call, and with it a new service and a new interceptor.
         */
        fun get(context: Context): ShootRepository {
            return ShootRepository(context)
        }
    }

    fun getAssessToken(requestbody: RequestBody?): Observable<BaseModel<ShootTokenBean>>? {
        return httpServer.getAssessToken(requestbody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRealLinkUrl(requestbody: RequestBody): Observable<BaseModel<HashMap<String, String>>>? {
        return httpServer.uploadCallBack(requestbody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
