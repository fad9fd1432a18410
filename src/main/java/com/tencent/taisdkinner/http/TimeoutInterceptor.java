/*
 * Applies the timeout currently set on OralApiClient, in seconds, to connect, read and write for
 * requests whose URL contains the fixed host string; other requests keep the client's defaults.
 * Reading the value on each request lets setTimeout take effect without rebuilding the client.
 */
package com.tencent.taisdkinner.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimeoutInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        int timeout = OralApiClient.getInstance().getTimeout();
        Request request = chain.request();
        String url = request.url().toString();
        if (url.contains("soe.tencentcloudapi.com")) {
            return chain.withConnectTimeout(timeout, TimeUnit.SECONDS)
                    .withReadTimeout(timeout, TimeUnit.SECONDS)
                    .withWriteTimeout(timeout, TimeUnit.SECONDS)
                    .proceed(request);
        } else {
            return chain.proceed(request);
        }
    }
}
