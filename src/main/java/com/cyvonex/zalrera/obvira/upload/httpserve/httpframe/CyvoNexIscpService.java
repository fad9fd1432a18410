/*
 * Retrofit interface for the two cloud-upload calls: getToken, then uploadComplete. Each POSTs a
 * prebuilt RequestBody and emits the wrapped response as an RxJava Observable.
 */
package com.cyvonex.zalrera.obvira.upload.httpserve.httpframe;

import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.model.TokenResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Class Desc:云上传接口请求
 */

public interface CyvoNexIscpService {

    @POST("iscp/api/v1/vos/getToken")
    Observable<Response<TokenResponse>> getToken(@Body RequestBody requestBody);

    @POST("iscp/api/v1/vos/uploadComplete")
    Observable<Response<Map<String, String>>> uploadComplete(@Body RequestBody requestBody);

}
