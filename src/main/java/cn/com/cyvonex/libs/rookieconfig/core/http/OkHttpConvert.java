/*
 * Converts between OkHttp requests and responses and the core request and response types, and
 * remembers when each request was converted so the rebuilt response can carry a send time.
 * convertToU stores the current time under the request's hashCode, then copies the URL, method,
 * headers and body bytes. convertToD looks that time up by the same hashCode, builds a Response
 * with it as the sent time, and drops the entry. The send time is only kept when convertToU runs
 * before convertToD for a request with the same hashCode; otherwise it falls back to the moment of
 * conversion.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import okio.Buffer;

import cn.com.cyvonex.libs.rookieconfig.core.CoreConvert;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpConvert implements CoreConvert<Request, Response> {

    /**
     * Send times in epoch millis, keyed by Request.hashCode(). Requests with equal hashCodes share
     * one slot, so a later put overwrites an earlier one.
     */
    private ConcurrentHashMap<Integer, Long> timeRecord = new ConcurrentHashMap<>();

    @Override
    public Response convertToD(Request rawRequest, CoreHttpResponse response) {
        int hashCode = rawRequest.hashCode();
        // Attaches a copy built from rawRequest to the response rather than rawRequest itself.
        Request modifyRequest = rawRequest.newBuilder().build();
        response.ensureSafe();
        // Every converted response gets long_chain=true. It is added to the map before Headers.of
        // reads it, so the header ends up in the OkHttp headers.
        response.headers.put("long_chain", "true");
        Headers headers = Headers.of(response.headers);
        long receiveTime, responseTime;

        // When no time was recorded, the send and receive times both come from this call and lie a
        // few milliseconds apart.
        if (timeRecord.containsKey(hashCode)) {
            receiveTime = timeRecord.get(hashCode);
        } else {
            receiveTime = System.currentTimeMillis();
        }
        Response result;
        // A body is attached only when bytes exist. A null media type leaves the body's content
        // type unset.
        if (response.body != null) {
            responseTime = System.currentTimeMillis();
            result = new Response.Builder()
                    .headers(headers)
                    .request(modifyRequest)
                    .code(response.status)
                    .protocol(Protocol.HTTP_1_1)
                    .message("OK")
                    .body(ResponseBody.create(null, response.body))
                    .sentRequestAtMillis(receiveTime)
                    .receivedResponseAtMillis(responseTime)
                    .build();
        } else {
            result = new Response.Builder()
                    .headers(headers)
                    .request(modifyRequest)
                    .protocol(Protocol.HTTP_1_1)
                    .message("OK")
                    .code(response.status)
                    .sentRequestAtMillis(receiveTime)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build();
        }
        // Removing the entry keeps the map from growing with every converted request.
        timeRecord.remove(hashCode);
        return result;
    }

    @Override
    public CoreHttpRequest convertToU(Request request) {
        timeRecord.put(request.hashCode(), System.currentTimeMillis());
        CoreHttpRequest coreHttpRequest = new CoreHttpRequest();
        coreHttpRequest.url = request.url().toString();
        coreHttpRequest.method = request.method();
        Map<String, String> headers = new HashMap<>();
        // A header name that repeats keeps only its last value, because later puts overwrite
        // earlier ones in the HashMap.
        for (int i = 0, len = request.headers().size(); i < len; i++) {
            headers.put(request.headers().name(i), request.headers().value(i));
        }
        coreHttpRequest.headers = headers;
        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            try {
                body.writeTo(buffer);
                coreHttpRequest.bodyBytes = buffer.readByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return coreHttpRequest;

    }
}
