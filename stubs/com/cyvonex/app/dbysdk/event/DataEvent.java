// Stand-in for the DBY recording SDK (com.cyvonex.app.dbysdk.event, an outside engine that is not to be had): a
// recorded room event as the stand-in server's recording (playback.dat) lists it, {"type":..., "timestamp": ms, ...}.
// A client's status data at a time.
package com.cyvonex.app.dbysdk.event;

import org.json.JSONObject;

public class DataEvent extends PlaybackEvent {
    public JSONObject data;

    public DataEvent(JSONObject json) {
        super(json);
        data = json.optJSONObject("data");
    }
}
