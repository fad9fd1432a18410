/*
 * Retrofit service with two report endpoints: a GET that looks up data by ocId and studentId and
 * maps it to IxraNexBean, and a POST that sends a caller-built body and yields a Boolean. Both
 * return RxJava 1 Observables.
 */
package com.cyvonex.app.study.ixranex;

import me.lanvitia.lib.network.annotation.NonRESTful;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IxraNexService {

    /**
     * 获取多维报告错题
     */
    @GET("/gw/parentfastapp/api/app/uaReport/v3/getErrorPages")
    @NonRESTful
    Observable<IxraNexBean> getIxraNex(@Query("ocId") String ocId, @Query("studentId") String studentId);

    /**
     * 提交多维报告错题
     */
    @POST("/gw/parentfastapp/api/app/uaReport/v3/submitErrorAnswer")
    @NonRESTful
    Observable<Boolean> submitErrorAnswer(@Body RequestBody requestBody);

}
