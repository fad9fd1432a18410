// Stand-in for the DBY recording SDK (com.cyvonex.app.dbysdk.event, an outside engine that is not to be had): a
// recorded room event as the stand-in server's recording (playback.dat) lists it, {"type":..., "timestamp": ms, ...}.
// A drawing event on the whiteboard.
package com.cyvonex.app.dbysdk.event;

import org.json.JSONObject;

public class DrawEvent extends PlaybackEvent {
    public DrawEvent(JSONObject json) {
        super(json);
    }
}
