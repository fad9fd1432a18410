/*
 * Declares one Retrofit GET call to the cloud config endpoint, returning a ModuleInfom wrapped in
 * an RxJava Observable.
 */
package com.cyvonex.studypad.aicourse.http;

import com.cyvonex.studypad.aicourse.bean.ModuleInfom;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface AicourseService {
    /**
     * Both JSON headers go with every call, and each map entry becomes a query parameter.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @GET("/api/public/cloud/config/key")
    Observable<ModuleInfom> getQoeInfo(@QueryMap Map<String, Object> map);
}
