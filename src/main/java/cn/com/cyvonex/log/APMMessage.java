/*
 * Adds an event name and an optional appInfo object to the base log record's JSON, on top of
 * Message's type, content and time.
 */
package cn.com.cyvonex.log;

import org.json.JSONException;
import org.json.JSONObject;

/** An APM record: besides type and content it names its event and carries the app info fragment. */
public abstract class APMMessage extends Message {

    public abstract String getEvent();

    /** Members of a JSON object without the braces, e.g. "serviceId":"x","osCat":"Android". */
    public abstract String getAppInfo();

    @Override
    protected JSONObject toJson() throws JSONException {
        // The base keys are written first, then this class adds its two.
        JSONObject json = super.toJson();
        json.put("event", getEvent());
        String info = getAppInfo();
        // A null or empty fragment leaves the appInfo key out.
        if (info != null && !info.isEmpty()) {
            // The fragment is wrapped in braces and parsed: "serviceId":"x" becomes
            // {"serviceId":"x"}. A malformed fragment throws JSONException, and Message.toString
            // then writes "{}" in place of the whole record.
            JSONObject appInfo = new JSONObject("{" + info + "}");
            json.put("appInfo", appInfo);
        }
        return json;
    }
}
