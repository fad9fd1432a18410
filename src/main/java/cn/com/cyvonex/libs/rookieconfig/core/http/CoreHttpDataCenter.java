/*
 * Tracks in-flight long-chain HTTP requests by request id and completes them when a result
 * arrives. insertWhenSend registers a CoreHttpResponse whose semaphore starts without a permit.
 * updateAfterSend or updateWhenResponse then removes the entry, fills in the status (plus headers
 * and body on code 200) and releases the semaphore, waking the thread blocked in CoreHttpAdapter.
 * A singleton backed by a ConcurrentHashMap lets the sending thread and the callback threads share
 * this table.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import cn.com.cyvonex.libs.rookieconfig.core.AbsDataCenter;

import com.taobao.accs.base.TaoBaseService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CoreHttpDataCenter extends AbsDataCenter<CoreHttpResponse>{
    private static CoreHttpDataCenter INSTANCE = new CoreHttpDataCenter();
    private ConcurrentHashMap<String, CoreHttpResponse> dataCenter = new ConcurrentHashMap<>();//todo：没有做清理

    private CoreHttpDataCenter() { }


    public static CoreHttpDataCenter getInstance() {
        return INSTANCE;
    }


    /**
     * Copies status, body and every header from the JSON reply into the response; a missing status
     * becomes 0 and a missing body "". If result is not valid JSON, nothing is copied and the
     * JSONException is stored on the response for the waiting side.
     */
    private void unpack(String result, CoreHttpResponse request) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int statusCode = jsonObject.optInt("status");
            String body = jsonObject.optString("body");
            request.status = statusCode;
            request.body = body;
            JSONObject headers = jsonObject.optJSONObject("headers");
            // headers is created lazily so it is non-null after any successful parse, even when
            // the reply has no headers object.
            if (request.headers == null) {
                request.headers = new HashMap<>();
            }
            if (headers != null) {
                for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
                    String key = it.next();
                    String value = headers.optString(key);
                    request.headers.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            request.setException(e);
        }
    }
    @Override
    public boolean contains(String requestKey) {
        // Only pending requests are found; completed ones have already been removed.
        return dataCenter.containsKey(requestKey);
    }

    @Override
    public void updateAfterSend(String requestKey, int status) {
        CoreHttpResponse httpResponse = dataCenter.get(requestKey);
        // Status 200 means the send itself succeeded, so the entry stays and waits for the reply;
        // unknown ids are ignored.
        if (httpResponse == null || status == 200) {
            return;
        }
        // Any other send status completes the request at once with status 10000 and wakes the
        // waiter, which then reads that status instead of a reply.
        httpResponse.status = 10000;
        dataCenter.remove(requestKey);
        httpResponse.getSemaphore().release();
    }

    @Override
    public void updateWhenResponse(String requestId, int code, byte[]data) {
        CoreHttpResponse httpResponse = dataCenter.get(requestId);
        // A non-200 code finishes the request with only that code; headers and body stay unset.
        if (httpResponse != null && code != 200) {
            dataCenter.remove(requestId);
            httpResponse.status = code;
            httpResponse.getSemaphore().release();
            return;
        }
        // On success the entry is removed from the map before the body is parsed.
        if (httpResponse != null) {
            dataCenter.remove(requestId);
            unpack(new String(data), httpResponse);
            httpResponse.getSemaphore().release();
        }
    }

    @Override
    public void updateWhenReceiveDownData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo info) {

    }

    @Override
    public CoreHttpResponse insertWhenSend(String requestId) {
        // Registering an existing id again returns the same response object instead of replacing
        // it, so a thread already waiting on it is still the one released.
        if (dataCenter.containsKey(requestId)) {
            return dataCenter.get(requestId);
        }
        CoreHttpResponse httpResponse = new CoreHttpResponse();
        dataCenter.put(requestId, httpResponse);
        return httpResponse;
    }

}
