/*
 * An OkHttp interceptor that reports each request's URL, and then each response's code and
 * message, to DataStatisHelper under the type tags fixed at construction.
 */
package cn.com.cyvonex.lightning.net;

import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 实现okhttp的拦截器
 *
 */

public class VKNetworkInterceptor implements Interceptor {
    private String type_request;
    private String type_response;
    public VKNetworkInterceptor(String type_request,String type_response){
        this.type_request = type_request;
        this.type_response = type_response;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        DataStatisHelper.trackNetWork(type_request,"request_url",request.url().toString());
        // If proceed throws IOException, the URL event has already been recorded but the two
        // response events are not.
        Response response = chain.proceed(request);
        DataStatisHelper.trackNetWork(type_response,"response_code",response.code()+"");
        DataStatisHelper.trackNetWork(type_response,"response_message",response.message()+"");
        return response;
    }
}
