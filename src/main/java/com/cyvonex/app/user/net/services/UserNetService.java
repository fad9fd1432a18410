/*
 * Retrofit contract for the account, student and contact endpoints behind the /gw gateway. Each
 * call returns an RxJava 1 Observable that sends its request only when subscribed. Form-encoded
 * methods post their @Field values in the body, while appId and countryCode travel on the query
 * string. JSON methods take a RequestBody the caller has already serialized. Login and sign-up
 * calls resolve to LoginResult, bindWeChat resolves to a BaseModel<Boolean> wrapper, and the
 * student-update and contact-save calls resolve to Void. A null @Query or @Field argument is left
 * out of the request rather than sent as empty.
 */
package com.cyvonex.app.user.net.services;

import com.cyvonex.app.user.bean.RegionBean;
import com.cyvonex.app.user.net.bean.BabysInfoList;
import com.cyvonex.app.user.net.bean.LoginResult;
import com.cyvonex.appengine.network.base.BaseModel;

import java.util.List;
import java.util.Map;

import me.lanvitia.lib.network.annotation.NonRESTful;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime, and the base URL and body converters come from
 * that Retrofit instance.
 */
public interface UserNetService {

    /**
     * Takes no arguments; the reply is parsed straight into BabysInfoList.
     */
    @GET("/gw/parentfastapp/api/app/homepage/getBabysInfoList")
    @NonRESTful
    Observable<BabysInfoList> getBabysInfoList();

    /**
     * The mobile number goes in the form field named username, not mobile. type is sent as its
     * decimal text, so 1 becomes "1".
     */
    @FormUrlEncoded
    @NonRESTful
    @POST("/gw/union-account/account/verifycode/appLoginOrRegister/sms")
    Observable<String> getSmsCode(@Field("username") String mobile,@Field("type") int type,
                                   @Query("appId")String appId,@Query("countryCode") String countryCode);

    /**
     * Uses different field names from getSmsCode (mobile and triggerSource) and sends only appId
     * on the query string, with no countryCode.
     */
    @FormUrlEncoded
    @NonRESTful
    @POST("/gw/union-account/account/verifycode/sendVerifyCodeForApp")
    Observable<String> getVerificationCode(@Field("mobile") String mobile,
                                           @Field("triggerSource") String triggerSource,
                                           @Field("type") int type,@Query("appId") String appId);

    /**
     * 通过验证码登陆
     */
    @NonRESTful
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/gw/union-account/account/login/appLoginByVerifyCode")
    Observable<LoginResult> loginWithSms(@Body RequestBody smsCode,@Query("appId")String appId,
                                         @Query("countryCode") String countryCode);

    /**
     * 通过密码登陆
     */
    @NonRESTful
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/gw/union-account/account/login/appLogin")
    Observable<LoginResult> loginWithPwd(@Body RequestBody loginInfo,@Query("appId")String appId,
                                         @Query("countryCode") String countryCode);

    /**
     * 通过oneLoginId登陆
     */
    @NonRESTful
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/gw/union-account/account/login/oneLogin")
    Observable<LoginResult> loginWithToken(@Body RequestBody oneLoginID,@Query("appId")String appId);

    @NonRESTful
    @POST("/gw/union-account/account/login/appAccountLoginByVerifyCode")
    Observable<LoginResult> appAccountLoginByVerifyCode(@Body RequestBody smsCode,@Query("appId")String appId,
                                                        @Query("countryCode") String countryCode);

    /**
     * 注册并通过验证码自动登录
     */
    @FormUrlEncoded
    @NonRESTful
    @POST("/gw/union-account/account/register/appSignUp")
    Observable<LoginResult> signUp(@Field("mobile") String mobile, @Field("verifyCode") String verifyCode,
                                   @Field("referee") String referee, @Field("age") String age,
                                   @Field("channelId") String channelId,
                                   @Field("channelKeyword") String channelKeyword,@Query("appId")String appId);

    /**
     * 注册账户，并通过oneLoginId自动登录
     */
    @NonRESTful
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/gw/union-account/account/register/appOneSignUp")
    Observable<LoginResult> signUpWithToken(@Body RequestBody oneLoginID,@Query("appId") String appId);



    /**
     * Each map entry becomes one form field made from the value's string form, so an Integer 8
     * under "age" is sent as age=8. Retrofit rejects a null key or null value with an
     * IllegalArgumentException.
     */
    @NonRESTful
    @FormUrlEncoded
    @POST("/gw/union-account/account/register/appAccountSignUp")
    Observable<LoginResult> appAccountSignUp(@FieldMap Map<String, Object> maps,@Query("appId") String appId, @Query("countryCode") String countryCode);

    /**
     * The reply is parsed into a plain list of strings, with no wrapper model.
     */
    @GET("/gw/parentfastapp/api/app/baby/getBabyAvatars")
    @NonRESTful
    Observable<List<String>> getDefaultStudentAvatarList();


    /**
     * 更新学生信息
     */
    @NonRESTful
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/gw/parentfastapp/api/app/baby/gatherStudentInfo")
    Observable<Void> updateBabyInfo(@Body RequestBody studentInfo);

    /**
     * 第三方账号登录
     */
    @NonRESTful
    @POST("/gw/union-account/account/login/appThirdPartyNoLogin")
    Observable<LoginResult> appThirdPartyNoLogin(@Body RequestBody openId,@Query("appId") String appId);


    /**
     * 绑定微信账号
     *
     * @param thirdPartyCode 第三方平台授权码
     * @param appId           平台标识
     */
    @POST("/gw/union-account/account/wechat/app/binding")
    Observable<BaseModel<Boolean>> bindWeChat(@Query("thirdPartyCode") String thirdPartyCode, @Query("appId") String appId);

    /**
     * 保存联系人信息
     */
    @NonRESTful
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/gw/user-center/api/contact/save")
    Observable<Void> saveContacts(@Body RequestBody data);

    /**
     * 获取[国家区码]
     * @param appId 平台标识
     */
    @GET("/gw/union-account/api/international/getList")
    @NonRESTful
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Observable<List<RegionBean>> getRegionList(@Query("appId") String appId);
}
