/*
 * Retrofit POST that uploads a raw request body and delivers the response as an RxJava 2
 * Observable of String.
 */
package com.cyvonex.app.module.engine_vkoaid.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Service {
    @POST("/gw-bigdata/ug-ads-api-management/huawei/huaWeiData")
    Observable<String> uploadOaid(@Body RequestBody body);
}
