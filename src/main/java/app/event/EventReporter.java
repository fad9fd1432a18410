/*
 * Forwards a JSON event to ApmEngine; a null payload or an uninitialized engine ends the call
 * silently.
 */
package app.event;

import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONObject;

import app.apm.ApmEngine;

/**
 * Reports a business event to APM; the event id is the "type" field of the payload.
 */
public final class EventReporter {

    private EventReporter() {
    }

    public static void report(EventType type, JSONObject json) {
        // Events raised before APM is set up are dropped rather than failing the caller.
        if (json == null || !ApmEngine.getInstance().isInitialized()) {
            return;
        }
        // optString gives "" when the payload has no "type" key, so such an event is still
        // reported, with an empty id.
        ApmEngine.getInstance().report(type, json.optString("type"), json);
    }
}
