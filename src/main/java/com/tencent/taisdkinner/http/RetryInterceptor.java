/*
 * Repeats a failed HTTP call a bounded number of times with a growing pause, logging each retry. A
 * call counts as failed when it throws an IOException or returns a status outside 200-299. With
 * RETRY_COUNT 3 and RETRY_DELAY 1000 there are at most four attempts, with pauses of 1, 2 and 3
 * seconds.
 */
package com.tencent.taisdkinner.http;

import com.tencent.taisdk.TAIManager;
import com.tencent.taisdkinner.log.TAILog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RetryInterceptor implements Interceptor {

    private long retryDelay;
    /**
     * Latest IOException caught by proceedRequest, rethrown when the final attempt produced no
     * response.
     */
    private IOException lastException;

    public RetryInterceptor() {
        int retryCount = OralApiClient.RETRY_COUNT;
        retryDelay = OralApiClient.RETRY_DELAY;
    }

    /**
     * Returns null instead of throwing, so intercept can decide whether to retry.
     */
    private Response proceedRequest(Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            e.printStackTrace();
            lastException = e;
        }
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String seqId = request.header("seqId");
        Response response = proceedRequest(chain, request);
        int retryNum = 0;
        while ((response == null || !response.isSuccessful()) && retryNum < OralApiClient.RETRY_COUNT) {
            retryNum++;
            try {
                // The pause grows linearly: retryNum 2 waits 2 * retryDelay. An interrupt cuts the
                // pause short, and the retry still happens.
                Thread.sleep(retryNum * retryDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String sessionId = TAIManager.getInstance().getSessionId();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sessionId", sessionId);
                jsonObject.put("seqId", seqId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TAILog.log("TAISDK", "retry", "retryNum:" + retryNum, null, jsonObject.toString());
            // An earlier unsuccessful response is closed before this retry.
            if (response != null) {
                response.close();
            }
            response = proceedRequest(chain, request);
        }
        // A non-null response from the last attempt is returned even when it is unsuccessful; the
        // exception is rethrown only when the last attempt threw.
        if (response == null) {
            throw lastException;
        }
        return response;
    }

    /**
     * Holds no settings; build returns an interceptor configured from OralApiClient.
     */
    public static class Builder {


        public Builder() {
            int retryCount = OralApiClient.RETRY_COUNT;
            int retryDelay = OralApiClient.RETRY_DELAY;
        }

        public RetryInterceptor build() {
            return new RetryInterceptor();
        }
    }
}
