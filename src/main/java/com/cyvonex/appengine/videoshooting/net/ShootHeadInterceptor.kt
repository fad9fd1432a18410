/*
 * Adds a language header and an Authorization header to every request that passes through this
 * interceptor.
 */
package com.cyvonex.appengine.videoshooting.net

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 头部header
 */
class ShootHeadInterceptor : Interceptor {
    /**
     * The token is read once, when the interceptor is built, and a missing token becomes an empty
     * header value.
     */
    private var token: String = AccountManager.getToken() ?: ""

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequestBuilder = request.newBuilder()
            .addHeader("Accept-Language", "zh-Hans-CN;q=1")
            .addHeader("Authorization", token)
        val newRequest = newRequestBuilder.build()
        return chain.proceed(newRequest)
    }
}
