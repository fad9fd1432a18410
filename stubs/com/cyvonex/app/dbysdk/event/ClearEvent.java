// Stand-in for the DBY recording SDK (com.cyvonex.app.dbysdk.event, an outside engine that is not to be had): a
// recorded room event as the stand-in server's recording (playback.dat) lists it, {"type":..., "timestamp": ms, ...}.
// The whiteboard's strokes are wiped.
package com.cyvonex.app.dbysdk.event;

import org.json.JSONObject;

public class ClearEvent extends DrawEvent {
    public ClearEvent(JSONObject json) {
        super(json);
    }
}
