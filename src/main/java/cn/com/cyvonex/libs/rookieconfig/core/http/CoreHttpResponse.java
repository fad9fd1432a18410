/*
 * Result of a long-chain request, filled in by CoreHttpDataCenter and read once its semaphore is
 * released.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import java.util.HashMap;
import java.util.Map;

public final class CoreHttpResponse extends BaseCoreModel{

    public Map<String, String> headers;
    public String body;
    public int status;

    @Override
    public void ensureSafe() {
        // Only headers is defaulted; body may stay null and status 0 when the reply carried none.
        headers = headers == null ? new HashMap<String, String>() : headers;
    }
}
