/*
 * Turns a list of base URLs into an ordered fail-over chain. A request whose host and port match
 * one entry is tried there, then on each later entry, keeping its path and query, until one
 * answers. Only entries after the matching one are tried, so a request aimed at the last host gets
 * no retry. An HTTP error response counts as an answer; only an IOException moves on.
 */
package httpinterceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fail-over between the given base URLs: a request to one of them that fails with an IOException is
 * sent again to the next one, in order. Requests to other hosts pass unchanged.
 */
public class HostInterceptor implements Interceptor {

    private final HttpUrl[] hosts;

    public HostInterceptor(String... hosts) {
        java.util.List<HttpUrl> list = new java.util.ArrayList<>();
        if (hosts != null) {
            for (String host : hosts) {
                // Null and unparseable entries are dropped, so the remaining order is the
                // fail-over order.
                HttpUrl url = host == null ? null : HttpUrl.parse(host);
                if (url != null) {
                    list.add(url);
                }
            }
        }
        this.hosts = list.toArray(new HttpUrl[0]);
    }

    private int indexOf(HttpUrl url) {
        for (int i = 0; i < hosts.length; i++) {
            if (hosts[i].host().equals(url.host()) && hosts[i].port() == url.port()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int start = indexOf(request.url());
        if (start < 0) {
            return chain.proceed(request);
        }
        IOException last = null;
        for (int i = start; i < hosts.length; i++) {
            // Only scheme, host and port change. With hosts [a, b], a request to a/x?y=1 that
            // fails on a is sent again as b/x?y=1.
            HttpUrl url = request.url().newBuilder()
                    .scheme(hosts[i].scheme()).host(hosts[i].host()).port(hosts[i].port()).build();
            try {
                return chain.proceed(request.newBuilder().url(url).build());
            } catch (IOException e) {
                last = e;
            }
        }
        // last is set here, because start was a valid index, and every pass either returned or
        // caught.
        throw last;
    }
}
