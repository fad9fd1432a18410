/*
 * Two-way conversion for a gateway call. convertToD also receives the original message, so the
 * response can be built using the request.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

import cn.com.cyvonex.libs.rookieconfig.core.http.CoreHttpRequest;
import cn.com.cyvonex.libs.rookieconfig.core.http.CoreHttpResponse;

/** Turns a client request U into the gateway request, and the gateway answer back into a client response D. */
public interface CoreConvert<U, D> {
    CoreHttpRequest convertToU(U message);

    D convertToD(U message, CoreHttpResponse response);
}
