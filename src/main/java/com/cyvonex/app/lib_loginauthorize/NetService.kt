/*
 * Declares the two GET endpoints NetRepository calls, each returning an Observable of a bean. The
 * paths are companion constants so the annotations can refer to them.
 */
package com.cyvonex.app.lib_loginauthorize

import com.cyvonex.app.lib_loginauthorize.model.LoginAuthorizeBean
import com.cyvonex.app.lib_loginauthorize.model.UserPhoneBean
import me.lanvitia.lib.network.annotation.NonRESTful
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

internal interface NetService {
    /**
     * The client_id query value comes from the Kotlin parameter named code.
     */
    @NonRESTful
    @GET(NetService.getUserPhone)
    fun getUserPhone(
        @Query("client_id") code: String
    ): Observable<UserPhoneBean>


    /**
     * All three query values are always sent; authorize passes an empty scope.
     */
    @NonRESTful
    @GET(NetService.loginAuthorize)
    fun loginAuthorize(
        @Query("client_id") client_id: String,
        @Query("state") state: String,
        @Query("scope") scope: String
    ): Observable<LoginAuthorizeBean>

    companion object {
        const val getUserPhone = "/pub/uc-oauth/vk/oauth2/getUserPhone"
        const val loginAuthorize = "/pub/uc-oauth/vk/oauth2/login_authorize"
    }
}
