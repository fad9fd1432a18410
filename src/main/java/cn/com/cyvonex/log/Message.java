/*
 * Base of log records: subclasses supply type and content, toJson builds the object, and toString
 * turns it into the line that is stored. Subclasses extend toJson by calling super first and
 * adding keys.
 */
package cn.com.cyvonex.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One log record for the log store: its type and content. toString() gives the JSON line that is
 * written: {"type":..,"content":..,"time":..}.
 */
public abstract class Message {

    /**
     * Set when the object is created, so the record keeps the time it was made, not the time it
     * was written.
     */
    private final long time = System.currentTimeMillis();

    public abstract String getType();

    public abstract String getContent();

    public long getTime() {
        return time;
    }

    protected JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", getType());
        // Android's JSONObject.put with a null value removes the key, so a null type or content
        // leaves that key out.
        json.put("content", getContent());
        json.put("time", time);
        return json;
    }

    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            // A record that cannot be built is written as an empty object instead of throwing from
            // toString.
            return "{}";
        }
    }
}
