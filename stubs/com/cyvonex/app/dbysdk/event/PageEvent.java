// Stand-in for the DBY recording SDK (com.cyvonex.app.dbysdk.event, an outside engine that is not to be had): a
// recorded room event as the stand-in server's recording (playback.dat) lists it, {"type":..., "timestamp": ms, ...}.
// A page event of a slide.
package com.cyvonex.app.dbysdk.event;

import org.json.JSONObject;

public class PageEvent extends PlaybackEvent {
    public String slideId;
    public int page;

    public PageEvent(JSONObject json) {
        super(json);
        slideId = json.optString("slideId", null);
        page = json.optInt("page", -1);
    }
}
