/*
 * HeaderInjector that adds no headers: each call returns a new, empty HashMap whatever the url.
 */
package app.headers;

import com.cytalia.videocache.headers.HeaderInjector;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeaderInjector implements HeaderInjector {
    public EmptyHeaderInjector() {
    }

    @Override
    public Map<String, String> addHeaders(String url) {
        return new HashMap();
    }
}
