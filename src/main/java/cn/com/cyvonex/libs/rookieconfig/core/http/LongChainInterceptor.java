/*
 * OkHttp interceptor that sends each call over plain HTTP, over the long chain, or over one of
 * them with failover to the other. intercept picks a route from HttpEngine's flags and, when both
 * routes are allowed, from SmartSelector.shouldUseHttp. The long-chain path goes through
 * CoreHttpAdapter, which blocks until CoreHttpDataCenter releases the response or the timeout
 * passes. Every attempt is reported to the ChainMonitor, and timings go back to
 * SmartSelector.calculateTime. A long-chain response is returned only after the chain's calls
 * field has been set to 1 by reflection.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;
import okio.Buffer;

public final class LongChainInterceptor implements Interceptor{
    /**
     * Converts between the okhttp Request/Response and the long-chain model through OkHttpConvert.
     */
    private CoreHttpAdapter<Request, Response> coreAdapter;
    /**
     * The field handle is cached on first use. realInterceptorChainClass only marks that the
     * lookup was attempted, so a missing field is not looked up again.
     */
    private Field callsField;
    private Class realInterceptorChainClass;
    public LongChainInterceptor() {
        coreAdapter = new CoreHttpAdapter<Request, Response>(new OkHttpConvert());
    }

    /**
     * A body counts as readable only with no Content-Encoding, identity or gzip; any other value,
     * for example br, returns true.
     */
    private static boolean bodyHasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null &&
                !contentEncoding.equalsIgnoreCase("identity") &&
                !contentEncoding.equalsIgnoreCase("gzip");
    }

    @Deprecated
    private boolean enableLongChain(Request originRequest) {
       Request request = originRequest.newBuilder().build();
       if (TextUtils.isEmpty(request.header("long_chain"))) {
           return false;
       }
        RequestBody body = request.body();
       if (body != null) {
           Headers headers = request.headers();
           if (bodyHasUnknownEncoding(headers)) {
              return false;
           }
           Buffer buffer = new Buffer();
           try {
               // The body is written into an in-memory buffer so it can be sniffed; an IOException
               // while writing rejects the request.
               body.writeTo(buffer);
               if (!isPlaintext(buffer)) {
                   return false;
               }
           } catch (IOException e) {
               e.printStackTrace();
               return false;
           }
       }
      return true;
    }

    /**
     * Examines at most the first 64 bytes and decodes at most 16 code points from them; any
     * control character other than whitespace marks the body as binary. Example: {"a":1} is plain
     * text, but a NUL byte among the first 16 code points is not. copyTo leaves the original
     * buffer unread.
     */
    private boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    private boolean updateRealInterceptorChainCalls(Chain chain) {
        if (realInterceptorChainClass == null ) {
            // Set before the lookup, so a lookup that fails is not retried on later calls.
            realInterceptorChainClass = RealInterceptorChain.class;
            try {
                callsField = RealInterceptorChain.class.getDeclaredField("calls");
                callsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if (callsField != null) {
            try {
                // Writes 1 into the chain's private calls field. A true result needs both the
                // earlier lookup and this write to succeed, and useLongChain treats false as
                // failure.
                callsField.set(chain, 1);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the converted long-chain response or throws SocketTimeoutException. A timeout from
     * the adapter, or a response code of 0 or less, is rethrown as a timeout. Any other exception
     * is printed and leaves response null, which, like a failed reflection write, ends in the
     * generic timeout below.
     */
    private Response useLongChain(Chain chain, Request request) throws SocketTimeoutException {
        Response response = null;
        try {
            response = coreAdapter.adapter(request);
            if (response != null) {
                int code = response.code();
                if (code <= 0) {
                    throw new SocketTimeoutException("laf error:" + String.valueOf(code));
                }
            }
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                // A new exception is built with the same message, so the original cause and stack
                // trace are not carried along.
                throw new SocketTimeoutException(e.getMessage());
            }
            e.printStackTrace();
        }
        boolean updateFlag = false;
        if (response != null) {
            updateFlag = updateRealInterceptorChainCalls(chain);//通知ok那边长链已经回来了
        }
        if (!updateFlag) {
            throw new SocketTimeoutException("LongChainInterceptor#useLongChain throw time out, thread interrupt status:" + Thread.currentThread().isInterrupted());
        }
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Response response;
        IOException ioException;
        Request request = originRequest;
        // The same id goes to shouldUseHttp and to every calculateTime call for this request,
        // tying the route decision to the timings reported for it.
        int id = request.hashCode();
        long start = SystemClock.elapsedRealtime();

        // This check comes first, so when the long chain is off or HTTP-only is set,
        // onlyEnableLongChain and SmartSelector are never consulted.
        if (!HttpEngine.getInstance().enableLongChain() || HttpEngine.getInstance().onlyEnableHttp()) {
            //1. 长链未开启 或者仅指定只能走Http, 则正常请求Http
            try {
                response = chain.proceed(request);
                ioException  = null;
            } catch (IOException e) {
                ioException = e;
                response = null;
            }
            // Tracking runs before the rethrow, so failed calls are reported too, with a null
            // response and the exception.
            HttpEngine.getInstance().getChainMonitor().onTrackNet
                    (request, response, ChainMonitor.TYPE_HTTP, SystemClock.elapsedRealtime() - start, ioException);
            if (ioException != null) {
                throw ioException;
            }
            return response;
        }
        // This route has no fallback: a long-chain failure is tracked as EMAS and then rethrown.
        if (HttpEngine.getInstance().onlyEnableLongChain()) {
            //2. 仅能使用长链
            ioException = null;
            response = null;
            try {
                response = useLongChain(chain, request);
            } catch (IOException e) {
                ioException = e;
            }
            HttpEngine.getInstance().getChainMonitor().onTrackNet(
                    request, response, ChainMonitor.TYPE_EMAS, SystemClock.elapsedRealtime() - start, ioException);
            if (ioException != null) {
                throw ioException;
            }
            return response;
        }

        // httpStart times the whole chosen route for SmartSelector, while start is reset before a
        // fallback so each attempt gets its own onTrackNet duration.
        String url = request.url().toString();
        long httpStart = SystemClock.elapsedRealtime();
        // SmartSelector decides per request id; true means HTTP is tried first and the long chain
        // is the fallback.
        if (SmartSelector.getInstance().shouldUseHttp(id)) {
            //3. http --> long chain failover
            response = null;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                ioException = e;
                HttpEngine.getInstance().getChainMonitor().onTrackNet
                        (request, null, ChainMonitor.TYPE_HTTP, SystemClock.elapsedRealtime() - start, ioException);
                start = SystemClock.elapsedRealtime();
                // A failed HTTP attempt is charged the full timeout instead of the elapsed time,
                // for example 10000 with the default 10 seconds, under the same true flag used for
                // HTTP successes.
                SmartSelector.getInstance().calculateTime(id , true, HttpEngine.getInstance().getTimeOutMillis());
                // Only a timeout triggers failover; any other IOException from HTTP, such as a
                // refused connection, is rethrown without trying the long chain.
                if (ioException instanceof SocketTimeoutException) {
                    ioException = null;
                    response = null;
                    try {
                        response = useLongChain(chain, request);
                    } catch (IOException e1) {
                        ioException = e1;
                    }
                    HttpEngine.getInstance().getChainMonitor().onFailOver(url,
                            ChainMonitor.TYPE_HTTP, ChainMonitor.TYPE_EMAS, response != null ? ChainMonitor.RESULT_SUCCESS : ChainMonitor.RESULT_FAIL);
                    HttpEngine.getInstance().getChainMonitor().onTrackNet
                            (request, response, ChainMonitor.TYPE_EMAS, SystemClock.elapsedRealtime() - start, ioException);
                }
                if (ioException != null) {
                    throw ioException;
                }
                if (response != null) {
                    return response;
                }
            }
            // Reached only after HTTP succeeded, so the real elapsed time since httpStart is
            // reported.
            SmartSelector.getInstance().calculateTime(id , true, SystemClock.elapsedRealtime() - httpStart);
            HttpEngine.getInstance().getChainMonitor().onTrackNet
                    (request, response, ChainMonitor.TYPE_HTTP, SystemClock.elapsedRealtime() - httpStart, null);
            return response;
        }

        // No HTTP attempt precedes this route, so its start time is httpStart.
        long longStart = httpStart;
        response = null;
        ioException = null;
        //4. long chain --> http failover
        try {
            response = useLongChain(chain, request);
        } catch (IOException e) {
            ioException = e;
        }
        if (ioException != null) {//长链请求异常时切换到 http
            HttpEngine.getInstance().getChainMonitor().onTrackNet
                    (request, response , ChainMonitor.TYPE_EMAS, SystemClock.elapsedRealtime() - longStart, ioException);
            long httpAgainStart = SystemClock.elapsedRealtime();
            // A failed long-chain attempt is charged the full timeout under the false flag before
            // the request is retried over HTTP.
            SmartSelector.getInstance().calculateTime(id, false, HttpEngine.getInstance().getTimeOutMillis());
            IOException longChainException = ioException;
            response = null;
            ioException = null;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                ioException = e;
            }
            HttpEngine.getInstance().getChainMonitor().onFailOver(url, ChainMonitor.TYPE_EMAS, ChainMonitor.TYPE_HTTP,
                    response != null ? ChainMonitor.RESULT_SUCCESS : ChainMonitor.RESULT_FAIL);
            HttpEngine.getInstance().getChainMonitor().onTrackNet(
                    request, response, ChainMonitor.TYPE_HTTP, SystemClock.elapsedRealtime() - httpAgainStart, ioException);
            // If HTTP also fails, its exception takes precedence over longChainException when one
            // is thrown.
            if (response != null) {
                return response;
            }
            //两次都失败则向上层抛出异常
            throw ioException != null ? ioException : longChainException;

        }
        // A long-chain success reports its real elapsed time under the false flag, mirroring the
        // HTTP success report.
        SmartSelector.getInstance().calculateTime(id, false ,  SystemClock.elapsedRealtime() - longStart);
        HttpEngine.getInstance().getChainMonitor().onTrackNet
                (request, response, ChainMonitor.TYPE_EMAS, SystemClock.elapsedRealtime() - longStart ,null);
        return response;
    }
}
