// Stand-in for the DBY recording SDK (com.cyvonex.app.dbysdk.event, an outside engine that is not to be had): a
// recorded room event as the stand-in server's recording (playback.dat) lists it, {"type":..., "timestamp": ms, ...}.
// The base of every event of a recorded session: when it happened (ms, the recording's clock).
package com.cyvonex.app.dbysdk.event;

import org.json.JSONObject;

public class SessionEvent {
    public long timestamp;

    public SessionEvent(JSONObject json) {
        timestamp = json.optLong("timestamp");
    }
}
