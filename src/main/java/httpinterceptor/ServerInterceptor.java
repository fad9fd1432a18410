/*
 * Rewrites each request's scheme, host and port to one server, which may be changed while calls
 * run. Path, query and body are kept.
 */
package httpinterceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends every request to the given server (scheme, host and port of serverUrl), keeping path and query. */
public class ServerInterceptor implements Interceptor {

    /**
     * volatile, so a setServer on one thread is seen by calls on other threads.
     */
    private volatile HttpUrl server;

    public ServerInterceptor(String serverUrl) {
        setServer(serverUrl);
    }

    public void setServer(String serverUrl) {
        // A null or unparseable URL leaves server null, which turns the rewrite off.
        server = serverUrl == null ? null : HttpUrl.parse(serverUrl);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read once into a local, so one call uses a single server even if setServer runs
        // meanwhile.
        HttpUrl target = server;
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
