/*
 * Keeps a concurrent map of header names to values that callers may edit at any time. On each
 * request the map is copied onto a rebuilt request, so a change reaches only calls that pass this
 * interceptor afterwards.
 */
package httpinterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sets the common headers on every request (a header of the same name is replaced). */
public class HeaderInterceptor implements Interceptor {

    private final Map<String, String> headers = new ConcurrentHashMap<>();

    public void setHeaders(Map<String, String> headers) {
        // Clearing first makes this a full replace; a null map leaves no headers at all.
        this.headers.clear();
        if (headers != null) {
            putHeaders(headers);
        }
    }

    public void putHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            putHeader(e.getKey(), e.getValue());
        }
    }

    public void putHeader(String name, String value) {
        if (name == null || name.isEmpty()) {
            return;
        }
        // A null value deletes the header instead, because ConcurrentHashMap rejects null values.
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }

    /**
     * Returns the live map, so writes through it take effect but skip the empty-name check above.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // header() replaces any value the request already has under that name, so these common
            // values win.
            builder.header(e.getKey(), e.getValue());
        }
        return chain.proceed(builder.build());
    }
}
