/*
 * Wraps each call to describe it. It fills a CallInfo and a RequestInfo before proceeding. Then it
 * fills either a ResponseInfo on success or an exception string on an IOException, and passes them
 * all to every tracker in order. The response is returned unchanged and the exception rethrown, so
 * tracking does not alter the call's outcome.
 */
package httpinterceptor;

import java.io.IOException;

import me.lanvitia.lib.network.Tracker;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Times each call and hands its call, request and response info (or the failure) to the trackers. */
public class TrackInterceptor implements Interceptor {

    private final Tracker[] trackers;

    public TrackInterceptor(Tracker... trackers) {
        // A null varargs array becomes empty, so dispatch can loop without a check.
        this.trackers = trackers == null ? new Tracker[0] : trackers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Wall-clock millis. tookTime covers everything after this interceptor in the chain,
        // including what later interceptors do.
        long start = System.currentTimeMillis();

        Tracker.CallInfo callInfo = new Tracker.CallInfo();
        callInfo.method = request.method();
        callInfo.url = request.url().toString();

        Tracker.RequestInfo requestInfo = new Tracker.RequestInfo();
        RequestBody body = request.body();
        if (body != null) {
            // contentLength is -1 when the body's length is unknown, as for streamed bodies.
            requestInfo.contentLength = body.contentLength();
            MediaType type = body.contentType();
            requestInfo.contentType = type == null ? null : type.toString();
        }
        requestInfo.headers = request.headers().toString();
        // query() is the raw text after '?', or null when there is none. Parameters sent in a body
        // are not included.
        requestInfo.parameters = request.url().query();

        try {
            Response response = chain.proceed(request);
            // proceed returns once the response headers are in, so the body's download time is not
            // counted.
            callInfo.tookTime = System.currentTimeMillis() - start;
            callInfo.statusCode = response.code();
            callInfo.protocol = response.protocol().toString();
            Tracker.ResponseInfo responseInfo = new Tracker.ResponseInfo();
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // Likewise -1 when the length is unknown, such as for a chunked response.
                responseInfo.contentLength = responseBody.contentLength();
                MediaType type = responseBody.contentType();
                responseInfo.contentType = type == null ? null : type.toString();
            }
            responseInfo.headers = response.headers().toString();
            // These are OkHttp's own send and receive timestamps. Unlike tookTime, they exclude
            // time spent in later interceptors.
            responseInfo.requestTime = response.sentRequestAtMillis();
            responseInfo.responseTime = response.receivedResponseAtMillis();
            dispatch(callInfo, requestInfo, responseInfo, null);
            return response;
        } catch (IOException e) {
            callInfo.tookTime = System.currentTimeMillis() - start;
            // On failure trackers get a null ResponseInfo and the exception's class name with its
            // message.
            dispatch(callInfo, requestInfo, null, e.toString());
            throw e;
        }
    }

    /**
     * Null trackers are skipped. A RuntimeException from one tracker still lets the rest run,
     * while an Error propagates.
     */
    private void dispatch(Tracker.CallInfo c, Tracker.RequestInfo q, Tracker.ResponseInfo r, String exception) {
        for (Tracker tracker : trackers) {
            if (tracker == null) {
                continue;
            }
            try {
                tracker.track(c, q, r, exception);
            } catch (RuntimeException ignored) {
                // a failing tracker must not fail the call
            }
        }
    }
}
