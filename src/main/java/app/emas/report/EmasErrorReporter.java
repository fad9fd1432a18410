/*
 * Packs an error's event name, code, description and request chain into a JSON object, then hands
 * it to the Statistician tracker for the nymph destination, tagged with the "emas" platform
 * string.
 */
package app.emas.report;

import com.cyvonex.app.lib.evmonitor.Statistician;

import org.json.JSONObject;

public class EmasErrorReporter {

    public static final String PLATFORM = "emas";

    public static void reportError(String eventName, String errorCode, String errorDesc, String requestChain) {
        JSONObject params = new JSONObject();

        try {
            // putOpt leaves out a null value instead of failing, so missing fields are left out of
            // the payload.
            params.putOpt("event", eventName);
            params.putOpt("errorCode", errorCode);
            params.putOpt("errorMsg", errorDesc);
            params.putOpt("serviceId", requestChain);
        } catch (Exception e) {
            // ignore
        }

        Statistician.getInstance().track(Statistician.Destination.nymph, PLATFORM, params);
    }

}
