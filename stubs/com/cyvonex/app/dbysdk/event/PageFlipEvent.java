// Stand-in for the DBY recording SDK (com.cyvonex.app.dbysdk.event, an outside engine that is not to be had): a
// recorded room event as the stand-in server's recording (playback.dat) lists it, {"type":..., "timestamp": ms, ...}.
// The teacher turns the slide (slideId) to page.
package com.cyvonex.app.dbysdk.event;

import org.json.JSONObject;

public class PageFlipEvent extends PageEvent {
    public PageFlipEvent(JSONObject json) {
        super(json);
    }
}
