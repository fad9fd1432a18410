/*
 * Pass-through interceptor: it hands the request unchanged to chain.proceed and returns the result
 * without touching either request or response.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LongChainMarkInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
