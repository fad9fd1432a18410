/*
 * Lets interceptors be added or removed on a client that is already built. Inside its own slot it
 * runs its list as a nested chain, wrapping the real chain in a proxy for each step. Each proxy
 * sends proceed to the next entry and answers request with the request that entry was given. Every
 * other Chain method goes to the real chain.
 */
package interceptor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Holds interceptors added after the client was built and runs them, in the order added, around each
 * call; with none it just proceeds.
 */
public class DefaultInterceptor implements Interceptor {

    /**
     * Copy-on-write, so other threads can add or remove entries while calls iterate.
     */
    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    public void addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    public void removeInterceptor(Interceptor interceptor) {
        interceptors.remove(interceptor);
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        return proceed(0, chain, chain.request());
    }

    private Response proceed(final int index, final Chain chain, okhttp3.Request request) throws IOException {
        // Past the last entry, the request, possibly rewritten, goes to the real chain. With [A,
        // B], A gets proxy 1 and its proceed runs step 1. There B gets proxy 2, whose proceed
        // hands on to the real chain.
        if (index >= interceptors.size()) {
            return chain.proceed(request);
        }
        Interceptor current = interceptors.get(index);
        Chain next = (Chain) java.lang.reflect.Proxy.newProxyInstance(Chain.class.getClassLoader(),
                new Class<?>[]{Chain.class}, (proxy, method, args) -> {
                    if (method.getName().equals("proceed")) {
                        return proceed(index + 1, chain, (okhttp3.Request) args[0]);
                    }
                    if (method.getName().equals("request")) {
                        // Returns this step's request, so an entry sees changes made by the one
                        // before it.
                        return request;
                    }
                    try {
                        return method.invoke(chain, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        // Unwraps the reflection wrapper so callers see the real chain's own
                        // exception, such as an IOException.
                        throw e.getCause();
                    }
                });
        return current.intercept(next);
    }
}
