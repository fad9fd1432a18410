/*
 * Adds a fixed set of headers to every outgoing OkHttp request. The constructor seeds an
 * Authorization value made from a random UUID and a JSON content type. The nested Builder adds or
 * overwrites entries and turns numbers into strings first. intercept copies each map entry onto a
 * rebuilt request, so whatever the map holds at call time decides the headers sent.
 */
package app.iscp;

import app.evaluation.EvalLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    public Map<String, String> headers;

    public HeaderInterceptor(){
        headers = new HashMap<>();
        // The UUID is drawn once per instance, so every request through one interceptor carries
        // the same Authorization value.
        headers.put("Authorization", UUID.randomUUID().toString());
        headers.put("Content-Type", "application/json; charset=utf-8");
    }

    public static Map getHeaders(HeaderInterceptor interceptor) {
        return interceptor.headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        EvalLogger.logDebug("HttpCommonInterceptor", "add common params");
        Request originRequest = chain.request();
        //添加公共参数
        Request.Builder builder = originRequest.newBuilder();
        builder.method(originRequest.method(),
                originRequest.body());
        //添加公共参数
        if (headers.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                // header() replaces any header of the same name already on the request instead of
                // adding a second one.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        Request request = builder.build();
        return chain.proceed(request);
    }
    public static class Builder {

        public HeaderInterceptor interceptor;

        public Builder() {
            interceptor = new HeaderInterceptor();
        }

        public Builder putInt(String key, int value) {
            return putString(key, String.valueOf(value));
        }

        public Builder putFloat(String key, float value) {
            return putString(key, String.valueOf(value));
        }

        public Builder putDouble(String key, double value) {
            return putString(key, String.valueOf(value));
        }

        public Builder putLong(String key, long value) {
            return putString(key, String.valueOf(value));
        }

        /**
         * Putting an existing key, such as Authorization or Content-Type, overwrites the value the
         * constructor seeded.
         */
        public Builder putString(String key, String value) {
            interceptor.headers.put(key, value);
            return this;
        }

        public HeaderInterceptor build() {
            return interceptor;
        }
    }
}
