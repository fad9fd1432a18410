/*
 * Builds one OkHttp client and Retrofit service when the class loads, and sends evaluation
 * requests through them asynchronously. Each request passes TimeoutInterceptor, then
 * RetryInterceptor, and reports its phases through TimingEventListener; the seqId header added in
 * sendRequest is what the interceptor and listener use to tag their logs. Responses are decoded by
 * JsonConverterFactory.
 */
package com.tencent.taisdkinner.http;

import com.tencent.taisdk.TAIOralEvaluationRet;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class OralApiClient {

    private OkHttpClient client;

    /**
     * Read by RetryInterceptor: RETRY_COUNT on every call, RETRY_DELAY once when the interceptor
     * is built in the constructor, so changing the delay later does not affect this client.
     */
    public static int RETRY_COUNT = 3;
    public static int RETRY_DELAY = 1000;

    private TAIApiService apiService;

    /**
     * Used in seconds both for the client defaults, read once in the constructor, and by
     * TimeoutInterceptor, which reads it on each request.
     */
    private static int timeout = 10000;

    private static OralApiClient INSTANCE = new OralApiClient();

    private OralApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        client = builder
                .addInterceptor(new TimeoutInterceptor())
                .addInterceptor(new RetryInterceptor.Builder().build())
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .eventListenerFactory(TimingEventListener.FACTORY)
                .build();
        // Caps how many calls the dispatcher runs at once; further calls wait in its queue.
        client.dispatcher().setMaxRequests(20);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.cyvonex.app.net.config.APIConfig.local("https://soe.tencentcloudapi.com"))
                .client(client)
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        apiService = retrofit.create(TAIApiService.class);
    }


    public static OralApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Non-positive values are ignored. Only TimeoutInterceptor sees a new value, since the
     * client's own timeouts were fixed at construction.
     */
    public void setTimeout(int timeout) {
        if (timeout > 0) {
            OralApiClient.timeout = timeout;
        }
    }

    public int getTimeout() {
        return timeout;
    }


    /**
     * Adds seqId to the caller's map, which is modified in place; the callback receives either the
     * parsed result or the failure.
     */
    public void sendRequest(int seqId, Map<String, String> headerMap, RequestBody requestBody,
                            Callback<TAIOralEvaluationRet> callback) {
        headerMap.put("seqId", String.valueOf(seqId));
        apiService
                .oralEvaluationRequest(headerMap, requestBody)
                .enqueue(callback);
    }

    /**
     * Cancels queued and running calls of this client; each cancelled call ends in the callback's
     * failure path.
     */
    public void cancelAll() {
        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }


}
