/*
 * Builds account requests for verify codes, logins, sign-ups, password reset and the region list,
 * and hands each one to callers as a NetLiveData. Every request runs on the io scheduler and is
 * observed on the main thread. Most responses are then mapped to BaseModel<Boolean>. Login-style
 * responses go through LoginResultFlatMap, which passes the returned LoginResult to AccountManager
 * before observers see it. Two NetService instances exist, one per environment-dependent base
 * address, and only loginWithPassword can choose the second. Each NetLiveData also gets a URL
 * string from getUrl and, for some calls, the country code and the last four digits of the phone
 * number.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.LiveData

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import cn.com.cyvonex.engine.suits.vklogincore.data.RegionBean
import cn.com.cyvonex.engine.suits.vklogincore.gt3.CaptchaCheckInterceptor
import cn.com.cyvonex.engine.suits.vklogincore.internal.LoginResult
import cn.com.cyvonex.engine.suits.vklogincore.utils.EncryptUtil

import com.cyvonex.appengine.network.base.BaseHttpServer

import io.reactivex.Observable

import io.reactivex.functions.Function

import io.reactivex.android.schedulers.AndroidSchedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import io.reactivex.schedulers.Schedulers

/**
 * Kotlin runs property initializers and init blocks in textual order, so host and pxHost are set
 * before the two services that read them are created.
 */
@SuppressLint("CheckResult")
class AccountRepository(context: Context) {

    private val TAG = "AccountRepository"
    /**
     * Assigned the application context in init rather than the caller's context, so an Activity
     * passed in is not kept alive by this repository.
     */
    private var context: Context

    companion object {
        /**
         * Type codes sent to the verify-code endpoints: 1 requests an SMS code and 2 requests a
         * call.
         */
        private const val TYPE_VERIFY_CODE_SMS = 1
        private const val TYPE_VERIFY_CODE_CALL = 2

        /**
         * Returns a new instance on every call, so each call builds two fresh NetService objects;
         * nothing is cached between calls.
         */
        fun get(context: Context): AccountRepository {
            return AccountRepository(context)
        }
    }

    /**
     * Chosen once at construction from AccountConfig.env, so changing env later does not affect an
     * existing instance. The when has no else branch, so adding an ENV value needs a branch here
     * and in pxHost.
     */
    private val host: String = when (AccountConfig.env) {
        AccountConfig.ENV.STAGE -> "http://test-api.qa-service.example/pub/union-account/"
        AccountConfig.ENV.PRE -> "http://pre-api.service.example/pub/union-account/"
        AccountConfig.ENV.ONLIN -> "https://api.service.example/pub/union-account/"
    }

    /**
     * Base address of the second backend, which is reached only when loginWithPassword is called
     * with usePx true.
     */
    private val pxHost: String = when (AccountConfig.env) {
        AccountConfig.ENV.STAGE -> "http://stage-account.qa-service.example/rest/ucaccount/"
        AccountConfig.ENV.PRE -> "https://pre-account.service.example/rest/ucaccount/"
        AccountConfig.ENV.ONLIN -> "https://account.service.example/rest/ucaccount/"
    }

    /**
     * Must stay below host, because the initializer reads it. Each service gets its own
     * CommonParamsInterceptor and CaptchaCheckInterceptor instances.
     */
    private val netService: NetService = BaseHttpServer.createBaseService(host, NetService::class.java, listOf(CommonParamsInterceptor(context.applicationContext), CaptchaCheckInterceptor()))

    private val pxNetService: NetService = BaseHttpServer.createBaseService(pxHost, NetService::class.java, listOf(CommonParamsInterceptor(context.applicationContext), CaptchaCheckInterceptor()))


    init {
        this.context = context.applicationContext
    }

    /**
     * Converts a login or sign-up response into BaseModel<Boolean> and stores a successful login
     * through AccountManager. The Boolean payload is false on every path, so consumers must judge
     * the outcome from the code, the desc or an error.
     */
    class LoginResultFlatMap : Function<BaseModel<LoginResult>, Observable<BaseModel<Boolean>>> {

        override fun apply(baseModel: BaseModel<LoginResult>): Observable<BaseModel<Boolean>> {

            if (baseModel != null && baseModel.isOK()) {
                // When appId equals this literal, at least one entry in studentList.babys must
                // have baby.adultIdentify equal to "1". For example, entries with "0" and null, an
                // empty list or a null list all leave the flag false. In that case code 140001 is
                // emitted and handleLoginResult is never called.
                if (baseModel.data != null && AccountConfig.appId == "YOUR_APP_ID") {
                    var hasAdultIdentify = false;
                    baseModel.data?.studentList?.babys?.forEach {
                        if (it?.baby?.adultIdentify == "1") {
                            hasAdultIdentify = true
                        }
                    }
                    if (!hasAdultIdentify) {
                        return Observable.just(BaseModel(140001, "需要成人账号", false))
                    }
                }
                // If AccountManager rejects the data, the stream fails with
                // IllegalArgumentException instead of emitting a model.
                if (!handleLoginResult(baseModel.data)) {
                    return Observable.error(IllegalArgumentException("用户信息错误"))
                }
            }
            // Reached by non-OK responses and by stored logins alike; both pass the server code
            // and desc through unchanged.
            return Observable.just(BaseModel(baseModel?.code, baseModel?.desc, false))
        }

        private fun handleLoginResult(loginResult: LoginResult?): Boolean {
            return AccountManager.handleLoginResult(loginResult)
        }
    }

    @SuppressLint("CheckResult")
    fun getVerifyCodeWithCall(phoneNum: String, countryCode: String?): LiveData<NetResult<Boolean>> {
        return getVerifyCode(phoneNum, TYPE_VERIFY_CODE_CALL, countryCode)
    }

    @SuppressLint("CheckResult")
    fun getVerifyCodeWithCallForgetPwd(phoneNum: String, countryCode: String?): LiveData<NetResult<Boolean>> {
        // Requests a voice code for password reset. The response is reduced to isOK() as its
        // Boolean payload, and the safe calls yield null fields if the model is null.
        val apiPre = netService.getSmsCodeForForgetPassword(phoneNum, TYPE_VERIFY_CODE_CALL, AccountConfig.appId, countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    return@flatMap Observable.just(BaseModel(it?.code, it?.desc, it?.isOK()))
                }
        // Passes the voice verify type, the country code and the last four digits of the phone
        // number along with the request.
        return NetLiveData(apiPre, getUrl("account/verifycode/appLoginOrRegister/sms"), APMTrack.VERIFY_TYPE_VOICE, countryCode, getLastAlias(phoneNum))
    }

    @SuppressLint("CheckResult")
    fun getVerifyCodeWithSms(phoneNum: String, countryCode: String?): LiveData<NetResult<Boolean>> {
        return getVerifyCode(phoneNum, TYPE_VERIFY_CODE_SMS, countryCode)
    }

    @SuppressLint("CheckResult")
    fun getVerifyCodeWithSmsForgetPwd(phoneNum: String, countryCode: String?): LiveData<NetResult<Boolean>> {
        val apiPre = netService.getSmsCodeForForgetPassword(phoneNum, TYPE_VERIFY_CODE_SMS, AccountConfig.appId, countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    return@flatMap Observable.just(BaseModel(it?.code, it?.desc, it?.isOK()))
                }

        // Passes no verify type, so NetLiveData uses its default for that parameter.
        return NetLiveData(apiPre, getUrl("account/verifycode/appForgetPassword/sms"), countryCode = countryCode, lastAlias = getLastAlias(phoneNum))
    }


    @SuppressLint("CheckResult")
    fun loginWithToken(token: String): LiveData<NetResult<Boolean>> {
        val jsonObj = JSONObject()
        // The empty catch discards any failure, so the body would then be sent without the token
        // key.
        try {
            jsonObj.put("token", token)
        } catch (e: Exception) {
        }

        // Serializes the object as a UTF-8 JSON body. The same construction is repeated in every
        // JSON-based call below.
        val jsonParam = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString())

        // Goes through LoginResultFlatMap, so a successful one-step login is stored before
        // observers receive the result.
        val apiPre = netService.loginWithToken(jsonParam, AccountConfig.appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(LoginResultFlatMap())
        // The request address comes from netService; this string is only handed to NetLiveData
        // together with the observable.
        return NetLiveData(apiPre, getUrl("account/login/oneLogin"))
    }

    /**
     * Request backend to sign up
     */
    @SuppressLint("CheckResult")
    fun signUpWithToken(token: String, age: String): LiveData<NetResult<Boolean>> {
        // This overload sends no adultIdentify key, while the three-argument overload below always
        // includes it.
        val jsonObj = JSONObject()
        try {
            jsonObj.put("token", token)
            jsonObj.put("age", age)
            jsonObj.put("channelId", AccountConfig.channelId)
            jsonObj.put("channelKeyword", AccountConfig.channelName)
        } catch (e: Exception) {
        }

        val jsonParam = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString())

        val apiPre = netService.signUpWithToken(jsonParam, AccountConfig.appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(LoginResultFlatMap())
        return NetLiveData(apiPre, getUrl("account/register/appOneSignUp"))
    }

    /**
     * Request backend to get verify code for login or register
     */
    @SuppressLint("CheckResult")
    private fun getVerifyCode(phoneNum: String, type: Int, countryCode: String?): LiveData<NetResult<Boolean>> {
        // type is expected to be TYPE_VERIFY_CODE_SMS or TYPE_VERIFY_CODE_CALL.
        val apiPre = netService.getSmsCode(phoneNum, type, AccountConfig.appId, countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { return@flatMap Observable.just(BaseModel(it?.code, it?.desc, it?.isOK())) }

        // Any type other than 1 is reported as voice. For example, TYPE_VERIFY_CODE_CALL (2) maps
        // to VERIFY_TYPE_VOICE.
        val verifyType = if (type == 1) APMTrack.VERIFY_TYPE_SMS else APMTrack.VERIFY_TYPE_VOICE
        return NetLiveData(apiPre, getUrl("account/verifycode/appLoginOrRegister/sms"), verifyType, countryCode, getLastAlias(phoneNum))
    }

    /**
     * Request backend to login with verify code
     */
    @SuppressLint("CheckResult")
    fun loginWithverifyCode(phoneNum: String, verifyCode: String, channelId: String, countryCode: String?): LiveData<NetResult<Boolean>> {
        // accountType 0 and a null thirdPartyCode make the shared method leave both keys out of
        // the body.
        return appAccountLoginByVerifyCode(phoneNum, verifyCode, 0, channelId, null, countryCode)
    }

    @SuppressLint("CheckResult")
    private fun appAccountLoginByVerifyCode(phoneNum: String, verifyCode: String, accountType: Int, channelId: String, thirdPartyCode: String?, countryCode: String?): LiveData<NetResult<Boolean>> {
        // The phone number is sent only in the form EncryptUtil produces, under the key alias.
        val alias = EncryptUtil.encryptWithLoginKey(phoneNum)
        val jsonObj = JSONObject()
        try {
            jsonObj.put("alias", alias)
            jsonObj.put("verifyCode", verifyCode)
            jsonObj.put("channelId", channelId)
            // Nonzero types are added. BindPhoneToWechatAndLogin passes 11 together with a
            // third-party code, so its body carries both keys.
            if (accountType != 0) jsonObj.put("accountType", accountType)
            if (!TextUtils.isEmpty(thirdPartyCode)) {
                jsonObj.put("thirdPartyCode", thirdPartyCode)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonParam = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString())

        val apiPre = netService.appAccountLoginByVerifyCode(jsonParam, AccountConfig.appId, countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(LoginResultFlatMap())
        // The empty doOnError handler does not consume the error, which still reaches NetLiveData.
        val apiPreFlat = apiPre.doOnError { }
        return NetLiveData(apiPreFlat, getUrl("account/login/appAccountLoginByVerifyCode"), countryCode = countryCode, lastAlias = getLastAlias(phoneNum))
    }

    @SuppressLint("CheckResult")
    fun loginWithPassword(phoneNum: String, pwd: String, channelId: String, countryCode: String?, usePx: Boolean = false): LiveData<NetResult<Boolean>> {
        // Both the phone number and the password are encrypted, and is_encrypted "1" is sent
        // alongside them.
        val alias = EncryptUtil.encryptWithLoginKey(phoneNum)
        val pwdEncry = EncryptUtil.encryptWithLoginKey(pwd)
        val jsonObj = JSONObject()
        try {
            jsonObj.put("alias", alias)
            jsonObj.put("password", pwdEncry)
            jsonObj.put("channelId", channelId)
            jsonObj.put("is_encrypted", "1")
        } catch (e: JSONException) {
        }

        val jsonParam = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString())

        // usePx picks the service and therefore the base address the request is sent to.
        val service = if (usePx) pxNetService else netService

        val apiPre = service.loginWithPwd(jsonParam, AccountConfig.appId, countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(LoginResultFlatMap())

        return NetLiveData(apiPre, getUrl("account/login/appLogin"), countryCode = countryCode, lastAlias = getLastAlias(phoneNum))
    }

    /**
     * Joins the base and the path with no separator; hosts end in a slash, so paths must not start
     * with one. Every call in this class leaves usePx false.
     */
    private fun getUrl(path: String, usePx: Boolean = false): String {
        val base = if (usePx) pxHost else host
        return "$base$path"
    }

    @SuppressLint("CheckResult")
    fun forgetPassword(phoneNum: String, pwd: String, verifyCode: String, countryCode: String?): LiveData<NetResult<Boolean>> {
        // Unlike loginWithPassword, the phone number and the new password are sent as given. The
        // response still goes through LoginResultFlatMap, so a successful reset also stores its
        // login data.
        val jsonObj = JSONObject()
        try {
            jsonObj.put("username", phoneNum)
            jsonObj.put("password", pwd)
            jsonObj.put("verifyCode", verifyCode)
        } catch (e: JSONException) {

        }

        val jsonParam = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString())

        val apiPre = netService.forgetPassword(jsonParam, AccountConfig.appId, countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(LoginResultFlatMap())

        return NetLiveData(apiPre, getUrl("account/password/appForgetPassword"), countryCode = countryCode, lastAlias = getLastAlias(phoneNum))
    }

    @SuppressLint("CheckResult")
    fun appThirdPartAuthorizeLogin(code: String?): NetLiveData<Boolean> {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("code", code)
            // Sends accountType 13. loginWithWechat calls the same service method with 11.
            jsonObj.put("accountType", 13)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonParam = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString())

        val apiPre = netService.appThirdPartAuthorizeLogin(jsonParam, AccountConfig.appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(LoginResultFlatMap())

        val apiPreFlat = apiPre.doOnError { }
        return NetLiveData(apiPreFlat, getUrl("account/mutilbusiness/thirdPartAuthorizeLogin"))
    }

    @SuppressLint("CheckResult")
    fun getRegionList(): LiveData<NetResult<List<RegionBean>>> {
        // Has no mapping step, so the service's model reaches NetLiveData as returned and
        // AccountManager is not involved.
        val apiPre = netService.getRegionList(AccountConfig.appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        return NetLiveData(apiPre, getUrl("api/international/getList"))
    }


    @SuppressLint("CheckResult")
    fun loginWithWechat(thirdPartyCode: String): LiveData<NetResult<Boolean>> {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("code", thirdPartyCode)
            jsonObj.put("accountType", 11)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonParam = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString())

        val apiPre = netService.appThirdPartAuthorizeLogin(jsonParam, AccountConfig.appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(LoginResultFlatMap())
        // Passes VERIFY_TYPE_VOICE as the verify type, with no country code or alias.
        return NetLiveData(apiPre, getUrl("account/mutilbusiness/thirdPartAuthorizeLogin"), APMTrack.VERIFY_TYPE_VOICE)
    }


    @SuppressLint("CheckResult")
    fun BindPhoneToWechatAndLogin(thirdPartyCode: String, phoneNum: String,
                                  channelId: String, verifyCode: String, countryCode: String?): LiveData<NetResult<Boolean>> {
        // accountType 11 and the third-party code are added to the verify-code login body.
        return appAccountLoginByVerifyCode(phoneNum, verifyCode, 11, channelId, thirdPartyCode, countryCode)
    }


    /**
     * Request backend to sign up
     */
    @SuppressLint("CheckResult")
    fun signUpWithVerifyCode(phoneNum: String, verifyCode: String, age: String, countryCode: String?): LiveData<NetResult<Boolean>> {
        // This overload omits adultIdentify entirely, while the one below always sends it.
        return signUp(phoneNum, verifyCode, age, null, 0, null, countryCode)
    }

    @SuppressLint("CheckResult")
    fun signUpWithVerifyCode(phoneNum: String, verifyCode: String, age: String, countryCode: String?, adultIdentify: Int): LiveData<NetResult<Boolean>> {
        return signUp(phoneNum, verifyCode, age, null, 0, null, countryCode, adultIdentify)
    }


    @SuppressLint("CheckResult")
    fun signUpWithWechat(thirdPartyCode: String,
                         phoneNum: String, verifyCode: String, age: String, countryCode: String?): LiveData<NetResult<Boolean>> {
        // accountType 11 makes signUp add accountType, and the code is added whenever it is not
        // empty.
        return signUp(phoneNum, verifyCode, age, null, 11, thirdPartyCode, countryCode)
    }

    @SuppressLint("CheckResult")
    fun signUpWithWechat(thirdPartyCode: String,
                         phoneNum: String, verifyCode: String, age: String, countryCode: String?, adultIdentify: Int): LiveData<NetResult<Boolean>> {
        return signUp(phoneNum, verifyCode, age, null, 11, thirdPartyCode, countryCode, adultIdentify)
    }

    /**
     * Request backend to sign up
     */
    @SuppressLint("CheckResult")
    fun signUpWithToken(token: String, age: String, adultIdentify: Int): LiveData<NetResult<Boolean>> {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("token", token)
            jsonObj.put("age", age)
            // This overload always adds adultIdentify, including 0.
            jsonObj.put("adultIdentify", adultIdentify)
            jsonObj.put("channelId", AccountConfig.channelId)
            jsonObj.put("channelKeyword", AccountConfig.channelName)
        } catch (e: Exception) {
        }

        val jsonParam = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString())

        val apiPre = netService.signUpWithToken(jsonParam, AccountConfig.appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(LoginResultFlatMap())
        return NetLiveData(apiPre, getUrl("account/register/appOneSignUp"))
    }


    @SuppressLint("CheckResult")
    private fun signUp(phoneNum: String, verifyCode: String, age: String,
                       referee: String?,
                       accountType: Int, thirdPartyCode: String?, countryCode: String?): LiveData<NetResult<Boolean>> {
        // Falls back to an empty string if encryption yields null. The value is added only when
        // phoneNum is non-empty.
        val alias = EncryptUtil.encryptWithLoginKey(phoneNum) ?: ""
        // Keys are added only for non-empty values, and the map is passed to appAccountSignUp as
        // it is rather than as a JSON body.
        val map = HashMap<String, Any?>()
        if (!TextUtils.isEmpty(phoneNum)) map["alias"] = alias
        if (!TextUtils.isEmpty(verifyCode)) map["verifyCode"] = verifyCode
        if (!TextUtils.isEmpty(age)) map["age"] = age
        map["channelId"] = AccountConfig.channelId
        map["channelKeyword"] = AccountConfig.channelName
        if (!TextUtils.isEmpty(referee))
            map["referee"] = referee ?: ""
        if (accountType != 0) map["accountType"] = accountType
        if (!TextUtils.isEmpty(thirdPartyCode)) {
            // TextUtils.isEmpty returns true for null, so reaching this line means thirdPartyCode
            // is non-null.
            map["thirdPartyCode"] = thirdPartyCode!!
        }
        val apiPre = netService.appAccountSignUp(map, AccountConfig.appId, countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(LoginResultFlatMap())
        return NetLiveData(apiPre, getUrl("account/register/appAccountSignUp"), countryCode = countryCode, lastAlias = getLastAlias(phoneNum))
    }

    @SuppressLint("CheckResult")
    private fun signUp(phoneNum: String, verifyCode: String, age: String,
                       referee: String?,
                       accountType: Int, thirdPartyCode: String?, countryCode: String?, adultIdentify: Int): LiveData<NetResult<Boolean>> {
        // Same body as the other signUp overload, except that adultIdentify is always added.
        val alias = EncryptUtil.encryptWithLoginKey(phoneNum) ?: ""
        val map = HashMap<String, Any?>()
        if (!TextUtils.isEmpty(phoneNum)) map["alias"] = alias
        if (!TextUtils.isEmpty(verifyCode)) map["verifyCode"] = verifyCode
        if (!TextUtils.isEmpty(age)) map["age"] = age
        map["channelId"] = AccountConfig.channelId
        map["channelKeyword"] = AccountConfig.channelName
        if (!TextUtils.isEmpty(referee))
            map["referee"] = referee ?: ""
        if (accountType != 0) map["accountType"] = accountType
        // Added even when the value is 0, unlike accountType, which is left out for 0.
        map["adultIdentify"] = adultIdentify
        if (!TextUtils.isEmpty(thirdPartyCode)) {
            map["thirdPartyCode"] = thirdPartyCode!!
        }
        val apiPre = netService.appAccountSignUp(map, AccountConfig.appId, countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(LoginResultFlatMap())
        return NetLiveData(apiPre, getUrl("account/register/appAccountSignUp"), countryCode = countryCode, lastAlias = getLastAlias(phoneNum))
    }

    /**
     * Returns the last four characters: for example, "5551234567" gives "4567". A value shorter
     * than four, such as "123", is returned whole, and null gives null. After the elvis return,
     * phoneNum is smart-cast to non-null.
     */
    private fun getLastAlias(phoneNum: String?): String? {
        val len = phoneNum?.length ?: return null
        if (len < 4) {
            return phoneNum
        }
        return phoneNum.substring(len - 4, len)
    }
}
