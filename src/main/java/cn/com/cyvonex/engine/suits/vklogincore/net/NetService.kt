/*
 * Declares the account service endpoints as Retrofit calls. Each returns an Observable of the
 * BaseModel envelope, which NetLiveData and BaseProccessor consume. Paths are relative constants
 * from the companion object, resolved against the Retrofit base URL. Every call takes appId as a
 * query parameter, and most also take a nullable countryCode, which Retrofit leaves out when null.
 * Request bodies are either form fields or a prebuilt RequestBody.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import cn.com.cyvonex.engine.suits.vklogincore.data.RegionBean
import cn.com.cyvonex.engine.suits.vklogincore.internal.LoginResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.Observable

interface NetService {

    @GET(getRegionList)
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun getRegionList(@Query("appId") appId: String?): Observable<BaseModel<List<RegionBean>>>

    /**
     * Form fields are sent url-encoded, so type goes out as the decimal text of the Int.
     */
    @FormUrlEncoded
    @POST(getSmsCode)
    fun getSmsCode(
        @Field("username") username: String,
        @Field("type") type: Int,
        @Query("appId") appId: String,
        @Query("countryCode") countryCode: String?
    ): Observable<BaseModel<String>>

    @FormUrlEncoded
    @POST(getSmsCodeForForgetPassword)
    fun getSmsCodeForForgetPassword(
        @Field("username") username: String,
        @Field("type") type: Int,
        @Query("appId") appId: String,
        @Query("countryCode") countryCode: String?
    ): Observable<BaseModel<String>>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(loginWithPwd)
    fun loginWithPwd(
        @Body body: RequestBody,
        @Query("appId") appId: String,
        @Query("countryCode") countryCode: String?
    ): Observable<BaseModel<LoginResult>>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(loginWithToken)
    fun loginWithToken(
        @Body body: RequestBody,
        @Query("appId") appId: String
    ): Observable<BaseModel<LoginResult>>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(signUpWithToken)
    fun signUpWithToken(
        @Body body: RequestBody,
        @Query("appId") appId: String
    ): Observable<BaseModel<LoginResult>>

    /**
     * Unlike the neighbouring body calls, this one and appAccountLoginByVerifyCode set no headers,
     * so the content type comes from the RequestBody itself.
     */
    @POST(appThirdPartAuthorizeLogin)
    fun appThirdPartAuthorizeLogin(
        @Body body: RequestBody,
        @Query("appId") appId: String
    ): Observable<BaseModel<LoginResult>>

    @POST(appAccountLoginByVerifyCode)
    fun appAccountLoginByVerifyCode(
        @Body body: RequestBody,
        @Query("appId") appId: String,
        @Query("countryCode") countryCode: String?
    ): Observable<BaseModel<LoginResult>>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(forgetPassword)
    fun forgetPassword(
        @Body body: RequestBody,
        @Query("appId") appId: String,
        @Query("countryCode") countryCode: String?
    ): Observable<BaseModel<LoginResult>>

    /**
     * Retrofit throws an exception when building the request if the field map holds a null value,
     * even though the map type allows nulls. Other values are sent as their toString text.
     */
    @FormUrlEncoded
    @POST(appAccountSignUp)
    fun appAccountSignUp(
        @FieldMap fields: MutableMap<String, Any?>,
        @Query("appId") appId: String,
        @Query("countryCode") countryCode: String?
    ): Observable<BaseModel<LoginResult>>

    /**
     * These must be compile-time constants so the annotations above can use them. None starts with
     * a slash, so each is appended to the base URL path rather than replacing it.
     */
    companion object {
        const val getSmsCode = "account/verifycode/appLoginOrRegister/sms"
        const val loginWithPwd = "account/login/appLogin"
        const val loginWithToken = "account/login/oneLogin"
        const val signUpWithToken = "account/register/appOneSignUp"
        const val appAccountSignUp = "account/register/appAccountSignUp"
        const val appAccountLoginByVerifyCode = "account/login/appAccountLoginByVerifyCode"
        const val appThirdPartAuthorizeLogin = "account/mutilbusiness/thirdPartAuthorizeLogin"
        const val forgetPassword = "account/password/appForgetPassword"
        const val getSmsCodeForForgetPassword = "account/verifycode/appForgetPassword/sms"
        const val getRegionList = "api/international/getList"
    }
}
