/*
 * Declares the single evaluation call: a POST with caller-supplied headers and an already-built
 * body, decoded into TAIOralEvaluationRet.
 */
package com.tencent.taisdkinner.http;

import com.tencent.taisdk.TAIOralEvaluationRet;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface TAIApiService {


    /**
     * 句子评测
     */
    @POST(" ")
    Call<TAIOralEvaluationRet> oralEvaluationRequest(@HeaderMap Map<String, String> headers, @Body RequestBody data);

}
