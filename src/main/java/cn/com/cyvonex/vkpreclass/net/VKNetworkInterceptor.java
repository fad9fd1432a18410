/*
 * OkHttp interceptor that reports each call to analytics: the request URL under one event name
 * before the call, then the response code and message under another after it.
 */
package cn.com.cyvonex.vkpreclass.net;

import androidx.annotation.Keep;

import cn.com.cyvonex.vkpreclass.datastatis.DataStatisHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Keep
public class VKNetworkInterceptor implements Interceptor {

    private String type_request;
    private String type_response;

    public VKNetworkInterceptor(String request, String response) {
        type_request = request;
        type_response = response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        DataStatisHelper.trackNetWork(type_request, "request_url", request.url().toString());
        // If proceed throws an IOException, it propagates and no response events are sent; only
        // the request URL was reported.
        Response response = chain.proceed(request);

        DataStatisHelper.trackNetWork(type_response, "response_code", response.code() + "");
        DataStatisHelper.trackNetWork(type_response, "response_message", response.message() + "");
        return response;
    }

}
