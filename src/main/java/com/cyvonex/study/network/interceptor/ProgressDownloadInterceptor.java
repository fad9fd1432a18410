/*
 * Lets the request go on through the OkHttp chain, then returns a copy of the response whose body
 * is wrapped in a ProgressResponseBody built with the original request.
 */
package com.cyvonex.study.network.interceptor;

import com.cyvonex.study.network.body.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;

import okhttp3.Response;

/**
 * <p>描述：下载进度监听器</p>
 */
public class ProgressDownloadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), chain.request()))
                .build();
    }


}
