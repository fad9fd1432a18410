/*
 * Declares the Retrofit service for the parent app's account and payment gateway calls. Retrofit
 * builds the implementation, and each method becomes a request that runs when its RxJava 1
 * Observable is subscribed. Lookups are GETs with query parameters, while signUp posts its six
 * values as a form-encoded body. Every method carries the library's NonRESTful annotation.
 */
package com.cyvonex.app.account.supervisor.net.services;

import com.cyvonex.app.account.supervisor.model.PayTrailStatus;
import com.cyvonex.app.account.supervisor.net.bean.AuthInfo;
import com.cyvonex.app.account.supervisor.net.bean.BabysDataBean;
import com.cyvonex.app.account.supervisor.net.serverbeans.AuthInfoBean;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserService {
    /**
     * Kept as a compile-time constant because annotation values must be constants.
     * checkAndGetAccount reads this babys-info-list path and returns the result as a
     * BabysDataBean.
     */
    String getBabysInfoListURL = "/gw/parentfastapp/api/app/homepage/v3/getBabysInfoList";

    /*
    Get account info
    */
    @NonRESTful
    @GET(getBabysInfoListURL)
    Observable<BabysDataBean> checkAndGetAccount();

    /*
    *  Get pay status of a student
    * */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/v3/getStudentPay")
    Observable<Boolean> queryStudentPayStatus(@Query("studentId") String studentId);

    /*
     *  Get pay status of a student V5
     * */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/v5/getStudentPayAndTrial")
    Observable<PayTrailStatus> queryStudentPayTrailStatus(@Query("studentId") String studentId, @Query("bizType") String bizType);

    /*
     * Refresh session
     * */
    @NonRESTful
    @GET("/gw/parentfastapp/api/mobile/user/refreshToken")
    Observable<AuthInfo.DataBean> refreshToken();

    /*
     * Sign up
     * */
    @NonRESTful
    @FormUrlEncoded
    @POST("/gw/parentfastapp/api/mobile/user/appSignup")
    Observable<AuthInfoBean> signUp(
            @Field("mobile") String mobile,
            @Field("verifyCode") String verifyCode,
            @Field("referee") String referee,
            @Field("age") String age,
            @Field("channelId") String channelId,
            @Field("channelKeyword") String channelKeyword
    );
}
