/*
 * Retrofit declaration of ISCP HTTP endpoints, each call returned as an RxJava 1 Observable that
 * sends the request when subscribed. The POST methods take a ready RequestBody, so callers
 * serialize their payloads themselves.
 */
package com.cyvonex.iscp.httpserve.httpframe;

import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.model.TokenResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CyvoNexIscpService {

    @POST("iscp/api/v1/vos/getToken")
    public Observable<Response<TokenResponse>> getToken(@Body RequestBody bodyString);

    /**
     * 获取ISCP上报的地址。
     */
    @GET("iscp/api/v2/channel/route")
    public Observable<Response<String>> channelRouter(@Query("appId") String appId);

    /**
     * Raw Response type, so any data in the reply stays untyped; saveResult below is the same.
     */
    @POST("iscp/api/v1/abnormal/report")
    public Observable<Response> abnormalReport(@Body RequestBody bodyString);

    @POST("iscp/api/v1/result/save")
    public Observable<Response> saveResult(@Body RequestBody bodyString);

    /**
     * 上传完成上报。
     */
    @POST("iscp/api/v1/vos/uploadComplete")
    public Observable<Response<Map<String, String>>> uploadComplete(@Body RequestBody bodyString);
}
