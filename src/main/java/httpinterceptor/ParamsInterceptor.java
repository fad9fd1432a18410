/*
 * Holds common query parameters in a concurrent map. For each request it appends those the URL
 * does not already carry, then passes the rebuilt request on. The map may change between requests
 * without locking.
 */
package httpinterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common parameters to the query of every request, leaving a parameter the request already
 * names alone. The live map is shared: later puts reach later requests.
 */
public class ParamsInterceptor implements Interceptor {

    private final Map<String, String> params = new ConcurrentHashMap<>();

    public void setParams(Map<String, String> params) {
        // Clearing first makes this a full replace; with null the map ends up empty.
        this.params.clear();
        addParams(params);
    }

    public void addParams(Map<String, String> newParams) {
        if (newParams == null) {
            return;
        }
        for (Map.Entry<String, String> e : newParams.entrySet()) {
            // Entries with a null key or value are skipped, as ConcurrentHashMap would reject
            // them.
            if (e.getKey() != null && e.getValue() != null) {
                params.put(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Live map: a put through it reaches the next request.
     */
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A name already in the URL wins, even with an empty value. With params {v: 2}, ?v=1
            // stays ?v=1, while ?a=1 becomes ?a=1&v=2.
            if (url.queryParameter(e.getKey()) == null) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return chain.proceed(request.newBuilder().url(builder.build()).build());
    }
}
