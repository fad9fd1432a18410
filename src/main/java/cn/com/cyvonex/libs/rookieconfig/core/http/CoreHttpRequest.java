/*
 * Serialisable description of an HTTP request that travels over the long chain as JSON.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import java.util.HashMap;
import java.util.Map;

public final class CoreHttpRequest extends BaseCoreModel{
    public String method;
    public String url;
    public Map<String, String> headers;
    public Map<String, String> params;
    public String body;
    public byte [] bodyBytes;
    @Override
    public void ensureSafe() {
        // ensureSafe swaps each null field for an empty value and keeps existing ones, so after it
        // runs none of these six fields is null.
        method = method == null ? "" : method;
        url = url == null ? "" : url;
        headers = headers == null ? new HashMap<String, String>() : headers;
        params = params == null ? new HashMap<String, String>() : params;
        body = body == null ? "" : body;
        bodyBytes = bodyBytes == null ? new byte[0] : bodyBytes;
    }
}
