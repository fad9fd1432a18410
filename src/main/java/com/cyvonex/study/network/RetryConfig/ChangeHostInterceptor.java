/*
 * Retries a failed call once against another host: doRequest turns a thrown exception into a null
 * response, and a null or non-200 result makes intercept rewrite the URL with switchServer, close
 * the old response and proceed again.
 */
package com.cyvonex.study.network.RetryConfig;

import android.util.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import okhttp3.Request;
import okhttp3.Response;

public class ChangeHostInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = doRequest(chain, request);
        String url = request.url().toString();
        Log.e("httpRpyFirst",url);
        // count caps the loop at one extra attempt. Any code other than 200 counts as failure, so
        // a 204 is retried too, and an exception from the second proceed is not caught and reaches
        // the caller.
        int count = 0;
        // 响应为空或未成功时，切换域名重试一次
        while ((response == null || !response.isSuccessful() || response.code()!=200) && count < 1) {
            //这里修改域名为新域名，然后以便切换域名请求
            url = switchServer(url);
            Request newRequest = request.newBuilder().url(url).build();
            Log.e("httpRpy","Request is not successful - " + count);
            count++;
            if (response != null) {
                response.close();
            }
            response = chain.proceed(newRequest);
            Log.e("httpRpy",url);
        }

        Log.e("httpRpyLast",url);
        return response;
    }

    /**
     * Returns null instead of throwing, so a connection failure on the first try still reaches the
     * host switch.
     */
    private Response doRequest(Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
        }

        return response;
    }


    /**
     * Swaps the URL's base for the next of three base URLs and keeps its path and query, so the
     * retry asks the other host for the same resource.
     */
    private String switchServer(String url){
        if (url.contains("http://host-a.example")){
            return url.replace("http://host-a.example", "http://host-b.example/fr");
        }else if(url.contains("http://host-b.example/fr")){
            return url.replace("http://host-b.example/fr", "http://host-b.example");
        }
        HttpUrl httpUrl = HttpUrl.get(url);
        return httpUrl.newBuilder().scheme("http").host("host-a.example").port(80).build().toString();
    }
}
