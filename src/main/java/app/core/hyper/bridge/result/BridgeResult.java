/*
 * Wraps a code, a message and a JSON payload as a HyperResponse, so bridge handlers answer through
 * the same response type.
 */
package app.core.hyper.bridge.result;

import com.cyvonex.libs.hyper.webview.HyperResponse;

import org.json.JSONObject;

/**
 * Answer of a bridge call: a code, a message and the payload, delivered like any HyperResponse.
 */
public class BridgeResult extends HyperResponse {

    public BridgeResult(int code, String message, JSONObject data) {
        super(code, message, data);
    }
}
